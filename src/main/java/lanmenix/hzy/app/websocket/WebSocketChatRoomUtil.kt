/*
 * Keeps at most one chat-room socket, reusing WebSocketUtil's connect and reconnect logic with a
 * room URL, its own close flag, and each message posted as a WebSocketChatRoomEvent.
 */
package lanmenix.hzy.app.websocket

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getCloseWebSocketChatRoomFromMainAct

/**
 * 聊天室 WebSocket：同一时间只连一个房间，消息以 WebSocketChatRoomEvent 发出
 */
class WebSocketChatRoomUtil private constructor(private val chatRoomId: String) : WebSocketUtil() {

    companion object {
        private var instance: WebSocketChatRoomUtil? = null

        fun getInstance(): WebSocketChatRoomUtil? = instance

        /** 连接房间；连着别的房间时先关闭那个连接 */
        fun startConnect(chatRoomId: String) {
            // The same room keeps the current instance, so its startConnect does nothing while
            // connected. A different room first closes the old socket, which also cancels its
            // pending reconnect.
            if (instance?.chatRoomId != chatRoomId) {
                instance?.closeConnect()
                instance = WebSocketChatRoomUtil(chatRoomId)
            }
            instance?.startConnect()
        }
    }

    override fun getUrl(): String = HttpClient.getWebSocketChatRoomUrl(chatRoomId)

    override fun isCloseFromMainAct(): Boolean = getCloseWebSocketChatRoomFromMainAct(App.instance())

    override fun postMessage(message: String) = EventBusUtil.post(WebSocketChatRoomEvent(message))
}
