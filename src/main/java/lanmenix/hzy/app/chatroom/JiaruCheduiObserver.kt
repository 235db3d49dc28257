/*
 * Handles the join request's result. On success it shows the server message, clears the loading
 * dialog, flags the given DataInfoBean as joined and asks the fragment to redraw. On error it
 * clears the loading dialog and toasts the error text.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

class JiaruCheduiObserver constructor(private val fragment: ChatRoomFragment, private val info : DataInfoBean, activity: BaseActivity) : HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        // Stops early once the fragment is detached or has no activity; the loading dialog is then
        // left as it is.
        if (fragment.activity == null || !fragment.isAdded) {
            return
        }
        showToastCenterText(mContext, t.msg)
        mContext.showDialogLoading(false)
        // The local bean is marked joined before notifyCommentData(), so the redraw shows the new
        // state.
        info.isJoin = 1
        fragment.notifyCommentData()
    }

    override fun error(errorInfo: String?) {
        mContext.showDialogLoading(false)
        showToast(mContext, errorInfo)
    }
}
