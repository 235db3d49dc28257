// Stands in for the app's back end: gifts (catalogue and backpack, sending in rooms and private chats, boxes and their
// prize pools), the first-recharge offer, room red packets, fishing, and the rankings computed from the gift log.
package lanmenix.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Random
import okhttp3.mockwebserver.MockResponse

object GiftRoutes {
    /** JPushBean.pushType on the chat-room socket: a gift, an opened box, a catch (MainCommentAdapter); 27, a red packet. */
    private const val PUSH_GIFT = 16
    private const val PUSH_BOX = 29
    private const val PUSH_FISHING = 322
    private const val PUSH_RED_PACKET = 27
    /** To every user's private-letter socket (WebSocketAllEvent, AppBaseActivity): the gift banner and the box banner. */
    private const val PUSH_GIFT_BANNER = 14
    private const val PUSH_BOX_BANNER = 15
    /** A gift of this unit price or more goes out as the banner to all; MainActivity floats the cheaper ones of its room itself. */
    private const val BANNER_PRICE = 13140.0
    /** GiftListInfoBean.categoryId as SendGiftDialogFragment tells the categories apart. */
    private const val GIFTS = 13
    private const val BOXES = 12
    private const val BACKPACK = 17
    /** bangdanList queryType "1" ranks the givers (贡献榜), others the receivers (魅力榜). */
    private const val GIVERS = "1"
    /** bangdanList dateQueryType: day and week; any other value is the month. */
    const val DAY = "1"
    const val WEEK = "2"
    private const val SHORT = "金币余额不足"
    private val data = JsonParser.parseString(File("stubs/server/data/gifts.json").readText()).asJsonObject
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val random = Random()

