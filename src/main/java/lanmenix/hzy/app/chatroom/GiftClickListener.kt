/*
 * Opens the gift-sending dialog from the chat room when its view is clicked, and attaches a
 * dismiss listener that routes the dialog's results back to the same chat fragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lanmenix.hzy.app.custom.SendGiftDialogFragment

internal class GiftClickListener(val chatFragment: ChatRoomFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        // Drops repeated quick taps so that one burst opens only one dialog.
        if (AppUtil.isFastClick())
            return
        val dialogFragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, chatFragment.objectId, chatFragment.ownerId, info, null)
        // 打开赠送礼物
        dialogFragment.setMOnDismissListener(GiftDialogDismissListener(this, dialogFragment))
        dialogFragment.show(chatFragment.mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }
}
