// Stands in for the app's back end: chat rooms (list with star rooms, create and edit, enter, leave and close, seats and
// the mic, roles, public screen, broadcasts, headlines, notice, music, backgrounds, user cards) and their motorcades.
package lanmenix.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import okhttp3.mockwebserver.MockResponse

object RoomRoutes {
    /** JPushBean.pushType on the chat-room socket, as MainActivity, MainCommentAdapter and CheduiListFragment read them. */
    private const val PUSH_ENTER = 1
    private const val PUSH_LEAVE = 2
    private const val PUSH_MESSAGE = 3
    private const val PUSH_MIC_UP = 4
    private const val PUSH_MIC_DOWN = 5
    private const val PUSH_MIC_OFF = 6
    private const val PUSH_MIC_ON = 7
    private const val PUSH_KICK = 12
    /** A notice line (content): the new notice, or a role, mode or settings change after which clients reload the room. */
    private const val PUSH_NOTICE = 15
    private const val PUSH_CLOSE = 21
    private const val PUSH_INVITE = 22
    private const val PUSH_CLEAR = 30
    /** Motorcade created, joined, departed, dissolved, left, edited: to its room, with details.motorcadeInfo. */
    private const val PUSH_MOTORCADE_CREATED = 31
    private const val PUSH_MOTORCADE_JOINED = 32
    private const val PUSH_MOTORCADE_DEPARTED = 33
    private const val PUSH_MOTORCADE_DISSOLVED = 34
    private const val PUSH_MOTORCADE_LEFT = 35
    private const val PUSH_MOTORCADE_EDITED = 36
    /** No present handler names these: a mic application, a refused application or invitation, a headline, a broadcast. */
    private const val PUSH_APPLY = 17
    private const val PUSH_REFUSED = 18
    private const val PUSH_HEADLINE = 24
    private const val PUSH_BROADCAST = 26
    /** On the private-letter socket: ChatRoomListFragment reloads the room list. */
    private const val PUSH_ROOM_LIST = 13
    private const val SEATS = 8
    private const val MOTORCADE_SIZE = 9
    /** wheatServingType 0: anyone takes a free seat; 1: a manager approves each application. */
    private const val FREE_MIC = 0
    /** roomList queryType 0 (推荐) and 6 (热门) list every type; the others are a chatRoomType. */
    private val everyType = setOf("0", "6")
    /** userListByRoomId queryType: the admins, the mic applicants; any other value lists who is in the room. */
    private const val LIST_ADMINS = "2"
    private const val LIST_APPLICANTS = "3"
    /** The ChatRoomInfo fields createRoom, updateRoom and createMotorcade store. */
    private val editable = listOf("name", "noticeText", "greetingText", "password", "chatRoomType", "avatarUrl", "backgroundUrl", "motorcadeType", "labelJson")
    private val data = JsonParser.parseString(File("stubs/server/data/room.json").readText()).asJsonObject
    private const val CLOSED = "房间不存在或已关闭"
    private const val NOT_IN = "你不在该房间"

