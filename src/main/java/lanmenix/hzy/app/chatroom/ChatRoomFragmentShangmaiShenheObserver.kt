/*
 * Handles a reply whose toast depends on isAgree. A value of 1 shows a fixed success text, and any
 * other value shows the server's msg. Errors go to the shared error handler.
 */
package lanmenix.hzy.app.chatroom


import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ChatRoomFragmentShangmaiShenheObserver(private val fragment: ChatRoomFragment, private val isAgree:Int, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        // Shared success handling runs first for every isAgree value.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null,1)
        // For example, isAgree 0 or 2 falls to the else branch and shows t.msg.
        if (isAgree==1){
            mContext.showToastCenterText("上麦成功")
        }else{
            mContext.showToastCenterText(t.msg)
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo,null,1)
    }

}
