/*
 * Handles the new-message tip for the comment list. It clears mListCommentTemp, hides the tip and
 * jumps to the last comment. After layout, it resumes bottom-tracking, SVGA loading and the timer.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import lanmenix.hzy.app.R

/**
 * 本房公屏 新消息按钮的点击
 */
class CommentNewMsgClickListener(private val rootView: View, private val fragment: ChatRoomFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.commentUtil?.mListCommentTemp?.clear()
        rootView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        // commentUtil must be non-null here or this throws. An empty list skips the scroll, since
        // size - 1 would be -1.
        if (fragment.commentUtil!!.mListComment.isNotEmpty()) {
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment).scrollToPosition(fragment.commentUtil!!.mListComment.size - 1)
            // post defers the follow-up until after the scroll is laid out, so isSlideBot sees the
            // new position.
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
                fragment.commentUtil?.isKeepBot = true
                fragment.commentUtil?.delayLoadSvga(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment), rootView.findViewById(R.id.recycler_temp_view))

                // The timer restarts only if the list actually reached the bottom; it is cancelled
                // first so the old one stops before the new start.
                if (fragment.commentUtil != null && fragment.commentUtil!!.isSlideBot(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment))) {
                    fragment.commentUtil?.cancelTimer()
                    fragment.commentUtil?.startTimer()
                }
            }
        }
    }
}
