/*
 * Opens the room notice dialog on click, choosing the dialog by the current user's role in
 * ChatRoomFragment. Owners, admins and emcees get the editable GonggaoDialogFragment wired to a
 * GonggaoDismissListener, while everyone else gets the read-only GonggaoTipDialogFragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class NoticeClickListener(val chatRoomFragment: ChatRoomFragment, val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The read-only path needs all three role checks to return 0; a non-zero result from any
        // one selects the editable dialog.
        if (chatRoomFragment.isOwner() == 0 &&
                chatRoomFragment.isAdmin() == 0 &&
                chatRoomFragment.isEmcee() == 0) {
            // 群主、管理员、主播，才可以修改群公告
            GonggaoTipDialogFragment
                    .newInstance(info.chatRoomDetails.noticeText ?: "")
                    .show(chatRoomFragment.mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
        } else {
            // A null notice text is passed as an empty string.
            var fragment = GonggaoDialogFragment.newInstance(info.chatRoomDetails.noticeText ?: "")
            fragment.mOnDismissListener = GonggaoDismissListener(this@NoticeClickListener)
            fragment.show(chatRoomFragment.mContext.supportFragmentManager, GonggaoDialogFragment::class.java.name)
        }
    }
}
