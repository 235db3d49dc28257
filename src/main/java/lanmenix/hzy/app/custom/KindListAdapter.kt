/*
 * Binds each category name, and its highlight follows the bean's isSelectBase flag. A selection
 * change becomes visible only after the adapter rebinds.
 */
package lanmenix.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 送礼弹窗的分类（礼物、宝箱、背包），选中的分类高亮
 */
class KindListAdapter(private val dataList: ArrayList<GiftListInfoBean>, resId: Int, headersAndFooters: List<GiftListInfoBean>) :
    BaseRecyclerAdapter<GiftListInfoBean>(resId, headersAndFooters) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = dataList[position]
        val nameText = holder.itemView.findViewById<TextViewApp>(R.id.name_text)
        nameText.text = info.categoryName
        nameText.isSelected = info.isSelectBase
    }
}
