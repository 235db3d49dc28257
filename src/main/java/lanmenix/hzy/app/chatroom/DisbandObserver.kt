/*
 * Shows the server's message as a centred toast on success. Both outcomes then go to the shared
 * BaseRequestUtil helpers, passing the fragment, null and 1.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class DisbandObserver constructor(private val fragment: ChatRoomFragment, activity: BaseActivity) : HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        showToastCenterText(mContext, t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
