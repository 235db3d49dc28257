// Stands in for the OSS file store behind the maker's upload helper: a file is "uploaded" by copying it into the app's files dir.
package hzy.app.osslibrary

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

object OSSUploadUtil {
    /** Answers on the main thread: progress in percent and bytes, then the stored file's URL and path. */
    fun uploadOss(activity: Activity, filePath: String, dir: String, callback: OSSUploadProgressCallback) {
        Handler(Looper.getMainLooper()).post {
            val source = File(if (filePath.startsWith("file:")) Uri.parse(filePath).path!! else filePath)
            val storeDir = File(activity.filesDir, dir)
            if (!source.isFile) {
                callback.onFail()
                return@post
            }
            // A file already in the store is kept where it is.
            val target = if (source.parentFile?.canonicalFile == storeDir.canonicalFile) source
            else File(storeDir, "${System.currentTimeMillis()}_${source.name}")
            try {
                if (target != source) {
                    storeDir.mkdirs()
                    copy(source, target, callback)
                }
            } catch (e: IOException) {
                callback.onFail()
                return@post
            }
            callback.onSuccess(Uri.fromFile(target).toString(), target.absolutePath)
        }
    }

    private fun copy(source: File, target: File, callback: OSSUploadProgressCallback) {
        val total = source.length()
        var copied = 0L
        source.inputStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var read = input.read(buffer)
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    copied += read
                    callback.onUploading((copied * 100 / total).toInt(), copied.toString(), total.toString())
                    read = input.read(buffer)
                }
            }
        }
    }
}
