// Stands in for the app's back end: guilds (plaza, card, join and quit, approvals, members) and their figures, computed
// from the shared rooms and gift log.
package lanmenix.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

object GuildRoutes {
    /** The guilds the back office set up; each one's president is the account with its leaderPhone. */
    private val catalogue by lazy { JsonParser.parseString(File("stubs/server/data/guilds.json").readText()).asJsonArray }
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    private const val APPLY_WAITING = 0
    private const val APPLY_AGREED = 1
    private const val APPLY_REFUSED = 2

    fun register(routes: Routes) {
        routes.get("app/api/guild/getGuildList/v1_0_0") {
            val keyword = arg("keyword")
            val month = since(Calendar.MONTH)
            page(guilds().filter { keyword == null || it.text("guildName").contains(keyword) || it.text("guildNumber") == keyword }
                .sortedByDescending { guild -> sum(gifts(month).filter { it.int("receiveUserId") in members(guild) }) }
                .map { card(it) })
        }
        routes.get("app/api/guild/getGuildGoodChatRoomList/v1_0_0") {
            val week = since(Calendar.WEEK_OF_YEAR)
            page(guilds().flatMap { rooms(it) }.sortedByDescending { room -> sum(gifts(week, room.int("chatRoomId"))) })
        }
        routes.get("app/api/guild/getGuildInfo/v1_0_0") { ok(guild()?.let { card(it) }) }
        routes.get("app/api/guild/getMyGuildInfo/v1_0_0") {
            ok(guilds().find { user!!.userId in members(it) }?.let { guild ->
                val button = if (leaderId(guild) == user!!.userId) 1 else 0
                card(guild).apply { add("adminGuildBtnInfo", json((1..6).map { "btn$it" to button })) }
            })
        }
        routes.get("app/api/guild/getGuildChatRoomList/v1_0_0") { page(rooms(guild()!!)) }
        routes.post("app/api/guild/applyJoin/v1_0_0") {
            val userId = user!!.userId
            when {
                guilds().any { userId in members(it) } -> fail(400, "你已加入公会，不能重复加入")
                applies().any { it.int("userId") == userId && it.int("status") == APPLY_WAITING } ->
                    fail(400, "已提交入会申请，请等待会长审核")
                else -> {
                    applies().add(json("id" to store.nextId(), "guildId" to guild()!!.int("guildId"), "userId" to userId,
                        "status" to APPLY_WAITING, "createTime" to format.format(System.currentTimeMillis())))
                    ok(msg = "申请已提交，请等待会长审核")
                }
            }
        }
        routes.post("app/api/guild/quitGuild/v1_0_0") {
            val guild = guild()!!
            val member = memberRows().find { it.int("guildId") == guild.int("guildId") && it.int("userId") == user!!.userId }
            if (member == null) return@post fail(400, if (leaderId(guild) == user!!.userId) "会长不能退出公会" else "你不是该公会成员")
            memberRows().remove(member)
            val now = format.format(System.currentTimeMillis())
            store.table("guildQuit").add(json("guildId" to guild.int("guildId"), "userId" to user!!.userId, "status" to 1,
                "createTime" to now, "endTime" to now))
            ok(msg = "已退出公会")
        }
        routes.get("app/api/guild/getGuildApplyList/v1_0_0") {
            val history = arg("queryHistory") == "1"
            val guildId = guild()!!.int("guildId")
            page(applies().filter { it.int("guildId") == guildId && (it.int("status") != APPLY_WAITING) == history }
                .reversed().map { person(it.int("userId")).apply { for (key in listOf("id", "status", "createTime")) add(key, it[key]) } })
        }
        routes.post("app/api/guild/handleJoinApply/v1_0_0") {
            val apply = applies().find { it.text("id") == arg("id") && it.int("status") == APPLY_WAITING }
            val guild = guilds().find { it.int("guildId") == apply?.int("guildId") }
            when {
                apply == null || guild == null -> fail(400, "该申请已处理")
                leaderId(guild) != user!!.userId -> fail(400, "只有会长可以审批")
                arg("status") != APPLY_AGREED.toString() -> {
                    apply.addProperty("status", APPLY_REFUSED)
                    ok(msg = "已拒绝")
                }
                guilds().any { apply.int("userId") in members(it) } -> fail(400, "对方已加入其他公会")
                else -> {
                    apply.addProperty("status", APPLY_AGREED)
                    memberRows().add(json("guildId" to guild.int("guildId"), "userId" to apply.int("userId"),
                        "createTime" to format.format(System.currentTimeMillis())))
                    ok(msg = "已同意")
                }
            }
        }
        routes.get("app/api/guild/getGuildReturnRecordsList/v1_0_0") {
            val guildId = guild()!!.int("guildId")
            page(store.table("guildQuit").filter { it.int("guildId") == guildId }.reversed().map { quit ->
                val person = person(quit.int("userId"))
                quit.deepCopy().apply { for (key in listOf("nickname", "headIcon", "sex", "recodeCode")) add(key, person[key]); add("userAge", person["age"]) }
            })
        }
        routes.get("app/api/guild/getGuildHostMemberList/v1_0_0") { memberList(true) }
        routes.get("app/api/guild/getGuildMemberList/v1_0_0") { memberList(false) }
        routes.get("app/api/guild/getGuildMemberStatisticsInfo/v1_0_0") {
            val guild = guild()!!
            val members = members(guild)
            val loggedIn = store.sessions.values.toSet().count { it in members }
            ok(json(periods(false).map { (name, range) ->
                val received = gifts(range).filter { it.int("receiveUserId") in members }
                val guildRooms = rooms(guild).map { it.int("chatRoomId") }
                name to json("loginNumber" to loggedIn, "receiveGiftsNumber" to received.map { it.int("receiveUserId") }.toSet().size,
                    "gearNumber" to received.filter { it.int("chatRoomId") in guildRooms }.map { it.int("receiveUserId") }.toSet().size)
            }))
        }
        routes.get("app/api/guild/getWeekNewAddMemberList/v1_0_0") {
            val weekStart = since(Calendar.WEEK_OF_YEAR).first
            val guildId = guild()!!.int("guildId")
            page(memberRows().filter { it.int("guildId") == guildId && time(it["createTime"]) >= weekStart }
                .reversed().map { person(it.int("userId")).apply { add("createTime", it["createTime"]) } })
        }
        routes.get("app/api/guild/getWeekDynamicMemberList/v1_0_0") {
            val week = gifts(since(Calendar.WEEK_OF_YEAR))
            page(members(guild()!!).filter { id -> week.any { it.int("sendUserId") == id || it.int("receiveUserId") == id } }.map { id ->
                person(id).apply {
                    addProperty("charmValue", sum(week.filter { it.int("receiveUserId") == id }))
                    addProperty("giftGoldSum", sum(week.filter { it.int("sendUserId") == id }))
                }
            }.sortedByDescending { it["charmValue"].asDouble })
        }
        routes.get("app/api/guild/getGuildChatRoomStatisticsList/v1_0_0") {
            val guild = guild()!!
            page(rooms(guild).map { it.apply { add("guildId", guild["guildId"]) } })
        }
        routes.get("app/api/guild/getGuildChatRoomStatisticsInfo/v1_0_0") {
            val members = members(guild()!!)
            val roomId = arg("chatRoomId")!!.toInt()
            val owners = store.table("chatRoom").map { it.int("userId") }.toSet()
            ok(json(periods(true).map { (name, range) ->
                val log = gifts(range, roomId)
                val receivers = log.map { it.int("receiveUserId") }.toSet()
                name to json("chatRoomSum" to sum(log), "guildSum" to sum(log.filter { it.int("receiveUserId") in members }),
                    "noGuildSum" to sum(log.filter { it.int("receiveUserId") !in members }),
                    "consumptionNumber" to log.map { it.int("sendUserId") }.toSet().size, "receiveGiftsNumber" to receivers.size,
                    "gearNumber" to receivers.count { it in members }, "directNumber" to receivers.count { it in owners })
            }))
        }
        routes.get("app/api/guild/getChatRoomLastWeekCharmLeaderboard/v1_0_0") {
            val log = gifts(lastWeek(), arg("chatRoomId")!!.toInt())
            ok(log.groupBy { it.int("receiveUserId") }.map { (id, rows) -> person(id).apply { addProperty("charmValue", sum(rows)) } }
                .sortedByDescending { it["charmValue"].asDouble })
        }
        routes.get("app/api/guild/getGuildRevenueStatisticsInfo/v1_0_0") {
            val guild = guild()!!
            val members = members(guild)
            val guildRooms = rooms(guild).map { it.int("chatRoomId") }
            ok(json(periods(false).map { (name, range) ->
                val log = gifts(range)
                val received = sum(log.filter { it.int("receiveUserId") in members })
                name to json("guildGiftSum" to received, "chatRoomSum" to sum(log.filter { it.int("chatRoomId") in guildRooms }),
                    "guildEarnings" to received * guild["earningsRate"].asDouble,
                    "guildChatRoomSum" to sum(log.filter { it.int("chatRoomId") in guildRooms && it.int("receiveUserId") in members }))
            }))
        }
    }

