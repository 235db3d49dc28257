/*
 * Robolectric tests of an entered room covering the mic, seat switching, mic-queue mode,
 * background music, the notice, following the owner, the background and paid headlines. Each test
 * taps ChatRoomActivity views and then checks server store rows or member flags, toasts, and state
 * of the TRTCCloud singleton read through the trtc helper. Other users act through call or
 * server.post.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.media.MediaMetadataRetriever
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.trtc.TRTCCloud
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.logInAs
import lanmenix.hzy.app.post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast

/** Inside an entered room (mic, background music, notice, follow the owner, background, headline). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class InRoomTest : RoomTestBase() {

    /**
     * Reads a private field of the TRTCCloud shared instance by reflection; a name the class lacks
     * makes getDeclaredField throw NoSuchFieldException.
     */
    private fun trtc(field: String): Any = TRTCCloud::class.java.getDeclaredField(field).apply { isAccessible = true }.get(TRTCCloud.sharedInstance(app))

    /**
     * Opens the more menu first, then taps the given item in the activity's view tree.
     */
    private fun more(room: ChatRoomActivity, item: Int) {
        click(room.findViewById(R.id.more_img_chatroom))
        click(room.findViewById(item))
    }

    /**
     * The viewer goes up and down the mic while the owner is present. Role, local mute and remote
     * mutes are read from TRTCCloud, and the mic flags from the viewer's member record.
     */
    @Test
    fun micOnAndOffAndRoomSound() {
        present(owner)
        val room = enter("小明")
        val me = server.store.users.values.last().userId
        // Off the mic there is no music to play.
        click(room.findViewById(R.id.music_img_chatroom))
        toast("请先上麦")
        click(room.findViewById(R.id.shangmai_text))
        // Each step's own answer comes first: a late toast would cover the next step's.
        toast("上麦成功")
        waitFor { flag(me, "isWheatServing") == 1 && findText(room.window.decorView, "下麦") != null }
        // The test expects role 20 while on the mic and 21 after leaving it.
        assertEquals(20, trtc("role"))
        // Own mic off: the icon, the toast, the stand-in and the local audio agree.
        click(room.findViewById(R.id.shengyin_tip_img))
        toast("麦克风已关闭")
        // The room's refresh shows my seat muted (the stand-in agrees) before I go on.
        waitFor { room.findViewById<RecyclerView>(R.id.recycler_view_maiwei).findViewById<View>(R.id.jingyin_tip_img_room)?.isShown == true }
        assertEquals(1, flag(me, "isBlanking"))
        assertTrue(trtc("localAudioMuted") as Boolean)
        // Room sound off mutes everyone seated, the host too.
        click(room.findViewById(R.id.shengyin_pingpi_tip_text))
        // present(owner) put the host in the room, so muting room sound must add the owner's id,
        // as a string, to the muted remote users.
        waitFor { (trtc("mutedRemoteUserIds") as Set<*>).contains(owner.toString()) }
        // The latest toast is read directly once the mute has taken effect.
        assertEquals("声音已关闭", ShadowToast.getTextOfLatestToast())
        click(text(room.window.decorView, "下麦"))
        toast("已下麦")
        waitFor { flag(me, "isWheatServing") == 0 && trtc("role") == 21 }
        // The owner invites me up again; I accept.
        call(owner, "inviteWheatServing", """{"chatRoomId":"$roomId","toUserId":"$me"}""")
        // The invitation is confirmed with a key built from the inviter's id, the same form as the
        // approval in ownerSetsMicQueueMode.
        confirm(room, "shangmai$owner")
        toast("上麦成功")
        waitFor { flag(me, "isWheatServing") == 1 }
    }

    @Test
    fun aGuestSwitchesSeats() {
        val room = enter("小明")
        // The viewer is taken as the most recently added user in the store.
        val me = server.store.users.values.last().userId
        click(room.findViewById(R.id.shangmai_text))
        toast("上麦成功")
        val seats = room.findViewById<RecyclerView>(R.id.recycler_view_maiwei)
        // The seats are laid out anew once the first shows the guest: an old seat view may be rebound to another seat.
        waitFor { flag(me, "isWheatServing") == 1 && findText(screen(room), "下麦") != null && seats.getChildAt(0)?.let { findText(it, "小明") } != null }
        // Clearing the shadow's toasts removes the first seating's 上麦成功, so the next check can
        // only match the toast from the switch.
        ShadowToast.reset()
        click(seats.getChildAt(5))
        toast("上麦成功")
        waitFor { findText(seats.getChildAt(5), "小明") != null && findText(seats.getChildAt(0), "小明") == null }
        // The seat field is expected to equal the tapped child index, 5.
        assertEquals(5, flag(me, "seat"))
    }

    @Test
    fun ownerSetsMicQueueModeAndApprovesAnApplication() {
        val guest = server.addUser("小红")
        present(guest)
        val room = enter("房主") { logInAs(owner) }
        more(room, R.id.shangmai_moshi_text)
        // Choosing shenqing_shangmai_text must store wheatServingType 1 for this room.
        click(room.dialog(ShangmaimoshiDialogFragment::class.java).findViewById(R.id.shenqing_shangmai_text))
        // The app's answer, whose toast would otherwise come over the approval's.
        toast("设置成功")
        waitFor { server.store.table("chatRoom").first { it["chatRoomId"].asInt == roomId }["wheatServingType"].asInt == 1 }
        // Now a guest only applies; the owner's screen asks, and agreeing seats the guest.
        assertTrue(call(guest, "oneselfWheatServing", """{"chatRoomId":"$roomId"}""").contains("已申请上麦"))
        assertEquals(0, flag(guest, "isWheatServing"))
        confirm(room, "shangmai$guest")
        toast("上麦成功")
        waitFor { flag(guest, "isWheatServing") == 1 && findText(screen(room), "小红") != null }
    }

    @Test
    fun backgroundMusicPlaysPausesAndMovesOn() {
        // Each of the three URLs is given a duration of 2000 ms, so a track reports 00:02. The
        // progress text 00:01/00:02 then marks a track half played, and the list moves to the next
        // track within the wait.
        for (url in listOf("qingtian", "haibian", "yekong")) ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource("http://storage.example/webStorage/music/$url.mp3", HashMap()), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val room = enter("小明")
        // The music list is only opened after getting on the mic, since off the mic it only
        // toasts.
        click(room.findViewById(R.id.shangmai_text))
        waitFor { findText(screen(room), "下麦") != null }
        click(room.findViewById(R.id.music_img_chatroom))
        val list = room.dialog(ChatRoomMusicListDialogFragment::class.java)
        click(text(list, "晴天"))
        waitFor { findText(list, "播放中 00:01/00:02") != null }
        // The second tap on the same track pauses it, and the third tap resumes it.
        click(text(list, "晴天"))
        text(list, "已暂停")
        click(text(list, "晴天"))
        // At its end the list plays the next one.
        waitFor { ChatRoomInstance.currentMusicId == 2 && findText(list, "播放中 00:01/00:02") != null }
        // And after that one, the next again.
        waitFor { ChatRoomInstance.currentMusicId == 3 && findText(list, "播放中 00:01/00:02") != null }
        // Closing the mic stops the music list from opening.
        click(room.dialog(ChatRoomMusicListDialogFragment::class.java).findViewById(R.id.close_img))
        click(room.findViewById(R.id.shengyin_tip_img))
        click(room.findViewById(R.id.music_img_chatroom))
        toast("请先打开麦克风")
    }

    /**
     * The admin role comes from the owner's addAdmin call. The admin saves a notice, which is
     * stored as noticeText, and an empty notice is refused. After closeApp, a guest entering the
     * room reads the saved notice.
     */
    @Test
    fun anAdminEditsTheNoticeAndAGuestReadsIt() {
        val admin = server.addUser("管理员")
        present(admin)
        call(owner, "addAdmin", """{"chatRoomId":"$roomId","toUserId":"$admin"}""")
        val room = enter("管理员") { logInAs(admin) }
        click(room.findViewById(R.id.gonggao_text))
        val edit = room.dialog(GonggaoDialogFragment::class.java)
        edit.findViewById<EditText>(R.id.content_edit).setText("今晚八点开唱")
        click(edit.findViewById(R.id.confirm_text))
        toast("公告已更新")
        // The store is read right after the toast, so noticeText must already be saved by then.
        assertEquals("今晚八点开唱", server.store.table("chatRoom").first { it["chatRoomId"].asInt == roomId }["noticeText"].asString)
        // An empty notice is refused.
        click(room.findViewById(R.id.gonggao_text))
        room.dialog(GonggaoDialogFragment::class.java).findViewById<EditText>(R.id.content_edit).setText("")
        click(room.dialog(GonggaoDialogFragment::class.java).findViewById(R.id.confirm_text))
        toast("请输入公告内容")
        closeApp()
        // A guest only reads it.
        val guestRoom = enter("小明")
        click(guestRoom.findViewById(R.id.gonggao_text))
        text(guestRoom.dialog(GonggaoTipDialogFragment::class.java), "今晚八点开唱")
    }

    /**
     * A guest with no notice set sees 暂无公告, has no mic-queue or background items, and toggles
     * follow through the top and bottom follow controls. The follow table and both labels track
     * each toggle.
     */
    @Test
    fun aGuestFollowsTheOwnerAndReadsAnEmptyNotice() {
        val room = enter("小明")
        val me = server.store.users.values.last().userId
        click(room.findViewById(R.id.gonggao_text))
        text(room.dialog(GonggaoTipDialogFragment::class.java), "暂无公告")
        click(room.dialog(GonggaoTipDialogFragment::class.java).findViewById(R.id.tip_confirm_text))
        // A guest may not change the mic-queue mode or the background.
        assertEquals(View.GONE, room.findViewById<View>(R.id.shangmai_moshi_text).visibility)
        assertEquals(View.GONE, room.findViewById<View>(R.id.beijing_text).visibility)
        click(room.findViewById(R.id.guanzhu_tip_text_layout))
        val follows = server.store.table("follow")
        waitFor { follows.any { it["userId"].asInt == me && it["followUserId"].asInt == owner } }
        assertEquals("已关注", room.findViewById<TextView>(R.id.guanzhu_tip_text_bot).text.toString())
        click(room.findViewById(R.id.guanzhu_tip_text_layout_bot))
        // Unfollowing removes every follow row of the viewer, since only the owner was followed.
        waitFor { follows.none { it["userId"].asInt == me } }
        assertEquals("关注", room.findViewById<TextView>(R.id.guanzhu_tip_text).text.toString())
    }

    @Test
    fun ownerChangesTheBackground() {
        val room = enter("房主") { logInAs(owner) }
        more(room, R.id.beijing_text)
        val list = room.dialog(ChatRoomBgListDialogFragment::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // The list must hold its four backgrounds before the second one (index 1) is tapped.
        waitFor { list.childCount == 4 }
        click(list.getChildAt(1))
        toast("修改成功")
        assertEquals("http://storage.example/webStorage/roomBg/haibian.png",
            server.store.table("chatRoom").first { it["chatRoomId"].asInt == roomId }["backgroundUrl"].asString)
    }

    /**
     * With 300 gold, one headline at 200 leaves 100, so a second is refused as too costly. Another
     * user's headline, sent through the server, opens that user's room after a confirmation.
     */
    @Test
    fun aHeadlineIsPaidForShownEverywhereAndLeadsToItsRoom() {
        val other = server.addUser("阿强")
        val otherRoom = createRoom(other, "隔壁房")
        val room = enter("小明")
        val me = server.store.users.values.first { it.info["nickname"].asString == "小明" }.userId
        balance(me, 300.0)
        click(room.findViewById(R.id.shang_toutiao_text))
        val input = room.dialog(ToutiaoInputDialogFragment::class.java).findViewById<EditText>(R.id.content_edit)
        // The hint is awaited first, since it states the cost of 200 that the balance check below
        // relies on.
        waitFor { input.hint?.toString() == "头条将展示在所有房间的顶部（200金币/条）" }
        input.setText("大家好")
        // Toasts are cleared so that 成功 must come from this send.
        ShadowToast.reset()
        click(room.dialog(ToutiaoInputDialogFragment::class.java).findViewById(R.id.confirm_text))
        text(screen(room), "小明：大家好")
        toast("成功")
        assertEquals(100.0, balance(me), 0.0)
        // Short of gold, nothing is sent.
        click(room.findViewById(R.id.shang_toutiao_text))
        room.dialog(ToutiaoInputDialogFragment::class.java).findViewById<EditText>(R.id.content_edit).setText("再来一条")
        click(room.dialog(ToutiaoInputDialogFragment::class.java).findViewById(R.id.confirm_text))
        toast("金币余额不足")
        // Another room's headline takes me there after a question.
        balance(other, 300.0)
        // The other user's headline goes straight to the server path with its own gold, without
        // any UI.
        server.post(other, "app/api/chatRoom/sendFrontPage/v1_0_0", """{"chatRoomId":"$otherRoom","content":"来隔壁玩"}""")
        click(text(screen(room), "阿强：来隔壁玩"))
        confirm(room)
        // The intent is peeked, not taken, and must carry the other room's id as objectId.
        waitFor { shadowOf(app).peekNextStartedActivity()?.getIntExtra("objectId", 0) == otherRoom }
    }
}
