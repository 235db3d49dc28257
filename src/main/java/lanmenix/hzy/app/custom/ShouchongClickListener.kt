/*
 * Opens ShouchongYouliDialogFragment with the owner's shouchongConfigInfo when tapped, ignoring
 * rapid repeat taps, and attaches a ShouchongDismissListener that reaches the owner through this
 * listener.
 */
package lanmenix.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal class ShouchongClickListener(val owner: SendGiftDialogFragment) : View.OnClickListener{
    override fun onClick(v: View) {

        if (AppUtil.isFastClick()) {
            return
        }

        val newInstance = ShouchongYouliDialogFragment.newInstance(owner.shouchongConfigInfo)
        newInstance.mOnDismissListener = ShouchongDismissListener(this)
        newInstance.show(owner.mContext.supportFragmentManager, ShouchongYouliDialogFragment::class.java.name)
    }
}
