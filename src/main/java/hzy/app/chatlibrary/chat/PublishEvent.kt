package hzy.app.chatlibrary.chat

/**
 * 输入框事件，type 6：插入 @ 某人（ateValue 前缀、ateName 昵称、ateId 用户id）
 */
class PublishEvent {
    var type = 0
    var ateValue = ""
    var ateName = ""
    var ateId = 0
}
