package lanmenix.hzy.app.custom

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.chatroom.FloatBaoxiangViewLayout
import lanmenix.hzy.app.chatroom.FloatGiftMsgViewLayout
import lanmenix.hzy.app.click
import lanmenix.hzy.app.clickText
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.common.InputContentDialogFragment
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.get
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.post
import lanmenix.hzy.app.recreated
import lanmenix.hzy.app.shownDialog
import lanmenix.hzy.app.startStandIn
import lanmenix.hzy.app.waitText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Gifts and boxes from the gift dialog of a room and a private chat, the offers that lead to the wallet, the banners. */
@RunWith(RobolectricTestRunner::class)
class GiftTest {

    private val server = startStandIn()

    @Before
    fun setUp() {
        // Granted before any room opens, so the room's audio setup does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    private fun gold(userId: Int) = server.store.users[userId]!!.info["goldBalance"]?.asDouble ?: 0.0

    private fun charm(userId: Int) = server.store.users[userId]!!.info["charmValue"]?.asDouble ?: 0.0

    private fun setGold(userId: Int, gold: Double) = server.store.users[userId]!!.info.addProperty("goldBalance", gold)

    /** A room made on its owner's device, who sits on its host seat; answers its id. */
    private fun createRoom(owner: Int, name: String, ownerIn: Boolean = true): Int {
        // The create call answers the new room id as a string in data, which is parsed to Int
        // here.
        val roomId = JsonParser.parseString(server.post(owner, "app/api/chatRoom/creatPersonage/v1_0_0",
            """{"name":"$name","chatRoomType":"1"}""")).asJsonObject["data"].asString.toInt()
        // With ownerIn false the owner never fetches the room details, which the noOneOnTheMic
        // test uses to leave the mic empty.
        if (ownerIn) server.get(owner, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=$roomId")
        return roomId
    }

    /** From the launcher's room list into the room, then the room's gift button: the gift dialog. */
    private fun openGiftsInRoom(name: String): Pair<ChatRoomActivity, SendGiftDialogFragment> {
        // The room is reached by tapping its name in the launcher's list, so the name must be
        // unique among shown rooms.
        clickText(launchApp().window.decorView, name)
        val room = openedActivity(ChatRoomActivity::class.java)
        waitText(room.window.decorView, name)
        click(room.findViewById(R.id.liwu_tip_img_chatroom))
        return room to giftDialog(room)
    }

    private fun giftDialog(activity: FragmentActivity): SendGiftDialogFragment {
        // Waiting for 玫瑰 means the gift list has loaded, not merely that the dialog is attached;
        // the fragment is then found by its class-name tag.
        waitText(activity.supportFragmentManager.shownDialog(SendGiftDialogFragment::class.java), "玫瑰")
        return activity.supportFragmentManager.findFragmentByTag(SendGiftDialogFragment::class.java.name) as SendGiftDialogFragment
    }

    /** The SVGA animation played over [layer]. */
    private fun playsAnimation(layer: ViewGroup) = (0 until layer.childCount).any { layer.getChildAt(it) is SVGAImageView }

    private fun pickRecipient(gift: SendGiftDialogFragment, name: String) {
        // Opens the recipient popup; Robolectric records it as the latest PopupMenu.
        click(gift.mView.findViewById(R.id.select_name_text_layout))
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Items are matched by exact title; first throws if no seat holder or entry has that name.
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == name }
        // Calls the menu listener directly, as a tap on the item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    @Test
    fun giftInARoomGoesToTheOwnerAndPlaysItsAnimation() {
        val owner = server.addUser("房主")
        createRoom(owner, "礼物房")
        val me = server.logIn("小明")
        setGold(me, 100.0)
        val (room, gift) = openGiftsInRoom("礼物房")
        clickText(gift.mView, "棒棒糖")
        clickText(gift.mView, "赠送")
        // The animation is added as a direct child of the room's root layout; playsAnimation does
        // not search deeper.
        idleUntil { playsAnimation(room.findViewById(R.id.root_layout_chatroom)) }
        // Worked numbers: one 棒棒糖 takes 10 of 100 gold (90 left) and adds 10 charm to the owner on
        // the host seat.
        assertEquals(listOf(90.0, 10.0), listOf(gold(me), charm(owner)))
        // The dialog's shown balance follows the same answer.
        waitText(gift.mView, "90")
    }

    @Test
    fun giftInAPrivateChatReachesTheReceiverAsAMessage() {
        val me = server.logIn("小明")
        setGold(me, 100.0)
        val other = server.addUser("小红")
        // Both users send a message so the conversation exists and the other user's 在吗 appears in
        // the chat list.
        server.post(me, "app/api/message/sendMsg/v1_0_0", """{"receiveUserId":"$other","msgType":"1","content":"你好"}""")
        server.post(other, "app/api/message/sendMsg/v1_0_0", """{"receiveUserId":"$me","msgType":"1","content":"在吗"}""")
        val main = launchApp() as MainActivity
        // Tab index 3 holds the chat list holding ChatTabFragmentCustom; getTabAt returns null
        // beyond the tab count, hence the !!.
        click(main.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(3)!!.getmView())
        clickText(main.supportFragmentManager.fragments.first { it is ChatTabFragmentCustom }.requireView(), "在吗")
        val chat = openedActivity(ChatActivityCustom::class.java)
        click(chat.findViewById(R.id.liwu_text))
        val gift = giftDialog(chat)
        clickText(gift.mView, "棒棒糖")
        clickText(gift.mView, "赠送")
        // In a private chat the animation is hosted by the message list layout rather than a room
        // root.
        idleUntil { playsAnimation(chat.findViewById(R.id.list_layout)) }
        assertEquals(listOf(90.0, 10.0), listOf(gold(me), charm(other)))
        // The gift also reaches the receiver as a stored chatMsg whose content names the gift.
        assertTrue(server.store.table("chatMsg").any { it["toUserId"].asInt == other && "棒棒糖" in it["content"].asString })
        // A box opened here shows its prizes too.
        clickText(gift.mView, "宝箱")
        clickText(gift.mView, "开宝箱")
        // The box costs 20 gold here: 90 → 70.
        idleUntil { gold(me) == 70.0 }
        chat.supportFragmentManager.shownDialog(HuodongLingquDialogFragment::class.java)
    }

    @Test
    fun giftToOneSeatAndToEveryoneOnTheMic() {
        val owner = server.addUser("房主")
        val roomId = createRoom(owner, "麦上房")
        val singer = server.addUser("麦手")
        // The singer enters the room and takes a mic seat, so the recipient popup lists them
        // beside the owner.
        server.get(singer, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=$roomId")
        server.post(singer, "app/api/chatRoom/oneselfWheatServing/v1_0_0", """{"chatRoomId":"$roomId"}""")
        val me = server.logIn("小明")
        setGold(me, 100.0)
        val (room, gift) = openGiftsInRoom("麦上房")
        clickText(gift.mView, "棒棒糖")
        pickRecipient(gift, "麦手")
        clickText(gift.mView, "赠送")
        // The app has its answer once it plays the gift: one send at a time gets through (the room's own refresh may close the loading earlier).
        idleUntil { playsAnimation(room.findViewById(R.id.root_layout_chatroom)) }
        // Only the picked singer gains charm: 100 → 90 gold, owner stays at 0, singer reaches 10.
        assertEquals(listOf(90.0, 0.0, 10.0), listOf(gold(me), charm(owner), charm(singer)))
        // To everyone on the mic: two holders at 10 each cost 20, so 90 → 70, owner 0 → 10 and
        // singer 10 → 20.
        pickRecipient(gift, "送给麦上所有人")
        clickText(gift.mView, "赠送")
        idleUntil { listOf(gold(me), charm(owner), charm(singer)) == listOf(70.0, 10.0, 20.0) }
    }

    @Test
    fun openBoxesSeeThePrizesThenSendOneFromTheBackpack() {
        createRoom(server.addUser("房主"), "宝箱房")
        val me = server.logIn("小明")
        setGold(me, 1000.0)
        val (room, gift) = openGiftsInRoom("宝箱房")
        clickText(gift.mView, "宝箱")
        // The prize pool of the chosen box.
        clickText(gift.mView, "奖池")
        // The pool dialog must list every prize named below before it is dismissed.
        val pool = room.supportFragmentManager.shownDialog(HuodongJiangchiListDialogFragment::class.java)
        listOf("玫瑰", "棒棒糖", "告白气球", "跑车").forEach { waitText(pool, it) }
        clickText(pool, "我知道了")
        // Ten boxes, counted with the picker.
        click(gift.mView.findViewById(R.id.num_text))
        // The count picker is shown by the room's fragment manager, not the gift dialog's.
        clickText(room.supportFragmentManager.shownDialog(SendGiftNumDialogFragment::class.java), "10")
        clickText(gift.mView, "开宝箱")
        // Ten boxes at 20 each: 1000 → 800.
        idleUntil { gold(me) == 800.0 }
        val prizes = room.supportFragmentManager.shownDialog(HuodongLingquDialogFragment::class.java)
        // One prize per box, so the xN counts in the prize dialog sum to 10.
        idleUntil { counts(prizes).sum() == 10 }
        clickText(prizes, "我知道了")
        // The backpack is reloaded after the boxes (a tap on 背包 before that shows the old one).
        val kinds = SendGiftDialogFragment::class.java.getDeclaredField("mListKind").apply { isAccessible = true }
        // Waits until the kind with categoryId 17 holds the ten prizes; first throws while that
        // kind is absent.
        idleUntil { (kinds.get(gift) as List<*>).filterIsInstance<GiftListInfoBean>().first { it.categoryId == 17 }.giftList.sumOf { it.sumCount } == 10 }
        clickText(gift.mView, "背包")
        idleUntil { counts(gift.mView).sum() == 10 }
        clickText(gift.mView, "赠送")
        // Sending from the backpack takes one item, 10 → 9.
        idleUntil { counts(gift.mView).sum() == 9 }
        // The balance stays at 800, so a backpack gift costs no gold.
        assertEquals(800.0, gold(me), 0.0)
        // A dress-up box gives dress-ups for days.
        clickText(gift.mView, "宝箱")
        clickText(gift.mView, "装扮宝箱")
        clickText(gift.mView, "开宝箱")
        // This box drops the balance by 200, 800 → 600.
        idleUntil { gold(me) == 600.0 }
        waitText(room.supportFragmentManager.shownDialog(HuodongLingquDialogFragment::class.java), "x3天")
        // Turning the phone makes the room anew: the restored dialog shows the same prizes and still closes.
        val turned = room.recreated()
        val restored = turned.supportFragmentManager.shownDialog(HuodongLingquDialogFragment::class.java)
        waitText(restored, "x3天")
        clickText(restored, "我知道了")
        // The dialog is gone only when its tag no longer resolves in the recreated activity.
        idleUntil { turned.supportFragmentManager.findFragmentByTag(HuodongLingquDialogFragment::class.java.name) == null }
    }

    /** The "xN" counts shown under [root]. */
    private fun counts(root: View): List<Int> = when {
        // Hidden views, and everything under them, add no counts.
        !root.isShown -> emptyList()
        // Only a TextView whose entire text is x followed by digits counts: x3 gives 3, while x3天
        // gives nothing.
        root is android.widget.TextView -> listOfNotNull(Regex("x(\\d+)").matchEntire(root.text)?.groupValues?.get(1)?.toInt())
        // Sums over the whole subtree, so hidden pages of the dialog are skipped by the isShown
        // check above.
        root is ViewGroup -> (0 until root.childCount).flatMap { counts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun firstRechargeOfferLeadsToTheWallet() {
        createRoom(server.addUser("房主"), "首充房")
        server.logIn("小明")
        val (room, gift) = openGiftsInRoom("首充房")
        // The offer image appears only after the app has loaded its state, hence the wait before
        // the tap.
        idleUntil { gift.mView.findViewById<View>(R.id.shouchong_tip_img).isShown }
        click(gift.mView.findViewById(R.id.shouchong_tip_img))
        clickText(room.supportFragmentManager.shownDialog(ShouchongYouliDialogFragment::class.java), "充值6元领取")
        waitText(openedActivity(ViewPagerListActivity::class.java).window.decorView, "钱包")
    }

    @Test
    fun shortBalanceOffersTheWallet() {
        val owner = server.addUser("房主")
        createRoom(owner, "穷人房")
        val me = server.logIn("小明")
        // 5 gold is below the 10 a 棒棒糖 costs.
        setGold(me, 5.0)
        val (room, gift) = openGiftsInRoom("穷人房")
        clickText(gift.mView, "棒棒糖")
        clickText(gift.mView, "赠送")
        // The refusal opens the recharge prompt; its 去充值 button leads on to the wallet.
        clickText(room.supportFragmentManager.shownDialog(ChongzhiTipDialogFragment::class.java), "去充值")
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast())
        // Nothing is booked on a refused send: gold stays 5 and the owner's charm stays 0.
        assertEquals(listOf(5.0, 0.0), listOf(gold(me), charm(owner)))
        waitText(openedActivity(ViewPagerListActivity::class.java).window.decorView, "钱包")
    }

    @Test
    fun countTypedInIsWhatIsPaidFor() {
        val owner = server.addUser("房主")
        createRoom(owner, "数量房")
        val me = server.logIn("小明")
        setGold(me, 100.0)
        val (_, gift) = openGiftsInRoom("数量房")
        clickText(gift.mView, "棒棒糖")
        click(gift.mView.findViewById(R.id.num_text))
        // The number input is hosted by the gift dialog's child fragment manager, unlike the count
        // picker in the box test.
        val input = gift.childFragmentManager.shownDialog(InputContentDialogFragment::class.java)
        input.findViewById<EditText>(R.id.content_edit).setText("3")
        click(input.findViewById(R.id.confirm_text))
        clickText(gift.mView, "赠送")
        // After a send the count is back to one.
        idleUntil { gift.mView.findViewById<TextView>(R.id.num_text).text.toString() == "1" }
        // Three at 10: 100 → 70 gold and 30 charm to the owner.
        assertEquals(listOf(70.0, 30.0), listOf(gold(me), charm(owner)))
    }

    @Test
    fun noOneOnTheMicGetsNoGift() {
        // ownerIn false leaves the host seat empty, so nobody is on the mic.
        createRoom(server.addUser("房主"), "空麦房", ownerIn = false)
        val me = server.logIn("小明")
        setGold(me, 100.0)
        val (_, gift) = openGiftsInRoom("空麦房")
        pickRecipient(gift, "送给麦上所有人")
        clickText(gift.mView, "赠送")
        // The refusal comes as a toast, and the balance stays at 100 below.
        idleUntil { ShadowToast.getTextOfLatestToast() == "还没人上麦呢" }
        assertEquals(100.0, gold(me), 0.0)
    }

    @Test
    fun dearGiftsAndOpenedBoxesShowBannersOnEveryScreen() {
        val me = server.logIn("小明")
        val rich = server.addUser("土豪")
        setGold(rich, 20000.0)
        val girl = server.addUser("小红")
        // Banners are added through the window manager, so its shadow lists them as root views.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(launchApp().windowManager)
        idleUntil { server.pushToUser(me, "{}") }
        // The gift is sent between two other users through the API; only the push brings a banner
        // to this screen.
        server.post(rich, "app/api/gitf/giveGifts/v1_0_0", """{"toUserId":"$girl","giftId":"6","num":"1"}""")
        idleUntil { windows.views.any { it is FloatGiftMsgViewLayout } }
        // An opened box brings its own banner type.
        server.post(rich, "app/api/gitf/openChestByContinuous/v1_0_0", """{"giftId":"119","num":"1"}""")
        idleUntil { windows.views.any { it is FloatBaoxiangViewLayout } }
    }
}
