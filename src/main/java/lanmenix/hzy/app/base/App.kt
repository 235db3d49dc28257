package lanmenix.hzy.app.base

import hzy.app.networklibrary.util.getToken as getLoginToken
import lanmenix.hzy.app.websocket.WebSocketUtil

/**
 * 应用
 */
class App : hzy.app.networklibrary.base.App() {

    /** 私信 WebSocket */
    var webSocketUtil: WebSocketUtil? = null
        private set

    /** 极光推送：此环境没有推送服务，无需初始化 */
    fun initJpush() {
    }

    /** 已登录时连接私信 WebSocket，已连接时不重复连接 */
    fun startWebSocketService() {
        if (getLoginToken(this).isEmpty()) {
            return
        }
        if (webSocketUtil == null) {
            webSocketUtil = WebSocketUtil()
        }
        webSocketUtil?.startConnect()
    }
}
