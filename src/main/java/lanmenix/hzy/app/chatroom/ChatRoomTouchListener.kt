/*
 * On each touch-down, refreshes both comment adapters through the fragment and hides
 * recycler_temp_view; the event is never consumed.
 */
package lanmenix.hzy.app.chatroom

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import lanmenix.hzy.app.R

/**
 * 按下时刷新公屏列表并隐藏临时视图
 */
class ChatRoomTouchListener(private val rootView: View, private val fragment: ChatRoomFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.commentUtil?.mAdapterComment?.notifyDataSetChanged()
                fragment.commentUtilGuangbo?.mAdapterComment?.notifyDataSetChanged()
                rootView.findViewById<View>(R.id.recycler_temp_view).visibility = View.GONE
            }
        }
        // Returning false lets the view's own touch handling still run.
        return false
    }
}
