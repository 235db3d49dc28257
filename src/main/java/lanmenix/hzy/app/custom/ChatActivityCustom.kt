package lanmenix.hzy.app.custom

/**
 * 私聊页
 */
class ChatActivityCustom {
    companion object {
        /** 打开着的会话：对方的用户 id */
        var conversationId = ""
    }
}
