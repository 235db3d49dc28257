/*
 * Handles a reply with the same logic as ChatRoomFragmentShangmaiShenheObserver. Success runs the
 * shared handling, then picks a fixed toast when isAgree is 1 or the server msg otherwise. Errors
 * go to the shared handler.
 */
package lanmenix.hzy.app.chatroom


import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ChatRoomFragmentShangmaiTongyiJujueObserver(private val fragment: ChatRoomFragment,private val isAgree:Int, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null,1)
        // Only the exact value 1 counts as agree, so -1 or 2 show t.msg.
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
