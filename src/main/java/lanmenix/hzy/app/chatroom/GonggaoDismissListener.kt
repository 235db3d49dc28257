/*
 * Forwards the confirmed dialog text to requestUpdateGonggao on the chatRoomFragment reached
 * through the outer NoticeClickListener.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 属于 [NoticeClickListener] 的监听器，确认后更新公告。
 */
class GonggaoDismissListener(
    private val outerListener: NoticeClickListener
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        outerListener.chatRoomFragment.requestUpdateGonggao(content)
    }
}
