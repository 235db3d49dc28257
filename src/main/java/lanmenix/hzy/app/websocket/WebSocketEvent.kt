package lanmenix.hzy.app.websocket

/** 私信 WebSocket 收到的消息 */
class WebSocketEvent(val message: String)

/** 全服消息（推送类型 14 全服礼物、15 包厢） */
class WebSocketAllEvent(val message: String)

/** 聊天室 WebSocket 收到的消息 */
class WebSocketChatRoomEvent(val message: String)
