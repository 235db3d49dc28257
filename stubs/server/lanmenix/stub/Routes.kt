// Stands in for the app's back end: route table, in-memory store and request/answer helpers for the area files.
// Shared rows (ids as numbers, times "yyyy-MM-dd HH:mm:ss"): follow {userId, followUserId}; black {userId, toUserId};
// viewRecord {userId (viewer), viewUserId, time, isRead}; giftLog {sendUserId, receiveUserId, price (per unit), num,
// giftId, chatRoomId (0 = private chat), time}; backpack {userId, giftId, sumCount}; boxes add won dress-ups to dressing.
// Rooms: chatRoom {chatRoomId, thirdId, userId (owner, one room each), name, noticeText, greetingText, password,
// chatRoomType, avatarUrl, backgroundUrl, wheatServingType, isDel (1 = closed), createTime}; motorcade, the same with
// fatherId (its room), status (1 = departed), motorcadeType, labelJson, and riders motorcadeMember
// {chatRoomId, userId}; a user in a room or motorcade:
// roomMember {chatRoomId, userId, isJoin (in it now), isWheatServing, seat, isBlanking, isAdmin, isBannedToPost, isKickOut}.
// Shared tables beyond SERVER.md: chatMsg rows also hold isRead (0/1) and familyId (0 = private); group chats read
// family {familyId, familyName, headIcon, userId (creator)} and familyMember {familyId, userId};
// posts are post {postId, userId, ...}.
// Account info: goldBalance (Double); a ban is "bannedCause" + "bannedEndTime"; friends are mutual follows; an account
// with "phone" but no "nickname" gets 506 on most calls, one with "thirdOpenId" but no "phone" 505, one with
// "realNameRequired" 1 but no "isRealPersonAuth" 1 504 (UserRoutes.refusal).
package lanmenix.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

typealias Handler = Call.() -> MockResponse

/** Paths are relative to /client-api/; a {name} part is a path parameter, read with Call.arg(name). */
class Routes {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: Handler)

    private val list = ArrayList<Route>()

    fun get(path: String, handler: Handler) = add("GET", path, handler)

    fun post(path: String, handler: Handler) = add("POST", path, handler)

    private fun add(method: String, path: String, handler: Handler) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex(path.split(Regex("\\{\\w+}")).joinToString("([^/]+?)") { Regex.escape(it) })
        list.add(Route(method, pattern, names, handler))
    }

    fun answer(server: StubServer, request: RecordedRequest, path: String): MockResponse {
        for (route in list) {
            val match = route.pattern.matchEntire(path)
            if (route.method != request.method || match == null) continue
            val call = Call(server, request, route.names.zip(match.groupValues.drop(1)).toMap())
            if (path.startsWith("app/api/") && !path.startsWith("app/api/common/") && !path.startsWith("app/api/logout/") &&
                call.user == null)
                return call.fail(401, "登录已失效，请重新登录")
            if (path.startsWith("app/api/")) UserRoutes.refusal(call, path)?.let { return it }
            return call.(route.handler)()
        }
        return MockResponse().setResponseCode(404)
    }
}

/** A user: the PersonInfoBean fields that userInfoMine answers, and the password apart from them. */
class Account(val info: JsonObject, var password: String?) {
    val userId get() = info["userId"].asInt
}

class Store {
    val users = LinkedHashMap<Int, Account>()
    /** token -> userId */
    val sessions = HashMap<String, Int>()
    /** phone -> the verification code last sent to it */
    val codes = HashMap<String, String>()
    /** The tests read the tables while requests change them: each read goes over a snapshot. */
    private val tables = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private var lastId = 10000

    fun nextId() = ++lastId

    /** An area's own rows, e.g. table("chatRoom"). */
    fun table(name: String) = tables.getOrPut(name) { CopyOnWriteArrayList() }

    fun userByPhone(phone: String) = users.values.find { it.info["phone"]?.asString == phone }
}

class Call(val server: StubServer, val request: RecordedRequest, private val pathValues: Map<String, String>) {
    val store get() = server.store
    private val text = request.body.readUtf8()

    /** The @Body JSON object, empty for other requests. */
    val body: JsonObject = if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()

    private val form = if (text.startsWith("{")) emptyMap() else text.split('&').map { it.split('=', limit = 2) }
        .filter { it.size == 2 }.associate { (key, value) -> decode(key) to decode(value) }

    /** The account of the token header, or null. */
    val user: Account? = store.sessions[request.getHeader(TOKEN_KEY)]?.let { store.users[it] }

    /** A value from the JSON body, a form field, the query or the path; JSON arrays and objects come as JSON text. */
    fun arg(name: String): String? =
        body[name]?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: form[name] ?: request.requestUrl?.queryParameter(name) ?: pathValues[name]

    /** appendData: BaseResponse.appendData, the DataInfoBean some lists carry beside their rows. */
    fun ok(data: Any? = null, total: Int = 0, msg: String = "成功", appendData: JsonObject? = null) =
        respond(200, msg, data, total, appendData)

    fun fail(status: Int, msg: String) = respond(status, msg, null, 0)

    fun respond(status: Int, msg: String, data: Any?, total: Int, appendData: JsonObject? = null): MockResponse {
        val json = JsonObject()
        json.addProperty("status", status)
        json.addProperty("msg", msg)
        json.add("data", data as? JsonElement ?: gson.toJsonTree(data))
        json.addProperty("total", total)
        appendData?.let { json.add("appendData", it) }
        return MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(json))
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    companion object {
        /** HttpClient.TOKEY_KEY */
        const val TOKEN_KEY = "lanmenix_yinyu_token"
        val gson = GsonBuilder().disableHtmlEscaping().create()
    }
}