    fun register(routes: Routes) {
        routes.get("app/api/chatRoom/getChatRoomList/v1_0_0") {
            val type = arg("queryType")
            val keyWord = arg("keyWord")
            val rooms = store.table("chatRoom")
                .filter { it.int("isDel") == 0 && (type == null || type in everyType || it.text("chatRoomType") == type) }
            val found = rooms.filter { keyWord == null || it.text("name").contains(keyWord) || it.text("thirdId") == keyWord }
            val starred = keyWord == null && type != null && type !in everyType
            page(found.map { card(it) }.sortedByDescending { it.int("heat") }, if (starred) stars(rooms) else null)
        }
        routes.get("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0") {
            ok(store.table("chatRoom").find { it.int("userId") == user!!.userId }?.deepCopy())
        }
        routes.post("app/api/chatRoom/creatPersonage/v1_0_0") {
            if (arg("name").isNullOrBlank()) return@post fail(400, "请输入房间名称")
            badPassword()?.let { return@post it }
            val rooms = store.table("chatRoom")
            val room = rooms.find { it.int("userId") == user!!.userId } ?: json("chatRoomId" to store.nextId(), "userId" to user!!.userId,
                "wheatServingType" to FREE_MIC, "createTime" to GiftRoutes.now()).also { rooms.add(it) }
            room.addProperty("thirdId", room.int("chatRoomId").toString())
            room.addProperty("isDel", 0)
            edit(room)
            listChanged()
            ok(room.int("chatRoomId").toString(), msg = "创建成功")
        }
        routes.post("app/api/chatRoom/updateChatRoomInfo/v1_0_0") {
            val room = managed() ?: return@post refusal()
            badPassword()?.let { return@post it }
            edit(room)
            push(this, room, PUSH_NOTICE, "房间信息已更新")
            if (room.has("fatherId")) motorcadePush(room, PUSH_MOTORCADE_EDITED, "修改了小屋") else listChanged()
            ok(msg = "修改成功")
        }
        routes.get("app/api/chatRoom/getChatRoomPassword/v1_0_0") {
            val room = openRoom() ?: return@get fail(400, CLOSED)
            ok(if (room.int("userId") == user!!.userId) "" else room.text("password"))
        }
        routes.get("app/api/chatRoom/getChatRoomDetails/v1_0_0") {
            val room = openRoom() ?: return@get fail(400, CLOSED)
            val me = member(room, user!!.userId)
            if (me.int("isKickOut") == 1) return@get fail(400, "你已被踢出该房间")
            if (me.int("isJoin") == 0) {
                store.table("roomMember").filter { it.int("userId") == user.userId && it.int("isJoin") == 1 }
                    .forEach { row -> roomOf(this, row.text("chatRoomId"))?.let { leave(it, row) } }
                me.addProperty("isJoin", 1)
                push(this, room, PUSH_ENTER, "进入房间")
            }
            ok(details(room))
        }
        routes.post("app/api/chatRoom/quitChatRoom/v1_0_0") {
            val room = roomOf(this, arg("chatRoomId")) ?: return@post fail(400, CLOSED)
            val me = member(room, user!!.userId)
            if (me.int("isJoin") == 1) leave(room, me)
            // A rider leaves a motorcade that has not departed; its creator dissolves it instead.
            if (room.has("fatherId") && room.int("status") == 0 && room.int("userId") != user.userId && user.userId in riders(room)) {
                store.table("motorcadeMember").removeIf { it.int("chatRoomId") == room.int("chatRoomId") && it.int("userId") == user.userId }
                motorcadePush(room, PUSH_MOTORCADE_LEFT, "离开了小屋")
            }
            ok(msg = "已退出房间")
        }
        routes.post("app/api/chatRoom/closeChatRoom/v1_0_0") {
            val room = openRoom() ?: return@post fail(400, CLOSED)
            if (room.int("userId") != user!!.userId) return@post fail(400, "只有房主可以关闭房间")
            ok(close(room), msg = "房间已关闭")
        }
        routes.get("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0") {
            val room = roomOf(this, arg("chatRoomId")) ?: return@get fail(400, CLOSED)
            val rows = when (arg("queryType")) {
                LIST_ADMINS -> store.table("roomMember").filter { it.int("chatRoomId") == room.int("chatRoomId") && it.int("isAdmin") == 1 }
                LIST_APPLICANTS -> present(room).filter { it.int("isApply") == 1 }
                else -> present(room)
                    .sortedByDescending { (if (it.int("userId") == room.int("userId")) 4 else 0) + 2 * it.int("isAdmin") + flag(onMic(room, it)) }
            }
            page(rows.map { row ->
                personOf(this, row.int("userId")).apply {
                    addProperty("isHouse", row.int("userId") == room.int("userId"))
                    add("chatRoomUserCurrentRecordsInfo", records(room, row))
                }
            })
        }
        routes.get("app/api/chatRoom/getChatRoomOnlineUserCount/v1_0_0") {
            val room = roomOf(this, arg("chatRoomId")) ?: return@get fail(400, CLOSED)
            ok(present(room).size.toString())
        }
        routes.get("app/api/chatRoom/getChatRoomUserDetails/v1_0_0") {
            val room = roomOf(this, arg("chatRoomId")) ?: return@get fail(400, CLOSED)
            val account = arg("toUserId")?.toIntOrNull()?.let { store.users[it] } ?: return@get fail(400, "用户不存在")
            val info = personOf(this, account.userId)
            info["subjoinParameter"].asJsonObject.apply {
                addProperty("isHouse", account.userId == room.int("userId"))
                add("chatRoomUserCurrentRecordsInfo", records(room, member(room, account.userId)))
            }
            val guildId = store.table("guildMember").find { it.int("userId") == account.userId }?.int("guildId")
            val phone = account.info.text("phone")
            store.table("guild").find { it.int("guildId") == guildId || phone.isNotEmpty() && it.text("leaderPhone") == phone }
                ?.let { info.add("guildVoInfo", json("guildId" to it.int("guildId"), "guildName" to it.text("guildName"))) }
            ok(info)
        }
        routes.get("app/api/chatRoom/getChatRoomMusicList/v1_0_0") { ok(data["music"]) }
        routes.get("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0") { ok(data["backgrounds"]) }

        routes.post("app/api/chatRoom/chatRoomSendMsg/v1_0_0") {
            val (room, me) = inRoom() ?: return@post fail(400, NOT_IN)
            val content = arg("content")
            when {
                me.int("isBannedToPost") == 1 -> fail(400, "你已被禁言")
                content.isNullOrBlank() -> fail(400, "请输入内容")
                else -> ok(push(this, room, PUSH_MESSAGE, content))
            }
        }
        routes.post("app/api/chatRoom/clearScreen/v1_0_0") {
            val room = managed() ?: return@post refusal()
            push(this, room, PUSH_CLEAR, "清屏")
            ok(msg = "已清屏")
        }
        routes.post("app/api/chatRoom/updNotice/v1_0_0") {
            val room = managed() ?: return@post refusal()
            val notice = arg("noticeText")
            if (notice.isNullOrBlank()) return@post fail(400, "请输入公告内容")
            room.addProperty("noticeText", notice)
            ok(push(this, room, PUSH_NOTICE, notice), msg = "公告已更新")
        }
        routes.get("app/api/chatRoom/getBroadcastConfig/v1_0_0") { ok(data["broadcast"]) }
        routes.post("app/api/chatRoom/sendBroadcast/v1_0_0") { everywhere(PUSH_BROADCAST, "broadcast") }
        routes.get("app/api/chatRoom/getBroadcastList/v1_0_0") { page(store.table("broadcast").reversed()) }
        routes.get("app/api/chatRoom/getFrontPageConfig/v1_0_0") { ok(data["headline"]) }
        routes.post("app/api/chatRoom/sendFrontPage/v1_0_0") { everywhere(PUSH_HEADLINE, "headline") }
        routes.get("app/api/chatRoom/getNewFrontPageInfo/v1_0_0") { ok(store.table("headline").lastOrNull()) }

        routes.post("app/api/chatRoom/updWheatServingType/v1_0_0") {
            val room = managed() ?: return@post refusal()
            val type = arg("wheatServingType")?.toIntOrNull() ?: return@post fail(400, "请选择上麦模式")
            room.addProperty("wheatServingType", type)
            val notice = if (type == FREE_MIC) "上麦模式已改为自由上麦" else "上麦模式已改为申请上麦"
            ok(push(this, room, PUSH_NOTICE, notice), msg = "设置成功")
        }
        routes.post("app/api/chatRoom/oneselfWheatServing/v1_0_0") {
            val (room, me) = inRoom() ?: return@post fail(400, NOT_IN)
            when {
                room.int("userId") == user!!.userId -> fail(400, "房主已在主持麦上")
                me.int("isWheatServing") == 1 -> fail(400, "你已在麦上")
                room.int("wheatServingType") == FREE_MIC || me.int("isAdmin") == 1 -> sitDown(room, me)
                me.int("isApply") == 1 -> fail(400, "已申请上麦，请等待同意")
                else -> {
                    me.addProperty("isApply", 1)
                    ok(push(this, room, PUSH_APPLY, "申请上麦"), msg = "已申请上麦，请等待同意")
                }
            }
        }
        routes.post("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0") {
            val room = managed() ?: return@post refusal()
            val row = target(room)?.takeIf { it.int("isApply") == 1 } ?: return@post fail(400, "该用户没有申请上麦")
            row.addProperty("isApply", 0)
            answer(room, row, row.int("userId"))
        }
        routes.post("app/api/chatRoom/inviteWheatServing/v1_0_0") {
            val room = managed() ?: return@post refusal()
            val row = target(room)?.takeIf { it.int("isJoin") == 1 } ?: return@post fail(400, "该用户不在房间")
            if (row.int("isWheatServing") == 1) return@post fail(400, "该用户已在麦上")
            row.addProperty("isInvite", 1)
            row.addProperty("inviteUserId", user!!.userId)
            ok(push(this, room, PUSH_INVITE, "邀请你上麦", to = row.int("userId")), msg = "已发送邀请")
        }
        routes.post("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0") {
            val (room, me) = inRoom() ?: return@post fail(400, NOT_IN)
            if (me.int("isInvite") == 0) return@post fail(400, "没有上麦邀请")
            me.addProperty("isInvite", 0)
            answer(room, me, me.int("inviteUserId"))
        }
        routes.post("app/api/chatRoom/oneselfThreshing/v1_0_0") {
            val room = openRoom() ?: return@post fail(400, CLOSED)
            val row = actedOn(room) ?: return@post fail(400, "你没有权限")
            if (row.int("isWheatServing") == 0) return@post fail(400, "不在麦上")
            row.addProperty("isWheatServing", 0)
            row.addProperty("seat", -1)
            ok(push(this, room, PUSH_MIC_DOWN, "下麦", to = row.int("userId")), msg = "已下麦")
        }
        routes.post("app/api/chatRoom/switchoverWheatBit/v1_0_0") {
            val (room, me) = inRoom() ?: return@post fail(400, NOT_IN)
            if (me.int("isWheatServing") == 0) fail(400, "你不在麦上") else sitDown(room, me, answerBean = false)
        }
        routes.post("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0") {
            val room = openRoom() ?: return@post fail(400, CLOSED)
            val row = actedOn(room) ?: return@post fail(400, "你没有权限")
            if (!onMic(room, row)) return@post fail(400, "不在麦上")
            val off = row.int("isBlanking") == 0
            row.addProperty("isBlanking", flag(off))
            push(this, room, if (off) PUSH_MIC_OFF else PUSH_MIC_ON, if (off) "闭麦" else "开麦", to = row.int("userId"))
            ok(msg = if (off) "已闭麦" else "已开麦")
        }
        routes.post("app/api/chatRoom/bannedToPostUser/v1_0_0") { setRole("isBannedToPost", 1, "被禁言") }
        routes.post("app/api/chatRoom/relieveBannedToPostUser/v1_0_0") { setRole("isBannedToPost", 0, "被解除禁言") }
        routes.post("app/api/chatRoom/addAdmin/v1_0_0") { setRole("isAdmin", 1, "被设为管理员", ownerOnly = true) }
        routes.post("app/api/chatRoom/delAdmin/v1_0_0") { setRole("isAdmin", 0, "被取消管理员", ownerOnly = true) }
        routes.post("app/api/chatRoom/kickOutChatRoom/v1_0_0") {
            val room = managed() ?: return@post refusal()
            val row = target(room) ?: return@post fail(400, "不能对该用户操作")
            val bean = push(this, room, PUSH_KICK, nickname(row.int("userId")) + "被踢出房间", to = row.int("userId"))
            if (row.int("isJoin") == 1) leave(room, row)
            row.addProperty("isKickOut", 1)
            ok(bean, msg = "已踢出房间")
        }

        routes.get("app/api/chatRoom/getChatRoomMotorcadeList/v1_0_0") {
            val keyWord = arg("keyWord")
            page(store.table("motorcade").filter {
                it.text("fatherId") == arg("chatRoomId") && it.int("isDel") == 0 && (keyWord == null || it.text("name").contains(keyWord))
            }.reversed().map { motorcadeCard(it, user!!.userId) })
        }
        routes.get("app/api/chatRoom/getLastCreateMotorcadeInfo/v1_0_0") {
            ok(store.table("motorcade").lastOrNull { it.text("fatherId") == arg("chatRoomId") && it.int("userId") == user!!.userId }?.deepCopy())
        }
        routes.get("app/api/chatRoom/getUserUnderWayMotorcadeInfo/v1_0_0") {
            ok(riding(arg("chatRoomId")?.toIntOrNull() ?: 0)?.let { motorcadeCard(it, user!!.userId) })
        }
        routes.post("app/api/chatRoom/createMotorcade/v1_0_0") {
            val room = openRoom()?.takeUnless { it.has("fatherId") } ?: return@post fail(400, CLOSED)
            if (arg("name").isNullOrBlank()) return@post fail(400, "请输入小屋名称")
            if (riding(room.int("chatRoomId")) != null) return@post fail(400, "你已在其他小屋中")
            val id = store.nextId()
            val motorcade = json("chatRoomId" to id, "thirdId" to id.toString(), "fatherId" to room.int("chatRoomId"), "userId" to user!!.userId,
                "status" to 0, "isDel" to 0, "wheatServingType" to FREE_MIC, "createTime" to GiftRoutes.now())
            edit(motorcade)
            store.table("motorcade").add(motorcade)
            store.table("motorcadeMember").add(json("chatRoomId" to id, "userId" to user.userId))
            motorcadePush(motorcade, PUSH_MOTORCADE_CREATED, "创建了小屋")
            ok(id.toString(), msg = "创建成功")
        }
        routes.post("app/api/chatRoom/depart/v1_0_0") {
            val motorcade = motorcade() ?: return@post fail(400, "小屋不存在")
            when {
                motorcade.int("userId") != user!!.userId -> fail(400, "只有创建者可以开启小屋")
                motorcade.int("status") == 1 -> fail(400, "小屋已开启")
                else -> {
                    motorcade.addProperty("status", 1)
                    motorcadePush(motorcade, PUSH_MOTORCADE_DEPARTED, "开启了小屋")
                    ok(msg = "小屋已开启")
                }
            }
        }
        routes.post("app/api/chatRoom/joinMotorcade/v1_0_0") {
            val motorcade = motorcade() ?: return@post fail(400, "小屋不存在")
            val riders = riders(motorcade)
            when {
                user!!.userId in riders -> fail(400, "你已加入该小屋")
                riders.size >= MOTORCADE_SIZE -> fail(400, "小屋已满")
                riding(motorcade.int("fatherId")) != null -> fail(400, "你已在其他小屋中")
                else -> {
                    store.table("motorcadeMember").add(json("chatRoomId" to motorcade.int("chatRoomId"), "userId" to user.userId))
                    motorcadePush(motorcade, PUSH_MOTORCADE_JOINED, "加入了小屋")
                    ok(msg = "加入成功")
                }
            }
        }
        routes.post("app/api/chatRoom/dissolveMotorcade/v1_0_0") {
            val motorcade = motorcade() ?: return@post fail(400, "小屋不存在")
            if (motorcade.int("userId") != user!!.userId) return@post fail(400, "只有创建者可以解散小屋")
            close(motorcade)
            ok(msg = "小屋已解散")
        }
    }

