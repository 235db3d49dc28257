/*
 * Handles the reply to the red-packet claim. On success it runs the shared success handling, shows
 * the server message and posts a PaySuccessEvent. On failure it runs the shared error handling.
 */
package lanmenix.hzy.app.chatroom


import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

class ChatRoomFragmentLingquHongbaoObserver(private val listener: ChatRoomFragmentLingquHongbaoListener, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        // The fragment is reached through the listener's public fragment property.
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null,1)
        mContext.showToastCenterText(t.msg)
        // The event carries no data, so subscribers learn only that a claim succeeded, not which
        // packet.
        EventBusUtil.post(PaySuccessEvent())
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo,null,1)
    }

}
