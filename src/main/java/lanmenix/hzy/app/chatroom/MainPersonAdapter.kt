/*
 * Binds each item's circle avatar from a list of image URL strings.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import lanmenix.hzy.app.R

/**
 * 房间卡片上麦位用户的头像
 */
class MainPersonAdapter(private val list: ArrayList<String>, layoutId: Int, data: List<String>) : BaseRecyclerAdapter<String>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads list, not the data given to the base class, so list needs an entry for every
        // position the adapter shows.
        holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(list[position], R.drawable.morentouxiang_circle)
    }
}