    /** A room (table chatRoom, one per owner) or a motorcade (table motorcade) by id, open or not. */
    internal fun roomOf(call: Call, id: String?): JsonObject? =
        call.store.table("chatRoom").find { it.text("chatRoomId") == id } ?: call.store.table("motorcade").find { it.text("chatRoomId") == id }

    /** A user's PersonInfoBean as the caller sees it (worn dress-up, follow flags) without phone and balance, or an empty one. */
    internal fun personOf(call: Call, userId: Int) = call.store.users[userId]?.let { account ->
        MineRoutes.person(call, account).apply {
            remove("phone")
            remove("goldBalance")
        }
    } ?: JsonObject()

    /** A JPushBean of the room (or of no room): [from] acts and [to] is acted on, both with their profiles in details. */
    internal fun bean(call: Call, room: JsonObject?, pushType: Int, content: String?, from: Int = call.user!!.userId, to: Int = 0,
                      details: JsonObject = JsonObject()): JsonObject {
        val roomId = room?.int("chatRoomId")?.toString()
        details.addProperty("sendUserId", from)
        details.add("sendUserInfo", personOf(call, from))
        if (to != 0) {
            details.addProperty("toUserId", to)
            details.add("toUserInfo", personOf(call, to))
        }
        details.addProperty("chatRoomId", roomId)
        details.add("chatRoomName", room?.get("name"))
        return json("pushType" to pushType, "chatRoomId" to roomId, "chatRoomName" to room?.get("name"), "content" to content, "details" to details)
    }

