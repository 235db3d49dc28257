/*
 * Builds one emoji grid per page from a list of pages. Each grid is a seven-column RecyclerView
 * whose last cell deletes. Emoji cells call onEmojiClick with their text and the delete cell calls
 * onEmojiBack, both through the listener set on this adapter.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

/**
 * 表情分页：每页一个表情网格，最后一格为删除
 */
class EmojiViewPagerAdapter(private val mContext: Context, private val mList: ArrayList<ArrayList<String>>) : PagerAdapter() {

    /**
     * Read at tap time, so a listener set after pages exist still applies. While it is unset, taps
     * are ignored.
     */
    private var mListener: EmojiFragment.OnEmojiClickListener? = null

    fun setEmojiClickListener(listener: EmojiFragment.OnEmojiClickListener) {
        mListener = listener
    }

    override fun getCount(): Int = mList.size

    /**
     * instantiateItem returns the page view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is copied so that appending the empty delete marker leaves the caller's list
        // unchanged. A 20-emoji page becomes 21 cells, three full rows of seven.
        val list = ArrayList(mList[position])
        list.add("")
        val recyclerView = RecyclerView(mContext)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.chat_item_emoji, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextViewApp>(R.id.emoji_text).text = list[position].ifEmpty { "⌫" }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Any empty entry, including one in the source list, acts as the delete cell.
                if (list[position].isEmpty()) {
                    mListener?.onEmojiBack()
                } else {
                    mListener?.onEmojiClick(list[position])
                }
            }
        })
        recyclerView.layoutManager = GridLayoutManager(mContext, 7)
        recyclerView.adapter = adapter
        container.addView(recyclerView)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
