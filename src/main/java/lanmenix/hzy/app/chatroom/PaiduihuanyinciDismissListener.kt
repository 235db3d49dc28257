package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Takes no arguments, so it holds no fragment or message.
 */
class PaiduihuanyinciDismissListener  constructor(

) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        // Confirming the dialog needs no further action here.
    }
}
