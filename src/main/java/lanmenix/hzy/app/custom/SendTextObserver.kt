/*
 * Handles the HTTP result for one sent chat message, identified by its index in the activity's
 * mList. Success sets the item's messageStatus to 0 and copies the returned id; failure sets it to
 * 1. Either way, the adapter redraws that row.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * position is fixed when the request is made, so it only stays correct if mList is not reordered
 * before the reply arrives.
 */
class SendTextObserver(
    private val chatActivity: ChatGroupActivityCustom,
    private val position: Int,
    activity: BaseActivity
) : HttpObserver<ChatInfoBean>(activity) {
    /**
     * The shared success handling runs before the list is touched.
     */
    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data = t.data

        // The range check skips updates when the list has shrunk; with an empty list the range is
        // 0..-1, so nothing is updated.
        if (position in 0..chatActivity.mList.size - 1) {
            chatActivity.mList[position].also {
                it.messageStatus = 0
                // A null data leaves the item's existing id unchanged.
                data?.let { newData ->
                    it.id = newData.id
                }
            }
            chatActivity.mAdapter?.let {
                it.notifyItemChanged(position)
            }
        }
    }

    /**
     * On failure, the item stays in place and is only marked with status 1.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
        if (position in 0..chatActivity.mList.size - 1) {
            chatActivity.mList[position].also {
                it.messageStatus = 1
            }
            chatActivity.mAdapter?.let {
                it.notifyItemChanged(position)
            }
        }

    }


}
