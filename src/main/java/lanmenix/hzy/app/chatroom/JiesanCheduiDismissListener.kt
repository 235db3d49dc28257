/*
 * Handles the confirm button of a dialog. When the fragment's isCheduiRoom flag is set, it calls
 * finishRoomIsFromOwner(true) on the fragment and sends no request. Otherwise it shows a loading
 * dialog, posts the room id to cheduiJiesan, and leaves the reply to JiesanCheduiObserver.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class JiesanCheduiDismissListener// 申请解散车队
(val fragment: ChatRoomFragment, private val chatRoomId: Int) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {

        if (fragment.isCheduiRoom) {
            fragment.finishRoomIsFromOwner(true)
        } else {
            // 网络请求解散车队
            fragment.mContext.showDialogLoading(true)
            val body = BaseRequestBody.ChatRoomInfo()
            // The Int id is sent as text, so 42 becomes "42".
            body.chatRoomId = chatRoomId.toString()
            BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().cheduiJiesan(body),
                    fragment.mContext, fragment,
                    JiesanCheduiObserver(this, fragment.mContext))
        }
    }

}
