package lanmenix.hzy.app.gonghui

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.text.SimpleDateFormat
import java.util.Date
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.clickText
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logInAs
import lanmenix.hzy.app.nextActivity
import lanmenix.hzy.app.startStandIn
import lanmenix.hzy.app.waitText
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 工会: the plaza, a guild's card, joining and quitting, my guild and its management pages, as 我的 → 公会 leads to them. */
@RunWith(RobolectricTestRunner::class)
class GonghuiTest {

    private lateinit var server: StubServer
    private var president = 0
    private var xiaoming = 0
    private var xiaohong = 0
    private var roomId = 0

    /** 星河公会 (guild 1): its president (the catalogue's leaderPhone) owns 星河一厅; 小明 and 小红 may come and go. */
    @Before
    fun setUp() {
        server = startStandIn()
        president = server.addUser("星河会长", "13800000001")
        xiaoming = server.addUser("小明")
        xiaohong = server.addUser("小红")
        roomId = server.store.nextId()
        row("chatRoom", "chatRoomId" to roomId, "userId" to president, "name" to "星河一厅", "thirdId" to "$roomId", "chatRoomType" to 1)
    }

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    /**
     * Each value goes through Gson, so an Int, Double or String keeps its JSON type in the row.
     */
    private fun row(table: String, vararg pairs: Pair<String, Any>) =
        server.store.table(table).add(JsonObject().apply { pairs.forEach { (key, value) -> add(key, Gson().toJsonTree(value)) } })

