/*
 * Adapter showing rounded images sized by shared width and height refs, each with a click handler
 * that gets the adapter, URL, view and position.
 */
package lanmenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlin.jvm.internal.Ref
import lanmenix.hzy.app.R

/**
 * Images come from list, not data, so list must have an entry for every position the adapter
 * binds.
 */
internal class ZiwojieshaoRecyclerAdapter(val fragment: UserInfoZiliaoFragment, val list: ArrayList<String>, val itemWidth: Ref.IntRef, val itemHeight: Ref.IntRef, val radius: Int, layoutId: Int, data: List<String>?)
    : BaseRecyclerAdapter<String>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val url = list[position]
            // Sizes are read from the refs at bind time, so changing them affects later binds.
            itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth.element,itemHeight.element)
            itemView.findViewById<ImageView>(R.id.image).setImageURLRound(url, radius, true)
            // The video tip icon is always hidden here, whatever the URL.
            itemView.findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.GONE)
            //图片点击
            itemView.findViewById<ImageView>(R.id.image).setOnClickListener(ZiwojieshaoImageClickListener(this,url,itemView,position))

        }
    }
}
