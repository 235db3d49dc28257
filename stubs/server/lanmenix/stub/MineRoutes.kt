// Stands in for the app's back end: the 我的 area (my page, profiles, follows, the follow, visitor and blacklist lists, sign-in,
// invite code, wallet orders, pretty numbers, dress-up shop, gift wall, real-person check), the agreements and the upgrade info.
package lanmenix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

object MineRoutes {
    /** Catalogues the app only reads; the path is relative to the project directory, where tests and the start run. */
    private val data = JsonParser.parseString(File("stubs/server/data/mine.json").readText()).asJsonObject
    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** The gifts area's catalogue, for the names and pictures on the gift wall. */
    private val giftCatalogue by lazy {
        File("stubs/server/data/gifts.json").takeIf { it.exists() }
            ?.let { objects(JsonParser.parseString(it.readText()).asJsonObject["gifts"]) } ?: emptyList()
    }

    /** ChongzhiVipInfo.payChannelType: WeChat and Alipay go through their SDKs (whose stand-ins never pay), "4" pays from goldBalance. */
    private val payBySdk = setOf("1", "2")
    private const val PAY_BY_GOLD = "4"

    /** ChongzhiVipInfo.orderType: gold recharge, dress-up goods, pretty number. */
    private const val ORDER_GOLD = "1"
    private const val ORDER_DRESS_UP = "3"
    private const val ORDER_PRETTY_NUMBER = "8"

    /** fangkeList queryType: the users I viewed; any other value lists my visitors. */
    private const val VIEWED_BY_ME = "2"

