// Stands in for the app's back end: the HTTP API under /client-api/ and the private-letter and chat-room WebSockets.
package lanmenix.stub

import java.net.InetAddress
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StubServer {

    /** Each area adds its register function here. */
    private val areas = listOf<(Routes) -> Unit>(
        UserRoutes::register, GuildRoutes::register, SquareRoutes::register, ChatRoutes::register, MineRoutes::register,
        RoomRoutes::register, GiftRoutes::register)

    private val routes = Routes().also { routes -> areas.forEach { it(routes) } }
    private val server = MockWebServer()
    private val lock = Any()

    var store = Store()
        private set

    /** Open sockets: userId -> socket, and roomId -> (userId -> socket). */
    private val letterSockets = HashMap<String, WebSocket>()
    private val roomSockets = HashMap<String, HashMap<String, WebSocket>>()

    /** host:port, the app's server address setting */
    val address get() = "127.0.0.1:${server.port}"
    val url get() = "http://$address/client-api/"
    val privateLetterUrl get() = "ws://$address/privateLetterWebSocket/"
    val chatRoomUrl get() = "ws://$address/chatRoomWebSocket/"

    fun start(): StubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(lock) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun shutdown() {
        synchronized(lock) {
            (letterSockets.values + roomSockets.values.flatMap { it.values }).forEach { it.close(1001, null) }
        }
        server.shutdown()
    }

    /** Forgets every user, session, code and table; open sockets stay. */
    fun reset() = synchronized(lock) { store = Store() }

    /** The verification code last "sent" to this phone, or null. */
    fun lastCode(phone: String): String? = synchronized(lock) { store.codes[phone] }

    /** Pushes a text frame to the user's private-letter socket; false when the user is not connected. */
    fun pushToUser(userId: Any, text: String): Boolean =
        synchronized(lock) { letterSockets[userId.toString()]?.send(text) ?: false }

    /** Pushes a text frame to everyone connected to the room; answers how many sockets it reached. */
    fun pushToRoom(roomId: Any, text: String): Int =
        synchronized(lock) { roomSockets[roomId.toString()]?.values?.count { it.send(text) } ?: 0 }

    private val paths = ArrayList<String>()

    /** The paths called so far, in order: for the calls whose answer leaves nothing on the screen. */
    fun calledPaths(): List<String> = synchronized(lock) { ArrayList(paths) }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath() ?: ""
        paths.add(path)
        val parts = path.trim('/').split('/')
        return when {
            parts.size == 2 && parts[0] == "privateLetterWebSocket" -> upgrade(letterSockets, parts[1])
            parts.size == 3 && parts[0] == "chatRoomWebSocket" ->
                upgrade(roomSockets.getOrPut(parts[1]) { HashMap() }, parts[2])
            path.startsWith("/client-api/") -> routes.answer(this, request, path.removePrefix("/client-api/"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun upgrade(sockets: HashMap<String, WebSocket>, userId: String) =
        MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) =
                synchronized(lock) { sockets[userId] = webSocket }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                gone(webSocket)
                webSocket.close(code, null)
            }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)
            private fun gone(webSocket: WebSocket) =
                synchronized(lock) { if (sockets[userId] === webSocket) sockets.remove(userId) }
        })
}
