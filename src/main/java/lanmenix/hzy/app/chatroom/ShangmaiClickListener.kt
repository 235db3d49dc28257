/*
 * Opens the mic-mode dialog preset to the room's current wheatServingType. The dialog's confirm
 * result is routed through ShangmaiMoshiDismissListener back to the fragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ShangmaiClickListener(val chatRoomFragment: ChatRoomFragment, val info: DataInfoBean): View.OnClickListener {

    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()) {
            return
        }
        val fragment = ShangmaimoshiDialogFragment.newInstance(info.chatRoomDetails.wheatServingType)
        // This is set before show, and it passes this listener so the callback can reach
        // chatRoomFragment.
        fragment.mOnDismissListener = ShangmaiMoshiDismissListener(this)
        val supportFragmentManager = chatRoomFragment.mContext.supportFragmentManager
        fragment.show(supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name)
    }

}
