/*
 * Adds a gap before every avatar except the first.
 */
package lanmenix.hzy.app.chatroom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * 麦位头像之间留 4dp
 */
class MaiweiPersonItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) get no offset, so gaps appear only between items.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = AppUtil.dp2px(4f)
    }
}
