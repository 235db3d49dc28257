/*
 * Switches the chat room between two panes when a tab is selected. It records the tab index in the
 * fragment's mTabPosition, then shows one content frame and bottom bar while hiding the other
 * pair.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.R

/**
 * 列表tablayout切换
 */
class ChatRoomTabSelectedListener(private val rootView: View, private val fragment: ChatRoomFragment) : XTabLayout.OnTabSelectedListener {
    /**
     * Reselect and unselect need no work, since onTabSelected sets all four visibilities itself.
     */
    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // A null tab is ignored, so position and visibility stay unchanged.
        tab?.let {
            fragment.mTabPosition = it.position
            // Only index 0 shows the comment pane; any other index, such as 1 or 2, takes the else
            // branch and shows the _guangbo pane.
            if (fragment.mTabPosition == 0) {//本房公屏列表展示
                rootView.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.bot_layout).visibility = View.VISIBLE
                rootView.findViewById<FrameLayout>(R.id.fangjian_guangbo_info_layout).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.bot_layout_guangbo).visibility = View.GONE
            } else {//广播列表展示
                rootView.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.bot_layout).visibility = View.GONE
                rootView.findViewById<FrameLayout>(R.id.fangjian_guangbo_info_layout).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.bot_layout_guangbo).visibility = View.VISIBLE
            }
        }
    }
}
