/*
 * Gives the room tests a shared starting point and the helpers they drive the room with. Each test
 * instance starts a server, adds an owner and creates that owner's room through the server's API.
 * A subclass logs in and walks into the room with enter or enterFrom, then acts through the screen
 * and checks the server's store with member, flag, present and balance. waitFor advances the main
 * looper in steps until a condition holds. setUp pauses frames and grants the microphone
 * permission, and tearDown closes the app and resets the static room state before the next test.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.findText
import lanmenix.hzy.app.float_.FloatUtil
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logIn
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.post
import lanmenix.hzy.app.startStandIn
import lanmenix.hzy.app.websocket.WebSocketChatRoomUtil
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** An entered room, for the tests of what is done inside it. */
abstract class RoomTestBase {

    protected val server = startStandIn()
    protected val owner = server.addUser("房主")
    /**
     * Declared after server and owner because property initializers run top to bottom, and
     * createRoom reads server while the object is still being built.
     */
    protected val roomId = createRoom(owner, "欢乐小屋")

    @Before
    fun setUp() {
        // With the Choreographer paused, frame callbacks run only as the main looper's clock moves
        // on, which waitFor does in 20 ms steps.
        ShadowChoreographer.setPaused(true)
        // Granted before any activity starts, so the app's microphone permission checks find it
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        // FloatUtil and WebSocketChatRoomUtil are reached statically, so their state outlives this
        // test instance and is reset here; the app is closed first, then the floating view and
        // room socket, and the server last.
        closeApp()
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        server.shutdown()
        // Pushes still on their way are delivered now: EventBus waits for its queued main-thread message forever otherwise.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each poll advances the main looper clock by 20 ms, running due tasks and frames, then
     * evaluates the condition; idleUntil repeats this until it returns true.
     */
    protected fun waitFor(condition: () -> Boolean) = idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    /**
     * Posts a room of type "7" and reads the new id from the response's "data" string, so a
     * non-numeric or missing id throws; the name goes into the JSON unescaped and must not contain
     * quotes or backslashes.
     */
    protected fun createRoom(userId: Int, name: String): Int = JsonParser.parseString(server.post(userId, "app/api/chatRoom/creatPersonage/v1_0_0",
        """{"name":"$name","chatRoomType":"7"}""")).asJsonObject["data"].asString.toInt()

    /**
     * The path goes between the chatRoom prefix and the version suffix: call(owner, "x", "{}")
     * posts to app/api/chatRoom/x/v1_0_0.
     */
    protected fun call(userId: Int, path: String, json: String) = server.post(userId, "app/api/chatRoom/$path/v1_0_0", json)

    /**
     * Throws NoSuchElementException when the user has no roomMember row for this room.
     */
    protected fun member(userId: Int): JsonObject = server.store.table("roomMember").first { it["chatRoomId"].asInt == roomId && it["userId"].asInt == userId }

    /** [userId] is in the room, as after entering it on another device. */
    protected fun present(userId: Int) = server.store.table("roomMember")
        .add(JsonObject().apply { addProperty("chatRoomId", roomId); addProperty("userId", userId); addProperty("isJoin", 1); addProperty("seat", -1) })

    /**
     * A key missing from the member's row reads as 0.
     */
    protected fun flag(userId: Int, key: String) = member(userId)[key]?.asInt ?: 0

    /**
     * Only the latest toast counts, so a match shown and then replaced before a poll is missed.
     */
    protected fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** The app logged in as [nickname], from the launcher's room list into the room, with the room's socket open. */
    protected fun enter(nickname: String, logIn: () -> Unit = { server.logIn(nickname) }): ChatRoomActivity {
        // Logging in comes before launchApp so the app starts signed in.
        logIn()
        return enterFrom(launchApp())
    }

    protected fun enterFrom(main: Activity): ChatRoomActivity {
        // The launcher's room list shows this room by its name; the room screen opens from the
        // tap.
        click(text(screen(main), "欢乐小屋"))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val room = openedActivity(ChatRoomActivity::class.java)
        // A positive count from pushToRoom, probed with an empty JSON object, is taken as the
        // room's socket being connected.
        waitFor { findText(screen(room), "欢乐小屋") != null && server.pushToRoom(roomId, "{}") > 0 }
        return room
    }

    /** The shown text, once the screen (its clock running) shows it. */
    protected fun text(root: View, text: String): TextView {
        waitFor { findText(root, text) != null }
        // No looper step runs between the wait and this second lookup, so the !! holds.
        return findText(root, text)!!
    }

    protected fun balance(userId: Int, gold: Double? = null): Double {
        // A given gold overwrites the stored balance before it is read back; an unknown userId
        // throws.
        gold?.let { server.store.users[userId]!!.info.addProperty("goldBalance", it) }
        return server.store.users[userId]!!.info["goldBalance"].asDouble
    }

    /**
     * Views in dialog windows are not under this root, which is why dialog looks up fragment views
     * separately.
     */
    protected fun screen(activity: Activity): View = activity.window.decorView

    protected fun confirm(activity: FragmentActivity, tag: String = AppTipDialogFragment::class.java.name) =
        click(activity.dialog(AppTipDialogFragment::class.java, tag).findViewById(R.id.tip_confirm_text))

    protected fun <T : DialogFragment> FragmentActivity.dialog(type: Class<T>, tag: String = type.name): View {
        // Waits until the fragment is both added under the tag and has created its view.
        waitFor { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }
}
