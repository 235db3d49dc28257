// Stands in for the app's back end: private and group messages and their pushes, a private history cleared for one side,
// conversations and unread counts, blocking and reports, coin red packets, stickers, and the records and pushes of voice
// and video calls.
package lanmenix.stub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

object ChatRoutes {
    /** JPushBean.pushType values as MainActivity.eventInfo and ChatCallInfoFragment switch on them. */
    private const val PUSH_PRIVATE = 1
    private const val PUSH_GROUP = 3
    private const val PUSH_LOW_BALANCE = 10
    private const val PUSH_CALL_OVER = 12
    /** DeleteChatInfo.type of a call: "1" voice, "2" video. */
    private const val CALL_VOICE = "1"
    private val stickers by lazy { data("emotes.json") }
    private val reportKinds by lazy { data("reportCategories.json") }
    private val callPrices by lazy { data("callPrices.json").asJsonObject }
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun register(routes: Routes) {
        routes.get("app/api/message/getPrivateLetterList/v1_0_0") { page(conversations(false)) }
        routes.get("app/api/message/getTemporarilyPrivateLetterList/v1_0_0") { page(conversations(true)) }
        routes.get("app/api/message/getMsgUnreadCount/v1_0_0") {
            ok(json("chatUnreadCount" to conversations(false).sumOf { it.int("unReadNum") },
                "greetUnreadCount" to conversations(true).sumOf { it.int("unReadNum") }))
        }
        routes.post("app/api/message/setMsgRead") {
            received().filter { it.text("sendUserId") == arg("receiveUserId") }.forEach { it.addProperty("isRead", 1) }
            ok(msg = "已读")
        }
        routes.post("privateLetter/setAllMsgRead") {
            received().forEach { it.addProperty("isRead", 1) }
            ok(msg = "已读")
        }
        routes.get("app/api/message/getChattingRecordsList/v1_0_0") {
            val partner = arg("receiveUserId")!!.toInt()
            page(privateMessages().filter { partnerOf(it) == partner }.reversed())
        }
        routes.post("app/api/message/deletePrivateLetterByTargetId/v1_0_0") {
            privateMessages().filter { partnerOf(it).toString() == arg("receiveUserId") }.forEach { it.addProperty(deletedKey(it), 1) }
            ok(msg = "聊天记录已清空")
        }
        routes.get("app/api/message/getFamilyChattingRecordsList/v1_0_0") {
            page(messages().filter { it.text("familyId") == arg("familyId") }.reversed())
        }
        routes.post("app/api/message/sendMsg/v1_0_0") {
            val toUserId = arg("receiveUserId")?.toInt() ?: 0
            blockedBetween(toUserId)?.let { return@post it }
            ok(send(toUserId, arg("familyId")?.toInt() ?: 0, arg("msgType")?.toInt() ?: 1, arg("content") ?: ""))
        }
        routes.post("app/api/user/shieldUser/v1_0_0") {
            val toUserId = arg("toUserId")!!.toInt()
            if (!isBlocking(user!!.userId, toUserId)) store.table("black").add(json("userId" to user!!.userId, "toUserId" to toUserId))
            ok(msg = "已加入黑名单")
        }
        routes.post("app/api/user/relieveShield/v1_0_0") {
            store.table("black").removeIf { it.int("userId") == user!!.userId && it.text("toUserId") == arg("toUserId") }
            ok(msg = "已解除拉黑")
        }
        routes.get("app/api/common/getReportCategoryNameList/v1_0_0") { ok(reportKinds) }
        routes.post("app/api/common/submitReport/v1_0_0") {
            store.table("report").add(body.deepCopy().apply {
                addProperty("userId", user!!.userId)
                addProperty("createTime", format.format(System.currentTimeMillis()))
            })
            ok(msg = "举报成功，我们会尽快处理")
        }
        routes.post("app/api/message/sendRedPacket") {
            val amount = arg("amount")?.toDoubleOrNull() ?: 0.0
            val balance = user!!.info["goldBalance"]?.asDouble ?: 0.0
            when {
                amount <= 0 -> fail(400, "请输入金币数量")
                amount > balance -> fail(400, "金币余额不足")
                else -> {
                    user!!.info.addProperty("goldBalance", balance - amount)
                    val packet = json("redPacketId" to store.nextId(), "money" to amount, "sendUserId" to user!!.userId,
                        "receiveUserId" to arg("id")!!.toInt(), "isDrawDown" to 0, "createTime" to format.format(System.currentTimeMillis()))
                    store.table("redPacket").add(packet)
                    // The coins reach the receiver as a message (msgType 5) whose ChatInfoExtBean holds the packet.
                    send(packet.int("receiveUserId"), 0, 5, Call.gson.toJson(json("redPacketInfo" to
                        json("money" to amount, "redPacketId" to packet.int("redPacketId")))))
                    ok(packet.deepCopy(), msg = "发送成功")
                }
            }
        }
        routes.post("app/api/message/drawDownRedPacket/v1_0_0") {
            val packet = redPacket()
            when {
                packet == null -> fail(400, "红包不存在")
                packet.int("receiveUserId") != user!!.userId -> fail(400, "只有收到红包的人可以领取")
                packet.int("isDrawDown") != 0 -> fail(400, "红包已领取")
                else -> {
                    packet.addProperty("isDrawDown", 1)
                    user!!.info.addProperty("goldBalance", (user!!.info["goldBalance"]?.asDouble ?: 0.0) + packet["money"].asDouble)
                    ok(packet.deepCopy(), msg = "领取成功")
                }
            }
        }
        routes.get("app/api/message/getRedPacketDetails/v1_0_0") {
            redPacket()?.let { ok(it.deepCopy()) } ?: fail(400, "红包不存在")
        }
        routes.get("app/api/emote/getUserEmoteList/v1_0_0") { ok(stickersOf(user!!.userId).reversed()) }
        routes.get("app/api/emote/getSysEmoteList/v1_0_0") { ok(stickers) }
        routes.post("app/api/emote/addEmote/v1_0_0") {
            val url = arg("url")
            when {
                url.isNullOrEmpty() -> fail(400, "请选择表情图片")
                stickersOf(user!!.userId).any { it.text("url") == url } -> fail(400, "该表情已添加")
                else -> {
                    store.table("emote").add(json("userEmoteId" to store.nextId(), "userId" to user!!.userId, "url" to url))
                    ok(msg = "已添加到表情")
                }
            }
        }
        routes.post("app/api/emote/delEmote/v1_0_0") {
            val ids = (arg("userEmoteIds") ?: "").split(",").map { it.trim() }
            store.table("emote").removeIf { it.int("userId") == user!!.userId && it.text("userEmoteId") in ids }
            ok(msg = "删除成功")
        }
        routes.post("app/api/message/initiateCommunicateTelephone/v1_0_0") {
            val toUserId = arg("receiveUserId")!!.toInt()
            blockedBetween(toUserId)?.let { return@post it }
            val call = json("communicateTelephoneId" to store.nextId(), "sendUserId" to user!!.userId, "toUserId" to toUserId,
                "type" to arg("type"), "status" to 0, "sendTime" to format.format(System.currentTimeMillis()))
            store.table("call").add(call)
            ok(call.deepCopy())
        }
        routes.post("app/api/message/cancelInitiateCommunicateTelephone/v1_0_0") { closeCall(3) }
        routes.post("app/api/message/finishCommunicateTelephone/v1_0_0") { closeCall(4) }
        routes.post("app/api/message/handleCommunicateTelephoneInvite/v1_0_0") {
            val call = call() ?: return@post fail(400, "通话不存在")
            call.addProperty("status", arg("status")!!.toInt())
            // Accepted: the caller pays the callee's price per minute and is warned when a minute is more than the balance.
            val caller = store.users[call.int("sendUserId")]
            if (arg("status") == "1" && caller != null &&
                (caller.info["goldBalance"]?.asDouble ?: 0.0) < price(call.int("toUserId"), call.text("type"))) {
                push(caller.userId, PUSH_LOW_BALANCE, null)
            }
            ok(call.deepCopy())
        }
        routes.get("app/api/message/getUserCommunicateTelephoneConfig/v1_0_0") {
            val userId = arg("viewUserId")!!.toInt()
            ok(json("userId" to userId, "voiceMinutesGold" to price(userId, CALL_VOICE), "videoMinutesGold" to price(userId, "2")))
        }
    }

