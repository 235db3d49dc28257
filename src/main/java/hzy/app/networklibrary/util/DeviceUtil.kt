/*
 * Device-level helpers. PermissionUtil shows a dialog that sends the user to this app's details
 * page in system settings. AudioVibratorUtils holds the current ringtone and the vibrator, so
 * playVoice stops earlier feedback before it starts and stopVoice can end looping playback.
 * FileUtils formats byte counts in steps of 1024. ImageDownloadUtil loads an image through
 * cacheUrl on a background executor, inserts it into the media store and reports the result with a
 * toast on the main thread.
 */
package hzy.app.networklibrary.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.cacheUrl
import java.io.File
import java.text.DecimalFormat

/**
 * 权限、提示音与振动、文件
 */
object PermissionUtil {

    /** 权限被拒后提示去设置页打开 */
    fun showPermissionDialog(context: Context, msg: String) {
        // The package URI opens this app's details page, where the user can grant the denied
        // permission.
        AlertDialog.Builder(context)
            .setTitle(R.string.util_permission_title)
            .setMessage(msg)
            .setPositiveButton(R.string.util_permission_setting) { _, _ ->
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .setNegativeButton(R.string.util_cancel, null)
            .show()
    }
}

/** 来电铃声、消息提示音与振动 */
object AudioVibratorUtils {

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    fun initPlayVoice(context: Context) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    /**
     * @param type 2 语音来电、3 视频来电（铃声），4 消息（提示音）
     * @param isOnlyVibrate 只振动不响铃
     * @param isLoop 循环到 stopVoice
     */
    @Suppress("DEPRECATION")
    fun playVoice(context: Context, isVibrate: Boolean, type: Int, isOnlyVibrate: Boolean, isLoop: Boolean) {
        // Stopping first means each call replaces the sound and vibration of the previous one
        // instead of overlapping with it.
        stopVoice(context)
        if (isVibrate) {
            // The vibrator is fetched on first use when initPlayVoice was never called.
            if (vibrator == null) {
                initPlayVoice(context)
            }
            // Waits 0 ms, vibrates 500 ms and pauses 1000 ms. Repeat index 0 loops from the start
            // until cancel, and -1 plays the pattern once.
            vibrator?.vibrate(longArrayOf(0, 500, 1000), if (isLoop) 0 else -1)
        }
        if (!isOnlyVibrate) {
            // type 4 takes the default notification sound; every other value takes the ringtone.
            val uri = RingtoneManager.getDefaultUri(if (type == 4) RingtoneManager.TYPE_NOTIFICATION else RingtoneManager.TYPE_RINGTONE)
            ringtone = RingtoneManager.getRingtone(context, uri)?.apply {
                // Ringtone.setLooping exists only from API 28, so on older devices the sound plays
                // once even when isLoop is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isLooping = isLoop
                }
                play()
            }
        }
    }

    fun stopVoice(context: Context) {
        ringtone?.stop()
        // The ringtone is dropped once stopped, while the vibrator is kept for reuse.
        ringtone = null
        vibrator?.cancel()
    }
}

object FileUtils {

    /**
     * A missing file counts as 0 bytes.
     */
    fun getFileSize(file: File): Long = if (file.exists()) file.length() else 0

    fun getFormatSize(file: File): String = getFormatSize(getFileSize(file))

    /** 如 512B、1.5KB、2.25MB */
    fun getFormatSize(size: Number): String {
        // Divides by 1024 per unit and keeps at most two decimals: 512 gives "512B", 1536 gives
        // "1.5KB" and 2359296 gives "2.25MB".
        val bytes = size.toDouble()
        val format = DecimalFormat("0.##")
        return when {
            bytes < 1024 -> format.format(bytes) + "B"
            bytes < 1024 * 1024 -> format.format(bytes / 1024) + "KB"
            bytes < 1024 * 1024 * 1024 -> format.format(bytes / 1024 / 1024) + "MB"
            else -> format.format(bytes / 1024 / 1024 / 1024) + "GB"
        }
    }
}

object ImageDownloadUtil {

    /** 下载图片并存入系统相册 */
    @Suppress("DEPRECATION")
    fun saveImageToGallery(context: Context, url: String?) {
        // The application context is used so the background task does not hold on to an Activity.
        val appContext = context.applicationContext
        ExecutorObj.newExecutorService().execute {
            // Work runs on the executor, off the main thread. If cacheUrl returns null or the
            // bytes do not decode, bitmap is null and the save counts as failed.
            val bitmap = cacheUrl(appContext, url)?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            // insertImage returns the new item's URI string or null, and it can throw. Both a null
            // and an exception count as not saved.
            val saved = bitmap != null && runCatching {
                MediaStore.Images.Media.insertImage(appContext.contentResolver, bitmap, "IMG_" + System.currentTimeMillis(), null)
            }.getOrNull() != null
            // The toast is posted to the main looper because the code above runs on an executor
            // thread.
            Handler(Looper.getMainLooper()).post {
                showToast(appContext, appContext.getString(if (saved) R.string.util_save_image_success else R.string.util_save_image_fail))
            }
        }
    }
}
