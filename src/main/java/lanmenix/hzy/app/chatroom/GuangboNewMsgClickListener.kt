/*
 * Same flow as the comment-list tip handler, applied to the _guangbo list through
 * commentUtilGuangbo and the _guangbo views. Both handlers pass the same recycler_temp_view to
 * delayLoadSvga.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import lanmenix.hzy.app.R

/**
 * 广播 新消息按钮的点击
 */
class GuangboNewMsgClickListener(private val rootView: View, private val fragment: ChatRoomFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The temp list is cleared even when the main list is empty, because the clear comes
        // before the emptiness check.
        fragment.commentUtilGuangbo?.mListCommentTemp?.clear()
        rootView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout_guangbo).visibility = View.GONE
        if (fragment.commentUtilGuangbo!!.mListComment.isNotEmpty()) {
            // Example: with 12 messages it scrolls to index 11, the last item.
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).scrollToPosition(fragment.commentUtilGuangbo!!.mListComment.size - 1)
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).post {
                fragment.commentUtilGuangbo?.isKeepBot = true
                fragment.commentUtilGuangbo?.delayLoadSvga(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo), rootView.findViewById(R.id.recycler_temp_view))

                // The null test covers commentUtilGuangbo becoming null before the posted block
                // runs.
                if (fragment.commentUtilGuangbo != null && fragment.commentUtilGuangbo!!.isSlideBot(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo))) {
                    fragment.commentUtilGuangbo?.cancelTimer()
                    fragment.commentUtilGuangbo?.startTimer()
                }
            }
        }
    }
}
