/*
 * Logs each touch on the comment list by action code and name. It returns false so the event is
 * not consumed and normal touch handling continues.
 */
package lanmenix.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.LogUtil

/**
 * 評論列表觸摸日誌
 */
object CommentTouchLogListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {

        LogUtil.show("setOnTouchListener:" + event.action + "===" + MotionEvent.actionToString(event.action), "RecyclerView触摸")

        return false
    }
}
