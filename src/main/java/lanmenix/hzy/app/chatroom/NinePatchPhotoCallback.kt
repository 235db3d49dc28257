/*
 * Turns a downloaded bubble image into a nine-patch background for a plain chat message row and
 * stores the result on the message bean. The file is decoded from the callback's path and
 * converted using the activity context held by CommentUtilInstance.
 */
package lanmenix.hzy.app.chatroom

import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import lanmenix.hzy.app.R

class NinePatchPhotoCallback(private val view: View, private val commentUtil: CommentUtilInstance, private val info: JPushBean) : PhotoPathCallBack {
    override fun photoPathCallback(path: String?) {
        super.photoPathCallback(path)
        // A null or empty path leaves the row's background and info.drawableNine as they were.
        if (!path.isNullOrEmpty()) {
            val ninePatchDrawable = AppUtilJava.getNinePatchDrawable(BitmapFactory.decodeFile(path), commentUtil.mContext)
            if (ninePatchDrawable != null) {
                view.findViewById<LinearLayout>(R.id.putongliaotian_layout).background = ninePatchDrawable
            } else {
                // This rounded black background is used when the conversion returns null.
                view.findViewById<LinearLayout>(R.id.putongliaotian_layout).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
            }
            // This runs even when the conversion returned null, so a null result overwrites any
            // drawable stored earlier.
            info.drawableNine = ninePatchDrawable
        }
    }
}
