package lanmenix.hzy.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setHttpServerAddress
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import java.time.Duration
import lanmenix.stub.Account
import lanmenix.stub.Call
import lanmenix.stub.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's tests share these: the back-end stand-in, its users, the launched app and the main looper. */

val app: Application get() = RuntimeEnvironment.getApplication()

/** Starts the stand-in and points the app's server address setting at it; the first-start privacy tip counts as agreed. */
fun startStandIn(): StubServer = StubServer().start().also {
    setHttpServerAddress(app, it.address)
    setFirstResumeApp(app, false)
}

/** A user with a profile and a session (token "token-<id>") on the stand-in; answers the user id. */
fun StubServer.addUser(nickname: String, phone: String? = null): Int {
    val userId = store.nextId()
    val info = JsonObject()
    info.addProperty("userId", userId)
    info.addProperty("recodeCode", userId.toString())
    info.addProperty("nickname", nickname)
    info.add("photoAlbum", JsonArray())
    phone?.let { info.addProperty("phone", it) }
    store.users[userId] = Account(info, null)
    store.sessions["token-$userId"] = userId
    return userId
}

/** The app logged in as a new user, as after its log-in screen; answers the user id. */
fun StubServer.logIn(nickname: String): Int = addUser(nickname).also { logInAs(it) }

/** The app logged in as this user of the stand-in. */
fun logInAs(userId: Int) {
    setToken(app, "token-$userId")
    setUserId(app, userId)
}

/** Calls the stand-in as this user from another device; answers the response text. */
fun StubServer.post(userId: Int, path: String, json: String): String =
    OkHttpClient().newCall(Request.Builder().url(url + path).header(Call.TOKEN_KEY, "token-$userId")
        .post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute().body()!!.string()

/** Calls the stand-in with a GET as this user from another device; answers the response text. */
fun StubServer.get(userId: Int, path: String): String =
    OkHttpClient().newCall(Request.Builder().url(url + path).header(Call.TOKEN_KEY, "token-$userId").build()).execute().body()!!.string()

private val launched = ArrayList<ActivityController<out Activity>>()

/** Launches the manifest's launcher activity, as the phone's launcher does. */
fun launchApp(): Activity {
    // A fresh process has tapped nothing yet; the sandbox keeps statics while its clock starts again each test.
    AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
    // A fresh EventBus too: one whose hand-over to the main thread an earlier test's end cut off delivers nothing from other threads again.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    launched.add(controller)
    return controller.setup().get()
}

/** The rest of the life of an opened activity that finished itself. */
fun Activity.ended() {
    assertTrue(isFinishing)
    launched.first { it.get() === this }.pause().stop().destroy()
}

/** Sends the launched activity to the background and brings it back, as leaving and reopening the app does. */
fun Activity.leaveAndReturn() {
    launched.first { it.get() === this }.pause().stop().restart().start().resume()
}

/** Destroys the launched activity and makes it anew from its saved state, as turning the phone does; answers the new one. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> T.recreated(): T = launched.first { it.get() === this }.recreate().get() as T

/** Sends the launched activity to the background, as the home button does. */
fun Activity.leave() {
    launched.first { it.get() === this }.pause().stop()
}

/** Destroys what launchApp opened, so that no page of an earlier test stays subscribed to EventBus. */
fun closeApp() {
    launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    launched.clear()
}

/** Runs the main looper until the condition holds: the stand-in answers on other threads. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The screen the app started last, created and shown (closeApp closes it too). */
fun <T : Activity> nextActivity(type: Class<T>): T {
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()
}

/** The screen of this class once the app has started it (as a server answer may), skipping its other starts; the clock moves on meanwhile. */
fun <T : Activity> openedActivity(type: Class<T>): T {
    var intent: Intent? = null
    idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == type.name } ?: intent
        intent != null
    }
    return Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()
}

/** The shown TextView under [root] whose text is [text]. */
fun findText(root: View, text: String): TextView? =
    if (root is TextView && root.text.toString() == text && root.isShown) root
    else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findText(group.getChildAt(it), text) } }

fun waitText(root: View, text: String): TextView {
    idleUntil { findText(root, text) != null }
    return findText(root, text)!!
}

/** Clicks [view], or the nearest clickable view around it, as a finger would: after a pause, on a laid-out screen. */
fun click(view: View) {
    var target = view
    while (!target.isClickable && target.parent is View) target = target.parent as View
    val looper = shadowOf(Looper.getMainLooper())
    looper.idleFor(Duration.ofMillis(600))
    idleUntil {
        looper.idleFor(Duration.ofMillis(20))
        !target.rootView.isLayoutRequested
    }
    target.performClick()
    looper.idle()
}

fun clickText(root: View, text: String) = click(waitText(root, text))

/** The texts under [root], shown or not (rows of a list count once it is laid out). */
fun texts(root: View): List<String> = when (root) {
    is TextView -> listOf(root.text.toString())
    is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else -> emptyList()
}

/** The view of the dialog of this class once this fragment manager shows it. */
fun <T : DialogFragment> FragmentManager.shownDialog(type: Class<T>): View {
    idleUntil { findFragmentByTag(type.name)?.view != null }
    return findFragmentByTag(type.name)!!.requireView()
}
