/*
 * Opens a ToutiaoInputDialogFragment on click. A SendToutiaoDismissListener is attached, which
 * sends the confirmed text through this listener's fragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 发送头条点击监听
 */
internal class SendToutiaoClickListener constructor(

    val fragment: ChatRoomFragment,
    val info: JPushBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A click that AppUtil.isFastClick() flags returns before any dialog is created.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = ToutiaoInputDialogFragment.newInstance()
        dialogFragment.mOnDismissListener = SendToutiaoDismissListener(this)
        dialogFragment.show(fragment.mContext.supportFragmentManager, ToutiaoInputDialogFragment::class.java.name)
    }
}
