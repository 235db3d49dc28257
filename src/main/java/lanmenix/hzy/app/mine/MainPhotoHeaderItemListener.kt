/*
 * Implements the base adapter's item click callback with an empty body, so item clicks have no
 * effect.
 */
package lanmenix.hzy.app.mine

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class MainPhotoHeaderItemListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
