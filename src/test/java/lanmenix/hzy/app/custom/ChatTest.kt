/*
 * Drives the chat screens end to end under Robolectric against the server from startStandIn. Each
 * test logs a user in and seeds messages, families, stickers or balances through the server's
 * endpoints or its store. It then launches the app, taps views and waits with idleUntil for the
 * screen or the store to reach the expected state. Messages reach the app over the user's socket,
 * so openMessageTab and the banner and notification tests first wait until a push to the user is
 * accepted. Helpers gather shown texts, post messages, open the first listed conversation and
 * answer tip dialogs, and tearDown closes the app and stops the server after each test.
 */
package lanmenix.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.RecordDialogFragment
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.io.File
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.get
import lanmenix.hzy.app.leave
import lanmenix.hzy.app.waitText
import lanmenix.hzy.app.mine.JubaoActivity
import lanmenix.hzy.app.mine.UpdateUserInfoActivity
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.video.VideoPlayFragmentActivity
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.nextActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.post
import lanmenix.hzy.app.shownDialog
import lanmenix.hzy.app.startStandIn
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
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private val server = startStandIn()

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    /**
     * Depth-first, in child order; isShown is false when the view or any ancestor is hidden, so
     * whole hidden subtrees are skipped, and EditText contents count because EditText is a
     * TextView.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A plain text message (msgType 1) between two users; content is spliced into the JSON
     * unescaped, so it must not contain quotes.
     */
    private fun send(from: Int, to: Int, content: String) =
        server.post(from, "app/api/message/sendMsg/v1_0_0", """{"receiveUserId":"$to","msgType":"1","content":"$content"}""")

    /**
     * Tab index 3 is the one openMessageTab taps to open the message list; the !! calls throw if
     * that tab or its custom view is missing.
     */
    private fun MainActivity.badge() = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.customView!!
        .findViewById<TextView>(R.id.unread_num_text_tab)

    /** The app started and its 消息 tab open, the private-letter socket connected. */
    private fun openMessageTab(me: Int): Pair<MainActivity, View> {
        val activity = launchApp() as MainActivity
        // Pushing an empty JSON object is the probe: the wait ends once the server reports a
        // delivery to this user's socket.
        idleUntil { server.pushToUser(me, "{}") }
        click(activity.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.getmView())
        val fragment = activity.supportFragmentManager.fragments.first { it is ChatTabFragmentCustom } as ChatTabFragmentCustom
        return activity to fragment.mView
    }

    @Test
    fun conversationsShowUnreadCountsUpdateOnPushAndAreRead() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val stranger = server.addUser("小刚")
        send(me, other, "你好")
        send(other, me, "在吗")
        send(stranger, me, "认识一下")
        val (activity, tab) = openMessageTab(me)
        // The badge counts unread messages sent to me: 在吗 from 小红 and 认识一下 from 小刚 make 2, while
        // my own 你好 is not counted; 还在吗 raises it to 3.
        idleUntil { "在吗" in texts(tab) && activity.badge().text == "2" }
        send(other, me, "还在吗")
        idleUntil { "还在吗" in texts(tab) && activity.badge().text == "3" }
        click(tab.findViewById<View>(R.id.dazhaohu_tab_text))
        idleUntil { "认识一下" in texts(tab) && "还在吗" !in texts(tab) }
        click(tab.findViewById<View>(R.id.liaotian_tab_text))
        idleUntil { "还在吗" in texts(tab) }
        click(tab.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0))
        val chat = nextActivity(ChatActivityCustom::class.java)
        assertEquals(other.toString(), chat.conversationId)
        // Opening 小红's conversation reads her two messages, so 3 drops to 1, leaving 小刚's.
        idleUntil { activity.badge().text == "1" }
        click(tab.findViewById<View>(R.id.yidu_all_text))
        // With nothing unread the badge is hidden rather than showing 0, and the store must mark
        // every message to me as read.
        idleUntil { activity.badge().visibility == View.INVISIBLE }
        assertTrue(server.store.table("chatMsg").filter { it["toUserId"].asInt == me }.all { it["isRead"].asInt == 1 })
    }

    @Test
    fun privateChatSendsAndShowsTheOtherSidesMessagesFromTheSocket() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        send(other, me, "在吗")
        val (activity, tab) = openMessageTab(me)
        idleUntil { "在吗" in texts(tab) }
        click(tab.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0))
        val chat = nextActivity(ChatActivityCustom::class.java)
        // Both messages, the partner's name and the notice line must be shown before typing, so
        // the reply below is known to come in after loading.
        idleUntil { texts(chat.window.decorView).containsAll(listOf("你好", "在吗", "小红", "请文明聊天，共建绿色生态聊天环境")) }
        chat.findViewById<MsgEditText>(R.id.chat_edit).setText("周末有空吗")
        click(chat.findViewById<View>(R.id.send_text))
        idleUntil { server.store.table("chatMsg").any { it["content"].asString == "周末有空吗" && it["toUserId"].asInt == other } }
        send(other, me, "有空")
        idleUntil { "有空" in texts(chat.window.decorView) }
    }

    /** A message that came in after the first page shifts page 2 onto shown rows; they are not shown twice. */
    @Test
    fun olderHistoryAfterANewMessageShowsNoMessageTwice() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        (1..API.PAGE_SIZE + 2).forEach { send(other, me, "第${it}条") }
        val (_, tab) = openMessageTab(me)
        idleUntil { "第${API.PAGE_SIZE + 2}条" in texts(tab) }
        click(tab.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0))
        val chat = nextActivity(ChatActivityCustom::class.java)
        // The notice row appears once the first page has loaded.
        idleUntil { chat.mList.any { it.content == "请文明聊天，共建绿色生态聊天环境" } }
        send(other, me, "新消息")
        idleUntil { chat.mList.any { it.content == "新消息" } }
        // autoRefresh(0) starts the pull-to-load of older history at once and returns true when a
        // refresh begins; loading continues until the oldest message, 你好, is in mList.
        assertTrue(chat.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0))
        idleUntil { chat.mList.any { it.content == "你好" } }
        val shown = chat.mList.map { it.content }
        assertEquals(shown.distinct(), shown)
    }

    /** Opens the conversation shown first on the 消息 tab, once the given text is listed. */
    private fun <T : ChatGroupActivityCustom> openFirstConversation(me: Int, listed: String, type: Class<T>): T {
        val (activity, tab) = openMessageTab(me)
        idleUntil { listed in texts(tab) }
        // Row 0 is taken as the wanted conversation, so each caller seeds only one conversation
        // for me.
        click(tab.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0))
        // A private chat has loaded once it shows the notice: the reloads before it rebind the rows under a tap.
        return nextActivity(type).also { if (it is ChatActivityCustom) waitText(it.window.decorView, "请文明聊天，共建绿色生态聊天环境") }
    }

    private fun ChatGroupActivityCustom.type(content: String) {
        findViewById<MsgEditText>(R.id.chat_edit).setText(content)
        click(findViewById<View>(R.id.send_text))
    }

    /**
     * Idling first lets the dialog opened by the previous click be created; ShadowDialog only
     * tracks plain Dialogs, and a missing one throws.
     */
    private fun confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle()
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tip_confirm_text))
    }

    /**
     * Matches by substring, so a fragment of structured content such as "duration",
     * "redPacketInfo" or a coordinate finds the whole row.
     */
    private fun messages(content: String) = server.store.table("chatMsg").filter { it["content"].asString.contains(content) }

    @Test
    fun groupChatSendsToTheFamilyAndShowsMembersMessages() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        // The family and both memberships go straight into the store; its message is posted with
        // familyId in place of receiveUserId.
        server.store.table("family").add(JsonParser.parseString("""{"familyId":7,"familyName":"夜聊家族"}""").asJsonObject)
        listOf(me, other).forEach { server.store.table("familyMember").add(JsonParser.parseString("""{"familyId":7,"userId":$it}""").asJsonObject) }
        server.post(other, "app/api/message/sendMsg/v1_0_0", """{"familyId":"7","msgType":"1","content":"大家好"}""")
        val chat = openFirstConversation(me, "夜聊家族", ChatGroupActivityCustom::class.java)
        // The family opens the group screen itself, not its private-chat subclass.
        assertFalse(chat is ChatActivityCustom)
        idleUntil { "大家好" in texts(chat.window.decorView) }
        chat.type("晚上好")
        idleUntil { messages("晚上好").any { it["familyId"].asInt == 7 } }
        server.post(other, "app/api/message/sendMsg/v1_0_0", """{"familyId":"7","msgType":"1","content":"来了"}""")
        idleUntil { "来了" in texts(chat.window.decorView) }
    }

    @Test
    fun voiceIsUploadedThenSent() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        send(other, me, "在吗")
        val chat = openFirstConversation(me, "在吗", ChatActivityCustom::class.java)
        click(chat.findViewById<View>(R.id.yuyin_text))
        val recorded = File(chat.cacheDir, "voice.m4a").apply { writeText("voice") }
        // Posts the RecordEvent the record dialog would send, keyed by the chat's hashCode as
        // text, with the file path and a duration of 3.
        EventBus.getDefault().post(RecordDialogFragment.RecordEvent(chat.hashCode().toString(), recorded.path, 3))
        idleUntil { messages("duration").isNotEmpty() }
        val voice = Gson().fromJson(messages("duration")[0]["content"].asString, DataInfoBean::class.java)
        assertEquals(3, messages("duration")[0]["msgType"].asInt)
        assertEquals(3.0, voice.duration, 0.0)
        // The message's url is a file URI whose contents match what was recorded, so the upload
        // kept the file's bytes.
        assertTrue(File(Uri.parse(voice.url).path!!).readText() == "voice")
    }

    @Test
    fun blockedUserIsRefusedUntilUnblockedAndTheMessageIsResent() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        send(other, me, "在吗")
        val chat = openFirstConversation(me, "在吗", ChatActivityCustom::class.java)
        // Waits for the partner's info to load before tapping lahei_text.
        idleUntil { chat.toUserInfo != null }
        click(chat.findViewById<View>(R.id.lahei_text))
        confirmDialog()
        idleUntil { chat.isShield == 1 }
        assertTrue(server.store.table("black").any { it["userId"].asInt == me && it["toUserId"].asInt == other })
        chat.type("还在吗")
        // While blocked, the typed message stays in the list with messageStatus 1 and a toast; the
        // store gets no row.
        idleUntil { chat.mList.last().messageStatus == 1 }
        assertEquals("你已将对方拉黑，请先解除拉黑", ShadowToast.getTextOfLatestToast())
        assertTrue(messages("还在吗").isEmpty())
        click(chat.findViewById<View>(R.id.lahei_text))
        confirmDialog()
        idleUntil { chat.isShield == 0 }
        // Lets the list rebind after unblocking before the last row's status_text is tapped to
        // resend.
        shadowOf(Looper.getMainLooper()).idle()
        click(chat.findViewById<ViewGroup>(R.id.recycler_view).let { it.getChildAt(it.childCount - 1) }.findViewById<View>(R.id.status_text))
        idleUntil { messages("还在吗").isNotEmpty() }
    }

    @Test
    fun emojiPhrasesAndStickersAreSentStickersAddedAndDeleted() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        send(other, me, "在吗")
        // The user's own sticker is seeded with id 5 so the sticker grid has one to send and
        // delete.
        server.store.table("emote").add(JsonParser.parseString("""{"userEmoteId":5,"userId":$me,"url":"http://s/mine.png"}""").asJsonObject)
        val chat = openFirstConversation(me, "在吗", ChatActivityCustom::class.java)
        click(chat.findViewById<View>(R.id.emoji_text))
        val emoji = chat.supportFragmentManager.findFragmentByTag(EmojiFragment::class.java.name) as EmojiFragment
        val pager = emoji.mView.findViewById<ViewPager>(R.id.view_pager_comment)
        idleUntil { (pager.getChildAt(0) as? ViewGroup)?.childCount ?: 0 > 0 }
        click((pager.getChildAt(0) as ViewGroup).getChildAt(0))
        // The first emoji is only inserted into the edit box, not sent.
        assertEquals(ChatConstant.mListEmoji1[0], chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
        click(chat.findViewById<View>(R.id.changyongyu_text))
        click(emoji.mView.findViewById<ViewGroup>(R.id.recycler_view_changyongyu).getChildAt(0))
        // The first common phrase is sent at once on tap.
        idleUntil { messages("你好呀，可以聊聊嘛～").isNotEmpty() }
        click(chat.findViewById<View>(R.id.biaoqing_text))
        val grid = emoji.mView.findViewById<ViewGroup>(R.id.recycler_view_photo)
        // Waits for the system stickers and at least three tiles; tile 0 opens the picker and tile
        // 1 is the seeded own sticker, as the clicks below rely on.
        idleUntil { emoji.mListPhoto.count { it.isXitong == 1 } > 0 && grid.childCount > 2 }
        click(grid.getChildAt(1).findViewById<View>(R.id.photo_tip_img))
        idleUntil { messages("http://s/mine.png").any { it["msgType"].asInt == 2 } }
        click(grid.getChildAt(1).findViewById<View>(R.id.delete_tip_text))
        confirmDialog()
        idleUntil { server.store.table("emote").isEmpty() }
        click(grid.getChildAt(0).findViewById<View>(R.id.photo_tip_img))
        val picked = File(chat.cacheDir, "new.png").apply { writeText("png") }
        // Answers the picker's start-for-result request with the picked file, as a gallery would;
        // the app then stores one new sticker.
        val request = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(picked), "image/png"))
        idleUntil { server.store.table("emote").size == 1 }
    }

    /** The settings of a chat with two messages, opened from the chat and showing the partner 小红. */
    private fun openChatSettings(me: Int, other: Int): ChatSettingActivityCustom {
        send(me, other, "你好")
        send(other, me, "在吗")
        val chat = openFirstConversation(me, "在吗", ChatActivityCustom::class.java)
        click(chat.findViewById<View>(R.id.shezhi_text))
        return nextActivity(ChatSettingActivityCustom::class.java).also { waitText(it.window.decorView, "小红") }
    }

    @Test
    fun settingsShowThePartnerAndBlockUnblockFollowAndReport() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val setting = openChatSettings(me, other)
        click(setting.findViewById<View>(R.id.lahei_tip_layout))
        confirmDialog()
        // Blocking asks for confirmation and then marks lahei_tip_img as selected.
        idleUntil { setting.findViewById<View>(R.id.lahei_tip_img).isSelected }
        assertTrue(server.store.table("black").any { it["userId"].asInt == me && it["toUserId"].asInt == other })
        // Unblocking from the settings goes through without a confirm dialog.
        click(setting.findViewById<View>(R.id.lahei_tip_layout))
        idleUntil { server.store.table("black").isEmpty() }
        click(setting.findViewById<View>(R.id.guanzhu_tip_img))
        idleUntil { server.store.table("follow").any { it["userId"].asInt == me && it["followUserId"].asInt == other } }
        click(setting.findViewById<View>(R.id.jubao))
        nextActivity(JubaoActivity::class.java)
    }

    @Test
    fun clearingTheHistoryEmptiesTheChatForTheCallerOnly() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val setting = openChatSettings(me, other)
        click(setting.findViewById<View>(R.id.qingkong_jilu_tip_layout))
        confirmDialog()
        idleUntil { ShadowToast.getTextOfLatestToast() == "聊天记录已清空" }
        click(setting.findViewById<View>(R.id.user_info_layout))
        val profile = nextActivity(UserInfoActivity::class.java)
        val button = profile.findViewById<View>(R.id.liaotian_text)
        // The chat button's listener is set only once the profile has loaded, so tapping earlier
        // would do nothing.
        idleUntil { button.hasOnClickListeners() }
        click(button)
        val reopened = nextActivity(ChatActivityCustom::class.java)
        waitText(reopened.window.decorView, "请文明聊天，共建绿色生态聊天环境")
        // The reopened chat shows only the notice line, and the server's history for me no longer
        // returns either message.
        assertEquals(listOf("请文明聊天，共建绿色生态聊天环境"), reopened.mList.map { it.content })
        assertTrue(server.get(me, "app/api/message/getChattingRecordsList/v1_0_0?receiveUserId=$other").let { "你好" !in it && "在吗" !in it })
    }

    @Test
    fun textRaisesTheBannerThatOpensItsChat() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val activity = launchApp()
        idleUntil { server.pushToUser(me, "{}") }
        send(other, me, "晚上好")
        // The banner is a view added straight to the window manager, not part of the activity's
        // decor view, so it is found among the window manager's views.
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager)
        idleUntil { windowManager.views.any { findText(it, "晚上好") != null } }
        click(windowManager.views.first { findText(it, "晚上好") != null })
        assertEquals(other.toString(), nextActivity(ChatActivityCustom::class.java).conversationId)
    }

    @Test
    fun inTheBackgroundTextIsNotifiedButCallMessagesAreNot() {
        val me = server.logIn("小明")
        val caller = server.addUser("小刚")
        val other = server.addUser("小红")
        val activity = launchApp()
        idleUntil { server.pushToUser(me, "{}") }
        activity.leave()
        // A msgType 5 message whose content is itself escaped JSON about a call; only 小红's text
        // should raise a notification.
        server.post(caller, "app/api/message/sendMsg/v1_0_0",
            """{"receiveUserId":"$me","msgType":"5","content":"{\"msgType\":4,\"content\":\"[取消通话]\"}"}""")
        send(other, me, "晚上好")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals(listOf("小红：晚上好"), notifications.allNotifications.map {
            "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}：${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
        })
        // A second sender's notification leaves the first one's tap to 小红's page.
        send(caller, me, "在吗")
        idleUntil { notifications.allNotifications.size == 2 }
        // The first notification's PendingIntent must still be live and carry 小红's id under
        // "actionmessage".
        val first = shadowOf(notifications.allNotifications.first { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "小红" }.contentIntent)
        assertFalse(first.isCanceled)
        assertEquals(other.toString(), first.savedIntent.getStringExtra("actionmessage"))
    }

    /**
     * Pops the next started activity from the queue, so each call sees only one start, and null
     * when none was made.
     */
    private fun startedScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun rowsOpenTheSendersPageTheVideoAndProfileEditing() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        // A msgType 4 message with a video url, listed as [视频].
        server.post(other, "app/api/message/sendMsg/v1_0_0", """{"receiveUserId":"$me","msgType":"4","content":"{\"url\":\"http://s/v.mp4\"}"}""")
        val chat = openFirstConversation(me, "[视频]", ChatActivityCustom::class.java)
        click(waitText(chat.window.decorView, "[视频]"))
        assertEquals(VideoPlayFragmentActivity::class.java.name, startedScreen())
        // The avatar is looked up in the row that holds the [视频] text, two levels up from that
        // text view.
        click(findText(chat.window.decorView, "[视频]")!!.let { (it.parent.parent as ViewGroup).findViewById<View>(R.id.header_icon_left) })
        assertEquals(UserInfoActivity::class.java.name, startedScreen())
        // The notice row opens profile editing.
        click(waitText(chat.window.decorView, "请文明聊天，共建绿色生态聊天环境"))
        assertEquals(UpdateUserInfoActivity::class.java.name, startedScreen())
    }

    @Test
    fun placeIsSentAndOpensOnTheMapPage() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        send(me, other, "你好")
        // Location permission is granted before the chat opens, so sending a place needs no
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val chat = openFirstConversation(me, "你好", ChatActivityCustom::class.java)
        click(chat.findViewById<View>(R.id.gengduo_text))
        val emoji = chat.supportFragmentManager.findFragmentByTag(EmojiFragment::class.java.name) as EmojiFragment
        click(emoji.mView.findViewById<View>(R.id.weizhi_text))
        idleUntil { messages("39.908823").any { it["toUserId"].asInt == other && it["content"].asString.contains("天安门") } }
        click(waitText(chat.window.decorView, "[位置] 天安门"))
        val map = nextActivity(ShowMapAddressActivity::class.java)
        waitText(map.window.decorView, "纬度 39.908823\n经度 116.39747")
    }

    private fun balance(userId: Int) = server.store.users[userId]!!.info["goldBalance"].asDouble

    /**
     * Opens the coin screen from the chat, enters the amount and confirms; the screen is returned
     * so callers can check that it finished or shows a dialog.
     */
    private fun ChatActivityCustom.sendCoins(amount: String): FahongbaoActivity {
        click(findViewById<View>(R.id.hongbao_text))
        val send = nextActivity(FahongbaoActivity::class.java)
        send.findViewById<EditText>(R.id.content_edit).setText(amount)
        click(send.findViewById<View>(R.id.confirm_text))
        return send
    }

    @Test
    fun coinsAreOpenedOnceSentAndAShortBalanceOffersTheWallet() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        server.store.users[me]!!.info.addProperty("goldBalance", 100.0)
        server.store.users[other]!!.info.addProperty("goldBalance", 50.0)
        send(me, other, "你好")
        server.post(other, "app/api/message/sendRedPacket", """{"id":"$me","amount":"20"}""")
        val chat = openFirstConversation(me, "[金币]", ChatActivityCustom::class.java)
        // Opening the same packet twice shows the success dialog both times, but the balances
        // below prove one credit: me 100 + 20 = 120, 小红 50 − 20 = 30.
        repeat(2) {
            click(waitText(chat.window.decorView, "[金币] 20金币"))
            waitText(chat.supportFragmentManager.shownDialog(AppTipDialogFragment::class.java), "领取成功，20金币已存入余额")
            // Dismissed so the next tap's dialog is a fresh one.
            chat.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name)!!.let { (it as AppTipDialogFragment).dismiss() }
        }
        assertEquals(listOf(120.0, 30.0), listOf(balance(me), balance(other)))
        val send = chat.sendCoins("30")
        idleUntil { send.isFinishing && messages("redPacketInfo").any { it["toUserId"].asInt == other } }
        // Sending 30 takes 120 down to 90.
        assertEquals(90.0, balance(me), 0.0)
        waitText(chat.window.decorView, "[金币] 30金币")
        // 1000 exceeds the 90 left, so the wallet top-up dialog shows and the balance stays at 90.
        chat.sendCoins("1000").supportFragmentManager.shownDialog(ChongzhiTipDialogFragment::class.java)
        assertEquals(90.0, balance(me), 0.0)
    }
}
