/*
 * Receives the reply to a request made through `observer`. On success it shows the server message
 * and sets the shared `custom.isShield` to 0. On error it calls only the common error helper.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ChatActivityCustomRequestJiechuheimingdanOnConfirm(
        var observer: ChatActivityCustomRequestJiechuheimingdan,
         activity: BaseActivity)
    : HttpObserver<JPushBean>(activity) {


    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, observer.custom, null, 1)
        mContext.showToastCenterText(t.msg)
        // This flag is cleared only on success and is never touched on error.
        observer.custom.isShield = 0
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, observer.custom, errorInfo, null, 1)
    }
}
