/*
 * Handles the reply to the request sent by JiechuheimingdanDismissListener and reports the outcome
 * to that listener's UserInfoFragment.
 */
package lanmenix.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class BlacklistObserver(private val listener: JiechuheimingdanDismissListener, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        // On success, this runs the shared success handling and shows the server message centred,
        // then sets the fragment's isShield to 0.
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        listener.fragment.isShield=0
    }

    override fun error(errorInfo: String) {
        // A failure only passes the error text to the shared handler, so isShield keeps its value.
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
