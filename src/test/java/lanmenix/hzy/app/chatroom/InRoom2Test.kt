/*
 * Robolectric tests that drive an entered ChatRoomActivity through its user card, red packet,
 * fishing draw, rankings, motorcade and photo menu. Other users act through server calls such as
 * call(guest, ...) or direct rows added to server.store, while the viewer taps views. Each outcome
 * is checked in the store tables (black, follow, giftLog, motorcade, motorcadeMember, emote,
 * member flags), in toasts, or in intents queued on the application's shadow. The helpers seated
 * and card put a guest on a mic seat and reopen that guest's user card. card retries its tap
 * because the seat list is redrawn after each change.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import java.time.LocalDate
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.custom.ChongzhiTipDialogFragment
import lanmenix.hzy.app.custom.SendGiftDialogFragment
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.logInAs
import lanmenix.hzy.app.mine.JubaoActivity
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.texts
import lanmenix.stub.GiftRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Inside an entered room (user card, red packet, fishing, rankings, motorcade, image actions). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class InRoom2Test : RoomTestBase() {

    /**
     * present comes first, so the guest is in the room when the oneselfWheatServing request for
     * this roomId is made.
     */
    private fun seated(guest: Int) {
        present(guest)
        call(guest, "oneselfWheatServing", """{"chatRoomId":"$roomId"}""")
    }

    /** The user card opened by tapping [name] under [from] (the seats redraw after each change: tap again until it opens). */
    private fun card(room: ChatRoomActivity, name: String, from: View = room.findViewById(R.id.recycler_view_maiwei)): View {
        // The same class-name tag is used both to clear an old card and to detect the new one, so
        // card relies on the dialog being added under exactly this tag.
        val tag = ChatRoomUserInfoDialogFragment::class.java.name
        // A card the seats' redraw opened twice may stay behind the one acted on.
        waitFor { (room.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dismiss() == null }
        // findText may return null while the seats are redrawn; the click is then skipped and the
        // block stays false until a tap actually adds a card under the tag.
        waitFor { findText(from, name)?.let { click(it) }; room.supportFragmentManager.findFragmentByTag(tag) != null }
        // text(it, name) is applied to the returned card, so a card opened for another seat's user
        // does not pass as the requested one.
        return room.dialog(ChatRoomUserInfoDialogFragment::class.java).also { text(it, name) }
    }

    /**
     * The cast is non-null, so calling this with no card showing throws instead of doing nothing;
     * it is only used right after a card was opened.
     */
    private fun closeCard(room: ChatRoomActivity) =
        (room.supportFragmentManager.findFragmentByTag(ChatRoomUserInfoDialogFragment::class.java.name) as DialogFragment).dismiss()

    /**
     * The owner's card offers the mention, each management toggle with its undo, the blacklist and
     * the kick. Every step is checked against the guest's member flags or the black table.
     */
    @Test
    fun theOwnerManagesAGuestFromTheUserCard() {
        val guest = server.addUser("小红")
        seated(guest)
        val room = enter("房主") { logInAs(owner) }
        // The mention fills the comment box with the name plus one trailing space, which the exact
        // assertEquals on the next lines depends on.
        click(card(room, "小红").findViewById(R.id.ate_layout))
        val edit = room.findViewById<EditText>(R.id.content_edit_comment)
        assertEquals("@小红 ", edit.text.toString())
        edit.append("上麦唱歌")
        click(room.findViewById(R.id.send_text_comment))
        // A comment is accepted if any text in the list starts with the mention and ends with the
        // typed words, whatever the item puts between them.
        waitFor { texts(room.findViewById(R.id.recycler_view_comment)).any { it.startsWith("@小红") && it.endsWith("上麦唱歌") } }
        // Each action and its undo: mute, admin, mic.
        for ((button, key) in listOf(R.id.jinyan_layout to "isBannedToPost", R.id.guanliyuan_layout to "isAdmin", R.id.bimai_kaimai_layout to "isBlanking"))
            // Value 1 is expected after the first tap and 0 after the second. The card is reopened
            // for each tap because card() first clears any card left open.
            for (value in listOf(1, 0)) {
                click(card(room, "小红").findViewById(button))
                confirm(room)
                waitFor { flag(guest, key) == value }
            }
        click(card(room, "小红").findViewById(R.id.more_img))
        click(room.dialog(ChatRoomUserInfoMoreDialogFragment::class.java).findViewById(R.id.heimingdan_text))
        confirm(room)
        waitFor { server.store.table("black").any { it["userId"].asInt == owner && it["toUserId"].asInt == guest } }
        click(card(room, "小红").findViewById(R.id.tichu_fangjian_layout))
        confirm(room)
        // Both conditions must hold together: the server marks the kick, and the seat list no
        // longer shows the name.
        waitFor { flag(guest, "isKickOut") == 1 && findText(room.findViewById(R.id.recycler_view_maiwei), "小红") == null }
    }

    /**
     * A plain guest opens the other guest's card from the comment list. The card shows no
     * management section, but its profile, report, follow and gift actions still work.
     */
    @Test
    fun aGuestSendsAGiftOpensTheProfileAndReportsFromTheCardButManagesNothing() {
        val guest = server.addUser("小红")
        seated(guest)
        val room = enter("小明")
        // This gives the viewer the gold that the gift sent at the end of the test is paid from.
        balance(server.store.users.values.last().userId, 100.0)
        // The guest's message puts the name into the comment list, so the card below is opened
        // from there rather than from the seats.
        call(guest, "chatRoomSendMsg", """{"chatRoomId":"$roomId","content":"你好"}""")
        val comments = room.findViewById<View>(R.id.recycler_view_comment)
        assertEquals(View.GONE, card(room, "小红", comments).findViewById<View>(R.id.guanli_tip_layout).visibility)
        click(room.dialog(ChatRoomUserInfoDialogFragment::class.java).findViewById(R.id.zhuye_text))
        // nextStartedActivity removes each intent it returns, so intents for other screens are
        // dropped until the profile intent with the guest's userId comes up.
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == UserInfoActivity::class.java.name }?.getIntExtra("userId", 0) == guest }
        click(card(room, "小红", comments).findViewById(R.id.jubao_text))
        // The report screen is matched the same way, but on its objectId extra.
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == JubaoActivity::class.java.name }?.getIntExtra("objectId", 0) == guest }
        click(card(room, "小红", comments).findViewById(R.id.more_img))
        click(room.dialog(ChatRoomUserInfoMoreDialogFragment::class.java).findViewById(R.id.guanzhu_text))
        waitFor { server.store.table("follow").any { it["followUserId"].asInt == guest } }
        closeCard(room)
        click(card(room, "小红", comments).findViewById(R.id.songliwu_layout))
        val gift = room.dialog(SendGiftDialogFragment::class.java)
        click(text(gift, "棒棒糖"))
        click(text(gift, "赠送"))
        // The gift counts as sent once a giftLog row names the guest as receiver.
        waitFor { server.store.table("giftLog").any { it["receiveUserId"].asInt == guest } }
        val layer = room.findViewById<ViewGroup>(R.id.root_layout_chatroom)
        // The gift's animation is found as an SVGAImageView child added to the room's root layout.
        waitFor { (0 until layer.childCount).any { layer.getChildAt(it) is SVGAImageView } }
    }

    @Test
    fun aGuestOpensThePrivateChatFromTheUserCard() {
        val guest = server.addUser("小红")
        seated(guest)
        val room = enter("小明")
        click(card(room, "小红").findViewById(R.id.fasixin_layout))
        // The conversation id is the guest's user id written as a string, and the name extra must
        // match the card's name.
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ChatActivityCustom::class.java.name }
            ?.let { it.getStringExtra("conversationId") == "$guest" && it.getStringExtra("name") == "小红" } == true }
    }

    /**
     * isAdmin is set on the member record before the admin enters. The guest's card must then show
     * the management section without the admin toggle, and the owner's card must show no
     * management at all.
     */
    @Test
    fun anAdminManagesGuestsButNotAdminsNorTheOwner() {
        val admin = server.addUser("管理员")
        present(admin)
        member(admin).addProperty("isAdmin", 1)
        seated(server.addUser("小红"))
        val room = enter("管理员") { logInAs(admin) }
        val guestCard = card(room, "小红")
        assertEquals(View.VISIBLE, guestCard.findViewById<View>(R.id.guanli_tip_layout).visibility)
        assertEquals(View.GONE, guestCard.findViewById<View>(R.id.guanliyuan_layout).visibility)
        closeCard(room)
        // The owner's card is opened from house_maiwei_layout, the view passed in place of the
        // default seat list.
        assertEquals(View.GONE, card(room, "房主", room.findViewById(R.id.house_maiwei_layout)).findViewById<View>(R.id.guanli_tip_layout).visibility)
    }

    /**
     * The packet holds 30 gold in one share. The viewer has no balance set beforehand, so claiming
     * it leaves exactly 30.
     */
    @Test
    fun aGuestClaimsTheRoomRedPacket() {
        val sender = server.addUser("土豪")
        balance(sender, 50.0)
        val room = enter("小明")
        // The viewer is looked up by nickname, which does not depend on the order in which users
        // were added.
        val me = server.store.users.values.first { it.info["nickname"].asString == "小明" }.userId
        call(sender, "sendRedPacket", """{"chatRoomId":"$roomId","amount":"30","num":"1"}""")
        waitFor { room.findViewById<View>(R.id.hongbao_tip_img).isShown }
        click(room.findViewById(R.id.hongbao_tip_img))
        confirm(room)
        toast("领取成功，获得30金币")
        assertEquals(30.0, balance(me), 0.0)
        // The packet's tip hides once its only share is taken.
        waitFor { !room.findViewById<View>(R.id.hongbao_tip_img).isShown }
    }

    /**
     * With 30 gold, one cast leaves 10, so a cast costs 20. Ten casts would then need more than
     * the 10 left, so they are refused and the balance stays at 10.
     */
    @Test
    fun fishingDrawsForGoldAndAsksForMoreWhenShort() {
        val room = enter("小明")
        val me = server.store.users.values.first { it.info["nickname"].asString == "小明" }.userId
        balance(me, 30.0)
        waitFor { room.findViewById<View>(R.id.diaoyu_rukou_tip_img).isShown }
        click(room.findViewById(R.id.diaoyu_rukou_tip_img))
        val draw = room.dialog(ChoujiangDialogFragment::class.java)
        click(draw.findViewById(R.id.choujiang_img_1))
        // dialog() is called only to require that the result dialog appears.
        room.dialog(DiaoyuResultDialogFragment::class.java)
        assertEquals(10.0, balance(me), 0.0)
        // My record shows the catch; ten more casts cost more than I have.
        click(draw.findViewById(R.id.gerenjilu_img))
        val records = room.dialog(DiaoyuJiluGerenDialogFragment::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly one record row is expected, matching the single cast above.
        waitFor { records.childCount == 1 }
        // The rules, the prize pool and the everyone's-catches list.
        click(draw.findViewById(R.id.youxiguize_img))
        waitFor { texts(room.dialog(DiaoyuGuizeDialogFragment::class.java)).any { it.contains("每次钓鱼消耗金币") } }
        click(draw.findViewById(R.id.liwuchi_img))
        text(room.dialog(DiaoyuJiangchiDialogFragment::class.java), "告白气球")
        click(draw.findViewById(R.id.quanfujilu_img))
        room.dialog(DiaoyuJiluQuanfuDialogFragment::class.java)
        click(draw.findViewById(R.id.choujiang_img_10))
        toast("金币余额不足")
        click(room.dialog(ChongzhiTipDialogFragment::class.java).findViewById(R.id.confirm_text))
        // The recharge prompt's confirm must start an activity whose type extra is 17.
        waitFor { shadowOf(app).nextStartedActivity?.getIntExtra("type", 0) == 17 }
        assertEquals(10.0, balance(me), 0.0)
    }

    /**
     * Four gift rows are added: 100 here today, 500 next door today, 200 here on the first of the
     * month, and 900 here a year earlier. The all-rooms board, this room's board and its monthly
     * tab are then checked against sums of these rows.
     */
    @Test
    fun rankingsOfAllRoomsAndOfThisRoom() {
        val fan = server.addUser("大哥")
        val other = createRoom(server.addUser("阿强"), "隔壁房")
        // Today here and next door, on the first of the month here, and last year here (in no board).
        val first = LocalDate.now().withDayOfMonth(1)
        // Each Triple is (room, price, time); every row has the same sender, receiver and gift, so
        // only these three values decide which board counts it.
        for ((giftRoom, price, time) in listOf(Triple(roomId, 100.0, GiftRoutes.now()), Triple(other, 500.0, GiftRoutes.now()),
                Triple(roomId, 200.0, "$first 00:00:01"), Triple(roomId, 900.0, "${first.minusYears(1)} 00:00:01")))
            server.store.table("giftLog").add(JsonObject().apply {
                addProperty("sendUserId", fan)
                addProperty("receiveUserId", owner)
                addProperty("giftId", 1)
                addProperty("num", 1)
                addProperty("price", price)
                addProperty("chatRoomId", giftRoom)
                addProperty("time", time)
            })
        // The first-of-month row also falls on today when today is the first: today's sum is then
        // 100 + 200 = 300, otherwise 100.
        val today = if (first == LocalDate.now()) 300 else 100
        // The user logs in and the app is launched here, rather than through enter, so the
        // all-rooms board can be opened from the main screen before entering the room.
        server.logIn("小明")
        val main = launchApp()
        text(screen(main), "欢乐小屋")
        click(main.findViewById(R.id.zongbang_text))
        val all = openedActivity(ViewPagerActivity::class.java)
        // The all-rooms board adds next door's 500 to today's sum, so it shows 600, or 800 on the
        // first of the month.
        waitFor { findText(screen(all), "大哥") != null && findText(screen(all), "${today + 500}") != null }
        val room = enterFrom(main)
        click(room.findViewById(R.id.bangdan_text))
        val board = openedActivity(ViewPagerActivity::class.java)
        // This room's board shows only today's sum, 100 or 300.
        waitFor { findText(screen(board), "大哥") != null && findText(screen(board), "$today") != null }
        click(board.findViewById(R.id.yuebang_text))
        // The monthly tab shows 100 + 200 = 300; the row from a year earlier falls in no board.
        text(screen(board), "300")
    }

    /**
     * A motorcade is created from the room's dialog and a rider joins it through the server. It is
     * then started, entered, renamed from its own room's settings and disbanded, each step checked
     * on the first motorcade row.
     */
    @Test
    fun aMotorcadeIsCreatedStartedAndDisbanded() {
        val rider = server.addUser("小红")
        val room = enter("小明")
        click(room.findViewById(R.id.chedui_text))
        click(room.dialog(ChatRoomCheduiDialogFragment::class.java).findViewById(R.id.action_text_dialog))
        val create = openedActivity(CreateCheduiRoomActivity::class.java)
        // The form shows once the screen has loaded: its answer writes the name field.
        waitFor { create.findViewById<View>(R.id.content_edit).isShown }
        create.findViewById<EditText>(R.id.content_edit).setText("开黑车")
        click(create.findViewById(R.id.confirm_text))
        // The lambda reads the first motorcade row again on every call, so the later waits see its
        // updated status, name and isDel.
        val motorcade = { server.store.table("motorcade").first() }
        // The wait requires both that the form screen has finished and that the row exists.
        waitFor { create.isFinishing && server.store.table("motorcade").isNotEmpty() }
        // The motorcade's own chatRoomId is what the rider joins and what the departure intent
        // carries.
        val cheduiId = motorcade()["chatRoomId"].asInt
        // The list shows it; a rider joins on another device.
        waitFor { room.findViewById<View>(R.id.kaiqi_chedui_text).isShown }
        call(rider, "joinMotorcade", """{"chatRoomId":"$cheduiId"}""")
        click(room.findViewById(R.id.kaiqi_chedui_text))
        confirm(room)
        waitFor { motorcade()["status"].asInt == 1 }
        // Departed: its members go into the motorcade's own room.
        waitFor { shadowOf(app).peekNextStartedActivity()?.getIntExtra("objectId", 0) == cheduiId }
        val inside = openedActivity(ChatRoomActivity::class.java)
        waitFor { findText(screen(inside), "开黑车") != null && inside.findViewById<View>(R.id.jiesan_chedui_text).isShown }
        // Its creator renames it in its settings.
        click(inside.findViewById(R.id.more_img_chatroom))
        click(inside.findViewById(R.id.shezhi_text))
        val edit = openedActivity(CreateCheduiRoomActivity::class.java)
        // The settings screen must first be filled with the current name; only then is the name
        // overwritten, so the server's answer cannot replace the new text.
        waitFor { edit.findViewById<EditText>(R.id.content_edit).text.toString() == "开黑车" }
        edit.findViewById<EditText>(R.id.content_edit).setText("夜猫车")
        click(edit.findViewById(R.id.confirm_text))
        waitFor { motorcade()["name"].asString == "夜猫车" && findText(screen(inside), "夜猫车") != null }
        click(inside.findViewById(R.id.jiesan_chedui_text))
        confirm(inside)
        // Disbanding sets isDel on the row rather than removing it, which is why motorcade() still
        // finds a first row here.
        waitFor { motorcade()["isDel"].asInt == 1 }
    }

    /**
     * The creator's motorcade is made through the server after the viewer has entered, so its card
     * appears on the public screen. The viewer joins once from that card and once from the list
     * dialog, and leaves after each join.
     */
    @Test
    fun aGuestJoinsAMotorcadeFromItsCardAndFromTheListAndLeavesIt() {
        val creator = server.addUser("阿强")
        present(creator)
        val room = enter("小明")
        call(creator, "createMotorcade", """{"chatRoomId":"$roomId","name":"唱歌车","motorcadeType":"0"}""")
        val cheduiId = server.store.table("motorcade").first()["chatRoomId"].asInt
        val me = server.store.users.values.first { it.info["nickname"].asString == "小明" }.userId
        // The lambda queries motorcadeMember again on every call and returns the user ids of this
        // motorcade's members.
        val riders = { server.store.table("motorcadeMember").filter { it["chatRoomId"].asInt == cheduiId }.map { it["userId"].asInt } }
        // Its card on the public screen: the creator's name opens the creator's card, 加入 joins.
        val comments = room.findViewById<View>(R.id.recycler_view_comment)
        waitFor { comments.findViewById<View>(R.id.name_text_chedui)?.isShown == true }
        click(comments.findViewById(R.id.name_text_chedui))
        // The card must show the creator's id, which shows that the name on the motorcade card
        // opens the creator's card.
        text(room.dialog(ChatRoomUserInfoDialogFragment::class.java), "ID：$creator")
        closeCard(room)
        click(comments.findViewById(R.id.jiaru_fache_tip_text))
        confirm(room)
        // The local function waits until the viewer is a member and the leave button is showing,
        // then leaves and waits for both to clear.
        fun leave() {
            waitFor { me in riders() && room.findViewById<View>(R.id.likai_chedui_text).isShown }
            click(room.findViewById(R.id.likai_chedui_text))
            confirm(room)
            // Left once the room shows it: a later refresh of the old bar would otherwise reset the next 离开 to no motorcade.
            waitFor { me !in riders() && !room.findViewById<View>(R.id.likai_chedui_text).isShown }
        }
        leave()
        click(room.findViewById(R.id.chedui_text))
        // The second join goes through the list dialog, tapping the entry by the motorcade's name.
        click(text(room.dialog(ChatRoomCheduiDialogFragment::class.java), "唱歌车"))
        confirm(room)
        leave()
    }

    /**
     * A real 4x4 PNG is written to the cache, and a photo message pointing at its path is pushed
     * to the room. The photo is then long-pressed three times: to view it large, to save it and to
     * add it to the viewer's stickers.
     */
    @Test
    fun aPhotoOnThePublicScreenIsViewedSavedAndAddedToMyStickers() {
        val room = enter("小明")
        val me = server.store.users.values.first { it.info["nickname"].asString == "小明" }.userId
        // The url is a local file path, so the photo item has an actual PNG to load.
        val url = File(app.cacheDir, "cat.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        val sendUserInfo = JsonObject().apply { addProperty("userId", owner); addProperty("nickname", "房主") }
        val bean = JsonObject().apply {
            addProperty("pushType", 3)
            addProperty("chatRoomId", roomId.toString())
            // content is a JSON document held as a string inside the bean, not a nested object.
            addProperty("content", """{"photoInfo":{"url":"$url"}}""")
            add("details", JsonObject().apply { addProperty("sendUserId", owner); add("sendUserInfo", sendUserInfo) })
        }
        // The bean is wrapped with status 200 under data before being pushed to the room.
        server.pushToRoom(roomId, JsonObject().apply { addProperty("status", 200); add("data", bean) }.toString())
        val comments = room.findViewById<View>(R.id.recycler_view_comment)
        waitFor { comments.findViewById<View>(R.id.photo_comment_tip)?.isShown == true }
        fun choose(item: Int) {
            // The main looper is advanced 600 ms before each long press, so tasks posted with
            // delays up to that long have run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            comments.findViewById<View>(R.id.photo_comment_tip).performLongClick()
            click(room.dialog(PhotoMoreDialogFragment::class.java).findViewById(item))
        }
        choose(R.id.chakan_datu)
        // The latest dialog must be showing and must lack the menu's chakan_datu item, so the
        // photo menu itself does not count as the large view.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.chakan_datu) == null } == true }
        ShadowDialog.getLatestDialog().dismiss()
        // The storage permission is granted before the save item is chosen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        choose(R.id.baocun_tupian)
        toast("图片已保存到相册")
        choose(R.id.tianjia_biaoqing)
        // The sticker counts as added once an emote row pairs the viewer with the same file path.
        waitFor { server.store.table("emote").any { it["userId"].asInt == me && it["url"].asString == url } }
    }
}