    private fun Call.messages() = store.table("chatMsg")

    /** Stores a message from the caller and pushes it to the receiver, or to the family's other members. */
    fun Call.send(toUserId: Int, familyId: Int, msgType: Int, content: String): JsonObject {
        val row = json("id" to store.nextId(), "msgType" to msgType, "content" to content,
            "sendTime" to format.format(System.currentTimeMillis()), "sendUserId" to user!!.userId, "toUserId" to toUserId,
            "sendUserNickname" to user!!.info["nickname"], "sendUserHeadIcon" to user!!.info["headIcon"], "familyId" to familyId, "isRead" to 0)
        val family = store.table("family").find { it.int("familyId") == familyId }
        if (family != null) {
            row.addProperty("isFamily", 1)
            row.add("familyName", family["familyName"])
            row.add("familyHeadIcon", family["headIcon"])
            row.add("familySendMsgUserNicknameNew", user!!.info["nickname"])
        }
        messages().add(row)
        if (family == null) push(toUserId, PUSH_PRIVATE, row)
        else familyMembers(familyId).filter { it != user!!.userId }.forEach { push(it, PUSH_GROUP, row) }
        return row
    }

    /** The caller's private messages, less those the caller has cleared (marked per side, the other side keeps them). */
    private fun Call.privateMessages() = messages().filter {
        it.int("familyId") == 0 && (it.int("sendUserId") == user!!.userId || it.int("toUserId") == user!!.userId) && it.int(deletedKey(it)) == 0
    }

