/*
 * Handles the confirm button of a dialog. Unlike the dismiss listener it has no branch: every
 * confirm shows a loading dialog and posts the room id to cheduiFache. The reply goes to
 * KaiqiCheduiObserver.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class KaiqiCheduiDismissListener// 申请开启车队
(val fragment: ChatRoomFragment, private val chatRoomId: String) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {

        fragment.mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        // chatRoomId is already a String, so toString() returns the same text.
        body.chatRoomId = chatRoomId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().cheduiFache(body),
                fragment.mContext, fragment,
                KaiqiCheduiObserver(this, fragment.mContext))
    }

}
