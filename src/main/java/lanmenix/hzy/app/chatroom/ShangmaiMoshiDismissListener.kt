/*
 * Forwards the mode chosen in the dialog to the owning fragment's requestUpdateShangmaiMoshi.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class ShangmaiMoshiDismissListener(private val outer: ShangmaiClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        outer.chatRoomFragment.requestUpdateShangmaiMoshi(type)
    }
}
