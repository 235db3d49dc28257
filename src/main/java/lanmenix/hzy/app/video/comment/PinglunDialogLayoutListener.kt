/*
 * Opens the comment dialog once, 100 ms after the `pinglun_text_dialog` layout's first completed
 * layout pass.
 */
package lanmenix.hzy.app.video.comment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import lanmenix.hzy.app.R

class PinglunDialogLayoutListener(
    private val view: View,
    private val fragment: CommentListFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first keeps later layout passes from scheduling the dialog again.
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog).viewTreeObserver.removeOnGlobalLayoutListener(this)
        //布局完成后延迟打开评论弹框
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog).postDelayed(object : Runnable {
            override fun run() {
                fragment.initPinglunDialog()
            }
        }, 100)
    }
}
