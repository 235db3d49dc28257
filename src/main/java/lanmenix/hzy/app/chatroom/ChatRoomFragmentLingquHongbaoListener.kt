/*
 * Handles the confirm button for claiming a red packet. It shows a loading dialog, then sends the
 * fragment's redPacketId to lingquHongbaoChatRoom. ChatRoomFragmentLingquHongbaoObserver handles
 * the reply.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class ChatRoomFragmentLingquHongbaoListener(val fragment:ChatRoomFragment):BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        var postBody= BaseRequestBody.ChatRoomInfo()
        // The id is read from the fragment at click time, not when the listener is built, so the
        // id sent is the current one.
        postBody.redPacketId=fragment.redPacketId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().lingquHongbaoChatRoom(postBody), fragment.mContext, fragment,
                ChatRoomFragmentLingquHongbaoObserver(this,fragment.mContext))
    }

}
