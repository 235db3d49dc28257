/*
 * Writes debug-level logcat lines, turning a null message into empty text, under a given tag or
 * the caller's simple class name.
 */
package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志
 */
object LogUtil {

    /** 调试开关：开启时登录页可切换本地与线上地址 */
    const val DEBUG = false

    fun show(msg: String?, tag: String = "LogUtil") {
        Log.d(tag, msg ?: "")
    }

    /** 以调用者的类名为标签 */
    fun show(msg: String?, caller: Any) = show(msg, caller.javaClass.simpleName)
}
