/*
 * Opens the image preview over every URL in the adapter's list, starting at this item's position.
 * Each entry's image info is derived from the tapped itemView.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity

/**
 * 自我介绍的图片：从点中的一张起预览全部
 */
internal class ZiwojieshaoImageClickListener(
    private val adapter: ZiwojieshaoRecyclerAdapter,
    url: String,
    private val itemView: View,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val listImg = ArrayList(adapter.list.map { getImageInfo(adapter.fragment.mContext, it, itemView) })
        startPreviewImageActivity(adapter.fragment.mContext, listImg, position)
    }
}
