/*
 * Binds a strip of photo thumbnails that mirrors the fragment's banner. Tapping a thumbnail moves
 * the banner to the matching page and marks that item as the only selected one. Each item is sized
 * to itemWidth by itemHeight with a right margin. It shows its first photo URL or a placeholder,
 * and gets a border only when its isSelectBase is true. Selection is stored in the KindInfoBean
 * objects of list. Items are read from list, not from the data given to the base class, so both
 * must describe the same items.
 */
package lanmenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import kotlin.jvm.internal.Ref
import lanmenix.hzy.app.R

class MainPhotoHeaderAdapter(private val fragment: UserInfoFragment,
                              private val list: ArrayList<KindInfoBean>,
                              private val itemWidth: Int,
                              private val itemHeight: Int,
                              private val marginRight: Int,
                              private val radius: Int,
                              private val borderWidth: Int,
                              mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>?>,
                              layoutId: Int,
                              data: List<KindInfoBean>?)
    : BaseRecyclerAdapter<KindInfoBean>(layoutId, data) {
    /**
     * Holds the adapter to refresh after a selection change; being a Ref, its element can be set
     * after this adapter is built.
     */
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>?>

    init{
        this.mAdapter = mAdapter
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            // position indexes list directly, so list must have at least as many items as the
            // adapter reports.
            val mData = list[position]
            itemView.findViewById<FrameLayout>(R.id.image_root_layout_photo_header).setPadding(0,0,0,0)
            itemView.findViewById<FrameLayout>(R.id.image_root_layout_photo_header).viewSetLayoutParamsWh(itemWidth,itemHeight)
            itemView.findViewById<FrameLayout>(R.id.image_root_layout_photo_header)
                .viewSetLayoutParamsMarginRecycler(0, 0, marginRight, 0)
            itemView.findViewById<ImageView>(R.id.vod_tip_img_photo_header).visibility = View.GONE
            // Only the first URL from getPhotoRealList is shown; an empty result falls back to the
            // placeholder drawable.
            val urls = AppUtil.getPhotoRealList(mData?.url)
            if (urls.isNotEmpty()){
                itemView.findViewById<CircleImageView>(R.id.image_photo_photo_header).setImageURLRound(urls[0],radius,true,0,0,R.drawable.default_placeholder)
            }else{
                itemView.findViewById<CircleImageView>(R.id.image_photo_photo_header).setImageURLRound(R.drawable.default_placeholder, radius, true,0,0,R.drawable.default_placeholder)
            }
            // The border is set on every bind, both on and off, so a recycled view does not keep
            // the previous item's border.
            itemView.findViewById<CircleImageView>(R.id.image_photo_photo_header).borderWidth = if (mData.isSelectBase) { borderWidth } else { 0 }
            itemView.findViewById<CircleImageView>(R.id.image_photo_photo_header).setOnClickListener {
                // Tapping the thumbnail that is already selected does nothing.
                if (mData.isSelectBase) return@setOnClickListener
                if (AppUtil.isFastClick()) return@setOnClickListener
                // With extra pages added at both ends of a banner that has more than one page,
                // real pages are shifted by one: thumbnail 0 maps to banner page 1. Otherwise
                // position is used unchanged.
                if (fragment.isAddFirstAddLast && fragment.mListBanner.size>1){
                    fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).setCurrentItem(position+1)
                }else{
                    fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).setCurrentItem(position)
                }
                // 修改所有的base：下标
                list.forEach {
                    it.isSelectBase = false
                }
                // 修改下标
                mData.isSelectBase = true
                // If the ref's element is still null, the flags change but nothing is redrawn.
                mAdapter.element?.notifyDataSetChanged()
            }
        }
    }
}