    fun register(routes: Routes) {
        routes.get("app/api/gitf/getSHowFloatingScreen/v1_0_0") { ok(data["showFloatingScreen"]) }
        routes.get("app/api/gitf/getShowAllFloatingScreen/v1_0_0") { ok(data["showAllFloatingScreen"]) }
        routes.get("app/api/family/getPresentUserCreateFamilyId/v1_0_0") {
            ok(store.table("family").find { it.int("userId") == user!!.userId }?.int("familyId") ?: 0)
        }
        routes.get("app/api/titleNobility/getUserTitleNobilityInfo/v1_0_0") {
            ok(user!!.info["userTitleNobility"] ?: JsonObject())
        }
        routes.get("app/api/invite/getInviteConfigInfo/v1_0_0") {
            val config = data["invite"].asJsonObject.deepCopy()
            config.add("recodeCode", user!!.info["recodeCode"])
            config.addProperty("invitePersonNum", store.table("invite").count { it.int("inviteUserId") == user.userId })
            ok(config)
        }
        routes.post("app/api/invite/bindReCode/v1_0_0") {
            val inviter = store.users.values.find { it.info["recodeCode"].asString == arg("recodeCode") }
            val invites = store.table("invite")
            when {
                inviter == null -> fail(400, "邀请码不存在")
                inviter === user -> fail(400, "不能填写自己的邀请码")
                invites.any { it.int("userId") == user!!.userId } -> fail(400, "已填写过邀请码")
                else -> {
                    invites.add(row("userId" to user!!.userId, "inviteUserId" to inviter.userId, "time" to now()))
                    ok(msg = "绑定成功")
                }
            }
        }
        routes.get("app/api/user/getSignInWeeklyCalendarList/v1_0_0") {
            val monday = LocalDate.now().with(DayOfWeek.MONDAY)
            ok((0L..6L).map { monday.plusDays(it) }.map { date ->
                row("days" to date.dayOfWeek.value, "time" to date.toString(), "gold" to signInGold(date),
                    "isSignIn" to if (signedIn(date)) 1 else 0)
            })
        }
        routes.post("app/api/user/toSignIn/v1_0_0") {
            val today = LocalDate.now()
            if (signedIn(today)) return@post fail(400, "今日已签到")
            store.table("signIn").add(row("userId" to user!!.userId, "date" to today.toString()))
            addGold(user, signInGold(today))
            ok(signInGold(today).toInt(), msg = "签到成功，获得${signInGold(today).toInt()}金币")
        }

        routes.get("app/api/user/viewUserInformation/v1_0_0") {
            val viewed = account("viewUserId") ?: return@get fail(400, "用户不存在")
            if (arg("isAddViewRecords") == "1" && viewed !== user) {
                val views = store.table("viewRecord")
                views.removeIf { it.int("userId") == user!!.userId && it.int("viewUserId") == viewed.userId }
                views.add(row("userId" to user!!.userId, "viewUserId" to viewed.userId, "time" to now(), "isRead" to 0))
            }
            ok(person(this, viewed))
        }
        routes.post("app/api/user/followOrCancelFollow/v1_0_0") {
            val other = account("toUserId") ?: return@post fail(400, "用户不存在")
            val follows = store.table("follow")
            when {
                other === user -> fail(400, "不能关注自己")
                follows.removeIf { it.int("userId") == user!!.userId && it.int("followUserId") == other.userId } ->
                    ok(msg = "已取消关注")
                else -> {
                    follows.add(row("userId" to user!!.userId, "followUserId" to other.userId))
                    ok(msg = "关注成功")
                }
            }
        }
        routes.get("app/api/user/getUserBlackList/v1_0_0") {
            page(persons(store.table("black").filter { it.int("userId") == user!!.userId }.map { it.int("toUserId") }))
        }
        routes.get("app/api/user/getUserFollowList/v1_0_0") {
            page(persons(store.table("follow").filter { it.int("userId") == user!!.userId }.map { it.int("followUserId") }))
        }
        routes.get("app/api/user/getUserVermicelliList/v1_0_0") {
            page(persons(store.table("follow").filter { it.int("followUserId") == user!!.userId }.map { it.int("userId") }))
        }
        routes.get("app/api/user/getUserFriendList/v1_0_0") {
            val friends = persons(followers(user!!.userId).filter { follows(user.userId, it) })
            ok(friends, friends.size)
        }
        routes.get("app/api/user/getViewUserRecordsList/v1_0_0") { page(views(arg("queryType") != VIEWED_BY_ME)) }
        routes.get("app/api/message/getUserBeViewRecordsList/v1_0_0") { page(views(true)) }
        routes.get("app/api/user/getUserIntimacyList/v1_0_0") {
            val me = user!!.userId
            val values = HashMap<Int, Double>()
            for (gift in store.table("giftLog")) {
                val other = when (me) {
                    gift.int("sendUserId") -> gift.int("receiveUserId")
                    gift.int("receiveUserId") -> gift.int("sendUserId")
                    else -> continue
                }
                values[other] = (values[other] ?: 0.0) + giftGold(gift)
            }
            page(ranked(values, "intimacyValue"))
        }
        routes.get("app/api/user/getUserProtectionResultList/v1_0_0") {
            val viewed = arg("viewUserId")?.toIntOrNull() ?: user!!.userId
            val sums = store.table("giftLog").filter { it.int("receiveUserId") == viewed }
                .groupBy { it.int("sendUserId") }.mapValues { (_, gifts) -> gifts.sumOf { giftGold(it) } }
            ok(ranked(sums, "giftGoldSum"))
        }
        routes.get("app/api/user/searchUser/v1_0_0") {
            val keyword = arg("keyword") ?: ""
            page(store.users.values.filter {
                it !== user && ((it.info["nickname"]?.asString ?: "").contains(keyword) || it.info["recodeCode"].asString == keyword)
            }.map { person(this, it) })
        }
        routes.post("app/api/message/applyAddFriend/v1_0_0") {
            val other = account("toUserId") ?: return@post fail(400, "用户不存在")
            val applies = store.table("friendApply")
            when {
                other === user -> fail(400, "不能添加自己为好友")
                follows(user!!.userId, other.userId) && follows(other.userId, user.userId) -> fail(400, "你们已经是好友了")
                applies.any { it.int("userId") == user.userId && it.int("toUserId") == other.userId && it.int("status") == 0 } ->
                    fail(400, "已发送过好友申请，请等待对方处理")
                else -> {
                    applies.add(row("userId" to user.userId, "toUserId" to other.userId, "status" to 0, "time" to now()))
                    ok(msg = "好友申请已发送")
                }
            }
        }

        routes.get("app/api/gitf/getUserReceiveGiftList/v1_0_0") {
            val viewed = arg("viewUserId")?.toIntOrNull() ?: user!!.userId
            val counts = store.table("giftLog").filter { it.int("receiveUserId") == viewed }
                .groupBy { it.int("giftId") }.mapValues { (_, gifts) -> gifts.sumOf { it["num"]?.asInt ?: 1 } }
            page(counts.map { (giftId, num) ->
                (giftCatalogue.find { it.int("giftId") == giftId }?.deepCopy() ?: row("giftId" to giftId)).apply { addProperty("num", num) }
            })
        }
        routes.post("app/api/user/realPersonAuth/v1_0_0") {
            if (arg("headPortrait").isNullOrEmpty()) return@post fail(400, "请上传本人照片")
            user!!.info.addProperty("isRealPersonAuth", 1)
            ok(JsonObject(), msg = "认证资料已提交")
        }
        routes.post("app/api/user/realNameAuthCallback/v1_0_0") {
            if (user!!.info.int("isRealPersonAuth") == 0) fail(400, "尚未认证") else ok(JsonObject(), msg = "认证成功")
        }
        routes.get("app/api/buy/getPayChannelList/v1_0_0") { ok(data["payChannels"]) }
        routes.get("app/api/buy/getGoldTopupConfigList/v1_0_0") { ok(data["goldPackages"]) }
        routes.post("app/api/buy/submitOrder/v1_0_0") {
            val type = arg("orderType")
            val goods = catalogue(type).find { it.int("goodsId") == arg("goodsId")?.toIntOrNull() }
                ?: return@post fail(400, "商品不存在")
            if (type == ORDER_PRETTY_NUMBER) prettyNumberRefusal(goods)?.let { return@post fail(400, it) }
            val price = goods.double(if (type == ORDER_PRETTY_NUMBER) "masonryPrice" else "price")
            val order = row("orderId" to store.nextId(), "userId" to user!!.userId, "orderType" to type,
                "goodsId" to goods.int("goodsId"), "payChannelType" to arg("payChannelType"), "price" to price,
                "status" to 0, "createTime" to now())
            val answer = JsonObject()
            answer.add("orderId", order["orderId"])
            when (arg("payChannelType")) {
                in payBySdk -> answer.add("payInfo", payInfo(order))
                PAY_BY_GOLD -> {
                    if (type == ORDER_GOLD) return@post fail(400, "暂不支持该支付方式")
                    if (gold(user) < price) return@post fail(400, "金币余额不足")
                    addGold(user, -price)
                    if (type == ORDER_PRETTY_NUMBER) {
                        user.info.add("recodeCode", goods["goodNumber"])
                        user.info.addProperty("isGoodNumber", 1)
                    } else addDressing(this, goods)
                    order.addProperty("status", 1)
                }
                else -> return@post fail(400, "暂不支持该支付方式")
            }
            store.table("order").add(order)
            ok(answer)
        }
        routes.get("app/api/buy/submitOrderByIos/{orderId}v1_0_0") {
            val order = store.table("order").find { it["orderId"].asString == arg("orderId") && it.int("userId") == user!!.userId }
            if (order == null) fail(400, "订单不存在") else ok(order["status"])
        }

        routes.get("app/api/mall/getGoodNumberList/v1_0_0") {
            page(objects(data["prettyNumbers"]).filter { holder(it) == null })
        }
        routes.get("app/api/common/getHtmlContentByType/v1_0_0") {
            data["htmlContent"].asJsonObject[arg("type")]?.let { ok(it) } ?: fail(400, "内容不存在")
        }
        routes.get("app/api/mall/getMallGoodsCategoryList/v1_0_0") { ok(categories(arg("queryGoods") == "true")) }
        routes.get("app/api/personalDressing/getPersonalDressingCategoryList/v1_0_0") { ok(categories(false)) }
        routes.get("app/api/mall/getMallGoodsByCategoryId/v1_0_0") {
            page(objects(data["shopGoods"]).filter { it.int("categoryId") == arg("categoryId")?.toIntOrNull() })
        }
        routes.get("app/api/personalDressing/getUserPersonalDressingList/v1_0_0") {
            page(dressings(store, user!!).filter { it.int("categoryId") == arg("categoryId")?.toIntOrNull() })
        }
        routes.post("app/api/personalDressing/usePersonalDressing/v1_0_0") {
            val dressing = ownDressing(this) ?: return@post fail(400, "装扮不存在或已过期")
            dressings(store, user!!).filter { it.int("categoryId") == dressing.int("categoryId") }.forEach { it.addProperty("isUse", 0) }
            dressing.addProperty("isUse", 1)
            ok(dressing, msg = "佩戴成功")
        }
        routes.post("app/api/personalDressing/notUsePersonalDressing/v1_0_0") {
            val dressing = ownDressing(this) ?: return@post fail(400, "装扮不存在或已过期")
            dressing.addProperty("isUse", 0)
            ok(dressing, msg = "已取消佩戴")
        }

        routes.get("app/api/common/getAPPNewVersions") { ok(data["upgrade"]) }
    }