    /**
     * Days are turned into milliseconds as a Long: 7 days is 604,800,000 ms before now.
     */
    private fun time(daysAgo: Int = 0) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))

    /**
     * Joins guild 1 as of now, so the member counts as added this week.
     */
    private fun member(userId: Int) = row("guildMember", "guildId" to 1, "userId" to userId, "createTime" to time())

    /**
     * Each row is worth 2 × 260 = 520 in the guild's room; daysAgo moves it out of the current
     * period.
     */
    private fun gift(from: Int, to: Int, daysAgo: Int = 0) =
        row("giftLog", "sendUserId" to from, "receiveUserId" to to, "giftId" to 1, "num" to 2, "price" to 260.0, "chatRoomId" to roomId, "time" to time(daysAgo))

    /** 我的 → 公会, as this user; a guild member waits until 我的 has stored the guild. */
    private fun openGuild(userId: Int, inGuild: Boolean = false): View {
        logInAs(userId)
        val main = launchApp()
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        // A member must wait until 我的 has saved the guild id, since the 公会 entry opens a different
        // page for members.
        if (inGuild) idleUntil { getGonghuiIdMine(app) != 0 }
        click(main.findViewById(R.id.gonghui))
        // The page opened by the tap is recorded as the current one.
        return nextPage()
    }

    /**
     * The latest ViewPagerActivity, used by dialog(); null until the first nextPage call.
     */
    private var page: ViewPagerActivity? = null

    /**
     * Records the activity so dialogs shown on it can be reached by tag.
     */
    private fun nextPage(): View = nextActivity(ViewPagerActivity::class.java).also { page = it }.window.decorView

    /** The president's 我的公会 → the management entry with this name. */
    private fun openManagement(entry: String): View {
        val guild = openGuild(president, true)
        clickText(guild, "我的公会")
        clickText(guild, entry)
        return nextPage()
    }

    /** A member's 公会 has the plaza (first page) beside my guild, which shows the name too. */
    private fun openCard(userId: Int, guildName: String = "星河公会", inGuild: Boolean = false): View {
        val guild = openGuild(userId, inGuild)
        // For a member the name also appears on my guild's page, so the tap is kept inside the
        // ViewPager's first child, the plaza.
        clickText(if (inGuild) guild.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).getChildAt(0) else guild, guildName)
        return nextPage()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The view of the dialog the last page shows under this tag. */
    private fun dialog(tag: String) = (page!!.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    @Test
    fun plazaSearchesGuildsAndEntersAQualityRoom() {
        // Granted in case the room is opened; the test only checks the intent that would start it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val plaza = openGuild(xiaoming)
        waitText(plaza, "星河公会")
        plaza.findViewById<EditText>(R.id.search_edit).setText("清风")
        click(plaza.findViewById(R.id.search_imgbtn))
        // The search result replaces the list: 星河公会 must disappear before 清风公会 is checked.
        idleUntil { findText(plaza, "星河公会") == null }
        waitText(plaza, "清风公会")
        clickText(plaza, "优质厅推荐")
        clickText(plaza, "星河一厅")
        // The started activity is read from the shadow queue rather than launched, and its
        // objectId must be the seeded room.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val room = shadowOf(app).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
        assertEquals(roomId, room.getIntExtra("objectId", 0))
    }

    @Test
    fun cardShowsTheGuildWithItsRoomsAndIntro() {
        val card = openCard(xiaoming)
        // The counts shown come from setUp's single room and the single president.
        waitText(card, "公会房间(1)")
        waitText(card, "星河一厅")
        waitText(card, "星河会长")
        waitText(card, "成员：1人")
        clickText(card, "公会信息")
        waitText(nextPage(), "星河公会，陪你聊天唱歌交朋友。")
    }

    @Test
    fun joinFromTheCardThenQuitAfterConfirming() {
        clickText(openCard(xiaoming), "申请加入公会")
        idleUntil { toast() == "申请已提交，请等待会长审核" }
        // The row is written directly, so 小红 is a member without any approval step.
        member(xiaohong)
        val card = openCard(xiaohong, inGuild = true)
        clickText(card, "退出公会")
        // The confirmation uses the same label as the card's button, so it is tapped inside the
        // tip dialog found by tag.
        clickText(dialog("lanmenix.hzy.app.common.AppTipDialogFragment"), "退出公会")
        idleUntil { toast() == "已退出公会" }
        assertTrue(server.store.table("guildMember").none { it["userId"].asInt == xiaohong })
    }

    @Test
    fun myGuildShowsThePresidentItsManagementEntries() {
        val guild = openGuild(president, true)
        clickText(guild, "我的公会")
        for (entry in listOf("入会审批", "退会记录", "公会成员", "成员统计", "房间统计", "营收数据")) waitText(guild, entry)
        // The president sees management entries but no 退出公会.
        assertNull(findText(guild, "退出公会"))
    }

    @Test
    fun approvingAnApplicationMakesTheApplicantAMember() {
        clickText(openCard(xiaoming), "申请加入公会")
        idleUntil { toast() == "申请已提交，请等待会长审核" }
        // The application 小明 just filed appears in the president's approval list.
        val approvals = openManagement("入会审批")
        waitText(approvals, "小明")
        clickText(approvals, "同意")
        clickText(dialog("lanmenix.hzy.app.common.AppTipDialogFragment"), "确定")
        idleUntil { toast() == "已同意" }
        assertTrue(server.store.table("guildMember").any { it["userId"].asInt == xiaoming })
        // The approved applicant leaves the list once it refreshes.
        idleUntil { findText(approvals, "小明") == null }
    }

    @Test
    fun quitRecordsListWhoLeft() {
        row("guildQuit", "guildId" to 1, "userId" to xiaoming, "status" to 1, "createTime" to "2026-01-02 10:00:00", "endTime" to "2026-01-02 10:00:00")
        val records = openManagement("退会记录")
        waitText(records, "小明")
        // Status 1 on the quit row shows as 已退会.
        waitText(records, "已退会")
    }

    @Test
    fun membersByTypeAndTheSigningTip() {
        member(xiaoming)
        member(xiaohong)
        // A second room owned by 小红 is listed beside her among the members.
        row("chatRoom", "chatRoomId" to server.store.nextId(), "userId" to xiaohong, "name" to "小红的房间")
        val members = openManagement("公会成员")
        waitText(members, "主播(2)")
        waitText(members, "普通成员(1)")
        waitText(members, "小红的房间")
        click(members.findViewById(R.id.qianyue_tip_text))
        // After the signing tip is opened, 小红 is picked and confirmed; the tip dialog found by
        // class-name tag must name her with her id.
        clickText(members, "小红")
        click(members.findViewById(R.id.confirm_text))
        val tip = dialog(QianyueTipDialogFragment::class.java.name)
        assertTrue(findText(tip, "确定与以下成员签订独家签约吗？签约后退会需30天等待期\n小红(ID:$xiaohong)") != null)
    }

    @Test
    fun memberStatisticsCountThisWeek() {
        member(xiaoming)
        member(xiaohong)
        gift(xiaoming, xiaohong)
        val statistics = openManagement("成员统计")
        // Both members were added today by member(), so both fall in this week's figures.
        waitText(statistics, "本周活跃度(2)")
        waitText(statistics, "本周新增(2)")
        // The figures come with an answer of their own, which shows their block.
        idleUntil { statistics.findViewById<View>(R.id.tongji_info_layout).isShown }
        // One member received gifts: the single gift row goes to 小红.
        assertEquals("1", statistics.findViewById<TextView>(R.id.shoulirenshu_text).text.toString())
        // 小红's one row is worth 520 received and nothing sent.
        waitText(statistics, "收礼：520  送礼：0")
    }

    @Test
    fun roomStatisticsOpenARoomsFiguresAndItsCharmBoard() {
        member(xiaoming)
        gift(xiaoming, president)
        // The second row is seven days old; two rows would sum to 1040, so 520 shows that only one
        // falls in each period below.
        gift(xiaoming, president, 7)
        val rooms = openManagement("房间统计")
        waitText(rooms, "星河一厅")
        click(rooms.findViewById(R.id.info_tip_layout))
        // The room's figures open from its info area and fill in asynchronously.
        idleUntil { rooms.findViewById<TextView>(R.id.ting_zongliushui_text).text.toString() == "520" }
        clickText(rooms, "上周魅力")
        val board = nextPage()
        waitText(board, "上周魅力榜")
        waitText(board, "星河一厅")
        waitText(board, "星河会长")
        // The last week board also shows 520, one row's worth.
        waitText(board, "魅力值：520")
    }

    @Test
    fun revenueSumsTheGuildsGifts() {
        member(xiaoming)
        gift(xiaoming, president)
        val revenue = openManagement("营收数据")
        // One gift row of 2 × 260 gives a total flow of 520.
        idleUntil { revenue.findViewById<TextView>(R.id.liwu_zongliushui_text).text.toString() == "520" }
        // The guild's own income shows 52 against that flow.
        assertEquals("52", revenue.findViewById<TextView>(R.id.gonghui_shouyi_text).text.toString())
    }

    @Test
    fun aMemberSeesNoManagementEntriesButMayQuit() {
        member(xiaoming)
        val guild = openGuild(xiaoming, true)
        clickText(guild, "我的公会")
        waitText(guild, "退出公会")
        // A plain member gets 退出公会 but none of the management entries.
        assertNull(findText(guild, "入会审批"))
    }

    @Test
    fun joiningASecondGuildIsRefused() {
        member(xiaoming)
        clickText(openCard(xiaoming, "清风公会"), "申请加入公会")
        idleUntil { toast() == "你已加入公会，不能重复加入" }
        // The refusal leaves no application row behind.
        assertTrue(server.store.table("guildApply").isEmpty())
    }
}
