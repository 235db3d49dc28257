/*
 * Turns a received image path into a drawable and inserts it as a square icon of adapterItem.size
 * into the item's comment text view. The icon covers the one character right after content. It
 * differs from LiwuDrawableCallback only in saving the drawable to info.liwuDrawableOpen.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import com.blankj.utilcode.util.ImageUtils

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

/**
 * 圖片路徑回調：把圖標插入評論文字並保存到 info
 */
class LiwuDrawableOpenCallback(
    private  val view: View,
    private val content:String,
    private val adapterItem:MainCommentAdapter,
    private val info: JPushBean):PhotoPathCallBack{

    override fun photoPathCallback(path: String?) {
        super.photoPathCallback(path)
        val drawable= ImageUtils.bitmap2Drawable(ImageUtils.getBitmap(path))
        // Example: with content of length 5, the icon replaces the range 5 to 6 of the text
        // already shown.
        view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
            AppUtil.setTextWithDrawable(
                adapterItem.size, adapterItem.size,
                drawable,
                view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text,
                content.length,
                content.length + 1
            )
        info.liwuDrawableOpen=drawable

    }
}
