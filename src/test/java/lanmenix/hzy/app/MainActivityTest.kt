/*
 * Robolectric tests that launch the whole app against a local server and check what MainActivity
 * shows. Users, messages and pushes are seeded through the server. Helpers read the tab bar, the
 * pager's current page and the unread badge on tab 3. texts collects only the TextViews actually
 * visible, so pages the pager keeps off screen don't count.
 */
package lanmenix.hzy.app

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.util.setJujueQuxianTimeLocation
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.login.LoginLayoutTaskActivity
import lanmenix.hzy.app.util.RefreshLocation
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = startStandIn()

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    private fun MainActivity.tab(position: Int) = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position)!!

    private fun MainActivity.page() = findViewById<NoSlideViewPager>(R.id.viewpager_main_act).currentItem

    private fun MainActivity.badge() = tab(3).customView!!.findViewById<TextView>(R.id.unread_num_text_tab)

    /** The texts on the screen. */
    private fun texts(view: View): List<String> = when {
        // A view that isn't shown or has no visible area, such as a pager page scrolled away,
        // contributes nothing, and its children are not visited.
        !view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Sends a message as user from to user to through the server's send endpoint, as if it came
     * from that user's phone.
     */
    private fun sendMessage(from: Int, to: Int, content: String) =
        server.post(from, "app/api/message/sendMsg/v1_0_0", """{"receiveUserId":"$to","msgType":"1","content":"$content"}""")

    @Test
    fun startOpensFiveTabsOnChatRoom() {
        server.logIn("小明")
        val activity = launchApp()
        assertTrue(activity is MainActivity)
        activity as MainActivity
        // The five tabs, in order. The app starts on index 2 with that tab selected.
        assertEquals(listOf("首页", "广场", "聊天室", "消息", "我的"),
            (0..4).map { activity.tab(it).customView!!.findViewById<TextView>(R.id.tab_text).text.toString() })
        assertEquals(2, activity.page())
        assertTrue(activity.tab(2).customView!!.isSelected)
    }

    @Test
    fun eachTabShowsItsPageAndTappingItAgainRefreshesIt() {
        val me = server.logIn("小明")
        sendMessage(me, server.addUser("小红"), "你好")
        val activity = launchApp() as MainActivity
        val screen = activity.window.decorView
        // Each tab tap must show data loaded from the server. A second tap on tab 0 after adding a
        // user must show that user, so reselecting a tab reloads it.
        activity.tab(0).getmView().performClick()
        idleUntil { "小红" in texts(screen) }
        server.addUser("小刚")
        activity.tab(0).getmView().performClick()
        idleUntil { "小刚" in texts(screen) }
        activity.tab(3).getmView().performClick()
        idleUntil { "你好" in texts(screen) }
        activity.tab(4).getmView().performClick()
        idleUntil { "ID：$me" in texts(screen) }
        // Tab 1's page is checked through the list request it makes rather than through its text.
        activity.tab(1).getmView().performClick()
        idleUntil { "/client-api/app/api/community/getCommunityPostList/v1_0_0" in server.calledPaths() }
        assertEquals(1, activity.page())
    }

    @Test
    fun backTwiceLeaves() {
        server.logIn("小明")
        val activity = launchApp()
        // The first back press only shows a hint toast; the second finishes the activity.
        activity.onBackPressed()
        assertEquals("再按一次退出语聊", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loggedOutUserSwitchingTabsIsSentToLogin() {
        val activity = launchApp() as MainActivity
        // Without a login, tapping another tab leaves the pager and the selection on tab 2 and
        // starts the login activity instead.
        activity.tab(4).getmView().performClick()
        assertEquals(2, activity.page())
        assertTrue(activity.tab(2).customView!!.isSelected)
        assertEquals(LoginLayoutTaskActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun upgradeCheckOffersTheNewVersion() {
        server.logIn("小明")
        launchApp()
        // Passes once any shown dialog offers the new version, so the server's version check must
        // report a newer one.
        idleUntil { ShadowDialog.getLatestDialog()?.let { "发现新版本，是否下载更新？" in texts(it.window!!.decorView) } == true }
    }

    @Test
    fun firstResumePreloadsTheGiftAnimations() {
        server.logIn("小明")
        // The storage hosts are reached through a proxy that records what is fetched (the stand-in stays direct).
        val fetched = ArrayList<String>()
        // Answers every request with 404 and records its request target. With http.proxyHost
        // pointing here, proxied requests carry the full URL, which is what the expected list
        // compares.
        val storage = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setResponseCode(404).also { synchronized(fetched) { fetched.add(request.requestLine.split(" ")[1]) } }
            }
            start()
        }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", storage.port.toString())
        try {
            launchApp()
            // The fixed 小猫钓鱼 animation, then the 礼物 category's (13) in reverse order.
            val gifts = listOf("huojian", "chengbao", "paoche", "qiqiu", "bangbangtang", "meigui").map { "http://storage.example/webStorage/gift/$it.svga" }
            idleUntil { synchronized(fetched) { fetched.filter { it.endsWith(".svga") } } == listOf("http://gift-assets.example/webStorage/web_17129801527003584.svga") + gifts }
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
            storage.shutdown()
        }
    }

    @Test
    fun unreadCountShowsOnTheMessageTabUpTo99Plus() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        repeat(3) { sendMessage(other, me, "在吗") }
        val activity = launchApp() as MainActivity
        idleUntil { activity.badge().visibility == View.VISIBLE }
        assertEquals("3", activity.badge().text.toString())
        // setUnreadNum shows numbers up to 99 as they are, caps larger ones at 99+, and hides the
        // badge with INVISIBLE at 0.
        activity.setUnreadNum(100)
        assertEquals("99+", activity.badge().text.toString())
        activity.setUnreadNum(99)
        assertEquals("99", activity.badge().text.toString())
        activity.setUnreadNum(0)
        assertEquals(View.INVISIBLE, activity.badge().visibility)
    }

    @Test
    fun locationFixIsUploadedOnReturn() {
        val me = server.logIn("小明")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launchApp()
        activity.leaveAndReturn()
        // Returning to the app after leaving must upload a location fix. The test waits until the
        // server's user record holds these coordinates as strings.
        idleUntil { listOf("latitude", "longitude").map { server.store.users[me]!!.info[it]?.asString } == listOf("39.908823", "116.397470") }
    }

    @Test
    fun failedFixesRetryTenTimesAndPermissionIsAskedOncePer48Hours() {
        server.logIn("小明")
        val activity = launchApp() as MainActivity
        val asked = ShadowToast.shownToastCount()
        // A forced retry asks for the permission, with its tip, however recent the last denial.
        repeat(11) { EventBus.getDefault().post(RefreshLocation(0.0, 0.0, true)) }
        assertEquals(asked + 10, ShadowToast.shownToastCount())
        assertEquals("查找附近的人，需要访问 \"位置权限\"", ShadowToast.getTextOfLatestToast())
        val hour = 3600 * 1000L
        // A denial 47 hours ago suppresses the prompt on a normal request. At 48 hours the prompt
        // is shown again, adding one toast.
        setJujueQuxianTimeLocation(app, System.currentTimeMillis() - 47 * hour)
        activity.requestLocation()
        assertEquals(asked + 10, ShadowToast.shownToastCount())
        setJujueQuxianTimeLocation(app, System.currentTimeMillis() - 48 * hour)
        activity.requestLocation()
        assertEquals(asked + 11, ShadowToast.shownToastCount())
    }

    @Test
    fun privateMessagePushShowsTheFloatingBanner() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val windows = Shadow.extract<ShadowWindowManagerImpl>(launchApp().windowManager)
        // Waits until pushToUser returns true, meaning the app's socket is there to receive
        // pushes, so the message isn't sent before the connection exists.
        idleUntil { server.pushToUser(me, "{}") }
        sendMessage(other, me, "晚上好")
        // The banner is its own window added through the WindowManager, so the test searches the
        // shadow's views rather than the activity's decor view.
        idleUntil { windows.views.any { "晚上好" in texts(it) } }
    }
}
