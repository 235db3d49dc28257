/*
 * Opens the chat room user info dialog for a motorcade's creator when its item is tapped. The
 * viewer's owner, admin and emcee flags and the room's ids and info come from the fragment held by
 * CommentUtilInstance, and the target user id comes from the pushed message.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 用户属性弹窗对话框
 */
internal class CreateUserInfoClickListener(private val commentUtil: CommentUtilInstance, private val info: JPushBean) : View.OnClickListener {
    override fun onClick(view: View) {
        // 没有有效的车队创建者ID时不弹出
        if (info.details.motorcadeInfo.createUserId <= 0) {
            return
        }

        if (AppUtil.isFastClick()) {
            return
        }

        // The dialog is shown through the activity's support fragment manager and tagged with its
        // own class name.
        ChatRoomUserInfoDialogFragment.newInstance(
                commentUtil.mFragment.isOwner,
                commentUtil.mFragment.isAdmin,
                commentUtil.mFragment.isEmcee,
                info.details.motorcadeInfo.createUserId,
                commentUtil.mFragment.objectId,
                commentUtil.mFragment.ownerId,
                commentUtil.mFragment.chatRoomInfo
        )
                .show(commentUtil.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }
}
