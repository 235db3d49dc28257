/*
 * Handles the reply to a request whose listener is a ChatRoomFragmentLikaiCheduiListener. Of that
 * listener it reads only the fragment field.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class LikaiCheduiObserver(private val listener: ChatRoomFragmentLikaiCheduiListener, mContext: BaseActivity) : HttpObserver<Any>(mContext) {

    override fun next(t: BaseResponse<Any>) {
        // The server message is shown before the shared success handler runs. On failure nothing
        // is shown here, and the error text goes straight to the shared error handler.
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }

}
