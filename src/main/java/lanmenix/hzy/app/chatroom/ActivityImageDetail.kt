/*
 * Opens the shared image previewer on a list of chat images, paging from position. Each ImgBean
 * url becomes an image-info entry through getImageInfo, anchored on the given view or on a fresh
 * View when it is null. startFragmentUser forwards straight to startFragment.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.view.View
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity

/**
 * 公屏图片消息的大图查看，从 position 张开始左右滑动
 */
object ActivityImageDetail {

    fun startFragment(context: Context, list: MutableList<ImgBean>, position: Int, isDelete: Boolean, isSave: Boolean, view: View?) {
        startPreviewImageActivity(context, ArrayList(list.map { getImageInfo(context, it.url, view ?: View(context)) }), position)
    }

    /** 发图用户的图片 */
    fun startFragmentUser(context: Context, userId: Int, list: MutableList<ImgBean>, position: Int, isDelete: Boolean, isSave: Boolean, view: View?) =
        startFragment(context, list, position, isDelete, isSave, view)
}
