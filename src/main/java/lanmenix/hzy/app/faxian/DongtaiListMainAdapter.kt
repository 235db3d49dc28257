/*
 * Binds feed items from the fragment's list into rows: avatar, nickname and colour, verification
 * badge, age, city, time, view count, greet or message button, delete button, photos or video,
 * expandable text with @ mentions, and like and comment counts. A full bind goes through initView.
 * A partial bind with payloads only patches the comment count. Each row's clicks go to listener
 * classes that receive this adapter, the position and the bean, and some also receive the row
 * view. Photo grids are built by the fragment, and the context, user id and page mode are read
 * from the fragment on every bind.
 */
package lanmenix.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import lanmenix.hzy.app.R

/**
 * Description:动态列表的适配器
 */
class DongtaiListMainAdapter(
    val fragment: DongtaiListFragment,
    private val list: ArrayList<DataInfoBean>,
    private val dp16: Int,
    private val eventType: String,
    layoutId: Int,
    list2: List<DataInfoBean>
) :
    BaseRecyclerAdapter<DataInfoBean>(
        layoutId,
        list2
    ) {

    //MainViewHolder
    override fun getViewHolder(view: View) = MainViewHolder(view)


    /**
     * Handles partial updates, so callers that notify with a payload avoid a full rebind of the
     * row.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        // With no payloads the request is treated as a full bind and handed to the two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Items are read from list, not from the list given to the base class. An index
            // outside list's bounds leaves the row unchanged.
            val p = getRealPosition(holder)
            if (p >= 0 && p <= list.size - 1) {
                val itemView = holder.itemView
                val bean = list[p]
                // Each payload is checked on its own, and values other than "refreshCommentNum"
                // are ignored.
                payloads.forEach { payloadsItem ->
                    LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                    // 动态评论信息数变更
                    if (payloadsItem == "refreshCommentNum") {
                        val app = itemView.findViewById<TextViewApp>(R.id.pinglun_text)
                        // The same rule as the full bind: a count of 0 or less shows "评论", and a
                        // count of 12 shows "12".
                        app.text = if (bean.commentNum <= 0) "评论" else bean.commentNum.toString()
                    }

                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
            if (position >= 0 && position < list.size) {
                val bean = list[position]
            }
        }
    }

    /**
     * The position indexes list directly with no bounds check, so callers must pass 0 ≤ position <
     * list.size.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list[position]
            val itemView = holder.itemView

            if (position == 0) {
                itemView.findViewById<LinearLayout>(R.id.dongtai_root_layout).setPadding(
                    0,
                    0,
                    0,
                    0
                )
            } else {
                itemView.findViewById<LinearLayout>(R.id.dongtai_root_layout).setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }


            //--------------------------------------------------------------------------------------
            // 头像部分
            //--------------------------------------------------------------------------------------
            //头像部分
            setCircleImageUrl(
                itemView.findViewById(R.id.header_icon_img),
                bean.headIcon
            )

            // The listener keeps the position and bean from this bind, so a row that is bound
            // again replaces it.
            itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                .setOnClickListener(HeaderIconClickListener(this, position, bean))
            //头衔
            val juweiTipImg = itemView.findViewById<ImageView>(R.id.juewei_tip_img)
            juweiTipImg.visibility = View.GONE
            setImageURL(juweiTipImg, bean.currentIcoUrl)
            //临时
            val viewTempJuewei = itemView.findViewById<View>(R.id.view_temp_juewei)
            viewTempJuewei.visibility=View.VISIBLE


            //--------------------------------------------------------------------------------------
            // 昵称，标签，申请昵称颜色
            //--------------------------------------------------------------------------------------
            itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
            //昵称颜色
            if (bean.getUseInColorNickName() != null) {
                // fragment.mContext must be non-null during binding. gray_3 is passed in as well,
                // the same colour the else branch applies.
                AppUtil.setNichengYanse(
                    fragment.mContext!!, bean.getUseInColorNickName().getColorValue(),
                    itemView.findViewById(R.id.name_text), R.color.gray_3
                )
            } else {
                // Recycled rows would otherwise keep the previous item's custom nickname colour,
                // so the default is set explicitly.
                itemView.findViewById<TextViewApp>(R.id.name_text)
                    .setTextColor(itemView.resources.getColor(R.color.gray_3))
            }

            //标签
            val renzhengTipText = itemView.findViewById<ImageView>(R.id.renzheng_tip_text)
            // Any non-zero isRealPersonAuth shows the badge, and zero hides it.
            if (bean.isRealPersonAuth != 0) {
                renzhengTipText.visibility = View.VISIBLE

            } else {
                renzhengTipText.visibility = View.GONE
            }

            //--------------------------------------------------------------------------------------
            // 年龄 城市，时间
            //--------------------------------------------------------------------------------------
            itemView.findViewById<TextViewApp>(R.id.age_text).text = bean.userAge.toString() + "岁"

            //城市
            val cityText = itemView.findViewById<TextViewApp>(R.id.city_text)
            // Fallback order is city, then userLocation, then userCity. For example, city null,
            // userLocation "" and userCity "X" shows "X".
            cityText.text =
                if (bean.city.isNullOrEmpty()) {
                    if (bean.userLocation.isNullOrEmpty()) {
                        bean.userCity
                    } else {
                        bean.userLocation
                    }
                } else {
                    bean.city
                }
            // Visibility follows the same order, so the text is hidden only when city,
            // userLocation and userCity are all null or empty.
            cityText.visibility =
                if (bean.city.isNullOrEmpty()) {
                    if (bean.userLocation.isNullOrEmpty()) {
                        if (bean.userCity.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.VISIBLE
                }


            val timeTextBot = itemView.findViewById<TextViewApp>(R.id.time_text_bot)
            timeTextBot.visibility = View.VISIBLE
            // createTime is first converted with timToLong and then formatted by toSumTime for
            // display.
            timeTextBot.text = bean.createTime.timToLong().toSumTime()
            itemView.findViewById<TextViewApp>(R.id.view_num_text).text =
                "浏览" + bean.pageView + "次"

            //--------------------------------------------------------------------------------------
            // 打招呼按钮
            //--------------------------------------------------------------------------------------
            val dazhaohuTipImg = itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img)
            // A non-zero chatBtnType selects the private-message icon, and zero selects the
            // greeting icon. The content description at the next step follows the same test.
            dazhaohuTipImg.setImageResource(
                if (bean.chatBtnType != 0) R.drawable.sy_sixin
                else R.drawable.sy_dzh
            )
            dazhaohuTipImg.contentDescription = if (bean.chatBtnType != 0) "私信" else "打招呼"

            // The static button is hidden on the user-info page whatever chatBtnType is.
            dazhaohuTipImg.visibility =
                if (fragment.isFromUserInfo()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            val dazhaohuTipImgGif = itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif)

            // The animated greeting shows only when chatBtnType is 0 and the page is not user
            // info. INVISIBLE keeps its space in the layout, unlike GONE.
            dazhaohuTipImgGif.visibility =
                if (bean.chatBtnType != 0) {
                    View.INVISIBLE
                } else {
                    if (fragment.isFromUserInfo()) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                }
            // The APNG is started only under the same two conditions that make the animated view
            // visible.
            if (!fragment.isFromUserInfo()) {
                if (bean.chatBtnType == 0 ) {
                    ApngImageLoader.getInstance().displayApng(
                        "assets://apng/dazhaohu_apng.png",
                        dazhaohuTipImgGif,
                        ApngImageLoader.ApngConfig(0, true)
                    )
                }
            }
            // The listener is attached even when the button is hidden.
            dazhaohuTipImg.setOnClickListener(ChatClickListener(this, position, bean))


            //--------------------------------------------------------------------------------------
            // 删除按钮
            //--------------------------------------------------------------------------------------
            val deleteTipImg = itemView.findViewById<ImageView>(R.id.delete_tip_img)
            // The delete button shows only on the user-info page, when the logged-in user id
            // equals fragment.userId and bean.isPresentUser is non-zero. Every other case hides
            // it.
            deleteTipImg.visibility =
                if (fragment.isFromUserInfo() && getUserId(fragment.mContext!!) == fragment.userId) {
                    if (bean.isPresentUser != 0) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
            deleteTipImg.setOnClickListener(DeleteClickListener(this, position, bean))

            //--------------------------------------------------------------------------------------
            // 图片部分
            //--------------------------------------------------------------------------------------
            val photoStr: String?
            if (bean.isVideo != 0) {

                photoStr = bean.url
            } else {
                photoStr = bean.photo
            }
            // The media string is split by AppUtil.getPhotoRealList. An empty result hides the
            // nested grid, and otherwise the fragment fills that grid with the list and bean.
            val photoRealList = AppUtil.getPhotoRealList(photoStr)
            if (photoRealList.isEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility =
                    View.VISIBLE
                fragment.initMainPhotoRecyclerAdapter(
                    itemView.findViewById(R.id.recycler_view_photo),
                    photoRealList,
                    bean
                )
            }
            //--------------------------------------------------------------------------------------
            // 内容部分
            //--------------------------------------------------------------------------------------
            val content = bean.content
            //内容
            val contentText = itemView.findViewById<ExpandTextView>(R.id.content_text)
            // Null or empty content hides the text view, but the expand and mention steps below
            // still run on it.
            contentText.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The width is the display width minus dp16 on each side. For example, a display of
            // 1080 and dp16 of 48 gives 984. The width and line limit are set before the text so
            // that collapsing can measure against them.
            contentText.initWidth(AppUtil.getDisplayW() - dp16 * 2)
            // bean.isExpand chooses between full text and the collapsed five-line form, so the
            // expand state survives rebinding and recycling.
            contentText.setMaxLines(5)
            //是否打开了MORE
            if (bean.isExpand) contentText.setExpandText(content) else contentText.setCloseText(
                content
            )

            // The row view is passed in so the listener can act on this row's views directly.
            contentText.setmButtonClickListener(
                ContentButtonClickListener(itemView, this, position, bean)
            )

            //添加@
            if (bean.atInfo.isNotEmpty()) {
                // Names and ids are filled in the same loop, so index i of each array belongs to
                // the same @ entry. For example, two entries A (1) and B (2) give ["@A","@B"] and
                // [1,2].
                val nms = ArrayList<String>()
                val uids = ArrayList<Int>()
                bean.atInfo.forEach {
                    nms.add("@" + it.userInfo.nickname)
                    uids.add(it.userInfo.userId)
                }
                // The mention markup is built from the text already set by the expand or collapse
                // step, so it must run after that step and replaces it.
                contentText.text = AppUtil.putStrMultiAte(
                    contentText,
                    fragment.mContext!!, nms.toTypedArray(), uids.toTypedArray(), contentText.text,
                    eventType,
                    R.color.main_color
                )
            }
            //--------------------------------------------------------------------------------------
            // 点赞评论
            //--------------------------------------------------------------------------------------
            val pinglunText = itemView.findViewById<TextViewApp>(R.id.pinglun_text)
            // This must match the payload path in onBindViewHolder so that full and partial binds
            // show the same label.
            pinglunText.text = if (bean.commentNum <= 0) "评论" else bean.commentNum.toString()

            val dianzanText = itemView.findViewById<TextViewApp>(R.id.dianzan_text)
            // A like count of 0 or less shows "赞", and otherwise the number is shown.
            dianzanText.text = if (bean.praiseNum <= 0) "赞" else bean.praiseNum.toString()

            val dianzanLayout = itemView.findViewById<LinearLayout>(R.id.dianzan_layout)
            // The selected state is written on every bind, so recycled rows do not keep another
            // item's like state.
            dianzanLayout.isSelected = bean.isPraise != 0

            //评论
            itemView.findViewById<LinearLayout>(R.id.pinglun_layout)
                .setOnClickListener(CommentClickListener(this, position, bean))
            //点赞
            dianzanLayout.setOnClickListener(
                PraiseClickListener(itemView, this, position, bean)
            )
            // The same ShareClickListener value is given to every row, unlike the other listeners,
            // which are created per bind with the position and bean.
            itemView.findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener(
                ShareClickListener
            )
            // The more layout is hidden, but a MoreClickListener is still attached to it right
            // after.
            itemView.findViewById<LinearLayout>(R.id.more_layout).visibility = View.GONE
            //更多
            itemView.findViewById<LinearLayout>(R.id.more_layout)
                .setOnClickListener(MoreClickListener(itemView, this, position, bean))

        }
    }
}
