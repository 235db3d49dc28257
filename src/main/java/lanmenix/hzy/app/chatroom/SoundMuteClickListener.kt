/*
 * Toggles whether the user hears everyone else. It flips the selected state of
 * shengyin_pingpi_tip_text, shows a matching toast, then applies that state as the mute flag to
 * the remote audio of each user in mListRoom and of houseUserInfo. Unlike the other listeners
 * here, it has no fast-click guard.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.showToastCenterText
import lanmenix.hzy.app.R

/**
 * 属于 [ChatRoomFragment] 的点击监听器。
 */
class SoundMuteClickListener(
    private val floorLayout: FrameLayout,
    private val parentFragment: ChatRoomFragment,
    private val floorInfo: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The icon's selected state is the only record of this toggle: true means remote audio is
        // muted.
        floorLayout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected =
            !floorLayout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
        if (floorLayout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected) {
            parentFragment.mContext.showToastCenterText("声音已关闭")
        } else {
            parentFragment.mContext.showToastCenterText("声音已打开")
        }
        // Entries whose userId is 0 are skipped, and a null userInfo throws through !!.
        for (info in parentFragment.mListRoom) {
            if (info.userInfo!!.userId != 0) ChatRoomInstance.muteRemoteAudio(
                parentFragment.mContext, info.userInfo!!.userId.toString(), floorLayout.findViewById<ImageView>(
                    R.id.shengyin_pingpi_tip_text
                ).isSelected
            )
        }
        // houseUserInfo gets the same mute flag, but only when it is non-null and its userId is
        // not 0.
        if (parentFragment.houseUserInfo != null && parentFragment.houseUserInfo!!.userInfo!!.userId != 0) {
            ChatRoomInstance.muteRemoteAudio(
                parentFragment.mContext, parentFragment.houseUserInfo!!.userInfo!!.userId.toString(), floorLayout.findViewById<ImageView>(
                    R.id.shengyin_pingpi_tip_text
                ).isSelected
            )
        }
    }
}