    /** The PersonInfoBean of an account as the caller sees it: profile, counts, the room it is in, worn dress-up and the relation flags. */
    fun person(call: Call, account: Account): JsonObject {
        val store = call.store
        val id = account.userId
        val info = account.info.deepCopy()
        if (account !== call.user) info.remove("phone")
        info.addProperty("followCount", store.table("follow").count { it.int("userId") == id })
        info.addProperty("vermicelliCount", followers(store, id).size)
        info.addProperty("friendCount", followers(store, id).count { follows(store, id, it) })
        info.addProperty("beViewCount", store.table("viewRecord").count { it.int("viewUserId") == id })
        info["birthday"]?.asString?.takeIf { it.isNotEmpty() }?.let {
            info.addProperty("age", Period.between(LocalDate.parse(it), LocalDate.now()).years)
        }
        store.table("roomMember").find { it.int("userId") == id && it.int("isJoin") == 1 }?.let { member ->
            store.table("chatRoom").find { it.int("chatRoomId") == member.int("chatRoomId") && it.int("isDel") == 0 }
        }?.let { room -> info.add("joinCharRoom", row("chatRoomId" to room.int("chatRoomId"), "name" to room["name"]?.asString)) }
        val worn = dressings(store, account).filter { it.int("isUse") == 1 }
        for (category in objects(data["dressCategories"]))
            worn.find { it.int("categoryId") == category.int("categoryId") }?.let { info.add(category["field"].asString, it) }
        val me = call.user?.userId ?: 0
        val flags = row("isCare" to flag(follows(store, me, id)), "isFollowMy" to flag(follows(store, id, me)),
            "isFriend" to flag(follows(store, me, id) && follows(store, id, me)),
            "isShield" to flag(store.table("black").any { it.int("userId") == me && it.int("toUserId") == id }))
        flags.entrySet().forEach { (key, value) -> info.add(key, value) }
        info.add("subjoinParameter", flags)
        return info
    }

