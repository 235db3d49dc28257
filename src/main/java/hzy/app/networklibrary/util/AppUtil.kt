package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.provider.Settings
import hzy.app.networklibrary.base.App
import java.net.URLDecoder

/**
 * 通用工具
 */
object AppUtil {

    /** 日志中的 URL 编码内容转为可读文本 */
    fun decode(message: String): String {
        return try {
            URLDecoder.decode(message, "UTF-8")
        } catch (e: Exception) {
            message
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        return Settings.Secure.getString(App.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