    /** Builds the JPushBean and sends it to everyone connected to the room. */
    internal fun push(call: Call, room: JsonObject, pushType: Int, content: String?, from: Int = call.user!!.userId, to: Int = 0,
                      details: JsonObject = JsonObject()): JsonObject {
        val bean = bean(call, room, pushType, content, from, to, details)
        call.server.pushToRoom(room.int("chatRoomId"), socketText(bean))
        return bean
    }

    /** Sends a JPushBean to every user's private-letter socket. */
    internal fun pushEveryone(call: Call, bean: JsonObject) = call.store.users.keys.forEach { call.server.pushToUser(it, socketText(bean)) }

    /** Takes [amount] gold from the caller's balance; false, and nothing taken, when the balance is short. */
    internal fun pay(call: Call, amount: Double): Boolean {
        val balance = call.user!!.info["goldBalance"]?.asDouble ?: 0.0
        if (balance < amount) return false
        call.user.info.addProperty("goldBalance", balance - amount)
        return true
    }

    /** The BaseResponse around a JPushBean that AppUtil.getWebSocketBean reads. */
    private fun socketText(bean: JsonObject) = Call.gson.toJson(json("status" to 200, "msg" to "", "data" to bean))

    private fun Call.openRoom() = roomOf(this, arg("chatRoomId"))?.takeIf { it.int("isDel") == 0 }

