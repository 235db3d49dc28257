/*
 * Builds a Retrofit API client like HttpClient.create(), but with a per-instance token override
 * and an optional listener that receives every decoded log line. create() stores the token and
 * listener on the instance before building. The interceptor and logger read those fields each time
 * a request runs, so a later create() on the same instance changes what earlier returned APIs send
 * and report. The base URL, timeouts and all other headers come from HttpClient.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.text.contains
import kotlin.text.endsWith
import kotlin.text.indexOf
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

/**
 * 文件名称：HttpClientInstance
 */
class HttpClientInstance  {

    /**
     * Empty means the header falls back to HttpClient.tokenValue; only create() sets this field.
     */
    private var tokenValue = ""
    /**
     * Stays null until create() receives a non-null listener; when it is null, log lines are only
     * shown, not forwarded.
     */
    private var httpMessage: IHttpMessage? = null


    /**
     * Called on whichever thread executes the HTTP call, once for each decoded log line.
     */
    interface IHttpMessage {
        fun httpMessage(message: String)
    }

    /**     添加base http header*/
    private fun get(): API {

        val gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()


        val retrofitBuilder = Retrofit.Builder().baseUrl(HttpClient.baseUrl)
                .run {
                    val okHttpClientBuilder = OkHttpClient.Builder()
                            .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
                            .addInterceptor(object : Interceptor {
                                override fun intercept(chain: Interceptor.Chain): Response {

                                    val mRequest = chain.request()

                                    // The override wins when it is non-empty: create("abc", null)
                                    // sends "abc", while create(null, null) or create("", null)
                                    // sends the stored token.
                                    return chain.proceed(mRequest!!.newBuilder()
                                            .addHeader(HttpClient.tokenKey, if (tokenValue.length > 0) tokenValue else HttpClient.tokenValue)
                                            .addHeader(HttpClient.jpushKey, HttpClient.jpushValue)
                                            .addHeader(HttpClient.deviceTypeKey, HttpClient.deviceTypeValue)
                                            .addHeader(HttpClient.versionKey, HttpClient.versionValue)
                                            .addHeader(HttpClient.deviceNameKey, HttpClient.deviceNameValue)
                                            .build())
                                }
                            })
                            .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                                override fun log(message: String) {
                                    val decode = AppUtil.decode(message)
                                    LogUtil.show(decode, "请求日志")
                                    // Forwarded after the line is shown, with the same decoded
                                    // text.
                                    if(httpMessage != null) httpMessage!!.httpMessage(decode)
                                }

                            }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                            .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                            .build()
                    client(okHttpClientBuilder)
                }

                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()



        return retrofitBuilder.create(API::class.java)


    }

    /**
     * A null listener keeps any previous one, while a null token resets the override to empty,
     * which means the stored token is used.
     */
    fun create(tokenValue: String?, httpMessage: IHttpMessage?): API {
        httpMessage?.let { this.httpMessage = it }
        this.tokenValue = tokenValue ?: ""
        return get()
    }

    /**
     * Only a message that contains "{", ends with "}" and contains "code":200 is logged, starting
     * from its first "{"; for example, x {"code":200} logs {"code":200}.
     */
    private fun getDataJson(message: String?) {

        if (message != null && message.length > 0
                && message.contains("{")
                && message.endsWith("}")
                && message.contains("\"code\":200")) {

            val jsonStr = message.subSequence(message.indexOf("{"), message.length)

            LogUtil.show("json数据jsonStr:" + jsonStr + "\n" + "完整日志message:" + message, "litepal")


        }


    }
}
