/*
 * Builds the app's Retrofit API client and works out the server addresses it uses. baseUrl,
 * webSocketUrl and getWebSocketChatRoomUrl each check the same sources in order: a non-empty
 * stored server address wins, then in DEBUG builds the stored local-server flag, else the default
 * remote host. create() assembles a new OkHttp client whose first interceptor adds token, push,
 * device type, version and device name headers to every request, and whose second interceptor logs
 * full bodies. Header values are read through getters at request time, so a token saved after
 * create() still reaches later requests.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getHttpServerAddress
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

/**
 * 文件名称：HttpClient
 */
object HttpClient {

    /** 网络地址 */
    private const val baseURLNetWork = "http://api.example/client-api/"

    private const val baseURLLocal = "http://203.0.113.2:4000/client-api/"

    /** 私信 WebSocket 地址 */
    private const val URLWebSocket = "ws://203.0.113.1:4010/privateLetterWebSocket/"
    private const val URLWebSocketLocal = "ws://203.0.113.2:4010/privateLetterWebSocket/"

    /** 聊天室 WebSocket 地址 */
    private const val URLWebSocketChatRoom = "ws://203.0.113.1:4010/chatRoomWebSocket/"
    private const val URLWebSocketChatRoomLocal = "ws://203.0.113.2:4010/chatRoomWebSocket/"

    /**
     * Both timeouts are in seconds; get() here and HttpClientInstance apply them with
     * TimeUnit.SECONDS.
     */
    const val CONNECT_TIME_OUT = 20L
    const val READ_TIME_OUT = 20L

    /** 关键字*/
    const val JPUSH_REGISTRATION_KEY = "registrationId"

    const val TOKEY_KEY = "lanmenix_yinyu_token"

    const val DEVICE_TYPE_KEY = "equipment_type"

    const val VERSION_KEY = "android_version"

    const val DEVICE_NAME_KEY = "equipment_id"
    const val LANGUAGE_KEY = "Accept-Language"

    /**
     * The key getters simply return the constants above; both interceptors read header names
     * through them.
     */
    val tokenKey: String
        get() = TOKEY_KEY

    val jpushKey: String
        get() = JPUSH_REGISTRATION_KEY

    val deviceTypeKey: String
        get() = DEVICE_TYPE_KEY

    val versionKey: String
        get() = VERSION_KEY

    val deviceNameKey: String
        get() = DEVICE_NAME_KEY

    /**
     * Read from storage on every access, so each request carries the token that is stored at send
     * time.
     */
    val tokenValue: String
        get() = getToken(App.instance())


    /**
     * deviceNameValue sends the Android ID only while this is true, that is, while
     * getFirstResumeApp returns false.
     */
    val isAllowLoadSdk: Boolean
        get() = !getFirstResumeApp(App.instance())

    val jpushValue: String
        get() = if (isAllowLoadSdk) {
            ""
        } else ""

    val deviceTypeValue: String
        get() = "1"

    /**
     * Looked up from the installed package on each access and turned into decimal text; for
     * example, versionCode 42 gives "42".
     */
    val versionValue: String
        get() = App.instance().getPackageManager().getPackageInfo(App.instance().getPackageName(), 0).versionCode.toString() + ""

    val deviceNameValue: String
        get() = if (isAllowLoadSdk) {
            // 设备名称
            AppUtil.getAndroidId()
        } else ""


    val baseUrl: String
        get() {
            getHttpServerAddress(App.instance()).takeIf { it.isNotEmpty() }?.let { return "http://$it/client-api/" }
            // The local flag is consulted only in DEBUG builds; release builds skip it and return
            // the remote host.
            if (LogUtil.DEBUG) {
                if (getHttpUrlLocal(App.instance()))
                    return "http://203.0.113.2:4000/client-api/"
            }
            return "http://api.example/client-api/"
        }

    val webSocketUrl: String
        get() {
            // The user ID is appended directly after the path; for example, user 7 gives
            // ".../privateLetterWebSocket/7".
            getHttpServerAddress(App.instance()).takeIf { it.isNotEmpty() }?.let { return "ws://$it/privateLetterWebSocket/" + getUserId(App.instance()) }
            var URLWebSocketTemp = ""
            // The DEBUG non-local branch and the release branch build the same URL; only the DEBUG
            // local flag picks the other host.
            if (LogUtil.DEBUG) {
                if (getHttpUrlLocal(App.instance())) {
                    URLWebSocketTemp = URLWebSocketLocal + getUserId(App.instance())
                    LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
                } else {
                    URLWebSocketTemp = URLWebSocket + getUserId(App.instance())
                    LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
                }
            } else {
                URLWebSocketTemp = URLWebSocket + getUserId(App.instance())
                LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
            }
            return URLWebSocketTemp
        }


    /**
     * The URL has the form base/chatRoomWebSocket/chatRoomId/userId; for example, room "21" and
     * user "7" give ".../chatRoomWebSocket/21/7". chatRoomId is inserted as given.
     */
    fun getWebSocketChatRoomUrl(chatRoomId: String): String {
        getHttpServerAddress(App.instance()).takeIf { it.isNotEmpty() }?.let { return "ws://$it/chatRoomWebSocket/$chatRoomId/" + getUserId(App.instance()) }
        var URLWebSocketTemp = ""

        if (LogUtil.DEBUG) {
            if (getHttpUrlLocal(App.instance())) {
                URLWebSocketTemp = URLWebSocketChatRoomLocal + chatRoomId + "/" +getUserId(App.instance())
                LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
            } else {
                URLWebSocketTemp = URLWebSocketChatRoom + chatRoomId + "/" +  getUserId(App.instance())
                LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
            }
        } else {
            URLWebSocketTemp = URLWebSocketChatRoom + chatRoomId + "/" +  getUserId(App.instance())
            LogUtil.show("URLWebSocket:" + URLWebSocketTemp, "WebSocketUtil")
        }
        return URLWebSocketTemp

    }





    /**     添加base http header*/
    private fun get(): API {

        // Registered here so that every response the converter parses passes through
        // NullStringToEmptyAdapterFactory.
        val gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()


        // baseUrl is read once, at build time, so a server address stored later only takes effect
        // on the next create().
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl)
                .run {
                    // The pool keeps at most 5 idle connections and drops each one after it has
                    // been idle for 20 seconds.
                    val okHttpClientBuilder = OkHttpClient.Builder()
                            .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
                            .addInterceptor(object : Interceptor {
                                override fun intercept(chain: Interceptor.Chain): Response {
                                    // addHeader appends rather than replaces, so a request that
                                    // already has one of these headers sends it twice. This
                                    // interceptor is added before the logger, so the logged
                                    // request shows these headers.
                                    return chain.proceed(chain.request().newBuilder()
                                            .addHeader(tokenKey, tokenValue)
                                            .addHeader(jpushKey, jpushValue)
                                            .addHeader(deviceTypeKey, deviceTypeValue)
                                            .addHeader(versionKey, versionValue)
                                            .addHeader(deviceNameKey, deviceNameValue)
                                            .build())
                                }
                            })
                            .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                                override fun log(message: String) {
                                    // Each log line is passed through AppUtil.decode before it is
                                    // shown; BODY level includes full request and response bodies.
                                    LogUtil.show(AppUtil.decode(message), "请求日志")
                                }
                            }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                            .build()
                    client(okHttpClientBuilder)
                }

                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()



        return retrofitBuilder.create(API::class.java)


    }

    /**
     * Each call builds a new OkHttpClient, connection pool and Retrofit instance, so connections
     * are pooled per returned API and not shared between them.
     */
    fun create(): API {
        return get()
    }
}
