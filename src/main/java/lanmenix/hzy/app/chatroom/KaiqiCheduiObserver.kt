/*
 * Handles the cheduiFache reply the same way JiesanCheduiObserver handles its own request. It
 * shows the message and runs the shared success step, or runs the shared error step, each with the
 * listener's fragment and the value 1.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class KaiqiCheduiObserver(private val listener: KaiqiCheduiDismissListener, mContext: BaseActivity) : HttpObserver<Any>(mContext) {

    override fun next(t: BaseResponse<Any>) {
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }

}