    fun register(routes: Routes) {
        routes.get("app/api/gitf/getGiftAndCategoryList/v1_0_0") { ok(categories()) }
        routes.get("app/api/chatRoom/getGiftAndCategoryList/v1_0_0") { ok(categories()) }
        routes.post("app/api/gitf/giveGifts/v1_0_0") {
            val gift = gift(arg("giftId")) ?: return@post fail(400, "礼物不存在")
            val num = arg("num")?.toIntOrNull()?.takeIf { it > 0 } ?: return@post fail(400, "请选择礼物数量")
            val receiver = receiver() ?: return@post fail(400, "请选择收礼人")
            if (receiver === user) return@post fail(400, "不能给自己送礼物")
            if (!RoomRoutes.pay(this, gift.double("price") * num)) return@post fail(400, SHORT)
            ok(give(gift, num, receiver), msg = "赠送成功")
        }
        routes.post("app/api/gitf/giveGiftsByBackpack/v1_0_0") {
            val gift = gift(arg("giftId")) ?: return@post fail(400, "礼物不存在")
            val num = arg("num")?.toIntOrNull()?.takeIf { it > 0 } ?: return@post fail(400, "请选择礼物数量")
            val receiver = receiver() ?: return@post fail(400, "请选择收礼人")
            val row = backpack(gift.int("giftId"))
            when {
                receiver === user -> fail(400, "不能给自己送礼物")
                row.int("sumCount") < num -> fail(400, "背包礼物数量不足")
                else -> {
                    row.addProperty("sumCount", row.int("sumCount") - num)
                    ok(give(gift, num, receiver), msg = "赠送成功")
                }
            }
        }
        routes.post("app/api/gitf/openChestByContinuous/v1_0_0") { openBox(arg("num")?.toIntOrNull() ?: 0) }
        routes.post("app/api/gitf/openChest/v1_0_0") { openBox(1) }
        routes.post("app/api/gitf/openDressUpChest/v1_0_0") { openBox(1) }
        routes.get("app/api/gitf/getPrizePoolList/v1_0_0") { ok(pool(false)) }
        routes.get("app/api/gitf/getDressUpPrizePoolList/v1_0_0") { ok(pool(true)) }
        routes.get("app/api/buy/getOneTopUpRewardsConfig/v1_0_0") {
            val recharged = store.table("order").any { it.int("userId") == user!!.userId && it.text("orderType") == "1" && it.int("status") == 1 }
            ok(if (recharged) null else data["firstRecharge"])
        }

        routes.post("app/api/chatRoom/sendRedPacket/v1_0_0") {
            val room = RoomRoutes.roomOf(this, arg("chatRoomId"))?.takeIf { it.int("isDel") == 0 }
                ?: return@post fail(400, "房间不存在或已关闭")
            val amount = arg("amount")?.toDoubleOrNull()?.toInt() ?: 0
            val num = arg("num")?.toIntOrNull() ?: 0
            when {
                num <= 0 -> fail(400, "请输入红包个数")
                amount < num -> fail(400, "每个红包至少1金币")
                !RoomRoutes.pay(this, amount.toDouble()) -> fail(400, SHORT)
                else -> {
                    store.table("roomRedPacket").add(json("redPacketId" to store.nextId(), "chatRoomId" to room.int("chatRoomId"),
                        "sendUserId" to user!!.userId, "sumCount" to num, "residueCount" to num, "sumPrice" to amount, "residuePrice" to amount,
                        "createTime" to now()))
                    ok(RoomRoutes.push(this, room, PUSH_RED_PACKET, "发了一个红包"), msg = "发送成功")
                }
            }
        }
        routes.get("app/api/chatRoom/getRedPacketDetails/v1_0_0") {
            val packet = packet() ?: return@get fail(400, "红包不存在")
            val drawn = drawn(this, packet, user!!.userId)
            ok(packet.deepCopy().apply {
                addProperty("isDrawDown", flag(drawn != null))
                addProperty("drawDownPrice", drawn?.int("price") ?: 0)
                addProperty("isCanDrawDown", flag(drawn == null && packet.int("residueCount") > 0))
                add("sendUserInfo", RoomRoutes.personOf(this@get, packet.int("sendUserId")))
            })
        }
        routes.post("app/api/chatRoom/drawDownRedPacket/v1_0_0") {
            val packet = packet() ?: return@post fail(400, "红包不存在")
            val left = packet.int("residueCount")
            val gold = packet.int("residuePrice")
            when {
                drawn(this, packet, user!!.userId) != null -> fail(400, "你已领取过该红包")
                left == 0 -> fail(400, "红包已被领完")
                else -> {
                    // Each share is 1 to twice the average of what is left, so every later share still gets at least 1.
                    val share = if (left == 1) gold else 1 + random.nextInt(minOf(gold - left + 1, 2 * gold / left))
                    packet.addProperty("residueCount", left - 1)
                    packet.addProperty("residuePrice", gold - share)
                    store.table("roomRedPacketDraw").add(json("redPacketId" to packet.int("redPacketId"), "userId" to user.userId, "price" to share))
                    user.info.addProperty("goldBalance", user.info.double("goldBalance") + share)
                    ok(msg = "领取成功，获得${share}金币")
                }
            }
        }

        routes.get("app/api/Turntable/getIsShow/v1_0_0") { ok(data["fishing"].asJsonObject["isShow"]) }
        routes.get("app/api/Turntable/getTurntableConfigInfo/v1_0_0") {
            ok(json("giftList" to prizes(data["fishing"].asJsonObject).onEach { it.remove("weight") }))
        }
        routes.post("app/api/Turntable/toPrizeDraw/v1_0_0") {
            val fishing = data["fishing"].asJsonObject
            val num = arg("num")?.toIntOrNull()?.takeIf { it > 0 } ?: return@post fail(400, "请选择次数")
            if (!RoomRoutes.pay(this, fishing.double("price") * num)) return@post fail(400, SHORT)
            val caught = draw(prizes(fishing), num)
            caught.forEach { addToBackpack(it) }
            store.table("fishing").add(json("userId" to user!!.userId, "addTime" to now(),
                "openGiftList" to caught.map { it.deepCopy().apply { add("sumCount", it["num"]) } }))
            val room = RoomRoutes.roomOf(this, arg("chatRoomId"))
            if (room != null) RoomRoutes.push(this, room, PUSH_FISHING, "钓鱼", details = json("giftInfoList" to caught))
            ok(json("prizeDrawGiftList" to caught))
        }
        routes.get("app/api/Turntable/getUserWinningRecord/v1_0_0") {
            page(store.table("fishing").filter { it.int("userId") == user!!.userId }.reversed())
        }

        routes.get("app/api/leaderboard/getLeaderboardList/v1_0_0") {
            val from = since(arg("dateQueryType"))
            val key = if (arg("queryType") == GIVERS) "sendUserId" else "receiveUserId"
            val roomId = arg("chatRoomId")
            val log = store.table("giftLog").filter { it.text("time") >= from && (roomId == null || it.text("chatRoomId") == roomId) }
            ok(log.groupBy { it.int(key) }.mapValues { (_, rows) -> rows.sumOf { gold(it) } }.entries.sortedByDescending { it.value }
                .mapNotNull { (id, sum) -> store.users[id]?.let { RoomRoutes.personOf(this, id).apply { addProperty("charmValue", sum) } } })
        }
    }

