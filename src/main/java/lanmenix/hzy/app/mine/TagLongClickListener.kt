/*
 * On long press, reveals the delete_tip_text overlay inside one TagLayout, then returns true so
 * the long press is consumed and no click follows.
 */
package lanmenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import lanmenix.hzy.app.R

/**
 * 长按标签显示删除按钮
 */
internal class TagLongClickListener(private val tagView: TagLayout) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        tagView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.VISIBLE
        return true
    }
}
