/*
 * Row click listener for the feed list: a long press falls through to the base listener's default
 * handling, and a plain click is ignored.
 */
package lanmenix.hzy.app.faxian

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * Description:动态列表的点击事件
 */
class DongtaiListItemClickListener : BaseRecyclerAdapter.OnItemClickListener {


    /**
     * item长按事件
     * @param position
     * @param holder
     */
    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Only the inherited behaviour runs here, so a long press does whatever
        // BaseRecyclerAdapter.OnItemClickListener does by default.
        super.onItemLongClickListener(position, holder)
    }

    /**
     * item的点击事件
     * @param position
     * @param holder
     */
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
