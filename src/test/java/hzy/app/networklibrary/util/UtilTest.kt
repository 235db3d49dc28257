package hzy.app.networklibrary.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.image.setCircleImageUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun webSocketMessageParsesIntoPushBean() {
        val bean = AppUtil.getWebSocketBean(
            """{"status":200,"msg":"ok","data":{"pushType":2,"content":"hi","details":{"sendUserId":7,"msgType":5}}}"""
        )
        assertEquals(200, bean?.status)
        assertEquals(2, bean?.data?.pushType)
        assertEquals(7, bean?.data?.details?.sendUserId)
        assertEquals(null, AppUtil.getWebSocketBean("not json"))
    }

    @Test
    fun fastClickIsIgnoredWithinHalfASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(AppUtil.isFastClick())
        assertTrue(AppUtil.isFastClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(AppUtil.isFastClick())
    }

    @Test
    fun loggedInUserIsStoredAndReadBack() {
        val info = PersonInfoBean()
        info.userId = 42
        info.nickname = "小明"
        info.goldBalance = 12.5
        setUserInfo(context, info)
        assertEquals(42, getUserId(context))
        assertEquals("小明", context.getName())
        assertEquals("12.5", AppUtil.formatPrice(getBanlance(context)))
        assertEquals("100", AppUtil.formatPrice(100.0))
    }

    @Test
    fun serverTimesReadAsRelativeText() {
        val now = System.currentTimeMillis()
        assertEquals("刚刚", now.toSumTime())
        assertEquals("5分钟前", (now - 5 * 60_000 - 1000).toSumTime())
        val time = timToLong("2024-01-17 10:20:30")
        assertEquals("2024-01-17 10:20:30", time.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
    }

    @Test
    fun timerCallsBackOnMainThreadUntilCancelled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var count = 0
        val timer = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                count++
            }
        })
        timer.startTimer(activity, 0, 20)
        val end = System.currentTimeMillis() + 5000
        while (count < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        timer.cancelTime()
        val afterCancel = count
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(afterCancel >= 2)
        assertEquals(afterCancel, count)
    }

    @Test
    fun bannedWordsAreFound() {
        assertTrue(MinganciUtil.isContainMinganci(context, "来赌博吧"))
        assertFalse(MinganciUtil.isContainMinganci(context, "今天天气不错"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun circleImageIsLoadedFromUrl() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, png)
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().write(png.toByteArray())))
        server.start()
        try {
            val imageView = ImageView(context)
            imageView.setCircleImageUrl(server.url("/head.png").toString())
            val end = System.currentTimeMillis() + 5000
            while (imageView.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val bitmap = (imageView.drawable as? BitmapDrawable)?.bitmap
            assertNotNull(bitmap)
            assertEquals(20, bitmap!!.width)
            assertEquals(20, bitmap.height)
            assertEquals(Color.RED, bitmap.getPixel(10, 10))
            assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0))
        } finally {
            server.shutdown()
        }
    }
}
