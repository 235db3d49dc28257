// The start: runs the app on Robolectric against the back-end stand-in, prints the texts on the screen and writes target/start.png.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package lanmenix.stub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.setHttpServerAddress
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import java.io.File
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer().start()
        try {
            setHttpServerAddress(app, server.address)
            logInDemoUser(server)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            idle(3000)
            println("== ${activity.javaClass.simpleName} (stand-in at ${server.address})")
            printTexts(activity.window.decorView)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("== dialog")
                printTexts(it.window!!.decorView)
            }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File("target/start.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screen: ${png.absolutePath}")
        } finally {
            server.shutdown()
        }
    }

    /**
     * A user who logged in before: an account with a profile on the stand-in, its session stored in the app.
     * Three other users, with real names checked, have opened rooms, so that the room list has something to show.
     */
    private fun logInDemoUser(server: StubServer) {
        val app = RuntimeEnvironment.getApplication()
        val userId = demoUser(server, "演示用户")
        setToken(app, "start-$userId")
        setUserId(app, userId)
        for ((name, type) in listOf("午后电台" to 1, "深夜点唱" to 3, "交友大厅" to 7)) {
            val request = Request.Builder().url(server.url + "app/api/chatRoom/creatPersonage/v1_0_0")
                .header(Call.TOKEN_KEY, "start-${demoUser(server, name + "房主", true)}")
                .post(RequestBody.create(MediaType.get("application/json"), """{"name":"$name","chatRoomType":"$type"}""")).build()
            OkHttpClient().newCall(request).execute().close()
        }
    }

    private fun demoUser(server: StubServer, nickname: String, isRealNameAuth: Boolean = false): Int {
        val userId = server.store.nextId()
        val info = JsonObject()
        info.addProperty("userId", userId)
        info.addProperty("recodeCode", userId.toString())
        info.addProperty("phone", "138${userId}")
        info.addProperty("nickname", nickname)
        if (isRealNameAuth) info.addProperty("isRealNameAuth", 1)
        server.store.users[userId] = Account(info, null)
        server.store.sessions["start-$userId"] = userId
        return userId
    }

    /** Lets the stand-in answer and the main looper run for this long. */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the views that are on the screen, in layout order. */
    private fun printTexts(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
