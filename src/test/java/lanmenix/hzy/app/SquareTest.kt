/*
 * Robolectric tests for the square tab. They cover the feed, likes, greetings, deleting posts,
 * comments and replies, publishing, video playback, the anti-fraud notice and comment input
 * checks. Data is seeded by posting to the local server as other users; the test then drives the
 * UI and checks both the screen and the rows the server stored. The visibility helpers only look
 * at views that are shown with a visible area, so off-screen pager pages are ignored. later idles
 * the main looper for a second so posted delays can run.
 */
package lanmenix.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.io.File
import java.time.Duration
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.faxian.DongtaiListFragment
import lanmenix.hzy.app.faxian.FabuPhotoVodActivity
import lanmenix.hzy.app.faxian.FangzhapianActivity
import lanmenix.hzy.app.video.VideoPlayFragmentActivity
import lanmenix.hzy.app.video.comment.PinglunDialogWithGifFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class SquareTest {

    private val server = startStandIn()

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    /** A post made on the poster's phone; answers its id. */
    private fun postBy(userId: Int, json: String): Int {
        server.post(userId, "app/api/community/releasePost/v1_0_0", json)
        return server.store.table("post").last()["postId"].asInt
    }

    /**
     * Works like postBy for comments; a fatherCommentId in the JSON makes the comment a reply.
     */
    private fun commentBy(userId: Int, json: String): Int {
        server.post(userId, "app/api/community/submitPostComment/v1_0_0", json)
        return server.store.table("postComment").last()["commentId"].asInt
    }

    /** The app opened on its 广场 tab. */
    private fun openSquare(): Activity {
        val activity = launchApp()
        // Selects the square by clicking the view of tab index 1.
        activity.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(1)!!.getmView().click()
        return activity
    }

    private fun View.click() = click(this)

    /** Whether the view is on the screen: shown and not scrolled out, e.g. on another page of a pager. */
    private fun View.isOnScreen(): Boolean = isShown && getGlobalVisibleRect(Rect())

    private fun View.shownTexts(): List<String> = when {
        !isOnScreen() -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.shown(id: Int): T? {
        if (!isOnScreen()) return null
        if (this.id == id) return this as T
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).shown<T>(id)?.let { return it }
        return null
    }

    private fun Activity.screen() = window.decorView

    /**
     * Looks up the comment dialog by its class name, used as the fragment tag; the result is null
     * until the dialog has been added.
     */
    private fun Activity.commentDialog() =
        (this as FragmentActivity).supportFragmentManager
            .findFragmentByTag(PinglunDialogWithGifFragment::class.java.name) as PinglunDialogWithGifFragment?

    /** Lets the app's delayed steps run, e.g. a page scrolling or a dialog opening after layout. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Waits for the tip dialog, then presses its confirm button. The non-null cast throws if no
     * tip dialog was added.
     */
    private fun Activity.confirmTip() {
        later()
        val tip = (this as FragmentActivity).supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tip.dialog!!.findViewById<View>(R.id.tip_confirm_text).click()
    }

    @Test
    fun squareShowsEveryonesPostsAndTheFollowPageOnlyFollowedOnes() {
        val me = server.logIn("小明")
        val red = server.addUser("小红")
        postBy(red, """{"content":"今天天气真好"}""")
        postBy(server.addUser("小刚"), """{"content":"晚上一起聊天"}""")
        // The current user follows only the first poster, so the follow page must show one post
        // and not the other.
        server.post(me, "app/api/user/followOrCancelFollow/v1_0_0", """{"toUserId":"$red"}""")
        val screen = openSquare().screen()
        idleUntil { screen.shownTexts().containsAll(listOf("今天天气真好", "晚上一起聊天", "小红", "小刚")) }
        // Tab 1 of the inner tab bar is the follow page.
        screen.shown<XTabLayout>(R.id.tab_layout_dongtai)!!.getTabAt(1)!!.getmView().click()
        later()
        // The pager scrolls to the page as it is drawn.
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        idleUntil { "今天天气真好" in screen.shownTexts() && "晚上一起聊天" !in screen.shownTexts() }
    }

    @Test
    fun likeCountsAndASecondTapTakesItBack() {
        server.logIn("小明")
        postBy(server.addUser("小红"), """{"content":"点赞我"}""")
        val screen = openSquare().screen()
        idleUntil { "点赞我" in screen.shownTexts() }
        val like = screen.shown<View>(R.id.dianzan_layout)!!
        like.click()
        // The like toggles on the server. After the first tap there is one postLike row and a
        // count of 1. After the second there are no rows and the label returns to its placeholder
        // text.
        idleUntil { like.isSelected }
        assertEquals("1", screen.shown<TextView>(R.id.dianzan_text)!!.text)
        assertEquals(1, server.store.table("postLike").size)
        like.click()
        idleUntil { !like.isSelected }
        assertEquals("赞", screen.shown<TextView>(R.id.dianzan_text)!!.text)
        assertTrue(server.store.table("postLike").isEmpty())
    }

    @Test
    fun greetingSendsTheHelloMessageThenOpensTheChat() {
        server.logIn("小明")
        val red = server.addUser("小红")
        postBy(red, """{"content":"打个招呼吧"}""")
        val screen = openSquare().screen()
        idleUntil { "打个招呼吧" in screen.shownTexts() }
        // The first tap sends the fixed greeting message to the poster. The second tap opens the
        // chat with the poster's id as conversationId and sends nothing more.
        screen.shown<View>(R.id.dazhaohu_tip_img)!!.click()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已向对方打招呼" }
        val message = server.store.table("chatMsg").single()
        assertEquals(ChatConstant.dazhaohuMsg, message["content"].asString)
        assertEquals(red, message["toUserId"].asInt)
        screen.shown<View>(R.id.dazhaohu_tip_img)!!.click()
        assertEquals("$red", nextActivity(ChatActivityCustom::class.java).intent.getStringExtra("conversationId"))
        assertEquals(1, server.store.table("chatMsg").size)
    }

    @Test
    fun ownPostOnTheUserPageIsDeletedAfterConfirming() {
        val me = server.logIn("小明")
        postBy(me, """{"content":"要删除的动态"}""")
        postBy(me, """{"content":"留下的动态"}""")
        val activity = launchApp() as MainActivity
        // The list fragment is built for the current user's id and added at once with commitNow,
        // so its view exists before the waits.
        val list = DongtaiListFragment.newInstance(2, me)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        idleUntil { list.mView.shownTexts().containsAll(listOf("要删除的动态", "留下的动态")) }
        // Row 1 holds the older post, which shows that the list puts the newest post first.
        list.mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).findViewById<View>(R.id.delete_tip_img).click()
        activity.confirmTip()
        idleUntil { "要删除的动态" !in list.mView.shownTexts() }
        assertEquals("留下的动态", server.store.table("post").single()["content"].asString)
        assertTrue("留下的动态" in list.mView.shownTexts())
    }

    @Test
    fun commentFromTheFeedIsListedAndCountedAndALongPressDeletesIt() {
        server.logIn("小明")
        postBy(server.addUser("小红"), """{"content":"评论我"}""")
        val activity = openSquare()
        idleUntil { "评论我" in activity.screen().shownTexts() }
        // Tapping the comment area opens a ViewPagerActivity whose comment dialog appears after a
        // delay, so the test runs later before waiting for the dialog to resume.
        activity.screen().shown<View>(R.id.pinglun_layout)!!.click()
        val page = nextActivity(ViewPagerActivity::class.java)
        later()
        idleUntil { page.commentDialog()?.isResumed == true }
        page.commentDialog()!!.mView.findViewById<EditText>(R.id.comment_edit).setText("写得真好")
        page.commentDialog()!!.mView.findViewById<View>(R.id.send_comment).click()
        idleUntil { page.screen().shownTexts().any { it.startsWith("写得真好") } }
        assertEquals("写得真好", server.store.table("postComment").single()["content"].asString)
        // The feed behind the page shows a count of 1 and goes back to the plain label after the
        // long-press delete, so the feed's count follows the comment page.
        assertEquals("1", activity.screen().shown<TextView>(R.id.pinglun_text)!!.text)
        assertTrue(page.screen().shown<View>(R.id.content_text_comment)!!.performLongClick())
        page.confirmTip()
        idleUntil { server.store.table("postComment").isEmpty() && "暂无评论" in page.screen().shownTexts() }
        assertEquals("评论", activity.screen().shown<TextView>(R.id.pinglun_text)!!.text)
    }

    @Test
    fun repliesUnfoldAndCanBeLiked() {
        server.logIn("小明")
        val red = server.addUser("小红")
        val postId = postBy(red, """{"content":"有回复的动态"}""")
        val commentId = commentBy(red, """{"postId":"$postId","content":"沙发"}""")
        commentBy(server.addUser("小刚"), """{"postId":"$postId","fatherCommentId":"$commentId","content":"同意"}""")
        val activity = openSquare()
        idleUntil { "有回复的动态" in activity.screen().shownTexts() }
        activity.screen().shown<View>(R.id.pinglun_layout)!!.click()
        val page = nextActivity(ViewPagerActivity::class.java)
        later()
        idleUntil { page.commentDialog()?.isResumed == true }
        // Dismissing the auto-opened input dialog exposes the comment list, where the fold link
        // shows the reply count.
        page.commentDialog()!!.dismiss()
        idleUntil { "展开1条回复" in page.screen().shownTexts() }
        page.screen().shown<View>(R.id.chakan_huifu_text_comment)!!.click()
        // Once unfolded, the reply shows as answering the parent comment's author, and the link
        // changes to collapse. Tapping the link again folds the replies back.
        idleUntil { "回复 小红：同意" in page.screen().shownTexts() && "收起" in page.screen().shownTexts() }
        val replies = page.screen().shown<RecyclerView>(R.id.recycler_view_comment)!!
        // Searching only inside the reply list makes the click land on the reply's like.
        replies.shown<View>(R.id.dianzan_text_pinglun)!!.click()
        idleUntil { replies.shown<TextView>(R.id.dianzan_text_pinglun)!!.text == "1" }
        assertEquals(1, server.store.table("commentLike").size)
        page.screen().shown<View>(R.id.chakan_huifu_text_comment)!!.click()
        idleUntil { "回复 小红：同意" !in page.screen().shownTexts() && "展开1条回复" in page.screen().shownTexts() }
    }

    @Test
    fun postWithTextAndAPickedPhotoAppearsInTheSquare() {
        server.logIn("小明")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = openSquare()
        idleUntil { activity.screen().shown<View>(R.id.fabu_text) != null }
        activity.screen().shown<View>(R.id.fabu_text)!!.click()
        val page = nextActivity(FabuPhotoVodActivity::class.java)
        page.findViewById<EditText>(R.id.content_edit).setText("新动态")
        // No picker runs. The test answers the started picker intent with a file URI, as if a
        // photo had been chosen.
        page.findViewById<View>(R.id.add_photo_img).click()
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setDataAndType(Uri.fromFile(photo), "image/jpeg"))
        page.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.click()
        idleUntil { page.isFinishing }
        val post = server.store.table("post").single()
        assertEquals("新动态", post["content"].asString)
        // The server stores the photo as a URI to a file whose bytes must match the picked file.
        assertTrue(File(Uri.parse(post["photo"].asString).path!!).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        idleUntil { "新动态" in activity.screen().shownTexts() }
    }

    @Test
    fun videoPostPlaysInThePlayerAndATapPausesIt() {
        server.logIn("小明")
        postBy(server.addUser("小红"), """{"content":"看视频","url":"file:///sdcard/v.mp4","isVideo":"1"}""")
        val activity = openSquare()
        idleUntil { "看视频" in activity.screen().shownTexts() }
        // Tapping the first cell of the photo grid opens the player for a video post.
        activity.screen().shown<RecyclerView>(R.id.recycler_view_photo)!!.getChildAt(0).click()
        val player = nextActivity(VideoPlayFragmentActivity::class.java)
        idleUntil { player.screen().shown<VideoView>(R.id.video_view) != null }
        val video = shadowOf(player.screen().shown<VideoView>(R.id.video_view)!!)
        assertEquals("file:///sdcard/v.mp4", video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        player.screen().shown<View>(R.id.root_layout)!!.click()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
    }

    @Test
    fun antiFraudNoticeOpensByItsIntentWithTheGreetingMarked() {
        server.logIn("小明")
        val activity = launchApp()
        FangzhapianActivity.newInstance(activity)
        val page = nextActivity(FangzhapianActivity::class.java)
        assertTrue("防诈骗公告" in page.screen().shownTexts())
        val text = page.findViewById<TextView>(R.id.content_text).text as android.text.Spanned
        // The notice has exactly one colour span, and it covers just the greeting text.
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals("亲爱的用户：", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
    }

    @Test
    fun commentTextRules() {
        server.logIn("小明")
        postBy(server.addUser("小红"), """{"content":"规则"}""")
        val activity = openSquare()
        idleUntil { "规则" in activity.screen().shownTexts() }
        activity.screen().shown<View>(R.id.pinglun_layout)!!.click()
        val page = nextActivity(ViewPagerActivity::class.java)
        later()
        idleUntil { page.commentDialog()?.isResumed == true }
        val dialog = page.commentDialog()!!
        val edit = dialog.mView.findViewById<EditText>(R.id.comment_edit)
        // Each rejected input shows its toast and stores nothing: a banned word, empty text, and a
        // run of 4 or more digits.
        for ((text, toast) in listOf("不要赌博" to "含违禁内容请重新输入", "" to "内容不能为空",
                "加我12345678" to "不允许连续出现4位及以上数字，请修改")) {
            edit.setText(text)
            dialog.mView.findViewById<View>(R.id.send_comment).click()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(server.store.table("postComment").isEmpty())
        // Reaching 500 characters shows the limit toast as soon as the text is set.
        edit.setText("a".repeat(500))
        assertEquals("最多输入500字", ShadowToast.getTextOfLatestToast())
        // Three digits are below the four-digit limit, so this comment is accepted and stored.
        edit.setText("房间号123")
        dialog.mView.findViewById<View>(R.id.send_comment).click()
        idleUntil { server.store.table("postComment").size == 1 }
        assertEquals("房间号123", server.store.table("postComment").single()["content"].asString)
    }
}
