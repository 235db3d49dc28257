/*
 * Opens the music list dialog when the floor view is clicked, but only after AppUtil.isFastClick
 * filtering and two gating checks. It reads state from the parent fragment and the floor layout
 * without changing either.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import lanmenix.hzy.app.R

/**
 * 属于 [ChatRoomFragment] 的点击监听器。
 */
class ChatRoomMusicClickListener(
    private val floorLayout: FrameLayout,
    private val parentFragment: ChatRoomFragment,
    private val floorInfo: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!AppUtil.isFastClick()) {
            // An isHasShangmai value of 0 stops here with a toast, and no dialog is created.
            if (parentFragment.isHasShangmai == 0) {
                parentFragment.mContext.showToastCenterText("请先上麦")
                return
            } else if (floorLayout.findViewById<ImageView>(R.id.shengyin_tip_img).isSelected) {
                parentFragment.mContext.showToastCenterText("请先打开麦克风")
                return
            }
            val musicListDialogFragment = ChatRoomMusicListDialogFragment.newInstance()
            val fragmentManager = parentFragment.mContext.supportFragmentManager
            // Tagged with the dialog's class name on the activity's supportFragmentManager.
            musicListDialogFragment.show(fragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
        }
    }
}
