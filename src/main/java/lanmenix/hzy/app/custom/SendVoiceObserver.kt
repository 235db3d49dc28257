/*
 * Handles the HTTP result for one sent message at index position in the activity's mList. Success
 * sets messageStatus to 0 and stores the id the server returned. Failure sets messageStatus to 1
 * and puts the constructor's content string back into the item. Both paths call notifyItemChanged
 * on that row.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class SendVoiceObserver(
    private val chatActivity: ChatGroupActivityCustom,
    private val position: Int,
    private val content: String,
    activity: BaseActivity
) : HttpObserver<ChatInfoBean>(activity) {
    /**
     * If data is null, the status still becomes 0, but the old id is kept.
     */
    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data = t.data

        // This check covers a list that shrank after sending; if size is 0, the range is empty.
        if (position in 0..chatActivity.mList.size - 1) {
            chatActivity.mList[position].also {
                it.messageStatus = 0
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
     * The row is redrawn with status 1 before its content is restored below.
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

        // content is only written back on failure and only while the index is still within the
        // list.
        if (position in 0..chatActivity.mList.size - 1) {
            chatActivity.mList[position].also {
                it.content = content
            }
        }
    }


}
