/*
 * Binds one gift cell for the send-gift dialog, reading from dataList and from the owning dialog.
 * Each cell's selected state comes from the bean flag. The count line depends on which category
 * the dialog has selected at bind time, so changing category requires the cells to be rebound.
 */
package lanmenix.hzy.app.custom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 送礼弹窗的礼物格子：图、名称、价格，背包里还显示剩余数量；选中的格子高亮
 */
class GiftListAdapter(
    private val mFragment: SendGiftDialogFragment,
    private val dataList: ArrayList<GiftListInfoBean.GiftListBean>,
    private val itemWidth: Int,
    resId: Int,
    headersAndFooters: List<GiftListInfoBean.GiftListBean>
) : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(resId, headersAndFooters) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = dataList[position]
        val itemView = holder.itemView
        // Every cell is forced to the caller-computed width, so the grid spacing is set by
        // itemWidth rather than by the item layout.
        itemView.viewSetLayoutParamsWh(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The item background reacts to isSelected. Changing a bean's flag shows only after that
        // item is rebound.
        itemView.isSelected = info.isSelectBase
        itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.url)
        itemView.findViewById<TextViewApp>(R.id.gift_name).text = info.name
        itemView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(info.price)
        val numText = itemView.findViewById<TextViewApp>(R.id.liwu_num_text)
        // The remaining count appears only while the backpack category is active.
        numText.visibility = if (mFragment.isBeibaoSelect()) View.VISIBLE else View.GONE
        // The text is set even when hidden, so the value is already correct if the category
        // changes before a rebind.
        numText.text = "x${info.sumCount}"
    }
}