    /** The guild rows, set up from the catalogue on the first call after a start or reset. */
    private fun Call.guilds() = store.table("guild").apply { if (isEmpty()) catalogue.forEach { add(it.deepCopy().asJsonObject) } }

    private fun Call.guild() = guilds().find { it.text("guildId") == arg("guildId") }

    private fun Call.applies() = store.table("guildApply")

    private fun Call.memberRows() = store.table("guildMember")

    private fun Call.leaderId(guild: JsonObject) = store.userByPhone(guild.text("leaderPhone"))?.userId

    /** The president first, then the members in the order they joined. */
    private fun Call.members(guild: JsonObject) = listOfNotNull(leaderId(guild)) +
        memberRows().filter { it.int("guildId") == guild.int("guildId") }.map { it.int("userId") }

    /** The open rooms the guild's members own. */
    private fun Call.rooms(guild: JsonObject): List<JsonObject> {
        val members = members(guild)
        return store.table("chatRoom").filter { it.int("userId") in members && it.int("isDel") == 0 }.map { it.deepCopy() }
    }

    /** The guild card: its own fields, the president, the member count and whether the caller is in it. */
    private fun Call.card(guild: JsonObject) = guild.deepCopy().apply {
        remove("leaderPhone")
        remove("earningsRate")
        add("guildLeaderUserInfo", leaderId(guild)?.let { person(it) } ?: JsonObject())
        addProperty("memberNumber", members(guild).size)
        addProperty("isJoin", if (user!!.userId in members(guild)) 1 else 0)
        addProperty("isGuildLeader", if (leaderId(guild) == user!!.userId) 1 else 0)
    }

