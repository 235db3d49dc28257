/*
 * Shows short or long toasts through the application context, so a toast keeps no reference to the
 * calling screen; a null or empty message shows nothing.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast

fun showToast(context: Context, msg: String?) {
    if (!msg.isNullOrEmpty()) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}

/** @param isLong 显示较长时间 */
fun Context.showToast(msg: String?, isLong: Boolean = false) {
    if (!msg.isNullOrEmpty()) {
        Toast.makeText(applicationContext, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}

/** 屏幕中间显示的提示 */
fun showToastCenterText(context: Context, msg: String?) = context.showToastCenterText(msg)

fun Context.showToastCenterText(msg: String?, isLong: Boolean = false) {
    if (!msg.isNullOrEmpty()) {
        // Gravity CENTER with zero offsets places the toast in the middle of the screen; on newer
        // Android versions text toasts may ignore setGravity.
        val toast = Toast.makeText(applicationContext, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
