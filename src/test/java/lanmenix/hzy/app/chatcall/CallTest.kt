/*
 * Drives voice calls end to end under Robolectric: each test logs a user into a fresh StubServer,
 * places or receives a call through the app's screens, and plays the other party by posting to the
 * server as that user. The server's call and chatMsg tables record what both sides did, and call()
 * and callMessage() read them back to check what the app sent. Timed behaviour runs by moving the
 * main looper's clock with later(), so each timer is bracketed between one step where the screen
 * is still open and the next where it has finished.
 */
package lanmenix.hzy.app.chatcall

import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import lanmenix.hzy.app.R
import lanmenix.hzy.app.click
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.ended
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.leaveAndReturn
import lanmenix.hzy.app.custom.ChatYuyinshipinDialogFragment
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.post
import lanmenix.hzy.app.shownDialog
import lanmenix.hzy.app.startStandIn
import lanmenix.hzy.app.waitText
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class CallTest {

    /**
     * Each test instance gets its own server, so calls, messages and sessions never carry over
     * between tests.
     */
    private val server = startStandIn()

    @After
    fun tearDown() {
        // Every screen the test opened is destroyed first, so none is left subscribed to EventBus
        // when the next test launches.
        closeApp()
        // The call room is left once the stand-in reports it (ChatCallInstance), before the next test enters one.
        shadowOf(Looper.getMainLooper()).idle()
        server.shutdown()
    }

    /**
     * The most recent call row, or null until a call has been placed; every call()!! below relies
     * on one existing already.
     */
    private fun call(): JsonObject? = server.store.table("call").lastOrNull()

    /**
     * True once the server holds a message from this user with outer msgType 5 whose JSON content
     * text contains the given inner msgType.
     */
    private fun callMessage(from: Int, msgType: Int) = server.store.table("chatMsg").any {
        it["sendUserId"].asInt == from && it["msgType"].asInt == 5 && it["content"].asString.contains("\"msgType\":$msgType")
    }

    /** The other user's phone sends a call message (ChatInfoExtBean msgType) to [to]. */
    private fun sendCallMessage(from: Int, to: Int, msgType: Int) = server.post(from, "app/api/message/sendMsg/v1_0_0",
        """{"receiveUserId":"$to","msgType":"5","content":"{\"msgType\":$msgType,\"communicateTelephoneId\":${call()!!["communicateTelephoneId"]}}"}""")

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task that falls due,
     * so call timers fire without real waiting.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * True only while the view and all its ancestors are visible; this is how the tests tell which
     * stage of the call the screen shows.
     */
    private fun ChatCallInfoActivity.isShown(id: Int) = findViewById<View>(id).isShown

    /** A voice call to [other] placed from the profile's 通话 button, ringing. */
    private fun callFromProfile(me: Int, other: Int): ChatCallInfoActivity {
        UserInfoActivity.newInstance(launchApp(), other)
        // Repeats until pushToUser answers true, meaning the app holds a connection the server can
        // push an empty object to.
        idleUntil { server.pushToUser(me, "{}") }
        val profile = openedActivity(UserInfoActivity::class.java)
        val button = profile.findViewById<View>(R.id.tonghua_text)
        // The button gets its listener only later, so a click before then would reach a view with
        // no listener.
        idleUntil { button.hasOnClickListeners() }
        click(button)
        click(profile.supportFragmentManager.shownDialog(ChatYuyinshipinDialogFragment::class.java).findViewById(R.id.yuyin_text))
        val screen = openedActivity(ChatCallInfoActivity::class.java)
        // The screen opens before the server has recorded the call, so both the call row and the
        // caller's inner msgType 2 message are awaited.
        idleUntil { call() != null && callMessage(me, 2) }
        return screen
    }

    @Test
    fun callerIsAnsweredThenAShortBalanceHangsUpAfterItsCountdown() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val screen = callFromProfile(me, other)
        waitText(screen.window.decorView, "正在呼叫...")
        assertFalse(screen.isShown(R.id.tonghua_shichang_text))
        // The callee's side takes two steps: accepting the invite on the server with status 1,
        // then sending the inner msgType 6 message to the caller.
        server.post(other, "app/api/message/handleCommunicateTelephoneInvite/v1_0_0",
            """{"communicateTelephoneId":"${call()!!["communicateTelephoneId"]}","status":"1"}""")
        sendCallMessage(other, me, 6)
        idleUntil { screen.isShown(R.id.tonghua_shichang_text) && screen.isShown(R.id.yue_buzu_tip_layout) }
        // The hang-up is bracketed: 58 seconds on, the screen is still open; 2 more (60 in all),
        // it has finished, with the call at status 4 and the caller's inner msgType 7 message
        // stored.
        later(58)
        assertFalse(screen.isFinishing)
        later(2)
        idleUntil { call()!!["status"].asInt == 4 && callMessage(me, 7) && screen.isFinishing }
    }

    @Test
    fun calleeAnswersAnIncomingCallLeavesItForTheBubbleAndTheCallerEndsIt() {
        val me = server.logIn("小明")
        val other = server.addUser("小红")
        val main = launchApp()
        idleUntil { server.pushToUser(me, "{}") }
        // The other user places the call on the server, then sends the inner msgType 2 message
        // that opens the call screen here.
        server.post(other, "app/api/message/initiateCommunicateTelephone/v1_0_0", """{"receiveUserId":"$me","type":"1"}""")
        sendCallMessage(other, me, 2)
        val screen = openedActivity(ChatCallInfoActivity::class.java)
        waitText(screen.window.decorView, "正在呼叫你...")
        // Answering moves the call row to status 1 and sends an inner msgType 6 message from this
        // user.
        click(screen.findViewById(R.id.jieting_tip_text))
        idleUntil { call()!!["status"].asInt == 1 && callMessage(me, 6) && screen.isShown(R.id.tonghua_shichang_text) }
        // The call screen finishes itself here while the call stays open; ended() checks that and
        // runs the rest of its lifecycle.
        click(screen.findViewById(R.id.shouqi_tip_text))
        screen.ended()
        main.leaveAndReturn()
        // The view showing 通话中 is picked from the window manager's views, and clicking it reopens
        // the call screen.
        click(Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views.first { findText(it, "通话中") != null })
        val again = openedActivity(ChatCallInfoActivity::class.java)
        assertTrue(again.isShown(R.id.tonghua_shichang_text))
        server.post(other, "app/api/message/finishCommunicateTelephone/v1_0_0",
            """{"communicateTelephoneId":"${call()!!["communicateTelephoneId"]}"}""")
        idleUntil { again.isFinishing }
    }

    @Test
    fun unansweredCallIsCancelledAfter20Seconds() {
        val me = server.logIn("小明")
        val screen = callFromProfile(me, server.addUser("小红"))
        // Unanswered, the screen is still open after 18 seconds and has finished by 20, with the
        // call at status 3 and the caller's inner msgType 4 message stored.
        later(18)
        assertFalse(screen.isFinishing)
        later(2)
        idleUntil { call()!!["status"].asInt == 3 && callMessage(me, 4) && screen.isFinishing }
    }
}
