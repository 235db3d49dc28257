/*
 * Shows a PhotoMoreDialogFragment for a comment photo and acts on the option the dialog reports.
 * Option 1 opens jpushInfo's photo url from the item's photo_comment_tip image. Option 2 passes
 * the url to savePhotoBefore and option 3 passes it to requestAddBiaoqing, all through
 * adapterItem.commentUtil. Any other value does nothing.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

import lanmenix.hzy.app.R

/**
 * 點擊更多
 */
class PhotoMoreClickListener(
    private val view: View,
    private val jpushInfo: JPushBean,
    private val adapterItem: MainCommentAdapter,
    private val info: JPushBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When AppUtil.isFastClick reports true, the tap is ignored and no dialog is created.
        if (AppUtil.isFastClick()) return

        val photoMoreDialogFragment = PhotoMoreDialogFragment.newInstance()

        // The listener is attached before show, so the dialog has it when it reports a choice.
        photoMoreDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    //1.查看原图
                    1 -> adapterItem.commentUtil.mContext.clickSinglePhoto(
                        view.findViewById<ImageView>(R.id.photo_comment_tip),
                        jpushInfo.photoInfo.url
                    )
                    //2.保存本地
                    2 -> adapterItem.commentUtil.savePhotoBefore(jpushInfo.photoInfo.url)
                    //3.添加至表情
                    3 -> adapterItem.commentUtil.requestAddBiaoqing(jpushInfo.photoInfo.url)
                }

            }
        }
        // The class name is used as the fragment tag.
        photoMoreDialogFragment.show(adapterItem.commentUtil.mContext.supportFragmentManager, PhotoMoreDialogFragment::class.java.name)

    }
}
