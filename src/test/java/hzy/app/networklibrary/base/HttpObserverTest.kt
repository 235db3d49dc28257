/*
 * Robolectric tests for how HttpObserver turns server replies and errors into callbacks.
 * RecordingActivity logs each BaseActivity prompt hook as a string, and the test observer logs
 * next and error into the same list. Each check therefore compares the ordered callbacks caused by
 * one reply. Replies are built from JSON with Gson and fed straight to onNext or onError. One test
 * instead goes through the real HTTP client to a local server.
 */
package hzy.app.networklibrary.base

import android.net.ConnectivityManager
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setHttpServerAddress
import hzy.app.networklibrary.util.setToken
import java.net.SocketTimeoutException
import lanmenix.stub.Account
import lanmenix.stub.StubServer
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import rx.subjects.PublishSubject

/**
 * Each hook records its arguments joined by colons, such as "renzheng:msg:504", so a check sees
 * both which prompt fired and what it received.
 */
class RecordingActivity : BaseActivity() {
    val calls = ArrayList<String>()

    override fun getLayoutId() = android.R.layout.simple_list_item_1

    override fun initView() {
    }

    override fun tokenInvalid(msg: String?) {
        calls.add("tokenInvalid:$msg")
    }

    override fun renzhengTipDialog(msg: String?, entryType: Int) {
        calls.add("renzheng:$msg:$entryType")
    }

    override fun bindPhoneTipDialog(msg: String?) {
        calls.add("bindPhone:$msg")
    }

    override fun updateUserInfoTipDialog(msg: String?) {
        calls.add("updateUserInfo:$msg")
    }

    override fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        calls.add("jubao:$msg:$bannedEndTime:$bannedCause")
    }
}

@RunWith(RobolectricTestRunner::class)
class HttpObserverTest {

    private val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()

    /**
     * isDisAllowFinish defaults to true, which is what lets the status prompts run. With false, a
     * 401 reports only error, and statuses 504 to 998 report nothing at all.
     */
    private fun observer(isDisAllowFinish: Boolean = true) = object : HttpObserver<PersonInfoBean>(activity, isDisAllowFinish) {
        override fun next(t: BaseResponse<PersonInfoBean>) {
            activity.calls.add("next:${t.data?.nickname}")
        }

        override fun error(errorInfo: String?) {
            activity.calls.add("error:$errorInfo")
        }
    }

    private fun response(json: String): BaseResponse<DataInfoBean> =
        Gson().fromJson(json, object : TypeToken<BaseResponse<DataInfoBean>>() {}.type)

    /**
     * Clears the log first, so the returned list holds only what this reply caused. The unchecked
     * cast lets a DataInfoBean reply reach an observer declared for PersonInfoBean.
     */
    private fun <T> onNext(json: String, isDisAllowFinish: Boolean = true): List<String> {
        activity.calls.clear()
        @Suppress("UNCHECKED_CAST")
        (observer(isDisAllowFinish) as HttpObserver<DataInfoBean>).onNext(response(json))
        return activity.calls.toList()
    }

    private fun onError(e: Throwable): List<String> {
        activity.calls.clear()
        observer().onError(e)
        return activity.calls.toList()
    }

    private fun text(id: Int) = activity.getString(id)

    @Test
    fun callThroughHttpClientReachesStandInWithTokenAndParsesData() {
        val server = StubServer().start()
        try {
            val info = Gson().toJsonTree(mapOf("userId" to 7, "nickname" to "小明")).asJsonObject
            server.store.users[7] = Account(info, "pwd")
            server.store.sessions["token-7"] = 7
            // Points the client at the local server and sets a token that has a session there, so
            // userInfoMine resolves to user 7.
            setHttpServerAddress(activity, server.address)
            setToken(activity, "token-7")
            activity.calls.clear()
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), activity, activity, observer())
            waitForCalls()
            assertEquals(listOf("next:小明"), activity.calls)

