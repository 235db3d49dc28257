/*
 * Receives the local path of a downloaded gift image, shows it inline in a chat comment's text
 * view, and keeps the drawable on the message bean. The bitmap is loaded from the path and turned
 * into a drawable, which is drawn at size by size pixels.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import com.blankj.utilcode.util.ImageUtils
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

class LiwuPhotoCallback(private val view: View, private val contentStr: String, private val size: Int, private val info: JPushBean) : PhotoPathCallBack {
    override fun photoPathCallback(path: String?) {
        super.photoPathCallback(path)
        // The image covers the range from contentStr.length to one past it, so a 4-character
        // contentStr puts the image over index 4, the character right after the text.
        val drawable = ImageUtils.bitmap2Drawable(ImageUtils.getBitmap(path))
        // 在 contentStr 之后的位置插入礼物图片
        view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                AppUtil.setTextWithDrawable(size, size, drawable, view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, contentStr.length, contentStr.length + 1)
        info.liwuDrawable = drawable
    }
}
