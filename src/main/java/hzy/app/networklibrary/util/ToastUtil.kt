package hzy.app.networklibrary.util

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, msg: String?) {
    if (!msg.isNullOrEmpty()) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