            // The server has no session for this token, so the first recorded call must be the
            // tokenInvalid prompt carrying the server's text.
            setToken(activity, "unknown")
            activity.calls.clear()
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoMine(), activity, activity, observer())
            waitForCalls()
            assertEquals("tokenInvalid:登录已失效，请重新登录", activity.calls[0])
        } finally {
            server.shutdown()
        }
    }

    /**
     * Polls for up to ten seconds, draining the main looper every 10 ms, because the reply arrives
     * on another thread and must be delivered to the main one.
     */
    private fun waitForCalls() {
        val end = System.currentTimeMillis() + 10000
        while (activity.calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun tokenInvalidOnlyWhenFinishingIsDisallowed() {
        // A non-empty msg is passed on as-is and also shown as a toast. An empty or missing msg
        // falls back to the token_invalid_text resource.
        assertEquals(listOf("tokenInvalid:在别处登录", "error:在别处登录"), onNext<Any>("""{"status":401,"msg":"在别处登录"}"""))
        assertEquals("在别处登录", ShadowToast.getTextOfLatestToast())
        val invalid = text(hzy.app.networklibrary.R.string.token_invalid_text)
        assertEquals(listOf("tokenInvalid:$invalid", "error:$invalid"), onNext<Any>("""{"status":401,"msg":""}"""))
        assertEquals(listOf("error:$invalid"), onNext<Any>("""{"status":401}""", false))
    }

    @Test
    fun sessionPromptsRunOnlyWhenFinishingIsDisallowed() {
        // Without a msg, each status supplies its own default text, and 504 passes itself as the
        // entryType. For 998, bannedEndTime and bannedCause are read from data, and empty strings
        // are passed when data is absent.
        assertEquals(listOf("renzheng:请先完成实名认证:504", "error:请先完成实名认证"), onNext<Any>("""{"status":504}"""))
        assertEquals(listOf("bindPhone:去绑定", "error:去绑定"), onNext<Any>("""{"status":505,"msg":"去绑定"}"""))
        assertEquals(listOf("updateUserInfo:请完善基本资料", "error:请完善基本资料"), onNext<Any>("""{"status":506}"""))
        assertEquals(listOf("jubao:已封号:2030-01-01:违规", "error:已封号"),
            onNext<Any>("""{"status":998,"msg":"已封号","data":{"bannedEndTime":"2030-01-01","bannedCause":"违规"}}"""))
        assertEquals(listOf("jubao:已封号::", "error:已封号"), onNext<Any>("""{"status":998,"msg":"已封号"}"""))
        for (status in listOf(504, 505, 506, 998)) {
            assertEquals(emptyList<String>(), onNext<Any>("""{"status":$status,"msg":"x"}""", false))
        }
    }

    @Test
    fun otherStatusesReportServerText() {
        // Status 0 counts as success even without data. A 500 with an empty msg uses the
        // internal-error resource. A 400 whose msg is the unsupported-method text is replaced by
        // the update-app text; any other 400 goes to the renzheng prompt with entryType 400.
        assertEquals(listOf("next:null"), onNext<Any>("""{"status":0}"""))
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.fuwuqi_neibu_yichang_text)}"), onNext<Any>("""{"status":500,"msg":""}"""))
        assertEquals(listOf("error:请安装最新版APP"), onNext<Any>("""{"status":400,"msg":"Method Not Supported"}"""))
        assertEquals(listOf("renzheng:请升级最新版本:400", "error:请升级最新版本"), onNext<Any>("""{"status":400,"msg":"请升级最新版本"}"""))
    }

    @Test
    fun networkErrorsBecomeReadableText() {
        val json = MediaType.get("application/json")
        // An HTTP error uses the body's msg when the body parses as a reply. A 404 with an empty
        // body and a non-JSON body each fall back to fixed texts. Other exception types map to
        // their own resources.
        assertEquals(listOf("error:请安装最新版APP"), onError(HttpException(Response.error<Any>(404, ResponseBody.create(json, "")))))
        assertEquals(listOf("error:房间已关闭"), onError(HttpException(Response.error<Any>(500, ResponseBody.create(json, """{"status":500,"msg":"房间已关闭"}""")))))
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.fuwuqi_yichang_text)}"),
            onError(HttpException(Response.error<Any>(502, ResponseBody.create(json, "<html>")))))
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.wangluo_buhao_text)}"), onError(SocketTimeoutException()))
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.json_geshi_cuowu_text)}"), onError(JsonParseException("bad")))
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.fuwuqi_yichang_text)}"), onError(IllegalStateException("bad")))

        // With no active network, the no-internet text replaces the timeout text for the same
        // exception.
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        shadowOf(manager).setActiveNetworkInfo(null)
        assertEquals(listOf("error:${text(hzy.app.networklibrary.R.string.no_internet_text)}"), onError(SocketTimeoutException()))
    }

    @Test
    fun resultAfterActivityClosesIsDropped() {
        // Once the activity is finishing, a default observer drops the reply with no callback or
        // toast. An observer built with false still reports its error.
        activity.finish()
        assertEquals(emptyList<String>(), onNext<Any>("""{"status":200}"""))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("error:x"), onNext<Any>("""{"status":401,"msg":"x"}""", false))
        // A request ends with the page that made it, even for an observer that reports after finishing.
        val page = Robolectric.buildActivity(RecordingActivity::class.java).setup()
        val answer = PublishSubject.create<BaseResponse<DataInfoBean>>()
        activity.calls.clear()
        @Suppress("UNCHECKED_CAST")
        BaseRequestUtil.requestApiEntity(answer, activity, page.get(), observer(false) as HttpObserver<DataInfoBean>)
        page.pause().stop().destroy()
        answer.onNext(response("""{"status":200}"""))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), activity.calls)
    }
}