    /** The caller's open room of chatRoomId and their row, when they are in it. */
    private fun Call.inRoom() = openRoom()?.let { room -> member(room, user!!.userId).takeIf { it.int("isJoin") == 1 }?.let { room to it } }

    /** A user's row in a room; it keeps the roles (isAdmin, isBannedToPost, isKickOut) between visits. */
    private fun Call.member(room: JsonObject, userId: Int) = store.table("roomMember")
        .find { it.int("chatRoomId") == room.int("chatRoomId") && it.int("userId") == userId }
        ?: json("chatRoomId" to room.int("chatRoomId"), "userId" to userId, "seat" to -1).also { store.table("roomMember").add(it) }

    private fun Call.present(room: JsonObject) =
        store.table("roomMember").filter { it.int("chatRoomId") == room.int("chatRoomId") && it.int("isJoin") == 1 }

    /** The owner is on the host's mic whenever in the room; the others on a seat. */
    private fun onMic(room: JsonObject, row: JsonObject) =
        row.int("isJoin") == 1 && (row.int("userId") == room.int("userId") || row.int("isWheatServing") == 1)

    /** The owner, or an admin of the room (of a motorcade: its creator). */
    private fun Call.manages(room: JsonObject) = room.int("userId") == user!!.userId || member(room, user.userId).int("isAdmin") == 1