    fun now(): String = LocalDateTime.now().format(timeFormat)

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.double(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0

    private fun row(vararg fields: Pair<String, Any?>): JsonObject = Call.gson.toJsonTree(mapOf(*fields)).asJsonObject

    private fun objects(array: JsonElement) = array.asJsonArray.map { it.asJsonObject }

    private fun flag(value: Boolean) = if (value) 1 else 0

    private fun Call.account(name: String) = arg(name)?.toIntOrNull()?.let { store.users[it] }

    /** One page of a list, by the page and size query parameters, with the whole list's length as total. */
    private fun Call.page(list: List<JsonObject>): MockResponse {
        val size = arg("size")?.toIntOrNull() ?: 10
        val page = arg("page")?.toIntOrNull() ?: 1
        return ok(list.drop((page - 1) * size).take(size), list.size)
    }

    private fun Call.persons(ids: List<Int>) = ids.mapNotNull { store.users[it] }.map { person(this, it) }

    private fun follows(store: Store, userId: Int, followUserId: Int) =
        store.table("follow").any { it.int("userId") == userId && it.int("followUserId") == followUserId }

    private fun Call.follows(userId: Int, followUserId: Int) = follows(store, userId, followUserId)

    private fun followers(store: Store, userId: Int) =
        store.table("follow").filter { it.int("followUserId") == userId }.map { it.int("userId") }

    private fun Call.followers(userId: Int) = followers(store, userId)

    /** Visit records, newest first: my visitors (marked read as they are listed) or the users I viewed; createTime = visit time. */
    private fun Call.views(ofMe: Boolean): List<JsonObject> {
        val me = user!!.userId
        val rows = store.table("viewRecord").filter { it.int(if (ofMe) "viewUserId" else "userId") == me }.reversed()
        if (ofMe) rows.forEach { it.addProperty("isRead", 1) }
        return rows.mapNotNull { view ->
            store.users[view.int(if (ofMe) "userId" else "viewUserId")]?.let { person(this, it).apply { add("createTime", view["time"]) } }
        }
    }

    /** Users by a gold sum, highest first, the sum in the given PersonInfoBean field. */
    private fun Call.ranked(sums: Map<Int, Double>, field: String) = sums.entries.sortedByDescending { it.value }
        .mapNotNull { (id, sum) -> store.users[id]?.let { person(this, it).apply { addProperty(field, sum) } } }

    /** The gold a giftLog row is worth: unit price times number. */
    private fun giftGold(gift: JsonObject) = gift.double("price") * (gift["num"]?.asInt ?: 1)

    private fun gold(account: Account) = account.info.double("goldBalance")

    private fun addGold(account: Account, amount: Double) = account.info.addProperty("goldBalance", gold(account) + amount)

    private fun Call.signedIn(date: LocalDate) =
        store.table("signIn").any { it.int("userId") == user!!.userId && it["date"].asString == date.toString() }

    private fun signInGold(date: LocalDate) = data["signInGold"].asJsonArray[date.dayOfWeek.value - 1].asDouble

    private fun catalogue(orderType: String?) = when (orderType) {
        ORDER_GOLD -> objects(data["goldPackages"])
        ORDER_DRESS_UP -> objects(data["shopGoods"])
        ORDER_PRETTY_NUMBER -> objects(data["prettyNumbers"])
        else -> emptyList()
    }

    /** What the SDK stand-ins are handed: WeChat's prepay fields or Alipay's order string. */
    private fun payInfo(order: JsonObject) = if (order["payChannelType"].asString == "1")
        row("prepayId" to "wx${order["orderId"]}", "nonceStr" to UUID.randomUUID().toString().replace("-", ""),
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "packageValue" to "Sign=WXPay")
    else row("key" to "out_trade_no=${order["orderId"]}&total_amount=${order["price"]}")

    /** The account whose ID is the pretty number now, or null. */
    private fun Call.holder(number: JsonObject) = store.users.values.find {
        it.info.int("isGoodNumber") == 1 && it.info["recodeCode"].asString == number["goodNumber"].asString
    }

    private fun Call.prettyNumberRefusal(number: JsonObject) = when {
        number.int("status") == 0 -> "暂未开售"
        holder(number) != null -> "该靓号已被购买"
        else -> null
    }

    /** KindInfoBean rows of the dress-up categories, with their goods when asked. */
    private fun categories(withGoods: Boolean) = objects(data["dressCategories"]).map { category ->
        val kind = row("categoryId" to category.int("categoryId"), "name" to category["name"].asString)
        if (withGoods) kind.add("goodsList", JsonArray().apply {
            objects(data["shopGoods"]).filter { it.int("categoryId") == category.int("categoryId") }.forEach(::add)
        })
        kind
    }

    /** An account's dress-up items that have not expired (validDays 0 = for good). */
    private fun dressings(store: Store, account: Account) = store.table("dressing").filter {
        it.int("userId") == account.userId && (it.int("validDays") == 0 || it["expiredTime"].asString > now())
    }

    private fun ownDressing(call: Call) = dressings(call.store, call.user!!)
        .find { it.int("userPersonalDressingId") == call.arg("userPersonalDressingId")?.toIntOrNull() }

    /** A bought item goes to the backpack, or extends the one already there by its days. */
    private fun addDressing(call: Call, goods: JsonObject) {
        val days = goods.int("validDays").toLong()
        val owned = dressings(call.store, call.user!!).find { it.int("goodsId") == goods.int("goodsId") }
        if (owned != null) {
            if (days > 0) owned.addProperty("expiredTime",
                LocalDateTime.parse(owned["expiredTime"].asString, timeFormat).plusDays(days).format(timeFormat))
            return
        }
        val dressing = goods.deepCopy()
        dressing.addProperty("userPersonalDressingId", call.store.nextId())
        dressing.addProperty("userId", call.user.userId)
        dressing.addProperty("isUse", 0)
        dressing.addProperty("isDressUp", 1)
        dressing.addProperty("addTime", now())
        dressing.addProperty("expiredTime", if (days > 0) LocalDateTime.now().plusDays(days).format(timeFormat) else "永久")
        call.store.table("dressing").add(dressing)
    }
}
