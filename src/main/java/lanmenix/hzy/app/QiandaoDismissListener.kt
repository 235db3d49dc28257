/*
 * Dismiss listener whose confirm and destroy callbacks both do nothing when invoked.
 */
package lanmenix.hzy.app

import hzy.app.networklibrary.base.BaseDialogFragment

class QiandaoDismissListener : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {

    }

    override fun onDestroy() {
    }
}
