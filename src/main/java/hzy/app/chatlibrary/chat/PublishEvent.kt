package hzy.app.chatlibrary.chat

/**
 * 输入框事件：type 6 插入一个 @ 对象（ateValue 为插入的文字，ateName 为显示名，ateId 为用户 id）
 */
class PublishEvent {
    var type = 0
    var ateValue: String? = null
    var ateName: String? = null
    var ateId = 0
}
