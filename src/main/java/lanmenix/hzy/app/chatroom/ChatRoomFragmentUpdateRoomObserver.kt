/*
 * Handles the reply to a room update carrying a background URL. On success it stores backgroundUrl
 * as lastBgUrl, clears isUpdateBackUrl, shows the message and reloads the room.
 */
package lanmenix.hzy.app.chatroom


import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ChatRoomFragmentUpdateRoomObserver(private val fragment: ChatRoomFragment, private val backgroundUrl: String?, activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        // These fields change only on success, so after an error they keep their old values.
        fragment.lastBgUrl=backgroundUrl
        fragment.isUpdateBackUrl=false
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null,1)
        mContext.showToastCenterText(t.msg)
        // This runs after the fields are set, so requestData sees the new lastBgUrl.
        fragment.requestData()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo,null,1)
    }

}
