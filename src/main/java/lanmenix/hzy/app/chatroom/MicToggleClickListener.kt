/*
 * Toggles the local microphone for the current user's floor and keeps three things in step: the
 * isBlanking flag in the floor data, the selected state of shengyin_tip_img, and TRTC local audio
 * together with any background music. The owner's flag lives in getChatRoomDetails() and everyone
 * else's in getChatRoomUserCurrentRecordsInfo(), and both paths run the same steps. After either
 * path flips the local state, requestBimaiKaimai is sent with the current user id.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import lanmenix.hzy.app.R

/**
 * 属于 [ChatRoomFragment] 的点击监听器。
 * 这是开/关麦的核心切换逻辑，依赖 TRTC 音频开关与 ChatRoomInstance 背景音乐播放 API。
 */
class MicToggleClickListener(
    private val floorLayout: FrameLayout,
    private val parentFragment: ChatRoomFragment,
    private val floorInfo: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A fast click is ignored completely, including the server request at the end.
        if (!AppUtil.isFastClick()) {
            // A nonzero isOwner() selects the details record; zero selects the user records
            // record. Both are read with !!, so a null record throws.
            if (parentFragment.isOwner() != 0) {
                // A nonzero isBlanking means the mic is currently muted, so this branch unmutes it
                // by setting the flag to 0 and clearing the icon selection.
                if (floorInfo.getChatRoomDetails()!!.isBlanking != 0) {
                    floorInfo.getChatRoomDetails()!!.isBlanking = 0
                    floorLayout.findViewById<ImageView>(R.id.shengyin_tip_img).isSelected = false
                    ChatRoomInstance.muteLocalAudio(parentFragment.mContext, false)
                    parentFragment.mContext.showToastCenterText("麦克风已打开")
                    // Music resumes only if a track id is set, its info exists, and isClickPause
                    // is 0. A track the user paused by hand therefore stays paused after unmuting.
                    if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null && ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(
                            ChatRoomInstance.currentMusicId
                        )
                        ChatRoomInstance.currentMusicInfo?.isLoading = false
                    }
                } else {
                    // Muting pauses any current track whatever its isClickPause value, and sets
                    // isLoading to true while it is held.
                    floorInfo.getChatRoomDetails()!!.isBlanking = 1
                    ChatRoomInstance.muteLocalAudio(parentFragment.mContext, true)
                    floorLayout.findViewById<ImageView>(R.id.shengyin_tip_img).isSelected = true
                    parentFragment.mContext.showToastCenterText("麦克风已关闭")
                    if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(
                            ChatRoomInstance.currentMusicId
                        )
                        ChatRoomInstance.currentMusicInfo?.isLoading = true
                    }
                }
            } else if (floorInfo.getChatRoomUserCurrentRecordsInfo()!!.isBlanking != 0) {
                floorInfo.getChatRoomUserCurrentRecordsInfo()!!.isBlanking = 0
                ChatRoomInstance.muteLocalAudio(parentFragment.mContext, false)
                parentFragment.mContext.showToastCenterText("麦克风已打开")
                floorLayout.findViewById<ImageView>(R.id.shengyin_tip_img).isSelected = false
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null && ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(
                        ChatRoomInstance.currentMusicId
                    )
                    ChatRoomInstance.currentMusicInfo?.isLoading = false
                }
            } else {
                floorInfo.getChatRoomUserCurrentRecordsInfo()!!.isBlanking = 1
                ChatRoomInstance.muteLocalAudio(parentFragment.mContext, true)
                floorLayout.findViewById<ImageView>(R.id.shengyin_tip_img).isSelected = true
                parentFragment.mContext.showToastCenterText("麦克风已关闭")
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(
                        ChatRoomInstance.currentMusicId
                    )
                    ChatRoomInstance.currentMusicInfo?.isLoading = true
                }
            }
            // Sent once per accepted click in either direction, after the flag and audio have
            // already changed.
            parentFragment.requestBimaiKaimai(getUserId(parentFragment.mContext))
        }
    }
}
