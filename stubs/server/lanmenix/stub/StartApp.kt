// The start: runs the app on Robolectric against the back-end stand-in, prints the texts on the screen and writes target/start.png.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package lanmenix.stub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.setHttpServerAddress
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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

    /** A user who logged in before: an account with a profile on the stand-in, its session stored in the app. */
    private fun logInDemoUser(server: StubServer) {
        val app = RuntimeEnvironment.getApplication()
        val userId = server.store.nextId()
        val info = JsonObject()
        info.addProperty("userId", userId)
        info.addProperty("recodeCode", userId.toString())
        info.addProperty("phone", "13800000000")
        info.addProperty("nickname", "夜聊用户")
        server.store.users[userId] = Account(info, null)
        server.store.sessions["start-$userId"] = userId
        setToken(app, "start-$userId")
        setUserId(app, userId)
    }

    /** Lets the stand-in answer and the main looper run for this long. */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
