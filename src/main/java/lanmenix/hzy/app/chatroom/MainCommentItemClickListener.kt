/*
 * Item click listener for the comment list. Its click handler has an empty body, and its
 * long-click handler only calls the interface's default.
 */
package lanmenix.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * 評論內容 點擊事件 監聽
 */
class MainCommentItemClickListener:BaseRecyclerAdapter.OnItemClickListener {

    /**
     * 點擊事件處理
     */
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)


    }

}
