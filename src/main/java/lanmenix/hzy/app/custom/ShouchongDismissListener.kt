/*
 * When the shouchong dialog is destroyed, asks the owning SendGiftDialogFragment to request its
 * shouchong configuration again.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment

class ShouchongDismissListener internal constructor(private val clickListener: ShouchongClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onDestroy() {
        clickListener.owner.requestShouchongConfig()
    }

}
