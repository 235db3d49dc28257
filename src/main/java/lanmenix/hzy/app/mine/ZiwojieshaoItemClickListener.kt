/*
 * Item listener whose tap does nothing; long press defers to the interface's default.
 */
package lanmenix.hzy.app.mine

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

internal class ZiwojieshaoItemClickListener: BaseRecyclerAdapter.OnItemClickListener{

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)
    }
}
