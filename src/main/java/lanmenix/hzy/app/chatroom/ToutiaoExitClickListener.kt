/*
 * Shows a confirmation dialog, opened from a pushed JPushBean message, that asks whether to leave
 * the current room and join another. Confirmation is handled by ToutiaoExitDismissListener, which
 * reads chatRoomFragment and info from this listener.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.common.AppTipDialogFragment

internal class ToutiaoExitClickListener(val chatRoomFragment: ChatRoomFragment, val info: JPushBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        var fragment = AppTipDialogFragment.newInstance(
                "是否退出当前房间并加入新的房间？",
                "提示",
                0,
                true, true, "退出并加入", "取消")

        fragment.mOnDismissListener = ToutiaoExitDismissListener(this@ToutiaoExitClickListener)
        fragment.show(chatRoomFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
