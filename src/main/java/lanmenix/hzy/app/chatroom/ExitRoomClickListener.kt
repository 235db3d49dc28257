/*
 * Opens a confirmation dialog asking whether to leave the current room and join the new one. An
 * ExitRoomDismissListener handles the confirm step and reaches the fragment and info through this
 * listener.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.common.AppTipDialogFragment

/**
 * "退出当前房间并加入新的房间"点击监听
 */
internal class ExitRoomClickListener constructor(

    val fragment: ChatRoomFragment,
    val info: JPushBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When AppUtil.isFastClick() reports true, the click returns early, so repeated taps do
        // not stack dialogs.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = AppTipDialogFragment.newInstance(
            "是否退出当前房间并加入新的房间？", "提示", 0,
            true, true,
            "退出并加入", "取消"
        )
        dialogFragment.mOnDismissListener = ExitRoomDismissListener(this)
        dialogFragment.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
