package lanmenix.hzy.app.custom

/**
 * 家族群聊页
 */
class ChatGroupActivityCustom {
    companion object {
        /** 打开着的会话：家族 id */
        var conversationId = ""
    }
}
