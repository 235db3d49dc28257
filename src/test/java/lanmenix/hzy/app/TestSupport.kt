package lanmenix.hzy.app

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setHttpServerAddress
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.time.Duration
import lanmenix.stub.Account
import lanmenix.stub.Call
import lanmenix.stub.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's tests share these: the back-end stand-in, its users, the launched app and the main looper. */

val app: Application get() = RuntimeEnvironment.getApplication()

/** Starts the stand-in and points the app's server address setting at it. */
fun startStandIn(): StubServer = StubServer().start().also { setHttpServerAddress(app, it.address) }

/** A user with a profile and a session (token "token-<id>") on the stand-in; answers the user id. */
fun StubServer.addUser(nickname: String): Int {
    val userId = store.nextId()
    val info = JsonObject()
    info.addProperty("userId", userId)
    info.addProperty("recodeCode", userId.toString())
    info.addProperty("nickname", nickname)
    store.users[userId] = Account(info, null)
    store.sessions["token-$userId"] = userId
    return userId
}

/** The app logged in as a new user, as after its log-in screen; answers the user id. */
fun StubServer.logIn(nickname: String): Int = addUser(nickname).also {
    setToken(app, "token-$it")
    setUserId(app, it)
}

/** Calls the stand-in as this user from another device; answers the response text. */
fun StubServer.post(userId: Int, path: String, json: String): String =
    OkHttpClient().newCall(Request.Builder().url(url + path).header(Call.TOKEN_KEY, "token-$userId")
        .post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute().body()!!.string()

private val launched = ArrayList<ActivityController<out Activity>>()

/** Launches the manifest's launcher activity, as the phone's launcher does. */
fun launchApp(): Activity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    launched.add(controller)
    return controller.setup().get()
}

/** Sends the launched activity to the background and brings it back, as leaving and reopening the app does. */
fun Activity.leaveAndReturn() {
    launched.first { it.get() === this }.pause().stop().restart().start().resume()
}

/** Destroys what launchApp opened, so that no page of an earlier test stays subscribed to EventBus. */
fun closeApp() {
    launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    launched.clear()
}

/** Runs the main looper until the condition holds: the stand-in answers on other threads. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Shared by the jobs' tests: the stand-in, a logged-in user, the main looper, the screens the app opens and clicks on them. */
object TestSupport {

    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the back-end stand-in and points the app at it. */
    fun startServer(): StubServer = StubServer().start().also { setHttpServerAddress(app, it.address) }

    /** The account with this phone (made on the stand-in if new) is the app's logged-in user; answers its userId. */
    fun logIn(server: StubServer, phone: String, nickname: String): Int {
        val account = server.store.userByPhone(phone) ?: Account(JsonObject().apply {
            addProperty("userId", server.store.nextId())
            addProperty("recodeCode", phone.takeLast(6))
            addProperty("phone", phone)
            addProperty("nickname", nickname)
        }, null).also { server.store.users[it.userId] = it }
        server.store.sessions["test-${account.userId}"] = account.userId
        setToken(app, "test-${account.userId}")
        setUserId(app, account.userId)
        return account.userId
    }

    /** Runs the main looper, its clock moving on, until [done] holds; false after 10 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** MainActivity as the launcher starts it, switched to the tab at [tab] (4 = 我的). */
    fun launchMain(tab: Int = 0): MainActivity {
        // A fresh process has tapped nothing yet; the sandbox keeps statics while its clock starts again each test.
        AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(tab)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The screen the app started last, created and shown. */
    fun <T : Activity> nextActivity(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The shown TextView under [root] whose text is [text], waiting for it to appear. */
    fun waitText(root: View, text: String): TextView {
        var found: TextView? = null
        if (!idleUntil { findText(root, text).also { found = it } != null }) fail("no \"$text\" in ${texts(root)}")
        return found!!
    }

    fun findText(root: View, text: String): TextView? =
        if (root is TextView && root.text.toString() == text && root.isShown) root
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findText(group.getChildAt(it), text) } }

    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks [view], or the nearest clickable view around it, as a finger would after a pause on a laid-out screen. */
    fun click(view: View) {
        var target = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        idleUntil { !target.rootView.isLayoutRequested }
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun clickText(root: View, text: String) = click(waitText(root, text))
}