    private fun Call.managed() = openRoom()?.takeIf { manages(it) }

    private fun Call.refusal() = fail(400, if (openRoom() == null) CLOSED else "你没有权限")

    /** The row of toUserId, when it is neither the owner nor the caller (the caller's rights are checked before). */
    private fun Call.target(room: JsonObject): JsonObject? {
        val id = arg("toUserId")?.toIntOrNull() ?: return null
        return if (id == room.int("userId") || id == user!!.userId) null else member(room, id)
    }

    /** The caller's own row, or toUserId's when a manager acts on someone other than the owner. */
    private fun Call.actedOn(room: JsonObject): JsonObject? {
        val id = arg("toUserId")?.toIntOrNull() ?: user!!.userId
        return if (id == user!!.userId) member(room, id) else target(room)?.takeIf { manages(room) }
    }

    private fun Call.badPassword() =
        arg("password")?.takeIf { it.isNotEmpty() && !it.matches(Regex("\\d{4}")) }?.let { fail(400, "请设置4位数字密码") }

    private fun Call.edit(room: JsonObject) {
        for (key in editable) arg(key)?.let {
            if (!key.endsWith("Type")) room.addProperty(key, it) else it.toIntOrNull()?.let { type -> room.addProperty(key, type) }
        }
    }

    /** The seat num (its index in microphoneUserList) or else the first free one; answers the push bean unless [answerBean] is false. */
    private fun Call.sitDown(room: JsonObject, row: JsonObject, answerBean: Boolean = true): MockResponse {
        val taken = present(room).filter { it !== row && it.int("isWheatServing") == 1 }.map { it.int("seat") }
        val seat = arg("num")?.toIntOrNull() ?: (0 until SEATS).firstOrNull { it !in taken } ?: return fail(400, "麦位已满")
        if (seat !in 0 until SEATS || seat in taken) return fail(400, "该麦位已有人")
        row.addProperty("isWheatServing", 1)
        row.addProperty("seat", seat)
        row.addProperty("isApply", 0)
        row.addProperty("isInvite", 0)
        return ok(push(this, room, PUSH_MIC_UP, "上麦", from = row.int("userId"), to = row.int("userId")).takeIf { answerBean }, msg = "上麦成功")
    }

    /** isAgree 1 seats the row's user; otherwise [refused] hears of the refusal. */
    private fun Call.answer(room: JsonObject, row: JsonObject, refused: Int) =
        if (arg("isAgree") == "1" && row.int("isJoin") == 1) sitDown(room, row)
        else ok(push(this, room, PUSH_REFUSED, "拒绝上麦", to = refused), msg = "已拒绝")

    private fun Call.setRole(key: String, value: Int, what: String, ownerOnly: Boolean = false): MockResponse {
        val room = managed()?.takeIf { !ownerOnly || it.int("userId") == user!!.userId } ?: return refusal()
        val row = target(room) ?: return fail(400, "不能对该用户操作")
        row.addProperty(key, value)
        return ok(push(this, room, PUSH_NOTICE, nickname(row.int("userId")) + what, to = row.int("userId")), msg = "设置成功")
    }

    private fun Call.nickname(userId: Int) = store.users[userId]?.info?.text("nickname") ?: ""

    private fun Call.leave(room: JsonObject, row: JsonObject) {
        if (row.int("isWheatServing") == 1) push(this, room, PUSH_MIC_DOWN, "下麦", from = row.int("userId"), to = row.int("userId"))
        for (key in listOf("isJoin", "isWheatServing", "isApply", "isInvite")) row.addProperty(key, 0)
        row.addProperty("seat", -1)
        push(this, room, PUSH_LEAVE, "离开房间", from = row.int("userId"))
    }

