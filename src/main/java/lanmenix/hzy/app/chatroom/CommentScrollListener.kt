/*
 * Listens to scrolling of a comment RecyclerView and keeps the flags isTouch, isKeepBot and
 * isLoadSvga on the shared CommentUtilInstance in step with the scroll state. Every state change
 * first calls cancelTimer. When isSlideBot reports true, it also clears mListCommentTemp and hides
 * the tip layout. Only the idle state schedules delayLoadSvga.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.util.LogUtil

/**
 * 評論列表滾動監聽
 */
class CommentScrollListener(
    private val instance: CommentUtilInstance,
    private val xinxiaoNumTipLayout: LinearLayout,
    private val recyclerTempView: View
) :RecyclerView.OnScrollListener(){

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only logs dy and passes it on; no state changes on individual scroll steps.
        LogUtil.show("recyclerView.dy:$dy", "RecyclerView触摸")
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        LogUtil.show("onScrollStateChanged:$newState", "RecyclerView触摸")
        instance.cancelTimer()

        // Checked on every state change, not just idle, so reaching the bottom while dragging also
        // clears the pending list and hides the tip.
        if (instance.isSlideBot(recyclerView)) {
            instance.mListCommentTemp.clear()
            xinxiaoNumTipLayout.visibility = View.GONE
        }

        when (newState) {
            //停止
            RecyclerView.SCROLL_STATE_IDLE -> {
                instance.isTouch = false
                // isKeepBot is set only on idle, so it is true only when scrolling stopped at the
                // bottom.
                instance.isKeepBot = instance.isSlideBot(recyclerView)
                // Posted so delayLoadSvga runs after this callback returns, with the idle flags
                // above already set.
                recyclerView.post { instance.delayLoadSvga(recyclerView, recyclerTempView) }
            }
            //拖动
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                instance.isTouch = true
                instance.isKeepBot = false
            }
            //滑动惯性
            RecyclerView.SCROLL_STATE_SETTLING -> {
                instance.isTouch = true
                instance.isKeepBot = false
                // Only settling resets isLoadSvga; dragging leaves it unchanged.
                instance.isLoadSvga = false
            }
        }


    }

}
