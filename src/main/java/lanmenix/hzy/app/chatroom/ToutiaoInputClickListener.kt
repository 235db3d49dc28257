/*
 * Opens ToutiaoInputDialogFragment on click and routes its confirm callback to this listener's
 * fragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/**
 * 头条输入弹窗点击事件
 */
class ToutiaoInputClickListener(val fragment: ChatRoomFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early when AppUtil.isFastClick reports a rapid repeat tap.
        if (AppUtil.isFastClick()) return

        val dialog = ToutiaoInputDialogFragment.newInstance()
        dialog.mOnDismissListener = ToutiaoDismissListener(this)
        // The class name is used as the fragment tag.
        dialog.show(fragment.mContext.supportFragmentManager, ToutiaoInputDialogFragment::class.java.name)
    }
}