    /** Everyone is out and the room closed; a dissolved motorcade also loses its riders. */
    private fun Call.close(room: JsonObject): JsonObject {
        val bean = push(this, room, PUSH_CLOSE, "房间已关闭")
        present(room).forEach { row ->
            for (key in listOf("isJoin", "isWheatServing", "isApply", "isInvite")) row.addProperty(key, 0)
            row.addProperty("seat", -1)
        }
        room.addProperty("isDel", 1)
        if (room.has("fatherId")) {
            motorcadePush(room, PUSH_MOTORCADE_DISSOLVED, "解散了小屋")
            store.table("motorcadeMember").removeIf { it.int("chatRoomId") == room.int("chatRoomId") }
        } else listChanged()
        return bean
    }

    /** A paid broadcast or headline from the room of chatRoomId: kept, and pushed into every open room and motorcade. */
    private fun Call.everywhere(pushType: Int, kind: String): MockResponse {
        val room = openRoom() ?: return fail(400, CLOSED)
        val content = arg("content")
        if (content.isNullOrBlank()) return fail(400, "请输入内容")
        if (!pay(this, data[kind].asJsonObject["price"].asDouble)) return fail(400, "金币余额不足")
        val bean = bean(this, room, pushType, content)
        bean["details"].asJsonObject.add("msgInfoVo",
            json("frontPageChatRoomId" to room.int("chatRoomId"), "frontPageChatRoomType" to room.int("chatRoomType")))
        bean.add("sendUserInfo", bean["details"].asJsonObject["sendUserInfo"])
        store.table(kind).add(bean)
        (store.table("chatRoom") + store.table("motorcade")).filter { it.int("isDel") == 0 }.forEach {
            server.pushToRoom(it.int("chatRoomId"), socketText(bean.deepCopy().apply { addProperty("chatRoomId", it.int("chatRoomId").toString()) }))
        }
        return ok(bean)
    }

    private fun Call.listChanged() = pushEveryone(this, json("pushType" to PUSH_ROOM_LIST))

    /** A room as lists show it: its row, the owner, who is in it, the heat (people in it + gift gold) and the seated avatars. */
    private fun Call.card(room: JsonObject): JsonObject {
        val present = present(room)
        val owner = store.users[room.int("userId")]?.info
        return room.deepCopy().apply {
            addProperty("createUserId", room.int("userId"))
            add("createByName", owner?.get("nickname"))
            add("createByAvatar", owner?.get("headIcon"))
            add("chatRoomTypeName", data["typeNames"].asJsonObject[room.text("chatRoomType")])
            addProperty("onlineUserCount", present.size)
            addProperty("heat", present.size + GiftRoutes.giftGold(this@card, room.int("chatRoomId"), "").toInt())
            add("avatarList", Call.gson.toJsonTree(present.filter { onMic(room, it) }.map { store.users[it.int("userId")]?.info?.text("headIcon") }))
        }
    }

    /** 本周之星 (labelType 1) and up to two 每日之星 (2): the rooms that took the most gift gold this week and today. */
    private fun Call.stars(rooms: List<JsonObject>): JsonObject {
        val gold = { room: JsonObject, period: String -> GiftRoutes.giftGold(this, room.int("chatRoomId"), GiftRoutes.since(period)) }
        val week = rooms.filter { gold(it, GiftRoutes.WEEK) > 0 }.maxByOrNull { gold(it, GiftRoutes.WEEK) }
        val today = rooms.filter { it !== week && gold(it, GiftRoutes.DAY) > 0 }.sortedByDescending { gold(it, GiftRoutes.DAY) }.take(2)
        return json("weeksStarChatRoomInfo" to week?.let { card(it).apply { addProperty("labelType", 1) } },
            "toDayStarChatRoomList" to today.map { card(it).apply { addProperty("labelType", 2) } })
    }

    /** A seat as ChatRoomMainAdapter draws it (PersonInfoBean): empty (a userInfo without user, as the adapter reads it), or who sits there with the gift gold they took here. */
    private fun Call.seat(room: JsonObject, row: JsonObject?) = if (row == null) json("isEmpty" to 1, "userInfo" to JsonObject()) else json("isEmpty" to 0,
        "userInfo" to personOf(this, row.int("userId")), "isBlanking" to row.int("isBlanking"),
        "isHouse" to (row.int("userId") == room.int("userId")), "giftGoldSum" to GiftRoutes.received(this, row.int("userId"), room.int("chatRoomId")))

    /** chatRoomUserCurrentRecordsInfo: a user's standing in the room. */
    private fun records(room: JsonObject, row: JsonObject) = json("isHost" to flag(row.int("userId") == room.int("userId")),
        "isAdmin" to row.int("isAdmin"), "isWheatServing" to flag(onMic(room, row)), "isBlanking" to row.int("isBlanking"),
        "isBannedToPost" to row.int("isBannedToPost"), "isJoin" to row.int("isJoin"), "isKickOut" to row.int("isKickOut"))

