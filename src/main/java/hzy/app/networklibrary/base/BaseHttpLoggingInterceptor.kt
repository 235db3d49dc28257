/*
 * Wraps OkHttp's HttpLoggingInterceptor behind this library's own Logger and Level types. Each log
 * line is forwarded to the supplied logger, and intercept hands the chain straight to the wrapped
 * interceptor.
 */
package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 请求日志拦截器
 */
class BaseHttpLoggingInterceptor(logger: Logger) : Interceptor {

    interface Logger {
        fun log(message: String)
    }

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { logger.log(it) })

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        // The level is mapped by enum name, so each Level constant must keep a name that matches
        // OkHttp's level, or valueOf throws IllegalArgumentException. It returns this so calls can
        // be chained.
        interceptor.level = HttpLoggingInterceptor.Level.valueOf(level.name)
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response = interceptor.intercept(chain)
}
