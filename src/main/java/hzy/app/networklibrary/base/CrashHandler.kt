/*
 * Picks the app's private files directory, on external storage when it is available and internal
 * storage otherwise.
 */
package hzy.app.networklibrary.base

import android.content.Context

object CrashHandler {

    /** 应用自己的文件根目录，外部存储不可用时用内部存储 */
    fun getIndividualFileDirectoryRoot(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
}
