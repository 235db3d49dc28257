/*
 * Holds one OkHttp WebSocket at a time and passes each text frame to postMessage, which subclasses
 * override to change the event type. Every close or failure goes to onDisconnect. On the main
 * thread, onDisconnect clears the socket and, unless isCloseFromMainAct reports the close flag,
 * schedules startConnect after three seconds. startConnect and closeConnect both cancel that
 * pending retry first.
 */
package lanmenix.hzy.app.websocket

import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getCloseWebSocketFromMainAct
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 私信 WebSocket：收到的消息经 EventBus 发出；连接失败或断开后重连，主动关闭（closeConnect 前设置了关闭标记）时不重连
 */
open class WebSocketUtil {

    companion object {
        private const val RECONNECT_DELAY = 3000L
        /**
         * A single OkHttpClient, shared by every instance including the chat-room one.
         */
        private val client = OkHttpClient()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val reconnect = Runnable { startConnect() }
    private var webSocket: WebSocket? = null

    protected open fun getUrl(): String = HttpClient.webSocketUrl

    protected open fun isCloseFromMainAct(): Boolean = getCloseWebSocketFromMainAct(App.instance())

    protected open fun postMessage(message: String) {
        // Push types 14 and 15 go out as WebSocketAllEvent. Any other value, including a null
        // pushType, goes out as WebSocketEvent.
        val pushType = AppUtil.getWebSocketBean(message)?.data?.pushType
        EventBusUtil.post(if (pushType == 14 || pushType == 15) WebSocketAllEvent(message) else WebSocketEvent(message))
    }

    /** 未连接时建立连接 */
    fun startConnect() {
        handler.removeCallbacks(reconnect)
        if (webSocket == null) {
            webSocket = client.newWebSocket(Request.Builder().url(getUrl()).build(), listener)
        }
    }

    fun closeConnect() {
        handler.removeCallbacks(reconnect)
        webSocket?.close(1000, null)
        webSocket = null
    }

    /** 连接断开：不是主动关闭的就稍后重连 */
    private fun onDisconnect(socket: WebSocket) {
        handler.post {
            // The identity check ignores callbacks from a socket that was already replaced or
            // cleared by closeConnect. Without it, a stale close could null out a newer connection
            // or schedule a reconnect.
            if (webSocket === socket) {
                webSocket = null
                if (!isCloseFromMainAct()) {
                    handler.postDelayed(reconnect, RECONNECT_DELAY)
                }
            }
        }
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            LogUtil.show("onMessage:$text", "WebSocketUtil")
            postMessage(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            onDisconnect(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            LogUtil.show("onFailure:${t.message}", "WebSocketUtil")
            onDisconnect(webSocket)
        }
    }
}
