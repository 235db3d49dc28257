package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

import lanmenix.hzy.app.R

internal class MusicClickListener(val layout: FrameLayout,val chatRoomFragment: ChatRoomFragment,val info: DataInfoBean): View.OnClickListener {

    override fun onClick(v: View?) {
        // Drops rapid repeat taps so the list is not opened twice.
        if(AppUtil.isFastClick()) {
            return
        }
        if(chatRoomFragment.isHasShangmai == 0) { // 用户没有上麦的情况，必须先上麦
            chatRoomFragment.mContext.showToastCenterText("请先上麦")
            return
        }

        // A selected shengyin_tip_img means the microphone is closed.
        val shengyinTipImg = layout.findViewById<View>(R.id.shengyin_tip_img)
        if(shengyinTipImg.isSelected) {
            // 如果麦克风没有打开，也要提示
            chatRoomFragment.mContext.showToastCenterText("请先打开麦克风")
            return
        }

        // The music list is reached only when the user is on the mic and the microphone is open.
        val fragment = ChatRoomMusicListDialogFragment.newInstance()
        val supportFragmentManager = chatRoomFragment.mContext.supportFragmentManager
        fragment.show(supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
    }

}
