/*
 * Robolectric tests that drive the app from its 我的 tab and check both what its screens show and
 * what the server returned by startStandIn stores afterwards. Each test first seeds that server
 * with users, follows, gifts, blocks or gold balances, then reaches screens by tapping views
 * through open, which taps a view and takes the next activity of the expected type. Lists are
 * measured and laid out before rows are read or tapped, because RecyclerView only creates and
 * binds rows during layout. Results that load over the network are awaited by passing a condition
 * to idleUntil rather than asserted at once. Every test works against its own server and store,
 * and tearDown closes the app and shuts that server down after each one.
 */
package lanmenix.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.io.File
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.click
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.leaveAndReturn
import lanmenix.hzy.app.nextActivity
import lanmenix.hzy.app.texts
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.chatcall.ChatCallMeiyanActivity
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.SearchActivity
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.common.XieyiActivity
import lanmenix.hzy.app.get
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.main.VipDuihuanActivity
import lanmenix.hzy.app.post
import lanmenix.hzy.app.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * JUnit 4 creates a new MineTest instance for each test method, so each test gets its own
     * server, and no users, tables or balances carry over between tests.
     */
    private val server = startStandIn()

    @After
    fun tearDown() {
        // Runs after every test, passed or failed; the app is closed before the server it talks to
        // is shut down.
        closeApp()
        server.shutdown()
    }

    /** Taps the view and opens the screen of this type that it starts. */
    private fun <T : Activity> Activity.open(id: Int, type: Class<T>): T {
        click(findViewById(id))
        return nextActivity(type)
    }

    private fun openMine(): MainActivity {
        // Callers log in on the server first; the app is launched and cast to MainActivity, which
        // throws if another activity comes up.
        val activity = launchApp() as MainActivity
        // Index 4 is the fifth tab of the main tab strip, the one holding every view the tests
        // below read; the !! fails the test if the strip has fewer tabs.
        activity.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.select()
        // Returns only once the name text is filled, that is once the logged-in user's profile has
        // come back from the server.
        idleUntil { activity.findViewById<TextView>(R.id.name_text_mine).text.isNotEmpty() }
        return activity
    }

    /**
     * Defaults to the id most screens here use; the wallet tests pass recycler_view_zhifu to reach
     * the payment channel list.
     */
    private fun Activity.list(id: Int = R.id.recycler_view) = findViewById<RecyclerView>(id)

    private fun RecyclerView.tapItem(position: Int) {
        // Nothing lays the list out in a test, so it is measured at exactly 1000 px wide and at
        // most 4000 px tall and laid out by hand; only then does findViewHolderForAdapterPosition
        // find a row, and the !! fails if the position lies past the item count or below what
        // fits.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        click(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * Reads the most recently created dialog, so it must be called after the tap that opens the
     * dialog and before any other dialog appears; the !! fails when no dialog has been shown.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog()!!.findViewById(id)

    /**
     * Reads the balance from the server's store; a user whose info has no goldBalance counts as
     * 0.0, as a newly logged-in user does before any top-up or sign-in reward.
     */
    private fun gold(userId: Int) = server.store.users[userId]!!.info["goldBalance"]?.asDouble ?: 0.0

    @Test
    fun myPageShowsProfileAndCounts() {
        val me = server.logIn("小明")
        val fan = server.addUser("小红")
        // The other user follows me through the server, so the fans count on the tab reads 1.
        server.post(fan, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        val activity = openMine()
        assertEquals("小明", activity.findViewById<TextView>(R.id.name_text_mine).text.toString())
        assertEquals("ID：$me", activity.findViewById<TextView>(R.id.id_text_mine).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.fensi_num_tip_text).text.toString())
        assertEquals("未认证", activity.findViewById<TextView>(R.id.renzhengzhongxin_tip_text).text.toString())
        // Ends by checking that the meiyanshezhi row starts ChatCallMeiyanActivity.
        activity.open(R.id.meiyanshezhi, ChatCallMeiyanActivity::class.java)
    }

    @Test
    fun inviteCodeBindsTheInviter() {
        val me = server.logIn("小明")
        val inviter = server.addUser("小红")
        val activity = openMine()
        // The invite code row opens an input dialog, and the inviter's numeric id is typed into it
        // as the code.
        click(activity.findViewById<View>(R.id.yaoqingma_text))
        (dialogView(R.id.content_edit_input) as EditText).setText(inviter.toString())
        dialogView(R.id.tip_confirm_text).performClick()
        // The toast is the sign that the bind request has finished; the invite table is read only
        // after it appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals(inviter, server.store.table("invite").single { it["userId"].asInt == me }["inviteUserId"].asInt)
    }

    @Test
    fun walletShowsBalancePackagesAndChannels() {
        val me = server.logIn("小明")
        // The balance is written into the store before the wallet loads it.
        server.store.users[me]!!.info.addProperty("goldBalance", 66.0)
        val wallet = openMine().open(R.id.qianbao, ViewPagerListActivity::class.java)
        // 4 packages in the default list and 3 payment channels in recycler_view_zhifu.
        idleUntil { wallet.list().adapter?.itemCount == 4 && wallet.list(R.id.recycler_view_zhifu).adapter?.itemCount == 3 }
        // A stored 66.0 must show as "66", so the wallet drops the fraction.
        idleUntil { wallet.findViewById<TextView>(R.id.jinbi_yue_text).text.toString() == "66" }
    }

    @Test
    fun paymentComesBackUnpaidAndTheOrderStaysUnpaid() {
        val me = server.logIn("小明")
        // Registers a package under this name with the package manager before the wallet opens,
        // for the channel picked at position 1.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        val wallet = openMine().open(R.id.qianbao, ViewPagerListActivity::class.java)
        // Both lists are in: the first package is preselected only once its list has loaded.
        idleUntil { wallet.list().adapter?.itemCount == 4 && wallet.list(R.id.recycler_view_zhifu).adapter?.itemCount == 3 }
        // The channel at position 1 ends with the 支付失败 toast and leaves its order unpaid.
        wallet.list(R.id.recycler_view_zhifu).tapItem(1)
        click(wallet.findViewById<View>(R.id.confirm_text))
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // The web cashier: the order's status is asked for on coming back from the page.
        wallet.list(R.id.recycler_view_zhifu).tapItem(2)
        click(wallet.findViewById<View>(R.id.confirm_text))
        // The cashier page is started as an ACTION_VIEW intent; peeking leaves that intent queued
        // rather than taking it.
        idleUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // Coming back to the wallet is what makes it ask for the order's status, which is answered
        // with 未支付.
        wallet.leaveAndReturn()
        idleUntil { ShadowToast.getTextOfLatestToast() == "未支付" }
        // One order per attempt, in the order they were made: channel type "2" from position 1 and
        // "5" from position 2, both still status 0; the balance stays at 0.0 because neither was
        // paid.
        assertEquals(listOf("2" to 0, "5" to 0), server.store.table("order").map { it["payChannelType"].asString to it["status"].asInt })
        assertEquals(0.0, gold(me), 0.0)
    }

    @Test
    fun prettyNumberIsBoughtWithGoldAndBecomesMyId() {
        val me = server.logIn("小明")
        // 9000 gold, more than enough for the first number on sale.
        server.store.users[me]!!.info.addProperty("goldBalance", 9000.0)
        val shop = openMine().open(R.id.lianghaoshangcheng, ViewPagerActivity::class.java)
        idleUntil { shop.list().adapter?.itemCount == 4 }
        // No row is tapped: confirm buys the number that is already selected, which the store then
        // shows to be 888888.
        click(shop.findViewById<View>(R.id.confirm_text))
        dialogView(R.id.tip_confirm_text).performClick()
        // recodeCode changing to 888888 marks the purchase as done, and the user's shown ID now
        // comes from it.
        idleUntil { server.store.users[me]!!.info["recodeCode"].asString == "888888" }
        // 9000 − 112 = 8888 gold is the price of that number.
        assertEquals(112.0, gold(me), 0.0)
        // The bought number leaves the shop list, so 4 rows become 3.
        idleUntil { shop.list().adapter?.itemCount == 3 }
        val mine = shop.open(R.id.wodelianghao_text, WodeLianghaoActivity::class.java)
        idleUntil { mine.findViewById<TextView>(R.id.name_text).text.toString() == "888888" }
        // A hidden no_data_tip_text means the list of my own numbers is not empty.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.no_data_tip_text).visibility)
    }

    @Test
    fun prettyNumberRulesShowAndANumberNotOnSaleIsRefused() {
        val me = server.logIn("小明")
        server.store.users[me]!!.info.addProperty("goldBalance", 9000.0)
        val shop = openMine().open(R.id.lianghaoshangcheng, ViewPagerActivity::class.java)
        click(shop.findViewById<View>(R.id.guize_tip_text))
        // The rules dialog is found by its text, not with dialogView, since its content may still
        // be loading; the ?. chain keeps the check false until the dialog and its text exist.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.content_text)?.text?.contains("靓号使用金币购买") == true }
        idleUntil { shop.list().adapter?.itemCount == 4 }
        // Position 3 is the fourth number, one the shop does not sell yet.
        shop.list().tapItem(3)
        click(shop.findViewById<View>(R.id.confirm_text))
        // Checked right after the click, without idleUntil, and no order row exists afterwards.
        assertEquals("暂未开售", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.store.table("order").size)
    }

    /**
     * The tabbed list screens and the dress-up shop both host their pages in
     * viewpager_dongtai_tab.
     */
    private fun Activity.pager() = findViewById<ViewPager>(R.id.viewpager_dongtai_tab)

    /** The view of the n-th page of the screen's tabs. */
    private fun Activity.page(index: Int): View = (pager().adapter as FragmentAdapter).getItem(index).requireView()

    /** The texts of the rows, laid out as on a phone screen. */
    private fun View.rowTexts(): List<String> {
        // The page's own list is measured and laid out the same way tapItem does it, so texts sees
        // bound rows rather than an empty list.
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return texts(list)
    }

    @Test
    fun dressUpIsBoughtWithGold() {
        val me = server.logIn("小明")
        server.store.users[me]!!.info.addProperty("goldBalance", 150.0)
        val shop = openMine().open(R.id.gexingzhuanban, ViewPagerListActivity::class.java)
        // The dress-up shop has 6 tabs; page 0 is used once its list holds 2 items.
        idleUntil { shop.pager().adapter?.count == 6 }
        val page = shop.page(0)
        idleUntil { page.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 2 }
        // Confirm buys the preselected item of page 0, which the store records as goodsId 201.
        click(page.findViewById<View>(R.id.confirm_text))
        dialogView(R.id.tip_confirm_text).performClick()
        idleUntil { server.store.table("dressing").any { it["userId"].asInt == me && it["goodsId"].asInt == 201 } }
        // 150 − 50 = 100 gold spent.
        assertEquals(50.0, gold(me), 0.0)
    }

    @Test
    fun followFansAndFriendsListsShowTheUsers() {
        val me = server.logIn("小明")
        val fan = server.addUser("小红")
        server.post(fan, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        val mine = openMine()
        val lists = mine.open(R.id.fensi_tip_layout, ViewPagerActivity::class.java)
        // The fans entry opens the shared list screen on tab 1, which currentItem confirms.
        idleUntil { "小红" in lists.page(1).rowTexts() }
        assertEquals(1, lists.pager().currentItem)
        // Following the fan back makes the two users follow each other, so the friends entry shows
        // that user on its tab 0.
        server.post(me, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$fan"}""")
        val friends = mine.open(R.id.haoyou_tip_layout, ViewPagerActivity::class.java)
        idleUntil { "小红" in friends.page(0).rowTexts() }
    }

    @Test
    fun visitorListsShowWhoViewedMeAndWhomIViewed() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val third = server.addUser("小刚")
        server.get(other, "app/api/user/viewUserInformation/v1_0_0?viewUserId=$me&isAddViewRecords=1")
        server.get(me, "app/api/user/viewUserInformation/v1_0_0?viewUserId=$third&isAddViewRecords=1")
        val lists = openMine().open(R.id.shuikanguowo_tip_layout, ViewPagerActivity::class.java)
        idleUntil { lists.page(0).rowTexts().let { "小红" in it && "小刚" !in it } }
        lists.pager().currentItem = 1
        idleUntil { lists.page(1).rowTexts().let { "小刚" in it && "小红" !in it } }
    }

    @Test
    fun guardListsShowMyIntimacyAndWhoSentMeGifts() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.store.users[other]!!.info.addProperty("goldBalance", 100.0)
        // The sender holds 100 gold and sends 3 of giftId 2; the lists then show intimacy 30℃ and
        // contribution 30, that is 10 per gift sent.
        server.post(other, "app/api/gitf/giveGifts/v1_0_0", """{"giftId":"2","num":"3","toUserId":"$me"}""")
        val lists = openMine().open(R.id.shouhu, ViewPagerActivity::class.java)
        idleUntil { "小红" in lists.page(0).rowTexts() && "亲密度 30℃" in lists.page(0).rowTexts() }
        lists.pager().currentItem = 1
        idleUntil { "小红" in lists.page(1).rowTexts() && "贡献值：30" in lists.page(1).rowTexts() }
    }

    @Test
    fun blacklistRemovesTheUser() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        // Blocks the other user through the server, so the blacklist starts with one row.
        server.post(me, "app/api/user/shieldUser/v1_0_0", """{"toUserId":"$other"}""")
        val blacklist = openMine().open(R.id.setting_text, SettingActivity::class.java).open(R.id.heimingdan_setting_text, ViewPagerActivity::class.java)
        idleUntil { "小红" in blacklist.page(0).rowTexts() }
        // findViewById on the page returns the first match, the button on the only row.
        click(blacklist.page(0).findViewById<View>(R.id.baishi_shoutu_text))
        // Both the black table emptying and the row leaving the list are needed before the test
        // ends.
        idleUntil { server.store.table("black").isEmpty() && "小红" !in blacklist.page(0).rowTexts() }
    }

    @Test
    fun dailySignInAddsTheDaysGold() {
        val me = server.logIn("小明")
        // launchApp alone, without openMine: the sign-in dialog appears on launch.
        launchApp()
        // A lambda, so each call looks the dialog up again among all shown dialogs, picking the
        // one holding qiandao_text rather than whichever dialog is latest.
        val dialog = { ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.qiandao_text) != null } }
        // The sign-in list has 7 rows once loaded.
        idleUntil { dialog().findViewById<RecyclerView>(R.id.recycler_view_qiandao).adapter?.itemCount == 7 }
        click(dialog().findViewById<View>(R.id.qiandao_text))
        idleUntil { dialog().findViewById<TextView>(R.id.qiandao_text).text.toString() == "今日已签到" }
        // The balance started unset, that is 0.0, so afterwards it equals the day's reward
        // exactly; a balance of 5.0, for example, means the toast must read 签到成功，获得5金币.
        assertEquals(true, gold(me) > 0)
        assertEquals("签到成功，获得${gold(me).toInt()}金币", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redeemCodeShowsTheMembershipForTenCharactersAndAsksForAnEmptyOne() {
        server.logIn("小明")
        val redeem = openMine().open(R.id.setting_text, SettingActivity::class.java).open(R.id.duihuanma_setting_text, VipDuihuanActivity::class.java)
        // Confirming with an empty field only shows a toast.
        click(redeem.findViewById<View>(R.id.confirm_text))
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())
        // With 9 characters huiyuan_type_text stays invisible; the 10th character makes it show
        // the membership type.
        redeem.findViewById<EditText>(R.id.duihuanma_edit).setText("123456789")
        assertEquals(View.INVISIBLE, redeem.findViewById<View>(R.id.huiyuan_type_text).visibility)
        redeem.findViewById<EditText>(R.id.duihuanma_edit).setText("1234567890")
        assertEquals("1个月全能会员", redeem.findViewById<TextView>(R.id.huiyuan_type_text).text.toString())
    }

    @Test
    fun privacySwitchAsksForDeviceInfoAndOnceAllowedOpensTheAppSettings() {
        server.logIn("小明")
        val privacy = openMine().open(R.id.setting_text, SettingActivity::class.java).open(R.id.yinsi_setting_text, YinsiSettingActivity::class.java)
        val switch = privacy.findViewById<View>(R.id.shebei_biaoshifu)
        // The switch starts unselected while the permission is not granted, and a tap only
        // explains what is needed.
        assertEquals(false, switch.isSelected)
        click(switch)
        assertEquals("记录登录设备信息，需要访问 \"设备信息权限\"", ShadowToast.getTextOfLatestToast())
        // Granting the permission does not change the switch by itself; its state is read again on
        // leaving and returning to the screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        privacy.leaveAndReturn()
        assertEquals(true, switch.isSelected)
        // Once the switch is on, a tap sends the user to the system settings page for this app.
        click(switch)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aboutUsChecksTheVersionAndOpensTheAgreementAndContactUs() {
        server.logIn("小明")
        val about = openMine().open(R.id.setting_text, SettingActivity::class.java).open(R.id.guanyu_setting_text, AboutUsActivity::class.java)
        click(about.findViewById(R.id.banben_text))
        // The version check shows an AppTipDialogFragment rather than a plain dialog, so it is
        // found among the activity's fragments by its text.
        idleUntil {
            (about as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>()
                .any { it.requireView().findViewById<TextView>(R.id.tip_content_text).text.toString() == "发现新版本，是否下载更新？" }
        }
        // The agreement and contact screens are opened from the about screen in turn, and each is
        // checked by a phrase from its loaded text.
        val agreement = about.open(R.id.yonghuxieyi, XieyiActivity::class.java)
        idleUntil { agreement.findViewById<TextView>(R.id.content_text).text.contains("使用本应用即表示你同意遵守本协议") }
        val contact = about.open(R.id.lianxiwomen, LianxiwomenActivity::class.java)
        idleUntil { contact.findViewById<TextView>(R.id.content_text).text.contains("客服工作时间") }
    }

    @Test
    fun reportFromTheProfilesMoreMenuIsSentWithTheChosenKindAndNeedsOne() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        // The follower's profile is opened from the fans list, and more_img opens a menu dialog
        // that holds the report entry.
        click(openProfileFromList(R.id.fensi_tip_layout).findViewById(R.id.more_img))
        click(dialogView(R.id.jubao_text))
        val report = nextActivity(JubaoActivity::class.java)
        // 6 report kinds are listed.
        idleUntil { report.list().adapter?.itemCount == 6 }
        // Sending with no kind chosen only shows a toast.
        click(report.findViewById<View>(R.id.confirm_text))
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast())
        // Position 2 is the kind saved as categoryName 诈骗广告.
        report.list().tapItem(2)
        click(report.findViewById<View>(R.id.confirm_text))
        // The report screen finishing marks the send as done; the store then holds exactly one
        // report, with the reported user's id as objectId.
        idleUntil { report.isFinishing }
        val row = server.store.table("report").single()
        assertEquals(other.toString(), row["objectId"].asString)
        assertEquals("诈骗广告", row["categoryName"].asString)
    }

    @Test
    fun realPersonCheckNeedsAPhotoAndMarksMeVerified() {
        val me = server.logIn("小明")
        val upload = openMine().open(R.id.renzhengzhongxin_layout, RenzhengInfoActivity::class.java).open(R.id.zhenren_renzheng_text, UploadInfoActivity::class.java)
        // Without a photo the confirm only shows a toast.
        click(upload.findViewById<View>(R.id.confirm_text))
        assertEquals("请上传本人照片", ShadowToast.getTextOfLatestToast())
        // A 16-byte file in the cache dir is handed back as the picked photo.
        val photo = File(app.cacheDir, "me.png").apply { writeBytes(ByteArray(16)) }
        click(upload.findViewById<View>(R.id.photo_img))
        // The tap on photo_img starts a picker for a result, and that request is answered with
        // RESULT_OK and the file's URI, as Activity.pick does further down.
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        click(upload.findViewById<View>(R.id.confirm_text))
        idleUntil { upload.isFinishing }
        // The server now has isRealPersonAuth set to 1 for me.
        assertEquals(1, server.store.users[me]!!.info["isRealPersonAuth"].asInt)
    }

    /** 我的 → 粉丝 (or 关注) → the first row: the profile of a user who follows me (or whom I follow). */
    private fun openProfileFromList(listId: Int): UserInfoActivity {
        val lists = openMine().open(listId, ViewPagerActivity::class.java)
        // Uses whichever page is current, because the fans entry opens on tab 1 rather than tab 0.
        val page = lists.page(lists.pager().currentItem)
        idleUntil { page.rowTexts().isNotEmpty() }
        // Tapping row 0 opens the profile of the user shown first.
        page.findViewById<RecyclerView>(R.id.recycler_view).tapItem(0)
        // Returns only once biaoti_text is filled, that is once the profile has loaded.
        return nextActivity(UserInfoActivity::class.java).also { idleUntil { it.findViewById<TextView>(R.id.biaoti_text).text.isNotEmpty() } }
    }

    @Test
    fun myOwnProfileShowsTheEditBarAndAnotherUsersTheActionsAndCountsTheVisit() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        val mine = openMine().open(R.id.user_info_layout, UserInfoActivity::class.java)
        idleUntil { mine.findViewById<TextView>(R.id.biaoti_text).text.toString() == "小明" }
        // On my own profile the edit bar shows, while the action bar and the more button are
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.user_bot_layout_mine, R.id.user_bot_layout, R.id.more_img)
            .map { mine.findViewById<View>(it).visibility })
        // The app is closed before openProfileFromList launches it again to reach the other user's
        // profile.
        closeApp()
        val profile = openProfileFromList(R.id.fensi_tip_layout)
        assertEquals("小红", profile.findViewById<TextView>(R.id.biaoti_text).text.toString())
        // On another user's profile the visibilities are reversed.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(R.id.user_bot_layout_mine, R.id.user_bot_layout, R.id.more_img)
            .map { profile.findViewById<View>(it).visibility })
        // Opening the other profile records a visit: one viewRecord row from me to them.
        assertEquals(other, server.store.table("viewRecord").single { it["userId"].asInt == me }["viewUserId"].asInt)
        click(profile.findViewById(R.id.back_img_layout))
        // The back button finishes the profile screen straight away.
        assertTrue(profile.isFinishing)
    }

    @Test
    fun followFromTheProfile() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        val profile = openProfileFromList(R.id.fensi_tip_layout)
        click(profile.findViewById(R.id.guanzhu_text))
        // The follow row in the store is the server-side proof of the tap.
        idleUntil { server.store.table("follow").any { it["userId"].asInt == me && it["followUserId"].asInt == other } }
        // guanzhu_text turns selected once the screen shows the follow.
        idleUntil { profile.findViewById<View>(R.id.guanzhu_text).isSelected }
    }

    @Test
    fun blockAndUnblockFromTheProfilesMoreMenu() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        val profile = openProfileFromList(R.id.fensi_tip_layout)
        click(profile.findViewById(R.id.more_img))
        click(dialogView(R.id.heimingdan_text))
        // The first entry of the more menu asks for confirmation before blocking.
        assertEquals("确定加入黑名单吗？", (dialogView(R.id.tip_content_text) as TextView).text.toString())
        dialogView(R.id.tip_confirm_text).performClick()
        idleUntil { server.store.table("black").any { it["userId"].asInt == me && it["toUserId"].asInt == other } }
        // fragments[0] has to be the UserInfoFragment; its isShield becomes 1 once the block is
        // known on screen, after which the menu entry reads 解除黑名单.
        val fragment = profile.supportFragmentManager.fragments[0] as UserInfoFragment
        idleUntil { fragment.isShield == 1 }
        click(profile.findViewById(R.id.more_img))
        assertEquals("解除黑名单", (dialogView(R.id.heimingdan_text) as TextView).text.toString())
        click(dialogView(R.id.heimingdan_text))
        assertEquals("确定解除黑名单吗？", (dialogView(R.id.tip_content_text) as TextView).text.toString())
        dialogView(R.id.tip_confirm_text).performClick()
        // Unblocking deletes the only row, so the black table ends empty.
        idleUntil { server.store.table("black").isEmpty() }
    }

    @Test
    fun greetingSendsTheGreetingMessage() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        click(openProfileFromList(R.id.fensi_tip_layout).findViewById(R.id.dazhaohu_layout))
        idleUntil { ShadowToast.getTextOfLatestToast() == "已向对方打招呼" }
        // Exactly one chat message exists, and it is addressed to the other user.
        assertEquals(other.toString(), server.store.table("chatMsg").single()["toUserId"].asString)
    }

    @Test
    fun enteringTheRoomTheUserIsIn() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.post(other, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$me"}""")
        // The room id is pulled from the create response with a regex: a body containing
        // "data":"17" gives "17"; the !! fails if the response has no such field.
        val roomId = Regex("\"data\":\"(\\d+)\"").find(server.post(other, "app/api/chatRoom/creatPersonage/v1_0_0", """{"name":"小红的房间"}"""))!!.groupValues[1]
        // The room's owner fetches the room details before the profile is opened.
        server.get(other, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=$roomId")
        val profile = openProfileFromList(R.id.fensi_tip_layout)
        idleUntil { profile.findViewById<TextView>(R.id.chatroom_name_text).text.toString() == "小红的房间" }
        // RECORD_AUDIO is granted before the tap that enters the room.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(profile.findViewById(R.id.chatroom_tip_layout))
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == ChatRoomActivity::class.java.name }
    }

    @Test
    fun profileTabsShowTheDetailsWithTheIdToCopyAndTheGiftWall() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.store.users[other]!!.info.addProperty("personalSignature", "今天也要开心")
        server.store.users[me]!!.info.addProperty("goldBalance", 100.0)
        server.post(me, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$other"}""")
        server.post(me, "app/api/gitf/giveGifts/v1_0_0", """{"giftId":"2","num":"3","toUserId":"$other"}""")
        val profile = openProfileFromList(R.id.guanzhu_tip_layout)
        val pager = profile.findViewById<ViewPager>(R.id.viewpager_user_info)
        // Tab 0 of the profile pager holds the details.
        val details = (pager.adapter as FragmentAdapter).getItem(0).requireView()
        idleUntil { "ID：$other" in texts(details) && "今天也要开心" in texts(details) }
        click(details.findViewById(R.id.copy_id_text))
        // The clipboard holds the bare numeric id, without the ID： prefix shown on screen.
        assertEquals("$other", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // Tab 2 is the gift wall; it shows the count x3 and the gift name 棒棒糖.
        pager.currentItem = 2
        val wall = (pager.adapter as FragmentAdapter).getItem(2).requireView()
        idleUntil { "x3" in wall.rowTexts() && "棒棒糖" in wall.rowTexts() }
    }

    /** Answers the picker the screen opened last with this file. */
    private fun Activity.pick(file: File) = shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent,
        Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

    @Test
    fun editingTheProfileNeedsAnAvatarAndANicknameAndSavesItWithPhotosPickedValuesAndTags() {
        val me = server.logIn("小明")
        val mine = openMine()
        val profile = mine.open(R.id.user_info_layout, UserInfoActivity::class.java)
        idleUntil { profile.findViewById<TextView>(R.id.biaoti_text).text.toString() == "小明" }
        val edit = profile.open(R.id.bianji_ziliao_text, UpdateUserInfoActivity::class.java)
        val nickname = edit.findViewById<LayoutTextWithContent>(R.id.xingming)
        idleUntil { nickname.contentTextStr == "小明" }
        // Save is the header's fabiaoTextBg view, not a plain button.
        val save = edit.findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg
        // A first save with no avatar only shows the 请上传头像 toast.
        click(save)
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast())
        // Storage permissions are granted before any picker is opened.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "me.png")
        // An 8×8 PNG, so the picked avatar and album photo are a decodable image.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(edit.findViewById(R.id.header_icon_layout))
        // header_icon_layout starts a picker, which pick answers with the PNG; the first slot of
        // the photo grid is then answered the same way.
        edit.pick(photo)
        edit.findViewById<RecyclerView>(R.id.layout_photo_select).tapItem(0)
        edit.pick(photo)
        for (row in listOf(R.id.shengri, R.id.shengao, R.id.suozaidi)) {
            click(edit.findViewById(row))
            // Birthday and height are confirmed at the pickers' initial values, while for location
            // the first column is moved to index 2 first; the saved values below read 1998-06-15,
            // 170 and 广州市.
            if (row == R.id.suozaidi) (dialogView(R.id.pickerview_option1) as NumberPicker).value = 2
            dialogView(R.id.pickerview_confirm_text).performClick()
        }
        val tags = edit.findViewById<ViewGroup>(R.id.auto_layout_biaoqian)
        // The last child of the tag layout opens the tag dialog, into which 爱唱歌 is typed.
        click(tags.getChildAt(tags.childCount - 1))
        (dialogView(R.id.content_edit) as EditText).setText("爱唱歌")
        dialogView(R.id.confirm_text).performClick()
        // A cleared nickname makes save show 请输入昵称 even though an avatar is now set.
        nickname.setContentStr("")
        click(save)
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        nickname.setContentStr("小明明")
        edit.findViewById<EditText>(R.id.sign_edit).setText("你好")
        // The avatar is shrunk into the app's photo folder before it is uploaded.
        idleUntil { File(app.getExternalFilesDir(null) ?: app.filesDir, "photo").list()?.isNotEmpty() == true }
        click(save)
        idleUntil { edit.isFinishing }
        val info = server.store.users[me]!!.info
        // label is saved as a JSON array string, so the single tag reads ["爱唱歌"].
        assertEquals(listOf("小明明", "你好", "1998-06-15", "双子座", "170", "广州市", "[\"爱唱歌\"]"),
            listOf("nickname", "personalSignature", "birthday", "constellation", "height", "location", "label").map { info[it].asString })
        // Both the avatar and the one album photo are stored as file: URIs.
        assertEquals(true, info["headIcon"].asString.startsWith("file:") && info["photoAlbum"].asJsonArray.single().asString.startsWith("file:"))
        // The profile that is still open takes the new nickname once the save returns.
        idleUntil { profile.findViewById<TextView>(R.id.biaoti_text).text.toString() == "小明明" }
        // The uploaded picture shows as the avatar on 我的 and on a page of the profile's banner (the placeholders are shapes).
        val isPicked = { view: View -> (view as ImageView).drawable is BitmapDrawable }
        // Waits until the mine tab's avatar holds a bitmap.
        idleUntil { isPicked(mine.findViewById(R.id.header_icon_img_mine)) }
        val pages = profile.findViewById<ViewPager>(R.id.view_pager_banner)
        // The banner is a ViewPager of images; any page holding a BitmapDrawable counts.
        idleUntil { (0 until pages.childCount).any { isPicked(pages.getChildAt(it)) } }
    }

    @Test
    fun userSearchFindsAUserAndAsksToAddAFriend() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.addUser("小刚")
        SearchActivity.newInstance(launchApp(), 5, 5, "搜索用户")
        val search = nextActivity(SearchActivity::class.java)
        val page = (search as FragmentActivity).supportFragmentManager.fragments[0].requireView()
        // Before any query the list shows every other user, including the third one.
        idleUntil { "小刚" in page.rowTexts() }
        search.findViewById<EditText>(R.id.search_edit).setText("小红")
        click(search.findViewById(R.id.search_text))
        // After the search only the match is left.
        idleUntil { page.rowTexts().let { "小红" in it && "小刚" !in it } }
        // The button on the first row sends a friend request to that user.
        click(page.findViewById(R.id.baishi_shoutu_text))
        idleUntil { ShadowToast.getTextOfLatestToast() == "好友申请已发送" }
        // One friendApply row from me, addressed to the user found.
        assertEquals(other, server.store.table("friendApply").single { it["userId"].asInt == me }["toUserId"].asInt)
    }
}