    private fun Call.deletedKey(message: JsonObject) = if (message.int("sendUserId") == user!!.userId) "senderDeleted" else "receiverDeleted"

    private fun Call.received() = privateMessages().filter { it.int("toUserId") == user!!.userId }

    private fun Call.partnerOf(message: JsonObject) =
        if (message.int("sendUserId") == user!!.userId) message.int("toUserId") else message.int("sendUserId")

    private fun Call.familyMembers(familyId: Int) = store.table("familyMember").filter { it.int("familyId") == familyId }.map { it.int("userId") }

    /**
     * The caller's conversations, newest first: each one's last message with the partner's profile (userInfo) and the
     * unread count (unReadNum). Temporary ones are the private chats the caller has not written in yet; the others
     * are the rest of the private chats and the chats of the caller's families.
     */
    private fun Call.conversations(temporary: Boolean): List<JsonObject> {
        val chats = privateMessages().groupBy { partnerOf(it) }.filter { (_, list) -> list.none { it.int("sendUserId") == user!!.userId } == temporary }
            .map { (partner, list) ->
                list.last().deepCopy().apply {
                    add("userInfo", store.users[partner]?.info?.deepCopy() ?: JsonObject())
                    addProperty("unReadNum", list.count { it.int("toUserId") == user!!.userId && it.int("isRead") == 0 })
                }
            }
        val families = if (temporary) emptyList() else store.table("familyMember").filter { it.int("userId") == user!!.userId }
            .mapNotNull { member -> messages().lastOrNull { it.int("familyId") == member.int("familyId") }?.deepCopy() }
        return (chats + families).sortedByDescending { it.int("id") }
    }

    private fun Call.isBlocking(userId: Int, toUserId: Int) =
        store.table("black").any { it.int("userId") == userId && it.int("toUserId") == toUserId }

    /** The refusal when either side of a private chat or call has blocked the other, else null. */
    private fun Call.blockedBetween(toUserId: Int): MockResponse? = when {
        isBlocking(toUserId, user!!.userId) -> fail(400, "对方已将你拉黑")
        isBlocking(user!!.userId, toUserId) -> fail(400, "你已将对方拉黑，请先解除拉黑")
        else -> null
    }

    private fun Call.redPacket() = store.table("redPacket").find { it.text("redPacketId") == arg("redPacketId") }

    private fun Call.stickersOf(userId: Int) = store.table("emote").filter { it.int("userId") == userId }

    private fun Call.call() = store.table("call").find { it.text("communicateTelephoneId") == arg("communicateTelephoneId") }

    /** Cancelled (3) or ended (4): the other side hears of it by push. */
    private fun Call.closeCall(status: Int): MockResponse {
        val call = call() ?: return fail(400, "通话不存在")
        call.addProperty("status", status)
        push(if (call.int("sendUserId") == user!!.userId) call.int("toUserId") else call.int("sendUserId"), PUSH_CALL_OVER, null)
        return ok(call.deepCopy())
    }

    /** The callee's price per minute for a call type, the system's price unless the callee set one. */
    private fun Call.price(userId: Int, type: String): Double {
        val key = if (type == CALL_VOICE) "voiceMinutesGold" else "videoMinutesGold"
        return (store.users[userId]?.info?.get(key) ?: callPrices[key]).asDouble
    }

    /** Sends a JPushBean to the user's private-letter socket, in the BaseResponse that AppUtil.getWebSocketBean reads. */
    private fun Call.push(userId: Int, pushType: Int, details: JsonObject?) {
        val data = json("pushType" to pushType, "title" to details?.get("sendUserNickname"), "content" to details?.get("content"),
            "details" to details)
        server.pushToUser(userId, Call.gson.toJson(json("status" to 200, "msg" to "", "data" to data)))
    }

    private fun Call.page(rows: List<JsonObject>): MockResponse {
        val size = arg("size")?.toInt() ?: 10
        return ok(rows.drop(((arg("page")?.toInt() ?: 1) - 1) * size).take(size), rows.size)
    }

    private fun data(name: String): JsonElement = JsonParser.parseString(File("stubs/server/data/$name").readText())

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.text(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply { for ((key, value) in pairs) add(key, Call.gson.toJsonTree(value)) }
}