    fun now(): String = LocalDateTime.now().format(format)

    /** The first day of a bangdanList dateQueryType period, "yyyy-MM-dd", which compares below every time in it. */
    fun since(period: String?): String = when (period) {
        DAY -> LocalDate.now()
        WEEK -> LocalDate.now().with(DayOfWeek.MONDAY)
        else -> LocalDate.now().withDayOfMonth(1)
    }.toString()

    /** The gift gold sent in a room since [from] ("" for all time). */
    fun giftGold(call: Call, roomId: Int, from: String) =
        call.store.table("giftLog").filter { it.int("chatRoomId") == roomId && it.text("time") >= from }.sumOf { gold(it) }

    /** The gift gold a user took in a room. */
    fun received(call: Call, userId: Int, roomId: Int) =
        call.store.table("giftLog").filter { it.int("chatRoomId") == roomId && it.int("receiveUserId") == userId }.sumOf { gold(it) }

    /** The room's first red packet the caller can still draw, or 0. */
    fun openRedPacket(call: Call, roomId: Int) = call.store.table("roomRedPacket").find {
        it.int("chatRoomId") == roomId && it.int("residueCount") > 0 && drawn(call, it, call.user!!.userId) == null
    }?.int("redPacketId") ?: 0

    private fun gold(row: JsonObject) = row.double("price") * row.int("num")

    private fun Call.packet() = store.table("roomRedPacket").find { it.text("redPacketId") == arg("redPacketId") }

    private fun drawn(call: Call, packet: JsonObject, userId: Int) =
        call.store.table("roomRedPacketDraw").find { it.int("redPacketId") == packet.int("redPacketId") && it.int("userId") == userId }

    private fun gifts() = data["gifts"].asJsonArray.map { it.asJsonObject }

    private fun boxes() = data["boxes"].asJsonArray.map { it.asJsonObject }

    private fun gift(id: String?) = gifts().find { it.text("giftId") == id }

    private fun Call.receiver() = arg("toUserId")?.toIntOrNull()?.let { store.users[it] }

    /** 礼物, 宝箱 and the caller's 背包 (gifts with the count held, sumCount). */
    private fun Call.categories() = listOf(
        json("categoryId" to GIFTS, "categoryName" to "礼物", "giftList" to gifts()),
        json("categoryId" to BOXES, "categoryName" to "宝箱", "giftList" to boxes().map { it.deepCopy().apply { remove("pool") } }),
        json("categoryId" to BACKPACK, "categoryName" to "背包", "giftList" to store.table("backpack")
            .filter { it.int("userId") == user!!.userId && it.int("sumCount") > 0 }
            .mapNotNull { row -> gift(row.text("giftId"))?.deepCopy()?.apply { addProperty("sumCount", row.int("sumCount")) } }))

    private fun Call.backpack(giftId: Int) = store.table("backpack").find { it.int("userId") == user!!.userId && it.int("giftId") == giftId }
        ?: json("userId" to user!!.userId, "giftId" to giftId, "sumCount" to 0).also { store.table("backpack").add(it) }

    private fun Call.addToBackpack(prize: JsonObject) {
        val row = backpack(prize.int("giftId"))
        row.addProperty("sumCount", row.int("sumCount") + prize.int("num"))
    }

    /**
     * The gift leaves the caller for the receiver, whose charm (income) rises by its gold; giftLog keeps it. In a room
     * (chatRoomId) everyone there sees it, in a private chat the receiver; every user gets the banner of a dear one.
     */
    private fun Call.give(gift: JsonObject, num: Int, receiver: Account): JsonObject {
        receiver.info.addProperty("charmValue", receiver.info.double("charmValue") + gift.double("price") * num)
        val room = RoomRoutes.roomOf(this, arg("chatRoomId"))
        store.table("giftLog").add(json("sendUserId" to user!!.userId, "receiveUserId" to receiver.userId, "giftId" to gift.int("giftId"),
            "num" to num, "price" to gift.double("price"), "chatRoomId" to (room?.int("chatRoomId") ?: 0), "time" to now()))
        val details = json("giftInfo" to gift, "num" to num)
        val bean = if (room == null) RoomRoutes.bean(this, null, PUSH_GIFT, "送出礼物", to = receiver.userId, details = details)
        else RoomRoutes.push(this, room, PUSH_GIFT, "送出礼物", to = receiver.userId, details = details)
        if (gift.double("price") >= BANNER_PRICE) RoomRoutes.pushEveryone(this, bean.deepCopy().apply { addProperty("pushType", PUSH_GIFT_BANNER) })
        // A private gift reaches the receiver as a message (msgType 5) whose ChatInfoExtBean holds the gift.
        if (room == null) with(ChatRoutes) { send(receiver.userId, 0, 5, Call.gson.toJson(json("giftInfo" to gift.deepCopy().apply { addProperty("num", num) }))) }
        return bean
    }

