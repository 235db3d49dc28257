/*
 * Once the chat activity's layout pass completes, this listener unregisters itself and then, 100
 * ms later, passes the activity's context and its chat_edit field to EditTextUtil.showSoft.
 */
package lanmenix.hzy.app.custom

import android.view.ViewTreeObserver
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import lanmenix.hzy.app.R

class ChatEditLayoutListener(
    private val chatActivity: ChatGroupActivityCustom
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).also {
            // Removing the listener first makes it run only once; left registered, every later
            // layout pass would schedule another delayed call.
            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        // The view is looked up again inside run, so the call uses whatever view holds this id
        // when the delay ends.
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).postDelayed(object : Runnable {
            override fun run() {
                EditTextUtil.showSoft(
                    chatActivity.mContext,
                    chatActivity.findViewById<MsgEditText>(
                        R.id.chat_edit
                    )
                )
            }

        }, 100)
    }
}
