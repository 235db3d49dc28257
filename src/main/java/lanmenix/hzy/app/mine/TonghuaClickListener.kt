/*
 * Opens ChatYuyinshipinDialogFragment with the gold values and profile that TonghuaConfigObserver
 * stored, then starts ChatCallInfoActivity for the option confirmed in that dialog.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.chatcall.ChatCallInfoActivity
import lanmenix.hzy.app.custom.ChatYuyinshipinDialogFragment

class TonghuaClickListener(private val observer: TonghuaConfigObserver) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags return early, so repeated taps do not stack dialogs.
        if (AppUtil.isFastClick())return
        val fragment = ChatYuyinshipinDialogFragment.newInstance(observer.fragment.videoMinutesGold,
                observer.fragment.voiceMinutesGold, observer.info)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // Dialog type 1 starts the activity with a last argument of 2, and type 2 with 0;
                // any other type opens nothing.
                when (type) {
                    1 -> ChatCallInfoActivity.newInstance(observer.mContext, observer.fragment.objectId, observer.info,
                            2)
                    2 -> ChatCallInfoActivity.newInstance(observer.mContext, observer.fragment.objectId, observer.info,
                            0)
                }
            }
        })
        // The dialog is added to the activity's fragment manager under its class name as the tag.
        fragment.show(observer.mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
    }
}