    /** Hosts are the members who own a room, shown with its name; the others are the ordinary members. */
    private fun Call.memberList(hosts: Boolean): MockResponse {
        val guild = guild()!!
        val keyword = arg("keyword")
        return page(members(guild).mapNotNull { id ->
            val room = store.table("chatRoom").find { it.int("userId") == id }
            val joined = memberRows().find { it.int("guildId") == guild.int("guildId") && it.int("userId") == id }
            person(id).takeIf { (room != null) == hosts }?.apply {
                add("createTime", (joined ?: guild)["createTime"])
                room?.let { add("chatRoomName", it["name"]) }
            }
        }.filter { keyword == null || it.text("nickname").contains(keyword) || it.text("recodeCode") == keyword })
    }

    private fun Call.person(userId: Int) = store.users[userId]?.info?.deepCopy() ?: JsonObject()

    private fun Call.page(rows: List<JsonObject>): MockResponse {
        val size = arg("size")?.toInt() ?: 10
        return ok(rows.drop(((arg("page")?.toInt() ?: 1) - 1) * size).take(size), rows.size)
    }

    /** Gifts sent in [range] (milliseconds, end excluded), in one room when [roomId] is given. */
    private fun Call.gifts(range: Pair<Long, Long>, roomId: Int? = null) = store.table("giftLog").filter {
        time(it["time"]) >= range.first && time(it["time"]) < range.second && (roomId == null || it.int("chatRoomId") == roomId)
    }

    private fun sum(log: List<JsonObject>) = log.sumOf { it["price"].asDouble * it["num"].asInt }

    /** Today, this week and this month (and last week), under the field names of the statistics beans. */
    private fun periods(withLastWeek: Boolean): List<Pair<String, Pair<Long, Long>>> {
        val list = listOf("toDayInfo" to since(Calendar.DAY_OF_MONTH), "currentWeekInfo" to since(Calendar.WEEK_OF_YEAR),
            "currentMonthInfo" to since(Calendar.MONTH))
        return if (withLastWeek) list + ("lastWeekInfo" to lastWeek()) else list
    }

    private fun lastWeek() = since(Calendar.WEEK_OF_YEAR).first.let { it - 7 * 24 * 3600 * 1000L to it }

    /** From the start of the current day, week (from Monday) or month on. */
    private fun since(field: Int): Pair<Long, Long> {
        val calendar = Calendar.getInstance(Locale.CHINA)
        if (field == Calendar.WEEK_OF_YEAR) calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        if (field == Calendar.MONTH) calendar.set(Calendar.DAY_OF_MONTH, 1)
        for (unit in listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)) calendar.set(unit, 0)
        return calendar.timeInMillis to Long.MAX_VALUE
    }

    /** A time in milliseconds or as "yyyy-MM-dd HH:mm:ss". */
    private fun time(value: com.google.gson.JsonElement?): Long = when {
        value == null || value.isJsonNull -> 0
        value.asJsonPrimitive.isNumber -> value.asLong
        else -> format.parse(value.asString)!!.time
    }

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.text(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun json(pairs: List<Pair<String, Any?>>) = JsonObject().apply { for ((key, value) in pairs) add(key, Call.gson.toJsonTree(value)) }

    private fun json(vararg pairs: Pair<String, Any?>) = json(pairs.toList())
}
