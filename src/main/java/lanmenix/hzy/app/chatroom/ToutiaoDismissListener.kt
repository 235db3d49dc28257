/*
 * Passes the confirmed dialog text to the fragment's requestSendToutiaoMsg through the owning
 * click listener.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ToutiaoDismissListener(private val outer: ToutiaoInputClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        outer.fragment.requestSendToutiaoMsg(content)
    }
}