    /**
     * Opens [num] of the box giftId, paid from the balance: gifts drawn go to the backpack (openGiftList, the dearest as
     * openGift), dress-ups of a dress-up box to the dress-up backpack (openDressUpList). Shown in the room and as a banner.
     */
    private fun Call.openBox(num: Int): MockResponse {
        val box = boxes().find { it.text("giftId") == arg("giftId") } ?: return fail(400, "宝箱不存在")
        if (num <= 0) return fail(400, "请选择数量")
        if (!RoomRoutes.pay(this, box.double("price") * num)) return fail(400, SHORT)
        val prizes = draw(prizes(box), num)
        val details = json("giftInfo" to box.deepCopy().apply { remove("pool") }, "num" to num)
        if (box.int("isDressUp") == 1) {
            prizes.forEach { dressUp(it) }
            details.add("openDressUpList", Call.gson.toJsonTree(prizes))
        } else {
            prizes.forEach { addToBackpack(it) }
            details.add("openGiftList", Call.gson.toJsonTree(prizes))
            details.add("openGift", prizes.maxByOrNull { it.double("price") })
        }
        val room = RoomRoutes.roomOf(this, arg("chatRoomId"))
        val bean = if (room == null) RoomRoutes.bean(this, null, PUSH_BOX, "开宝箱", details = details)
        else RoomRoutes.push(this, room, PUSH_BOX, "开宝箱", details = details)
        for (key in listOf("openGift", "openGiftList", "openDressUpList")) details[key]?.let { bean.add(key, it) }
        RoomRoutes.pushEveryone(this, bean.deepCopy().apply { addProperty("pushType", PUSH_BOX_BANNER) })
        return ok(bean, msg = "开启成功")
    }

    /** A dress-up won for validDays x num days, worn from the dress-up backpack (table dressing, as MineRoutes keeps it). */
    private fun Call.dressUp(prize: JsonObject) {
        val days = prize.int("validDays").toLong() * prize.int("num")
        prize.addProperty("addDays", days)
        store.table("dressing").add(prize.deepCopy().apply {
            addProperty("userPersonalDressingId", store.nextId())
            addProperty("userId", user!!.userId)
            addProperty("isUse", 0)
            addProperty("isDressUp", 1)
            addProperty("validDays", days)
            addProperty("addTime", now())
            addProperty("expiredTime", LocalDateTime.now().plusDays(days).format(format))
        })
    }

    /** A box's or the fishing pool's prizes with their weights; gift prizes are named by giftId. */
    private fun prizes(owner: JsonObject) = owner["pool"].asJsonArray.map { it.asJsonObject }.map { entry ->
        (gift(entry.text("giftId")) ?: entry).deepCopy().apply { add("weight", entry["weight"]) }
    }

    /** The prizes of the box giftId, or of every box of that kind when none is named, without their weights. */
    private fun Call.pool(dressUp: Boolean) = boxes()
        .filter { it.int("isDressUp") == flag(dressUp) && (arg("giftId") == null || it.text("giftId") == arg("giftId")) }
        .flatMap { prizes(it) }.distinctBy { it.int("giftId") to it.int("goodsId") }.onEach { it.remove("weight") }

    /** [times] draws by weight; each prize drawn once in the answer, with how often it came out as num. */
    private fun draw(pool: List<JsonObject>, times: Int): List<JsonObject> {
        val counts = IntArray(pool.size)
        repeat(times) {
            var ticket = random.nextInt(pool.sumOf { it.int("weight") })
            counts[pool.indexOfFirst { ticket -= it.int("weight"); ticket < 0 }]++
        }
        return pool.indices.filter { counts[it] > 0 }.map { pool[it].deepCopy().apply { remove("weight"); addProperty("num", counts[it]) } }
    }

    private fun Call.page(rows: List<JsonObject>): MockResponse {
        val size = arg("size")?.toIntOrNull() ?: 10
        return ok(rows.drop(((arg("page")?.toIntOrNull() ?: 1) - 1) * size).take(size), rows.size)
    }

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.double(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0

    private fun JsonObject.text(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun json(vararg pairs: Pair<String, Any?>) = JsonObject().apply { for ((key, value) in pairs) add(key, Call.gson.toJsonTree(value)) }
}
