/*
 * Handles the HTTP result for one sent message at index position in the activity's mList. Success
 * sets messageStatus to 0 and takes the returned id. Failure sets messageStatus to 1 and writes
 * the content string given at construction back into the item. Both paths redraw that row through
 * the adapter.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class SendVodObserver(
    private val chatActivity: ChatGroupActivityCustom,
    private val position: Int,
    private val content: String,
    activity: BaseActivity
) : HttpObserver<ChatInfoBean>(activity) {
    /**
     * The success path is the same as for text messages; content is left as it is.
     */
    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data=t.data

        // An empty list yields the range 0..-1, so no index passes this check.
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
     * On failure, messageStatus is set to 1 and the row is refreshed before content is rewritten.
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

        // The bounds are checked a second time, so the content write is skipped whenever the index
        // is out of range.
        if (position in 0..chatActivity.mList.size - 1) {
            chatActivity.mList[position].also {
                it.content = content
            }
        }
    }


}
