/*
 * Binds a row of room seats, showing each entry of the shared list either as an empty seat with a
 * placeholder avatar and tip text, or as an occupied seat with the user's avatar and styled
 * nickname. Binding always reads from list, the mList passed to the constructor, by adapter
 * position, not from the mData given to the base class. So mList must match the adapter's item
 * count and order. Binds with no payload go to the base two-argument onBindViewHolder.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

/**
 * 用于房间的车队布局
 */
class ChatRoomCheduiAdapter : BaseRecyclerAdapter<PersonInfoBean> {

    /**
     * Supplies mContext for the colored-nickname styling in initView.
     */
    private val fragment: ChatRoomFragment

    /**
     * Holds the caller's list by reference, so any change the caller makes shows up on the next
     * bind.
     */
    private val list: ArrayList<PersonInfoBean>

    constructor(fragment: ChatRoomFragment,
                mList: ArrayList<PersonInfoBean>,
                layoutId: Int,
                mData: List<PersonInfoBean>) : super(layoutId, mData) {
        this.fragment = fragment
        this.list = mList

    }

    override fun getViewHolder(view: View): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onBindViewHolder(
            holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:${payloads.size}  position:${position} ","onBindViewHolder")
        // With no payload, the whole row is rebound through the base class's two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position )
        } else {
            val realPosition = getRealPosition(holder)
            // Guards against a position that is -1 or stale after the list shrank; for example,
            // with 3 entries only 0 to 2 pass.
            if (realPosition in 0..list.size-1) {
                val entity = list[realPosition]
                for (payload in payloads) {
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val position: Int = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$position","onViewAttachedToWindow")
            // adapterPosition is -1 while an update is pending, and this range check filters that
            // out.
            if (position in 0..(list.size - 1)) {
                val itemBean = list!![position]
            }
        }
    }

    override fun initView(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            var view = holder.itemView
            // There is no bounds check here, so position must be a valid index into list.
            var bean = list!! [position]

            // Any nonzero isEmpty marks the seat as vacant. It gets the placeholder drawable, the
            // name is hidden and the tap-to-join tip is shown.
            if(bean.isEmpty!=0){ //空状态
                view.findViewById<CircleImageView>(R.id.header_icon_img_room_chedui).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.header_icon_img_room_chedui)
                        .setCircleImageUrl(R.drawable.chedui_weizhi,R.drawable.chedui_weizhi)
                view.findViewById<TextViewApp>(R.id.name_text_room_chedui).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text_chedui).visibility = View.VISIBLE
            }else{ //有人状态
                view.findViewById<CircleImageView>(R.id.header_icon_img_room_chedui).visibility = View.VISIBLE
                // An occupied seat needs a non-null userInfo, or the !! throws. chedui_weizhi is
                // the fallback image when headIcon fails to load.
                view.findViewById<CircleImageView>(R.id.header_icon_img_room_chedui)
                        .setCircleImageUrl(bean!!.userInfo!!.headIcon,R.drawable.chedui_weizhi)
                view.findViewById<TextViewApp>(R.id.name_text_room_chedui).text = bean!!.userInfo!!.nickname
                view.findViewById<TextViewApp>(R.id.name_text_room_chedui).visibility = View.VISIBLE

                // A non-null colored nickname is applied through AppUtil with white as the color
                // argument. Otherwise the text is reset to white, because a recycled view may
                // still carry another user's color.
                if(bean!!.userInfo!!.useInColorNickName!=null){ //使用了彩色昵称
                    AppUtil.setNichengYanse(fragment.mContext,bean!!.userInfo!!.useInColorNickName!!.colorValue,
                            view.findViewById<TextViewApp>(R.id.name_text_room_chedui),R.color.white)
                }else{
                    view.findViewById<TextViewApp>(R.id.name_text_room_chedui)
                            .setTextColor(view.resources.getColor(R.color.white))
                }

                // The tip is hidden again, because a recycled view may come from the empty-seat
                // state.
                view.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text_chedui).visibility = View.GONE
            }
        }
    }
}
