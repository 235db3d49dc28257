/*
 * Passes the dialog's confirmed text, unchanged, to the owning fragment's requestSendToutiaoMsg.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class SendToutiaoDismissListener internal constructor(

    private val parent: SendToutiaoClickListener
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        parent.fragment.requestSendToutiaoMsg(content)
    }
}
