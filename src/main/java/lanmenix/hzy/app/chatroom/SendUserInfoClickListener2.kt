/*
 * Opens the chat room user info dialog for the sender of a chat message when it is tapped. The
 * owner, admin and emcee flags and the room's ids and info come from CommentUtilInstance's
 * fragment, and the user shown is the message's sendUserId.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 用户属性弹窗对话框
 */
internal class SendUserInfoClickListener2(private val commentUtil: CommentUtilInstance, private val info: JPushBean) : View.OnClickListener {
    override fun onClick(view: View) {
        // 没有有效的发送者ID时不弹出
        if (info.details.sendUserId <= 0) {
            return
        }

        if (AppUtil.isFastClick()) {
            return
        }

        // The dialog goes to the activity's support fragment manager, tagged with its own class
        // name.
        ChatRoomUserInfoDialogFragment.newInstance(
                commentUtil.mFragment.isOwner,
                commentUtil.mFragment.isAdmin,
                commentUtil.mFragment.isEmcee,
                info.details.sendUserId,
                commentUtil.mFragment.objectId,
                commentUtil.mFragment.ownerId,
                commentUtil.mFragment.chatRoomInfo
        )
                .show(commentUtil.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }
}
