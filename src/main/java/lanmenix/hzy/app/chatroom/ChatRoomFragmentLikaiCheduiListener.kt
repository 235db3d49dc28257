/*
 * Handles the confirm button of a room dialog. When the fragment's isCheduiRoom flag is set, it
 * only calls finishRoomIsFromOwner locally. Otherwise it posts the room id to tuichuRoom, and
 * LikaiCheduiObserver gets the reply.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class ChatRoomFragmentLikaiCheduiListener(val fragment:ChatRoomFragment, val chatRoomId:Int):BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick() {
        // This branch makes no request, so no loading dialog is shown.
        if(fragment.isCheduiRoom){
            fragment.finishRoomIsFromOwner()
        }else{
            fragment.mContext.showDialogLoading(true)
            var postBody= BaseRequestBody.ChatRoomInfo()
            // The id is sent as text, e.g. 42 becomes "42".
            postBody.chatRoomId=chatRoomId.toString()
            BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().tuichuRoom(postBody), fragment.mContext, fragment,
                    LikaiCheduiObserver(this,fragment.mContext))
        }
    }

}
