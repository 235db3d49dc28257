/*
 * Shows one avatar per listener entry in the room's audience row. Each row is bound by looking up
 * its adapter position in the list passed to the constructor, not in the mData given to the base
 * class.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import lanmenix.hzy.app.R

class ChatRoomPersonAdapter : BaseRecyclerAdapter<PersonInfoBean> {

    /**
     * The caller's list is held by reference, so it must stay the same size and order as the
     * adapter's items.
     */
    private val list: ArrayList<PersonInfoBean>

    constructor(
            mList: ArrayList<PersonInfoBean>,
            layoutId: Int,
            mData: List<PersonInfoBean>) : super(layoutId, mData) {
        this.list = mList

    }

    override fun getViewHolder(view: View): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            var view = holder.itemView
            // There is no bounds check here, so position must be a valid index into list.
            var bean = list!![position]

            // Only the avatar is set, loaded from the entry's headIcon.
            view.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong)
                    .setCircleImageUrl(bean!!.headIcon)
        }
    }
}