    /** The room as its screen reads it: details, host and seats, who is in it, the caller's standing, pending mic requests. */
    private fun Call.details(room: JsonObject): JsonObject {
        val me = member(room, user!!.userId)
        val present = present(room)
        val seated = (0 until SEATS).map { index -> present.find { it.int("isWheatServing") == 1 && it.int("seat") == index } }
        val host = present.find { it.int("userId") == room.int("userId") }
        val isMotorcade = room.has("fatherId")
        val motorcade = if (isMotorcade) room else riding(room.int("chatRoomId"))
        val applicant = present.find { it.int("isApply") == 1 && (manages(room) || it === me) }
        return json(
            "chatRoomDetails" to (if (isMotorcade) motorcadeCard(room, user.userId) else card(room)).apply {
                addProperty("isBlanking", member(room, room.int("userId")).int("isBlanking"))
            },
            "hostUserInfo" to seat(room, host), "microphoneUserList" to seated.map { seat(room, it) },
            "currentMaiweiPersonList" to (listOfNotNull(host) + seated.filterNotNull()).map { seat(room, it) },
            "onlineUserList" to present.map { personOf(this, it.int("userId")) }, "onlineUserCount" to present.size,
            "sumMicrophoneCount" to SEATS, "residueMicrophoneCount" to seated.count { it == null },
            "wheatServingType" to room.int("wheatServingType"), "chatRoomUserCurrentRecordsInfo" to records(room, me),
            "isFollowHouse" to flag(store.table("follow").any { it.int("userId") == user.userId && it.int("followUserId") == room.int("userId") }),
            "applyWheatServingRecords" to applicant?.let { bean(this, room, PUSH_APPLY, "申请上麦", from = it.int("userId")) },
            "inviteWheatServingRecords" to
                if (me.int("isInvite") == 1) bean(this, room, PUSH_INVITE, "邀请你上麦", me.int("inviteUserId"), user.userId) else null,
            "redPacketId" to GiftRoutes.openRedPacket(this, room.int("chatRoomId")),
            "isCheduiRoom" to isMotorcade, "cheduiId" to (motorcade?.int("chatRoomId") ?: 0),
            "isJoinChedui" to (motorcade != null && user.userId in riders(motorcade)),
            "isCheduiOwner" to (motorcade?.int("userId") == user.userId), "isFache" to (motorcade?.int("status") == 1))
    }

    private fun Call.motorcade() = store.table("motorcade").find { it.text("chatRoomId") == arg("chatRoomId") && it.int("isDel") == 0 }

    private fun Call.riders(motorcade: JsonObject) =
        store.table("motorcadeMember").filter { it.int("chatRoomId") == motorcade.int("chatRoomId") }.map { it.int("userId") }

    /** The caller's motorcade of a room that has not been dissolved, or null. */
    private fun Call.riding(roomId: Int) =
        store.table("motorcade").find { it.int("fatherId") == roomId && it.int("isDel") == 0 && user!!.userId in riders(it) }

    /** A motorcade as CheduiListFragment and the public-screen card show it; isJoin is [viewer]'s (0 = nobody's). */
    private fun Call.motorcadeCard(motorcade: JsonObject, viewer: Int): JsonObject {
        val riders = riders(motorcade)
        val creator = store.users[motorcade.int("userId")]?.info
        return motorcade.deepCopy().apply {
            addProperty("createUserId", motorcade.int("userId"))
            add("createByName", creator?.get("nickname"))
            add("createByAvatar", creator?.get("headIcon"))
            add("titleIco", creator?.get("currentIcoUrl"))
            addProperty("onlineUserCount", riders.size)
            addProperty("isJoin", flag(viewer in riders))
            addProperty("isCanJoin", flag(motorcade.int("status") == 1 && riders.size < MOTORCADE_SIZE))
            addProperty("isCheduiRoom", true)
        }
    }

    private fun Call.motorcadePush(motorcade: JsonObject, pushType: Int, content: String) {
        val room = roomOf(this, motorcade.text("fatherId")) ?: return
        push(this, room, pushType, content, details = json("motorcadeInfo" to motorcadeCard(motorcade, 0)))
    }

    private fun Call.page(rows: List<JsonObject>, appendData: JsonObject? = null): MockResponse {
        val size = arg("size")?.toIntOrNull() ?: 10
        return ok(rows.drop(((arg("page")?.toIntOrNull() ?: 1) - 1) * size).take(size), rows.size, appendData = appendData)
    }

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.text(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply { for ((key, value) in pairs) add(key, Call.gson.toJsonTree(value)) }
}
