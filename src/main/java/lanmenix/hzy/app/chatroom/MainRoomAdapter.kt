/*
 * Binds chat-room rows for a RecyclerView owned by ChatRoomListFragment, reading each row from
 * `list` cast to DataInfoBean. A full bind in initView picks one of three layouts from the
 * fragment's mode flags and the position, chooses a type icon, then writes name, ID, lock and heat
 * views on every layout variant. A bind with payloads skips all that and, for REFRESH_ITEM_REDU,
 * rewrites only the heat texts and lock icons, using the same rules as initView. Sizes, border and
 * corner radius come from the constructor.
 */
package lanmenix.hzy.app.chatroom

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

/**
 * The fragment is asked for its list mode on every bind, so a mode change only reaches rows that
 * are bound again. Every element of list must be a DataInfoBean, because both bind paths cast it
 * and any other type throws ClassCastException.
 */
internal class MainRoomAdapter constructor(private val fragment: ChatRoomListFragment, private val list: ArrayList<*>,
                                           private val borderWidth: Int, private val borderColor: Int, private val itemWidthSmall: Int,
                                           private val dp152: Int, private val radius: Int, private val itemWidthBig: Int, private val dp172: Int,
                                           resId: Int, dataList: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(resId, dataList) {
    /**
     * Returns a MainViewHolder, which initView checks for; a holder of any other type would be
     * left unbound.
     */
    override fun getViewHolder(root: View): RecyclerView.ViewHolder {
        return MainViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")

        if (payloads.isNullOrEmpty()) {
            //if payloads is empty means there is no change,so we just reset holder's view
            //如果负载为空的话，表示这个Item没有发生改变，直接更新Item
            onBindViewHolder(holder, position)
        } else {
            val realPosition = getRealPosition(holder)
            //因为包含了Header的缘故，所以获取真实的位置，不然会导致数据错乱
            if (realPosition < 0 || realPosition > list.size - 1) {
                // An out-of-range position returns without touching the views, so the row keeps
                // what it showed before; with 5 rows, only real positions 0 to 4 get through.
                return
            }
            val converView = holder.itemView
            val data = list[realPosition] as DataInfoBean

            //对于payloads不为空的Item，就仅仅更新特定的View，而不是给整个Item都更新
            for (payloadsItem in payloads) {
                LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                // Any payload other than REFRESH_ITEM_REDU falls to the empty else branch and
                // changes nothing, so a new partial-update key needs its own case here.
                when (payloadsItem) {
                    ChatRoomListFragment.REFRESH_ITEM_REDU -> {
                        converView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(data.heat)
                        converView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).text = AppUtil.getFormatNumber(data.heat)
                        // Negative heat hides the text and zero or more shows it; heat -1 hides
                        // both texts, while heat 0 shows them.
                        converView.findViewById<TextViewApp>(R.id.redu_tip_text).visibility = if (data.heat < 0) View.GONE else View.VISIBLE
                        // The bottom heat text is also hidden whenever fragment.isFromPersonList()
                        // is true, whatever the heat.
                        converView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).visibility = if (fragment.isFromPersonList() || data.heat < 0) View.GONE else View.VISIBLE

                        // A null or empty password hides all three lock icons, and any non-empty
                        // value shows them, matching the full bind.
                        converView.findViewById<ImageView>(R.id.fangjian_suo_tip_img).visibility = if (data.password.isNullOrEmpty()) View.GONE else View.VISIBLE
                        converView.findViewById<ImageView>(R.id.fangjian_suo_tip_img_bot).visibility = if (data.password.isNullOrEmpty()) View.GONE else View.VISIBLE
                        converView.findViewById<ImageView>(R.id.fangjian_suo_tip_img_tuijian).visibility = if (data.password.isNullOrEmpty()) View.GONE else View.VISIBLE

                    }
                    else -> {

                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        // A holder that is not a MainViewHolder is returned untouched and keeps its old content.
        if (holder !is MainViewHolder) {
            return
        }

        val itemView = holder.itemView
        // position must be a valid index into list here, since there is no range check on this
        // path and an out-of-range index throws.
        val beanMain = list[position] as DataInfoBean

        if (fragment.isFromTuijianList()) {
            itemView.findViewById<CircleImageView>(R.id.content_image).setBorderWidth(borderWidth)
            itemView.findViewById<CircleImageView>(R.id.content_image).setBorderColor(borderColor)
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_chatroom).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_chatroom_tuijian).visibility = View.VISIBLE
            // The creator row needs a nonzero createUserId plus a non-empty name and avatar; if
            // any one is missing, the avatar is hidden with GONE but the name with INVISIBLE, so
            // the name still keeps its space.
            if (beanMain.createUserId == 0 || beanMain.createByName.isNullOrEmpty() || beanMain.createByAvatar.isNullOrEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_tuijian).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_text_room_tuijian).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_tuijian).visibility = View.VISIBLE
                setCircleImageUrl(itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_tuijian), beanMain.createByAvatar)
                itemView.findViewById<TextViewApp>(R.id.name_text_room_tuijian).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_text_room_tuijian).text = beanMain.createByName
            }
        } else {
            // Border width is reset to 0 so a recycled view never keeps the border set by a
            // tuijian-list bind.
            itemView.findViewById<CircleImageView>(R.id.content_image).setBorderWidth(0)
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_chatroom).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_chatroom_tuijian).visibility = View.GONE
        }

        //a label icon takes priority over the room type icon
        val typeIcon = when {
            // labelType 1 selects meizhouzhixing and every other positive value selects
            // jinrizhixing; labelType 3 gives jinrizhixing whatever the room type.
            beanMain.labelType > 0 -> {
                when (beanMain.labelType) {
                    1 -> {
                        R.drawable.meizhouzhixing
                    }
                    else -> {
                        R.drawable.jinrizhixing
                    }
                }
            }
            // Without a label, chatRoomType 2, 3, 5, 7 and 8 map to their own icons, and any other
            // value, such as 0, 1, 4 or 6, falls to yuyinfang_nvsheng.
            beanMain.chatRoomType == 2 -> R.drawable.yuyinfang_nansheng
            beanMain.chatRoomType == 3 -> R.drawable.yuyinfang_dianchang
            beanMain.chatRoomType == 5 -> R.drawable.yuyinfang_kuolie
            beanMain.chatRoomType == 7 -> R.drawable.yuyinfang_jiaoyou
            beanMain.chatRoomType == 8 -> R.drawable.yuyinfang_paidan
            else -> R.drawable.yuyinfang_nvsheng
        }

        // Positions 0, 1 and 2 get the small top layout when isNeedTop is set; this check runs
        // before isShowOneList, so those rows keep the top layout even in one-list mode.
        if (fragment.isNeedTop && position <= 2) {
            //top recommend items
            itemView.findViewById<FrameLayout>(R.id.content_info_layout_top).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_bot).visibility = View.GONE
            // Both views are sized on each bind because the last branch sets them to itemWidthBig
            // by dp172, and a recycled view would otherwise keep the last size.
            viewSetLayoutParamsWh(itemView.findViewById<CircleImageView>(R.id.content_image), itemWidthSmall, dp152)
            viewSetLayoutParamsWh(itemView.findViewById<LinearLayout>(R.id.content_info_layout), itemWidthSmall, dp152)
            setImageURLRound(itemView.findViewById<CircleImageView>(R.id.content_image), beanMain.avatarUrl,
                    radius, true, 0, 0, R.drawable.default_placeholder_chatroom)
            itemView.findViewById<TextViewApp>(R.id.name_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_text_top).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.kind_type_img).visibility = View.VISIBLE
            // In this layout the type is shown only as an icon, with kind_type_text hidden.
            itemView.findViewById<TextViewApp>(R.id.kind_type_text).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.kind_type_img).setImageResource(typeIcon)
        } else if (fragment.isShowOneList()) {
            itemView.findViewById<FrameLayout>(R.id.content_info_layout_top).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_text).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_bot).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.kind_type_img_bot).setImageResource(typeIcon)
            setImageURLRound(itemView.findViewById<CircleImageView>(R.id.content_image_bot), beanMain.avatarUrl,
                    radius, true, 0, 0, R.drawable.default_placeholder_chatroom)
            // The nested person list is set up by the fragment from avatarList on every bind; this
            // branch uses the _bot image and icon views instead of content_image and
            // kind_type_img.
            fragment.initMainPersonRecyclerAdapter(itemView.findViewById(R.id.recycler_view_person_bot), beanMain.avatarList, beanMain)
        } else {
            itemView.findViewById<FrameLayout>(R.id.content_info_layout_top).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.content_info_layout_bot).visibility = View.GONE
            viewSetLayoutParamsWh(itemView.findViewById<CircleImageView>(R.id.content_image), itemWidthBig, dp172)
            viewSetLayoutParamsWh(itemView.findViewById<LinearLayout>(R.id.content_info_layout), itemWidthBig, dp172)
            setImageURLRound(itemView.findViewById<CircleImageView>(R.id.content_image), beanMain.avatarUrl,
                    radius, true, 0, 0, R.drawable.default_placeholder_chatroom)
            itemView.findViewById<TextViewApp>(R.id.name_text).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.name_text_top).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.kind_type_img).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.kind_type_img).setImageResource(typeIcon)
            // kind_type_text is given the room type name but stays GONE, so only the icon shows.
            itemView.findViewById<TextViewApp>(R.id.kind_type_text).text = beanMain.chatRoomTypeName
            itemView.findViewById<TextViewApp>(R.id.kind_type_text).visibility = View.GONE
        }

        // Names are written to all three layout variants whichever one is visible, so a later bind
        // that switches layouts finds current text.
        itemView.findViewById<TextViewApp>(R.id.name_text).text = beanMain.name
        itemView.findViewById<TextViewApp>(R.id.name_text_top).text = beanMain.name
        itemView.findViewById<TextViewApp>(R.id.name_text_bot).text = beanMain.name

        // The ID shown is thirdId after the literal prefix "ID:", so thirdId 1024 shows as
        // ID:1024.
        itemView.findViewById<TextViewApp>(R.id.content_text).text = "ID:" + beanMain.thirdId
        itemView.findViewById<TextViewApp>(R.id.content_text_tuijian).text = "ID:" + beanMain.thirdId
        itemView.findViewById<TextViewApp>(R.id.content_text_bot).text = "ID:" + beanMain.thirdId

        // This is the same lock rule as the payload path; keep both in step, since a
        // REFRESH_ITEM_REDU update rewrites only these icons and the heat texts.
        itemView.findViewById<ImageView>(R.id.fangjian_suo_tip_img).visibility = if (beanMain.password.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<ImageView>(R.id.fangjian_suo_tip_img_bot).visibility = if (beanMain.password.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<ImageView>(R.id.fangjian_suo_tip_img_tuijian).visibility = if (beanMain.password.isNullOrEmpty()) View.GONE else View.VISIBLE

        itemView.findViewById<LinearLayout>(R.id.content_tip_layout).visibility = View.VISIBLE
        // These heat rules mirror the payload branch: negative heat hides redu_tip_text, and
        // redu_tip_text_bot is also hidden when isFromPersonList() is true.
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(beanMain.heat)
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text).visibility = if (beanMain.heat < 0) View.GONE else View.VISIBLE

        itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).visibility = if (fragment.isFromPersonList() || beanMain.heat < 0) View.GONE else View.VISIBLE
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).text = AppUtil.getFormatNumber(beanMain.heat)
    }
}
