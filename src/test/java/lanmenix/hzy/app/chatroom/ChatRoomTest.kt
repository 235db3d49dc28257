/*
 * Drives chat rooms end to end: a StubServer holds rooms, members and messages, other users act on
 * it over HTTP with post and get, and the app is driven through its launched screens. Each test
 * builds its rooms on the server first, then launches the app and checks both what the screens
 * show and what the server's tables hold afterwards. Timers, pagers and the floating window run on
 * the main looper, so waiting goes through waitFor, which moves the clock in 20 ms steps. setUp
 * must run before anything launches, and tearDown clears FloatUtil's static room state so it
 * cannot reach the next test.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudListener
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.io.File
import java.time.Duration
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.SearchActivity
import lanmenix.hzy.app.common.WebViewActivity
import lanmenix.hzy.app.ended
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.float_.FloatUtil
import lanmenix.hzy.app.float_.FloatViewLayout
import lanmenix.hzy.app.get
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.leaveAndReturn
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.mine.InputPasswordDialogFragment
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.post
import lanmenix.hzy.app.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** From the 聊天室 tab into rooms (browse, search, create, enter, talk, leave, minimise) through the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ChatRoomTest {

    /**
     * A fresh server per test; from here on the app's server address points at it.
     */
    private val server = startStandIn()

    @Before
    fun setUp() {
        // Frames only as the clock moves: the floating window's endless spin would keep an idle looper busy.
        ShadowChoreographer.setPaused(true)
        // Granted before launch, so the app's checks for these permissions pass in every test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        closeApp()
        // FloatUtil holds the room info and floating view statically, beyond any activity, so both
        // are cleared besides closing the screens.
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        server.shutdown()
    }

    /** Waits with the clock moving on, as rooms have timers and pagers that run on it. */
    private fun waitFor(condition: () -> Boolean) = idleUntil {
        // A plain idle runs only tasks already due; advancing 20 ms each round also lets delayed
        // tasks such as timers and pager turns run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    /** Only a user with a checked real name may open a room. */
    private fun realName(userId: Int) = userId.also { server.store.users[it]!!.info.addProperty("isRealNameAuth", 1) }

    /**
     * Used instead of the shared waitText so the clock moves while the text is awaited.
     */
    private fun waitText(root: View, text: String): TextView {
        waitFor { findText(root, text) != null }
        return findText(root, text)!!
    }

    private fun clickText(root: View, text: String) = click(waitText(root, text))

    /** A room made on its owner's device; answers its id. */
    private fun createRoom(userId: Int, name: String, type: Int, password: String = ""): Int =
        JsonParser.parseString(server.post(realName(userId), "app/api/chatRoom/creatPersonage/v1_0_0",
            """{"name":"$name","chatRoomType":"$type","password":"$password"}""")).asJsonObject["data"].asString.toInt()

    /**
     * Fetching the details as this user counts as joining: after it, inRoom lists that user.
     */
    private fun enterFromOtherDevice(userId: Int, roomId: Int) =
        server.get(userId, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=$roomId")

    /**
     * Posts a public-screen message as this user, without going through the app.
     */
    private fun sendFromOtherDevice(userId: Int, roomId: Int, content: String) =
        server.post(userId, "app/api/chatRoom/chatRoomSendMsg/v1_0_0", """{"chatRoomId":"$roomId","content":"$content"}""")

    /**
     * Ids of members with isJoin 1 in this room, in table order; a row with no isJoin counts as
     * not joined, so a test expecting [owner, me] needs the owner to have joined first.
     */
    private fun inRoom(roomId: Int) = server.store.table("roomMember")
        .filter { it["chatRoomId"].asInt == roomId && it["isJoin"]?.asInt == 1 }.map { it["userId"].asInt }

    /** The app's socket of this room is open (an empty frame reaches it). */
    private fun connected(roomId: Int) = server.pushToRoom(roomId, "{}") > 0

    private fun screen(activity: Activity) = activity.window.decorView

    /**
     * Like shownDialog but waiting with the clock moving; the dialog fragment is found by its
     * class name used as tag.
     */
    private fun <T : DialogFragment> FragmentActivity.dialog(type: Class<T>): View {
        waitFor { supportFragmentManager.findFragmentByTag(type.name)?.view != null }
        return supportFragmentManager.findFragmentByTag(type.name)!!.requireView()
    }

    /**
     * Fills the password dialog over the main screen and confirms; the calling test checks what
     * follows.
     */
    private fun typePassword(main: Activity, password: String) {
        val dialog = (main as FragmentActivity).dialog(InputPasswordDialogFragment::class.java)
        dialog.findViewById<EditText>(R.id.content_edit_input).setText(password)
        click(dialog.findViewById(R.id.tip_confirm_text))
    }

    /** From the launcher's room list into the room of this name. */
    private fun enterRoom(main: Activity, name: String): ChatRoomActivity {
        // After the click, waits until the room screen also shows the name, so its details have
        // loaded before the test goes on.
        clickText(screen(main), name)
        val room = openedActivity(ChatRoomActivity::class.java)
        waitFor { findText(screen(room), name) != null }
        return room
    }

    /**
     * Opens the more_img_chatroom menu, then clicks the item with this id.
     */
    private fun more(room: ChatRoomActivity, item: Int) {
        click(room.findViewById(R.id.more_img_chatroom))
        click(room.findViewById(item))
    }

    /**
     * Confirms the AppTipDialogFragment the previous step opened.
     */
    private fun confirm(activity: FragmentActivity) = click(activity.dialog(AppTipDialogFragment::class.java).findViewById(R.id.tip_confirm_text))

    @Test
    fun browseRoomsByCategoryWithAutoRefresh() {
        val owner = server.addUser("房主一")
        val girl = createRoom(owner, "女生房", 1)
        createRoom(server.addUser("房主二"), "交友房", 7)
        // A gift in 女生房 makes it the star of the week.
        val fan = server.addUser("粉丝").also { server.store.users[it]!!.info.addProperty("goldBalance", 10.0) }
        // The fan is given 10.0 gold beforehand so this one gift of id 2 can be paid for.
        server.post(fan, "app/api/gitf/giveGifts/v1_0_0", """{"toUserId":"$owner","giftId":"2","num":"1","chatRoomId":"$girl"}""")
        val me = server.logIn("小明")
        val main = launchApp()
        // Both rooms listed and the user's push connection open before the banner is checked.
        waitFor { findText(screen(main), "女生房") != null && findText(screen(main), "交友房") != null && server.pushToUser(me, "{}") }
        // The banner with a link opens it (the one without does nothing), once its pages are shown.
        val banners = main.findViewById<View>(R.id.layout_banner_top).findViewById<ViewPager>(R.id.view_pager_banner)
        waitFor { main.findViewById<View>(R.id.layout_banner_top).visibility == View.VISIBLE && banners.childCount > 0 }
        (0 until banners.childCount).map { banners.getChildAt(it) }.forEach { click(it) }
        // Only one banner page opens WebViewActivity, so this is the page started by the linked
        // banner.
        assertEquals("http://storage.example/webStorage/h5/xinren.html", openedActivity(WebViewActivity::class.java).intent.getStringExtra("url"))
        // The owner locks the room: the card shows the lock without the list being reloaded.
        val lock = (findText(screen(main), "女生房")!!.parent as View).findViewById<View>(R.id.suo_img_tuijian)
        // The lock is found inside the card that holds the room's name and starts hidden.
        assertEquals(View.GONE, lock.visibility)
        server.post(owner, "app/api/chatRoom/updateChatRoomInfo/v1_0_0", """{"chatRoomId":"$girl","password":"1234"}""")
        // The test keeps the same view reference, so it waits for that very card to show the lock.
        waitFor { lock.visibility == View.VISIBLE }
        // 女生 lists the rooms of its type only.
        main.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(2)!!.getmView().performClick()
        val pager = main.findViewById<ViewPager>(R.id.viewpager_main_tab_room)
        // After tab 2 is clicked, the page shown is the view of the adapter's fragment at the
        // pager's current item.
        val page = (pager.adapter as FragmentAdapter).getItem(pager.currentItem).requireView()
        waitText(page, "女生房")
        assertNull(findText(page, "交友房"))
        // The listed room's kind_type_img comes from the meizhouzhixing drawable, which the
        // earlier gift leads to.
        assertEquals(R.drawable.meizhouzhixing, shadowOf(page.findViewById<ImageView>(R.id.kind_type_img).drawable).createdFromResId)
    }

    @Test
    fun searchRoomsOnTheSearchScreen() {
        createRoom(server.addUser("房主一"), "周末唱歌", 3)
        createRoom(server.addUser("房主二"), "深夜电台", 7)
        server.logIn("小明")
        val main = launchApp()
        waitText(screen(main), "深夜电台")
        // The sousou_img_room_tab icon opens SearchActivity.
        click(main.findViewById(R.id.sousou_img_room_tab))
        val search = openedActivity(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.search_edit).setText("唱歌")
        click(search.findViewById(R.id.search_text))
        waitText(screen(search), "周末唱歌")
        // Searching 唱歌 lists only the room whose name contains it.
        assertNull(findText(screen(search), "深夜电台"))
        // An empty search lists every room.
        search.findViewById<EditText>(R.id.search_edit).setText("")
        click(search.findViewById(R.id.search_text))
        waitText(screen(search), "深夜电台")
    }

    @Test
    fun searchRoomsWithTheListsOwnBox() {
        createRoom(server.addUser("房主一"), "周末唱歌", 3)
        createRoom(server.addUser("房主二"), "深夜电台", 7)
        server.logIn("小明")
        val main = launchApp()
        waitText(screen(main), "深夜电台")
        // The list's own box filters in place on the main screen; the non-matching room must drop
        // out while the match stays.
        main.findViewById<EditText>(R.id.search_edit).setText("电台")
        click(main.findViewById(R.id.search_img))
        waitFor { findText(screen(main), "周末唱歌") == null }
        waitText(screen(main), "深夜电台")
    }

    @Test
    fun createAndEditARoomWithACover() {
        val me = realName(server.logIn("小明"))
        val main = launchApp()
        // The create button is looked up until the main layout includes it.
        waitFor { main.findViewById<View>(R.id.create_fangjian_img) != null }
        click(main.findViewById(R.id.create_fangjian_img))
        val create = openedActivity(CreateChatRoomActivity::class.java)
        // A room needs a name, and one without banned words.
        click(create.findViewById(R.id.confirm_text))
        // Clicking with an empty name gives the 请输入房间名称 toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入房间名称" }
        create.findViewById<EditText>(R.id.content_edit).setText("赌博之夜")
        click(create.findViewById(R.id.confirm_text))
        // Read without waiting: the toast is already there once click has idled the looper.
        assertEquals("房间名称含违禁内容请重新输入", ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.content_edit).setText("小明的房间")
        // After pengyou_tip_text is clicked, the saved row has chatRoomType 7, checked below.
        click(create.findViewById(R.id.pengyou_tip_text))
        click(create.findViewById(R.id.header_icon_layout))
        // The picker does not run: the intent the screen started for a result is answered with the
        // Uri of a three-byte file, as a picker would answer.
        val picker = shadowOf(create).nextStartedActivityForResult
        val cover = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(cover), "image/png"))
        click(create.findViewById(R.id.confirm_text))
        val room = openedActivity(ChatRoomActivity::class.java)
        waitText(screen(room), "小明的房间")
        val row = server.store.table("chatRoom").single { it["userId"].asInt == me }
        assertEquals(7, row["chatRoomType"].asInt)
        // The cover is stored as a file: Uri; the assertion's message prints the value if it
        // fails.
        assertTrue(row["avatarUrl"].asString, row["avatarUrl"].asString.startsWith("file:"))
        // The create screen finished itself after the room was made; ended() checks that and
        // destroys it.
        create.ended()
        // The owner edits it from the room.
        more(room, R.id.shezhi_text)
        val edit = openedActivity(CreateChatRoomActivity::class.java)
        // The edit screen first loads the current name, so the new one is typed over it.
        waitFor { edit.findViewById<EditText>(R.id.content_edit).text.toString() == "小明的房间" }
        edit.findViewById<EditText>(R.id.content_edit).setText("小明的新房间")
        edit.findViewById<EditText>(R.id.huanyingyu_edit).setText("欢迎来坐坐")
        click(edit.findViewById(R.id.confirm_text))
        waitFor { edit.isFinishing && findText(screen(room), "小明的新房间") != null }
        assertEquals("小明的新房间", row["name"].asString)
        assertEquals("欢迎来坐坐", row["greetingText"]?.asString)
    }

    @Test
    fun createMyPersonalRoomFromMine() {
        realName(server.logIn("小明"))
        val main = launchApp()
        // Tab 4 of the main tab bar shows the 我的房间 entry.
        main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(4)!!.getmView().performClick()
        clickText(screen(main), "我的房间")
        val temp = openedActivity(MineChatRoomTempActivity::class.java)
        click(temp.findViewById(R.id.create_text_mine_room))
        val create = openedActivity(CreateMineChatRoomActivity::class.java)
        create.findViewById<EditText>(R.id.content_edit).setText("我的小窝")
        click(create.findViewById(R.id.confirm_text))
        val room = openedActivity(ChatRoomActivity::class.java)
        waitText(screen(room), "我的小窝")
        // The only room on the server has chatRoomType 5.
        assertEquals(5, server.store.table("chatRoom").single()["chatRoomType"].asInt)
    }

    @Test
    fun enterALockedRoomWithItsPassword() {
        val owner = server.addUser("小红")
        val roomId = createRoom(owner, "密室", 7, "1234")
        // The owner joins first, so once the user is in, the room shows 在线2.
        enterFromOtherDevice(owner, roomId)
        val me = server.logIn("小明")
        var entered = 0
        // A listener on the shared TRTCCloud counts onEnterRoom calls, so the test can require
        // exactly one entry.
        TRTCCloud.sharedInstance(app).setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                entered++
            }
        })
        val main = launchApp()
        clickText(screen(main), "密室")
        typePassword(main, "0000")
        // A wrong password shows the 密码错误 toast and starts no activity, leaving the user on the
        // main screen.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // Clicked again to reopen the password dialog.
        clickText(screen(main), "密室")
        typePassword(main, "1234")
        val room = openedActivity(ChatRoomActivity::class.java)
        waitFor { entered == 1 && findText(screen(room), "在线2") != null }
        // Table order puts the owner, who joined first, before the user.
        assertEquals(listOf(owner, me), inRoom(roomId))
        // The owner appears in house_maiwei_layout.
        waitText(room.findViewById(R.id.house_maiwei_layout), "小红")
    }

    @Test
    fun aLockedRoomThatClosedMeanwhileLetsNoOneIn() {
        val owner = server.addUser("小红")
        val roomId = createRoom(owner, "密室", 7, "1234")
        server.logIn("小明")
        val main = launchApp()
        waitText(screen(main), "密室")
        // The room closes after the list loaded, so its card is still there to click.
        server.post(owner, "app/api/chatRoom/closeChatRoom/v1_0_0", """{"chatRoomId":"$roomId"}""")
        clickText(screen(main), "密室")
        waitFor { ShadowToast.getTextOfLatestToast() == "房间不存在或已关闭" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun talkOnThePublicScreenAndTheBroadcast() {
        val me = server.logIn("小明")
        // 100.0 gold to pay for the broadcast, which leaves 50.0, checked below.
        server.store.users[me]!!.info.addProperty("goldBalance", 100.0)
        val roomId = createRoom(me, "聊天房", 7)
        val guest = server.addUser("小红")
        val room = enterRoom(launchApp(), "聊天房")
        // The room's socket is awaited before others act, so their events reach the app.
        waitFor { connected(roomId) }
        val screenList = room.findViewById<RecyclerView>(R.id.recycler_view_comment)
        enterFromOtherDevice(guest, roomId)
        // The guest's entry shows on the public screen as a 进入房间 line.
        waitText(screenList, "进入房间")
        sendFromOtherDevice(guest, roomId, "晚上好")
        room.findViewById<EditText>(R.id.content_edit_comment).setText("大家好")
        click(room.findViewById(R.id.send_text_comment))
        waitText(screenList, "晚上好")
        waitText(screenList, "大家好")
        // Tab 1 switches to the broadcast input.
        room.findViewById<XTabLayout>(R.id.tab_layout_chatroom).getTabAt(1)!!.getmView().performClick()
        room.findViewById<EditText>(R.id.content_edit_guangbo).setText("来玩呀")
        click(room.findViewById(R.id.send_text_guangbo))
        waitText(room.findViewById(R.id.recycler_view_comment_guangbo), "来玩呀")
        assertEquals(50.0, server.store.users[me]!!.info["goldBalance"].asDouble, 0.0)
        // The owner clears the public screen for everyone.
        room.findViewById<XTabLayout>(R.id.tab_layout_chatroom).getTabAt(0)!!.getmView().performClick()
        more(room, R.id.qingping_text)
        // After qingping_text, recycler_view_comment holds no rows.
        waitFor { screenList.childCount == 0 }
    }

    @Test
    fun leaveAsGuestAndCloseAsOwner() {
        val owner = server.addUser("房主")
        val roomId = createRoom(owner, "别人的房间", 7)
        enterFromOtherDevice(owner, roomId)
        val me = server.logIn("小明")
        val mine = createRoom(me, "我的房间", 7)
        val main = launchApp()
        var room = enterRoom(main, "别人的房间")
        // A guest's room screen hides guanbi_text.
        assertEquals(View.GONE, room.findViewById<View>(R.id.guanbi_text).visibility)
        more(room, R.id.tuichu_text)
        confirm(room)
        room.ended()
        // Leaving through tuichu_text and confirming takes the user off the members and leaves no
        // floating room info.
        waitFor { inRoom(roomId) == listOf(owner) }
        assertNull(FloatUtil.getChatRoomInfo())
        // My own room: closing it sends everyone out and takes it off the list.
        room = enterRoom(main, "我的房间")
        // The other room's owner joins mine, so closing it has someone to send out.
        enterFromOtherDevice(owner, mine)
        more(room, R.id.guanbi_text)
        confirm(room)
        waitFor { room.isFinishing }
        assertEquals(listOf<Int>(), inRoom(mine))
        // No one remains in the room and its row has isDel 1.
        assertEquals(1, server.store.table("chatRoom").single { it["chatRoomId"].asInt == mine }["isDel"].asInt)
    }

    @Test
    fun aGuestIsSentOutWhenTheOwnerClosesTheRoom() {
        val owner = server.addUser("房主")
        val roomId = createRoom(owner, "要关的房间", 7)
        server.logIn("小明")
        val room = enterRoom(launchApp(), "要关的房间")
        // The socket must be open before the close, since the app learns of it while in the room.
        waitFor { connected(roomId) }
        server.post(owner, "app/api/chatRoom/closeChatRoom/v1_0_0", """{"chatRoomId":"$roomId"}""")
        waitFor { room.isFinishing }
        assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun minimiseToTheFloatingWindowAndComeBack() {
        val owner = server.addUser("房主")
        val roomId = createRoom(owner, "悬浮房", 7)
        enterFromOtherDevice(owner, roomId)
        val me = server.logIn("小明")
        val main = launchApp()
        var room = enterRoom(main, "悬浮房")
        waitFor { connected(roomId) }
        // Back from the room finishes the screen and leaves it minimised.
        room.onBackPressed()
        room.ended()
        main.leaveAndReturn()
        // After the main screen resumes, exactly one FloatViewLayout is among the window manager's
        // views.
        val float = Shadow.extract<ShadowWindowManagerImpl>(main.getSystemService(Context.WINDOW_SERVICE)).views
            .filterIsInstance<FloatViewLayout>().single()
        assertEquals("悬浮房", float.getNameTextView().text.toString())
        // What is said while the room is minimised shows when the user comes back.
        sendFromOtherDevice(owner, roomId, "人呢")
        // Messages that arrive while minimised collect in FloatUtil.commentList.
        waitFor { FloatUtil.commentList.any { it.content == "人呢" } }
        // A down and an up at the same point with no time between act as a tap on the floating
        // view, which opens the room again.
        float.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        float.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        room = openedActivity(ChatRoomActivity::class.java)
        waitFor { room.findViewById<View>(R.id.recycler_view_comment)?.let { findText(it, "人呢") } != null }
        // Both are still members: minimising did not leave the room.
        assertEquals(listOf(owner, me), inRoom(roomId))
    }
}
