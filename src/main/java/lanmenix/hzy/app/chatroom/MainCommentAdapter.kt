/*
 * Binds each chat-room message in list to one recycled row, which shows exactly one of five
 * panels: a motorcade card, a notice line, a mount entry banner, a regular chat bubble (plain
 * text, gift, box, fishing, @ mention or photo) or a system tip. initView first resets every panel
 * to a fixed visibility, then picks a branch from the bean's fields and pushType. It fills text
 * with spans built by AppUtil and starts image loads whose callbacks receive the row view and the
 * bean. Drawables already held on the bean are drawn at once; otherwise a placeholder stands in.
 * The nameplate and pendant SVGA views are filled only from onViewAttachedToWindow and from
 * partial binds carrying Constant.REFRESH_SVGA_VIEW, and both use the visible range held in
 * commentUtil.
 */
package lanmenix.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.getPhotoPathByUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRoundGif
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlin.math.max

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.ModuleUtil
import hzy.app.networklibrary.base.Constant

/**
 * Rows are read from list by position, while layoutResId and data go to BaseRecyclerAdapter.
 * commentUtil supplies the context, the visible range and the isLoadSvga switch. isFromGuangbo
 * shows avatars and sex icons and turns off the per-name click. dp28 is the top padding of the box
 * layout. size is both the width and the height of each inline gift image. tempDrawable fills that
 * slot until the real image arrives. radius rounds the photo preview.
 */
class MainCommentAdapter(
    //评论工具类
    val commentUtil: CommentUtilInstance,
    //消息列表
    private val list: ArrayList<JPushBean>,
    /**是否来自广播列表 */
    private val isFromGuangbo: Boolean,
    //宝箱礼物布局的上边距
    private val dp28: Int,
    //文字中礼物图片的宽高
    val size: Int,
    //礼物图片加载完成前的占位图
    private val tempDrawable: Drawable,
    //圆角
    private val radius: Int,

    layoutResId: Int,
    data: List<JPushBean>
) :
    BaseRecyclerAdapter<JPushBean>(layoutResId, data) {

    /**
     * Every row uses MainViewHolder, so the type checks in initView and onViewAttachedToWindow
     * pass for every holder this adapter creates.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


    /**
     * 每条消息展示
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched, so nothing is bound for them.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val commentBean = list[position]
            val putongliaotian_layout: LinearLayout = itemView.findViewById(R.id.putongliaotian_layout)
            val putongliaotian_layout_content_inner: LinearLayout =
                itemView.findViewById(R.id.putongliaotian_layout_content_inner)

            val content_text_ptxx_comment_bot: TextViewApp =
                itemView.findViewById(R.id.content_text_ptxx_comment_bot)
            val content_text_ptxx_comment: TextViewApp =
                itemView.findViewById(R.id.content_text_ptxx_comment)
            val content_text_ptxx_comment_baoxiang: TextViewApp =
                itemView.findViewById(R.id.content_text_ptxx_comment_baoxiang)

            val photo_comment_tip: ImageView = itemView.findViewById(R.id.photo_comment_tip)
            val tongzhixiaoxi_layout: FrameLayout = itemView.findViewById(R.id.tongzhixiaoxi_layout)
            val jinrufangjian_layout_zuoqi: FrameLayout = itemView.findViewById(R.id.jinrufangjian_layout_zuoqi)
            val jinrufangjian_layout: FrameLayout = itemView.findViewById(R.id.jinrufangjian_layout)
            val chedui_info_layout_comment: FrameLayout = itemView.findViewById(R.id.chedui_info_layout_comment)
            // Rows are recycled, so every panel and text view is first forced to one known state.
            // Each branch below then turns on only what it needs. Without this reset, a row that
            // last showed a motorcade card would keep that card visible over the next message's
            // content.
            putongliaotian_layout.visibility = View.GONE
            putongliaotian_layout_content_inner.visibility = View.VISIBLE
            content_text_ptxx_comment_bot.visibility = View.VISIBLE
            content_text_ptxx_comment.visibility = View.GONE
            content_text_ptxx_comment_baoxiang.visibility = View.GONE

            photo_comment_tip.visibility = View.GONE
            tongzhixiaoxi_layout.visibility = View.GONE
            jinrufangjian_layout_zuoqi.visibility = View.GONE
            jinrufangjian_layout.visibility = View.GONE
            chedui_info_layout_comment.visibility = View.GONE
            //车队
            if (commentBean.details.motorcadeInfo != null) {
                // Branch precedence: a non-null motorcadeInfo wins over any pushType. Next comes
                // the notice type, then sender messages (pushType not -1 and sendUserId above 0).
                // Everything else falls to the system tip panel.
                chedui_info_layout_comment.visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_chedui)
                    .setCircleImageUrl(commentBean.details.motorcadeInfo.avatarUrl)
                itemView.findViewById<TextViewApp>(R.id.title_text_chedui).text =
                    commentBean.details.motorcadeInfo.name
                val auto_layout_chedui: AutoLineLayout = itemView.findViewById(R.id.auto_layout_chedui)
                // Tag chips from the previous bind of this recycled row must be removed before the
                // new ones are added; otherwise tags pile up on each rebind.
                auto_layout_chedui.removeAllViews()
                // A null list from getListString adds no chips, and empty strings are skipped. For
                // example, a list of "a", "" and "b" yields two chips.
                val biaoqianList =
                    AppUtil.getListString(commentBean.details.motorcadeInfo.labelJson)
                biaoqianList?.let {
                    for (biaoqian in it) {
                        if (biaoqian.isNotEmpty()) {
                            val item = CheduiBiaoqianLayout(commentUtil.mContext)
                            item.findViewById<TextViewApp>(R.id.text_item_chedui_biaoqian).text = biaoqian
                            auto_layout_chedui.addView(item)
                        }
                    }
                }
                // An empty tag row is hidden so that it takes no space when no chip was added.
                auto_layout_chedui.visibility = if (auto_layout_chedui.childCount > 0) View.VISIBLE else View.GONE
                val juewei_tip_img_chedui: ImageView = itemView.findViewById(R.id.juewei_tip_img_chedui)
                juewei_tip_img_chedui.setImageURL(commentBean.details.motorcadeInfo.titleIco)
                // The image load is still started, but the icon stays hidden when titleIco is null
                // or empty.
                juewei_tip_img_chedui.visibility = if (commentBean.details.motorcadeInfo.titleIco.isNullOrEmpty()) View.GONE else View.VISIBLE
                //车队
                val chedui_type = if (commentBean.details.motorcadeInfo.motorcadeType == 0) "聊天小屋" else "游戏小屋"
                // chedui_type comes from motorcadeType: 0 gives "聊天小屋" and any other value gives
                // "游戏小屋", so the line reads "创建了" followed by one of those two.
                itemView.findViewById<TextViewApp>(R.id.name_text_chedui).text =
                    commentBean.details.motorcadeInfo.createByName
                itemView.findViewById<TextViewApp>(R.id.name_text_chedui_type).text = "创建了$chedui_type"
                // Tapping the creator name opens a CreateUserInfoClickListener built for this
                // bean, separate from the card-wide click set further down.
                itemView.findViewById<TextViewApp>(R.id.name_text_chedui).setOnClickListener(CreateUserInfoClickListener(commentUtil, commentBean))
                val jiaru_fache_tip_text: TextViewApp = itemView.findViewById(R.id.jiaru_fache_tip_text)
                // The button is shown only when the current user did not create the motorcade and
                // isJoin is 0. The text and background below are still set when the button is
                // hidden.
                jiaru_fache_tip_text.visibility =
                    if (commentBean.details.motorcadeInfo.createUserId != getUserId(commentUtil.mContext) &&
                        commentBean.details.motorcadeInfo.isJoin == 0)//是否加入
                        View.VISIBLE else View.GONE
                // Label order: status 1 always gives "发车中". Otherwise, isJoin 0 with isCanJoin 0
                // gives "加入", and every other mix gives "已加入". For example, status 0, isJoin 0 and
                // isCanJoin 1 gives "已加入".
                jiaru_fache_tip_text.text =
                    //status为1时发车中
                    if (commentBean.details.motorcadeInfo.status == 1) "发车中" else if (commentBean.details.motorcadeInfo.isJoin == 0)
                        if (commentBean.details.motorcadeInfo.isCanJoin == 0) "加入" else "已加入"
                    else "已加入"

                // The main-colour background is used only in the one "加入" case (status not 1,
                // isJoin 0, isCanJoin 0). Every other case uses the half-transparent white
                // background, so the background matches the label above.
                jiaru_fache_tip_text.setBackgroundResource(
                        //status为1时发车中
                        if (commentBean.details.motorcadeInfo.status == 1 ||
                            commentBean.details.motorcadeInfo.isJoin != 0) {
                            R.drawable.corner_big_white_alpha50
                        } else {
                            if (commentBean.details.motorcadeInfo.isCanJoin == 0)
                                R.drawable.corner_big_bg_maincolor
                            else R.drawable.corner_big_white_alpha50
                        }
                )


                // The count is always over a fixed nine, so onlineUserCount 4 reads "4/9人".
                itemView.findViewById<TextViewApp>(R.id.renshu_tip_text_chedui).text =
                    "" + commentBean.details.motorcadeInfo.onlineUserCount + "/9人"
                // The button and the whole card share the same behaviour; a new
                // MotorcadeCheduiClickListener is built on each click.
                jiaru_fache_tip_text.setOnClickListener {
                    MotorcadeCheduiClickListener(commentUtil, commentBean).onClick(it)
                }
                chedui_info_layout_comment.setOnClickListener {
                    MotorcadeCheduiClickListener(commentUtil, commentBean).onClick(it)
                }
            } else if (commentBean.pushType == ChatRoomFragment.PUSH_TYPE_TONGZHI) {
                // A notice shows only its raw content text, with no sender data and no click
                // action.
                tongzhixiaoxi_layout.visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.content_text_tz_comment).text = commentBean.content
            } else {
                // Only messages with a real sender (sendUserId above 0 and pushType not -1) reach
                // the mount banner or the chat bubble. The else branch further down takes the
                // rest.
                if (commentBean.pushType != -1 && commentBean.details.sendUserId > 0) {
                    //坐骑 进入房间
                    if (commentBean.pushType == ChatRoomFragment.PUSH_TYPE_JINRU && commentBean.details.sendUserInfo.mountInfo != null) {
                        // The mount banner is used only for PUSH_TYPE_JINRU with a non-null
                        // mountInfo; an entry without a mount falls through to the bubble and its
                        // type 1 text.
                        jinrufangjian_layout_zuoqi.visibility = View.VISIBLE
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img_zuoqi)
                            .setCircleImageUrl(commentBean.details.sendUserInfo.headIcon)
                        val name_text_zuoqi: TextViewApp = itemView.findViewById(R.id.name_text_zuoqi)
                        name_text_zuoqi.text = commentBean.details.sendUserInfo.nickname
                        // A coloured nickname goes through AppUtil.setNichengYanse with white as
                        // the fallback resource. The explicit white in the else branch resets
                        // colour left over from a recycled row.
                        if (commentBean.details.sendUserInfo.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                commentUtil.mContext,
                                commentBean.details.sendUserInfo.useInColorNickName.colorValue,
                                name_text_zuoqi,
                                R.color.white
                            )
                        } else {
                            name_text_zuoqi.setTextColor(
                                itemView.resources.getColor(
                                    R.color.white
                                )
                            )
                        }
                        // The mount name is embedded in the sentence "乘坐…进入了房间", so a null name
                        // prints literally inside the string template.
                        itemView.findViewById<TextViewApp>(R.id.content_text_zuoqi).text =
                            "乘坐${commentBean.details.sendUserInfo.mountInfo.name}进入了房间"
                        itemView.findViewById<ImageView>(R.id.img_tip_zuoqi)
                            .setImageURL(commentBean.details.sendUserInfo.mountInfo.url, 0)
                        // Tapping the banner calls AppUtil.jumpRoomActivityWithType with this
                        // message's details, the same action the bubble and the system tip use.
                        jinrufangjian_layout_zuoqi.setOnClickListener {
                            AppUtil.jumpRoomActivityWithType(
                                commentUtil.mContext,
                                commentBean.details
                            )
                        }
                    } else {
                        //普通聊天
                        putongliaotian_layout.visibility = View.VISIBLE
                        // The sex icon and avatar appear only in the broadcast list. The avatar
                        // URL is still loaded when the avatar is hidden.
                        itemView.findViewById<ImageView>(R.id.sex_tip_img_ptxx).visibility =
                            if (isFromGuangbo) View.VISIBLE else View.GONE
                        val header_icon_img_ptxx_comment: CircleImageView =
                            itemView.findViewById(R.id.header_icon_img_ptxx_comment)
                        header_icon_img_ptxx_comment.visibility =
                            if (isFromGuangbo) View.VISIBLE else View.GONE
                        header_icon_img_ptxx_comment.setCircleImageUrl(
                            commentBean.details.sendUserInfo.headIcon
                        )
                        //聊天气泡
                        if (commentBean.details.sendUserInfo.bubbleInfo != null && !commentBean.details.sendUserInfo.bubbleInfo.url.isNullOrEmpty()) {
                            // A bubble drawable already stored on the bean is reused. Otherwise
                            // the image is fetched asynchronously and NinePatchPhotoCallback
                            // receives the row view, adapter and bean.
                            if (commentBean.drawableNine != null) {
                                // Using the drawable already on the bean avoids a new fetch and a
                                // flicker of the default background on every rebind.
                                putongliaotian_layout.background = commentBean.drawableNine
                            } else {
                                // The default dark rounded background shows while
                                // getPhotoPathByUrl runs. NinePatchPhotoCallback is given the row
                                // view and the bean, so the result can be matched to this message.
                                putongliaotian_layout.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                                getPhotoPathByUrl(
                                    commentUtil.mContext,
                                    commentBean.details.sendUserInfo.bubbleInfo.url,
                                    NinePatchPhotoCallback(
                                        itemView,
                                        commentUtil,
                                        commentBean
                                    )
                                )
                            }
                        } else {
                            // When there is no bubble or its URL is empty, the default background
                            // is set explicitly so that a recycled row does not keep another
                            // user's bubble.
                            putongliaotian_layout.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                        }
                        val name_text_ptxx_comment_tip_first: TextViewApp =
                            itemView.findViewById(R.id.name_text_ptxx_comment_tip_first)
                        val name_text_ptxx_comment_tip: TextViewApp =
                            itemView.findViewById(R.id.name_text_ptxx_comment_tip)
                        val name_text_ptxx_comment: TextViewApp =
                            itemView.findViewById(R.id.name_text_ptxx_comment)
                        // Both tip labels start hidden; only pushType 1 turns the first one back
                        // on below.
                        name_text_ptxx_comment_tip_first.visibility = View.GONE
                        name_text_ptxx_comment_tip.visibility = View.GONE
                        name_text_ptxx_comment.text = commentBean.details.sendUserInfo.nickname
                        // In the broadcast list no per-name listener is set here; the nickname
                        // area still gets the room-jump click near the end of this branch.
                        if (!isFromGuangbo) name_text_ptxx_comment.setOnClickListener(SendUserInfoClickListener(commentUtil, commentBean))
                        // Same colouring rule as the mount banner: a nickname colour if present,
                        // otherwise plain white.
                        if (commentBean.details.sendUserInfo.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                commentUtil.mContext,
                                commentBean.details.sendUserInfo.useInColorNickName.colorValue,
                                name_text_ptxx_comment,
                                R.color.white
                            )
                        } else {
                            name_text_ptxx_comment.setTextColor(
                                itemView.resources.getColor(
                                    R.color.white
                                )
                            )
                        }
                        val juewei_tip_img_ptxx: ImageView = itemView.findViewById(R.id.juewei_tip_img_ptxx)
                        // Exactly one of the title icon and the spacer view juewei_tip_view_temp
                        // is visible, depending on whether currentIcoUrl is null or empty.
                        juewei_tip_img_ptxx.visibility =
                            if (commentBean.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        itemView.findViewById<View>(R.id.juewei_tip_view_temp).visibility =
                            if (commentBean.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                        juewei_tip_img_ptxx.setImageURL(commentBean.details.sendUserInfo.currentIcoUrl)
                        // gift_image_layout_baox is the box-style layout padded by dp28.
                        // gift_image_layout is the plain gift row; the types other than gift hide
                        // both.
                        val gift_image_layout: LinearLayout = itemView.findViewById(R.id.gift_image_layout)
                        val gift_image_layout_baox: LinearLayout = itemView.findViewById(R.id.gift_image_layout_baox)
                        //礼物
                        when (commentBean.pushType) {
                            // The three types share one block, and the data on the bean, not the
                            // type alone, decides which layout is drawn.
                            16, 29, 322 -> {
                                //16礼物 29开宝箱 322小喵钓鱼
                                gift_image_layout.visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.gift_num_text_comment).visibility = View.VISIBLE
                                val giftName: String
                                val giftNumStr: String
                                // The plain gift line is used only when openGift is null,
                                // openGiftList is null or empty, and the message is not a 322 with
                                // a non-empty giftInfoList. So a 29 with no opened gifts still
                                // draws as a plain gift, and a 16 with openGift set takes the "获得"
                                // layout further down.
                                if (commentBean.details.openGift == null && (commentBean.details.openGiftList == null || commentBean.details.openGiftList.isEmpty())
                                    && !(commentBean.pushType == 322 && (commentBean.details.giftInfoList != null && commentBean.details.giftInfoList.isNotEmpty()))) {
                                    gift_image_layout_baox.visibility = View.GONE
                                    val giftNum = commentBean.details.num
                                    // max keeps the count at least 1, so num 0 or a negative value
                                    // shows "X1" and num 3 shows "X3".
                                    giftNumStr = "X${max(1, giftNum)}"

                                    val giftToUserName = commentBean.details.toUserInfo.nickname
                                    giftName = commentBean.details.giftInfo.name
                                    //送给谁：礼物名称 xxx
                                    val giftInfo = "送给${giftToUserName}：${giftName}"
                                    // The text is giftInfo, then AppUtil.blankTip, then the count.
                                    // putStrSearch tints the "送给" part with color_f09. The
                                    // drawable steps below count positions from the start of this
                                    // string.
                                    content_text_ptxx_comment_bot.text =
                                        AppUtil.putStrSearch(
                                            commentUtil.mContext,
                                            "送给",
                                            "$giftInfo${AppUtil.blankTip}$giftNumStr",
                                            R.color.color_f09
                                        )
                                    // A coloured recipient name is recoloured on top of the
                                    // already tinted text. This is done before the drawable is
                                    // inserted, because later steps take the current text as
                                    // input.
                                    if (commentBean.details.toUserInfo.useInColorNickName != null) {
                                        content_text_ptxx_comment_bot.text =
                                            AppUtil.putStrSearchParseColor(
                                                content_text_ptxx_comment_bot,
                                                commentBean.details.toUserInfo.nickname, content_text_ptxx_comment_bot.text,
                                                commentBean.details.toUserInfo.useInColorNickName.colorValue,
                                                false,
                                                true
                                            )
                                    }

                                    // A null gift URL becomes an empty string, and then no image
                                    // is placed at all.
                                    val giftImageUrl = commentBean.details.giftInfo.url ?: ""
                                    // The drawable covers one character starting at
                                    // giftInfo.length, the first position after the prefix. For a
                                    // recipient named "Ann" and a gift "Rose", giftInfo
                                    // "送给Ann：Rose" has 10 characters, so the image covers index 10
                                    // up to 11.
                                    if (giftImageUrl.isNotEmpty()) {
                                        //礼物图片
                                        if (commentBean.liwuDrawable != null) {
                                            //礼物图片
                                            content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                    size, //宽度
                                                    size, //高度
                                                    commentBean.liwuDrawable,
                                                    content_text_ptxx_comment_bot.text,//未处理的内容
                                                    giftInfo.length, //图片开始
                                                    giftInfo.length + 1 //图片结束
                                                )
                                        } else {
                                            //礼物图片
                                            content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                    size, //宽度
                                                    size, //高度
                                                    tempDrawable,
                                                    content_text_ptxx_comment_bot.text,//未处理的内容
                                                    giftInfo.length, //图片开始
                                                    giftInfo.length + 1 //图片结束
                                                )
                                            // The placeholder is drawn first so that the line
                                            // keeps its layout. LiwuDrawableCallback gets
                                            // giftInfo, so it can work out the same index later,
                                            // plus the row and the bean.
                                            getPhotoPathByUrl(
                                                commentUtil.mContext,
                                                giftImageUrl,
                                                LiwuDrawableCallback(
                                                    itemView,
                                                    giftInfo,
                                                    this@MainCommentAdapter,
                                                    commentBean
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // The padding is set on every bind of this path, because
                                    // recycled rows may not have it.
                                    gift_image_layout_baox.setPadding(
                                        0,
                                        dp28,
                                        0,
                                        0
                                    )
                                    gift_image_layout_baox.visibility = View.VISIBLE
                                    // For an opened box, the inner content and the bottom text are
                                    // hidden and only the box text view shows the result line.
                                    if (commentBean.pushType == 29) {
                                        //开宝箱
                                        putongliaotian_layout_content_inner.visibility = View.GONE
                                        content_text_ptxx_comment_bot.visibility = View.GONE
                                        content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE
                                        val boxName =
                                            if (commentBean.details.giftInfo.name.isNullOrEmpty()) "宝箱" else commentBean.details.giftInfo.name
                                        // Source order for the result: openGiftList when it is not
                                        // empty, else openGift, else giftInfo with details.num.
                                        // Each item reads as name plus "X" count, with the count
                                        // raised to at least 1.
                                        giftNumStr = if (commentBean.details.openGiftList != null && commentBean.details.openGiftList.isNotEmpty()) {
                                            val sb = StringBuilder()
                                            // Items are joined with single spaces. For example,
                                            // Rose with num 2 and Star with num 0 give "RoseX2
                                            // StarX1"; a null name adds only the count.
                                            for (h in 0 until commentBean.details.openGiftList.size) {
                                                val giftBag = commentBean.details.openGiftList[h]
                                                val giftName2 = giftBag.name ?: ""
                                                val giftNum2 =
                                                    "X${max(1, giftBag.num)}"
                                                val giftImageUrl2 = giftBag.url
                                                if (sb.isEmpty()) {
                                                    sb.append("$giftName2$giftNum2")
                                                } else {
                                                    // This two-argument append writes the space and then
                                                    // the item, so no separator comes before the first
                                                    // entry.
                                                    sb.append(
                                                        " ",
                                                        "$giftName2$giftNum2",
                                                    )
                                                }
                                            }
                                            sb.toString()
                                        } else {
                                            if (commentBean.details.openGift != null) {
                                                val giftName2 =
                                                    commentBean.details.openGift.name ?: ""
                                                val giftNum2 =
                                                    "X${max(1, commentBean.details.openGift.num)}"
                                                val giftImageUrl2 = commentBean.details.openGift.url
                                                "$giftName2$giftNum2"
                                            } else {
                                                val giftName2 =
                                                    commentBean.details.giftInfo.name ?: ""
                                                val giftNum2 =
                                                    "X${max(1, commentBean.details.num)}"
                                                val giftImageUrl2 = commentBean.details.giftInfo.url
                                                "$giftName2$giftNum2"
                                            }
                                        }
                                        //xxx从宝箱开出 礼物名称 xxx
                                        giftName =
                                            "${commentBean.details.sendUserInfo.nickname}从${boxName}开出 $giftNumStr"
                                        // First pass: the result part (giftNumStr) is tinted
                                        // main_color inside the whole sentence, which is nickname,
                                        // "从", box name, "开出", then the result.
                                        content_text_ptxx_comment_baoxiang.text =
                                            AppUtil.putStrSearch(
                                                commentUtil.mContext,
                                                giftNumStr,
                                                giftName,
                                                R.color.main_color
                                            )
                                        // Second pass: the sender nickname is tinted in the text
                                        // from the first pass. This is done after it, because it
                                        // takes content_text_ptxx_comment_baoxiang.text as its
                                        // input.
                                        content_text_ptxx_comment_baoxiang.text =
                                            AppUtil.putStrSearch(
                                                commentUtil.mContext,
                                                commentBean.details.sendUserInfo.nickname,
                                                content_text_ptxx_comment_baoxiang.text,
                                                R.color.main_color
                                            )
                                    } else if (commentBean.pushType == 322) {
                                        //小喵钓鱼
                                        putongliaotian_layout_content_inner.visibility = View.GONE
                                        content_text_ptxx_comment_bot.visibility = View.GONE
                                        content_text_ptxx_comment_baoxiang.visibility = View.VISIBLE
                                        // Fishing results come only from giftInfoList, joined the
                                        // same way as the box items. An empty or null list leaves
                                        // an empty result, which can happen when this branch is
                                        // reached through openGift or openGiftList.
                                        giftNumStr = if (commentBean.details.giftInfoList != null && commentBean.details.giftInfoList.isNotEmpty()) {
                                            val sb = StringBuilder()
                                            for (h in 0 until commentBean.details.giftInfoList.size) {
                                                val giftBag = commentBean.details.giftInfoList[h]
                                                val giftName2 = giftBag.name ?: ""
                                                val giftNum2 =
                                                    "X${max(1, giftBag.num)}"
                                                val giftImageUrl2 = giftBag.url
                                                if (sb.isEmpty()) {
                                                    sb.append("$giftName2$giftNum2")
                                                } else {
                                                    sb.append(" ", "$giftName2$giftNum2")
                                                }
                                            }
                                            sb.toString()
                                        } else {
                                            ""
                                        }
                                        //xxx通过小喵钓鱼捞到： 礼物名称 xxx
                                        giftName =
                                            "${commentBean.details.sendUserInfo.nickname}通过小喵钓鱼捞到： $giftNumStr"
                                        // The same two tint passes as the box case: first the
                                        // caught items, then the sender nickname on that result.
                                        content_text_ptxx_comment_baoxiang.text =
                                            AppUtil.putStrSearch(
                                                commentUtil.mContext,
                                                giftNumStr,
                                                giftName,
                                                R.color.main_color
                                            )
                                        content_text_ptxx_comment_baoxiang.text =
                                            AppUtil.putStrSearch(
                                                commentUtil.mContext,
                                                commentBean.details.sendUserInfo.nickname,
                                                content_text_ptxx_comment_baoxiang.text,
                                                R.color.main_color
                                            )
                                    } else {
                                        //礼物
                                        val giftToUserName = commentBean.details.toUserInfo.nickname
                                        // This branch is a gift (type 16) or a 322 without fishing
                                        // items that carries opened gifts. It renders "送给X：gift",
                                        // a gap, "获得", a gap and the opened count.
                                        giftName = commentBean.details.giftInfo.name
                                        //送给谁：礼物名称
                                        val giftInfo = "送给${giftToUserName}：${giftName}"
                                        //获得xX1
                                        val giftInfo2 = "获得"
                                        // The count comes from openGift when it is present, at
                                        // least 1; with no openGift it is always "X1". For
                                        // example, openGift num 5 gives "X5".
                                        val giftInfo3 = "X${
                                            if (commentBean.details.openGift != null) {
                                                max(1, commentBean.details.openGift.num)
                                            } else 1
                                        }"
                                        // giftInfoOpen ends at "获得", so its length marks where the
                                        // second inline image goes, just after that word.
                                        val giftInfoOpen = "${giftInfo}${AppUtil.blankTip}$giftInfo2"
                                        giftNumStr =
                                            "${giftInfoOpen}${AppUtil.blankTip}$giftInfo3"
                                        // Only "送给" is tinted here. The recipient colour and both
                                        // images are then applied in turn, each taking the
                                        // previous result as input.
                                        content_text_ptxx_comment_bot.text =
                                            AppUtil.putStrSearch(
                                                commentUtil.mContext,
                                                "送给",
                                                giftNumStr,
                                                R.color.color_f09
                                            )
                                        if (commentBean.details.toUserInfo.useInColorNickName != null) {
                                            content_text_ptxx_comment_bot.text =
                                                AppUtil.putStrSearchParseColor(
                                                    content_text_ptxx_comment_bot,
                                                    commentBean.details.toUserInfo.nickname, content_text_ptxx_comment_bot.text,
                                                    commentBean.details.toUserInfo.useInColorNickName.colorValue,
                                                    false,
                                                    true
                                                )
                                        }

                                        // This is the first inline image at giftInfo.length,
                                        // handled the same way as the plain gift path: the cached
                                        // liwuDrawable if present, else tempDrawable plus a fetch.
                                        val giftImageUrl = commentBean.details.giftInfo.url ?: ""
                                        if (giftImageUrl.isNotEmpty()) {
                                            //礼物图片
                                            if (commentBean.liwuDrawable != null) {
                                                //礼物图片
                                                content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                        size, //宽度
                                                        size, //高度
                                                        commentBean.liwuDrawable,
                                                        content_text_ptxx_comment_bot.text,//未处理的内容
                                                        giftInfo.length, //图片开始
                                                        giftInfo.length + 1 //图片结束
                                                    )
                                            } else {
                                                //礼物图片
                                                content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                        size, //宽度
                                                        size, //高度
                                                        tempDrawable,
                                                        content_text_ptxx_comment_bot.text,//未处理的内容
                                                        giftInfo.length, //图片开始
                                                        giftInfo.length + 1 //图片结束
                                                    )
                                                getPhotoPathByUrl(
                                                    commentUtil.mContext,
                                                    giftImageUrl,
                                                    LiwuDrawableCallback(
                                                        itemView,
                                                        giftInfo,
                                                        this@MainCommentAdapter,
                                                        commentBean
                                                    )
                                                )
                                            }
                                        }
                                        // The second image, for the opened gift, goes at
                                        // giftInfoOpen.length. It uses liwuDrawableOpen when
                                        // cached, otherwise the placeholder while
                                        // LiwuDrawableOpenCallback loads it.
                                        if (commentBean.details.openGift != null) {
                                            val giftImageUrl2 = commentBean.details.openGift.url ?: ""
                                            if (giftImageUrl2.isNotEmpty()) {
                                                if (commentBean.liwuDrawableOpen != null) {
                                                    //礼物图片
                                                    content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                            size, //宽度
                                                            size, //高度
                                                            commentBean.liwuDrawableOpen,
                                                            content_text_ptxx_comment_bot.text,//未处理的内容
                                                            giftInfoOpen.length, //图片开始
                                                            giftInfoOpen.length + 1 //图片结束
                                                        )
                                                } else {
                                                    //礼物图片
                                                    content_text_ptxx_comment_bot.text = AppUtil.setTextWithDrawable(
                                                            size, //宽度
                                                            size, //高度
                                                            tempDrawable,
                                                            content_text_ptxx_comment_bot.text,//未处理的内容
                                                            giftInfoOpen.length, //图片开始
                                                            giftInfoOpen.length + 1 //图片结束
                                                        )

                                                    // giftInfoOpen is handed to the callback so that it
                                                    // can find the same index for the opened gift's
                                                    // image.
                                                    getPhotoPathByUrl(
                                                        commentUtil.mContext,
                                                        giftImageUrl2,
                                                        LiwuDrawableOpenCallback(
                                                            itemView,
                                                            giftInfoOpen,
                                                            this@MainCommentAdapter,
                                                            commentBean
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Both gift layouts are hidden here, because a recycled row may
                                // last have shown a gift.
                                gift_image_layout_baox.visibility = View.GONE
                                gift_image_layout.visibility = View.GONE
                                when (commentBean.pushType) {
                                    1 -> {
                                        // Type 1 shows the first tip label and the fixed text
                                        // "进入房间" in the bottom line; the text set on the hidden
                                        // content_text_ptxx_comment is not visible.
                                        name_text_ptxx_comment_tip_first.visibility = View.VISIBLE
                                        name_text_ptxx_comment_tip.visibility = View.GONE
                                        content_text_ptxx_comment.visibility = View.GONE
                                        content_text_ptxx_comment_bot.visibility = View.VISIBLE
                                        content_text_ptxx_comment.text = " 进入房间"
                                        content_text_ptxx_comment_bot.text = "进入房间"
                                    }

                                    2 -> {
                                        // Type 2 mirrors type 1 but keeps both tip labels hidden
                                        // and shows "离开房间".
                                        name_text_ptxx_comment_tip_first.visibility = View.GONE
                                        name_text_ptxx_comment_tip.visibility = View.GONE
                                        content_text_ptxx_comment.visibility = View.GONE
                                        content_text_ptxx_comment_bot.visibility = View.VISIBLE
                                        content_text_ptxx_comment.text = " 离开房间"
                                        content_text_ptxx_comment_bot.text = "离开房间"
                                    }

                                    else -> {
                                        //@消息
                                        val jpush = AppUtil.getJpushBean(commentBean.content)
                                        // Any other type tries to parse content as a nested
                                        // message. A failed parse or a result with neither an @
                                        // user nor a photo falls back to the raw content text.
                                        if (jpush != null) {
                                            if (jpush.ateUserInfo != null) {
                                                // For an @ mention, "@nickname" is looked up inside
                                                // the nested content and tinted main_color. A null
                                                // nested content becomes an empty string, so no text
                                                // is shown.
                                                val giftName: String = "@" + jpush.ateUserInfo.nickname
                                                val giftNumStr: String = jpush.content ?: ""
                                                content_text_ptxx_comment_bot.text =
                                                    AppUtil.putStrSearch(
                                                        commentUtil.mContext,
                                                        giftName,
                                                        giftNumStr,
                                                        R.color.main_color
                                                    )
                                            } else if (jpush.photoInfo != null) {
                                                //照片信息
                                                content_text_ptxx_comment_bot.visibility = View.GONE
                                                content_text_ptxx_comment_baoxiang.visibility = View.GONE
                                                // For a photo, both text views are hidden and only
                                                // the rounded preview, using radius, stays in the
                                                // bubble.
                                                photo_comment_tip.visibility = View.VISIBLE
                                                photo_comment_tip.setImageURLRoundGif(
                                                    jpush.photoInfo.url,
                                                    radius
                                                )
                                                // Returning true consumes the long press, so the tap
                                                // listener below does not also fire.
                                                photo_comment_tip.setOnLongClickListener { PhotoMoreClickListener(itemView, jpush, this@MainCommentAdapter, jpush).onClick(it); true }
                                                // A tap opens the image viewer on a one-item list at
                                                // index 0, built when tapped from the nested photo
                                                // URL.
                                                photo_comment_tip.setOnClickListener {
                                                    val strImgList: MutableList<ImgBean> =
                                                        ArrayList()
                                                    val imgBean = ImgBean()
                                                    imgBean.url = jpush.photoInfo.url
                                                    strImgList.add(imgBean)

                                                    // The sender id comes from the nested sendUserInfo
                                                    // when present, else from details.sendUserId. A
                                                    // value above 0 opens the per-user viewer; zero or
                                                    // less opens the plain one.
                                                    val sendUserId =
                                                        if (jpush.sendUserInfo != null) jpush.sendUserInfo.id
                                                        else commentBean.details.sendUserId
                                                    if (sendUserId > 0)
                                                        ActivityImageDetail.startFragmentUser(
                                                            commentUtil.mContext,
                                                            sendUserId,
                                                            strImgList,
                                                            0,
                                                            false,
                                                            false,
                                                            null
                                                        )
                                                    else
                                                        ActivityImageDetail.startFragment(
                                                            commentUtil.mContext,
                                                            strImgList,
                                                            0,
                                                            false,
                                                            false,
                                                            null
                                                        )
                                                }
                                            } else {
                                                content_text_ptxx_comment_bot.text = commentBean.content
                                            }
                                        } else {
                                            // This is also where plain chat text ends up, since
                                            // content that does not parse is shown as is.
                                            content_text_ptxx_comment_bot.text = commentBean.content
                                        }
                                    }
                                }
                            }
                        }
                        // The nickname area, the avatar and the whole bubble all call
                        // AppUtil.jumpRoomActivityWithType with this message's details, whatever
                        // the message type.
                        itemView.findViewById<LinearLayout>(R.id.nicheng_tip_layout).setOnClickListener {
                            AppUtil.jumpRoomActivityWithType(
                                commentUtil.mContext,
                                commentBean.details
                            )
                        }
                        header_icon_img_ptxx_comment.setOnClickListener {
                            AppUtil.jumpRoomActivityWithType(
                                commentUtil.mContext,
                                commentBean.details
                            )
                        }
                        putongliaotian_layout.setOnClickListener {
                            AppUtil.jumpRoomActivityWithType(
                                commentUtil.mContext,
                                commentBean.details
                            )
                        }
                    }
                } else {
                    //系统提示
                    jinrufangjian_layout.visibility = View.VISIBLE
                    // pushType -1 gets the system tip background. A typed message with no valid
                    // sender (sendUserId 0 or less) gets the dark rounded background instead.
                    if (commentBean.pushType == -1) {
                        //系统提示
                        jinrufangjian_layout.setBackgroundResource(R.drawable.chatroom_comment_tip_bg)
                    } else {
                        //进入房间提示
                        jinrufangjian_layout.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                    }
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = commentBean.content
                    // The system tip panel has the same room-jump click as the bubble.
                    jinrufangjian_layout.setOnClickListener {
                        AppUtil.jumpRoomActivityWithType(
                            commentUtil.mContext,
                            commentBean.details
                        )
                    }
                }
            }
        }
    }


    /**
     * Partial binds refresh the SVGA nameplate and pendant views, which initView does not touch.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the call passes to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            //如果payloads为空还是进行全局刷新
            onBindViewHolder(holder, position)
        } else {
            // getRealPosition is used only for the range and visibility checks below; the bean
            // itself is read from list at position.
            val realPosition = getRealPosition(holder)
            LogUtil.show(
                "holder.adapterPosition:$realPosition  firstVisiblePos:${commentUtil.firstVisiblePos}  lastVisiblePos:${commentUtil.lastVisiblePos}",
                "onBindViewHolder刷新"
            )

            // visibleBool is true when both recorded bounds are 0 or less, which treats every row
            // as visible. Otherwise it is true only inside the inclusive range. For example, first
            // 5 and last 12 give true for 5 through 12 and false for 3.
            if (realPosition >= 0 && realPosition <= list.size - 1) {
                //对应刷新
                val visibleBool = if (commentUtil.firstVisiblePos <= 0 && commentUtil.lastVisiblePos <= 0)
                    true else commentUtil.firstVisiblePos <= realPosition && commentUtil.lastVisiblePos >= realPosition

                val itemView = holder.itemView
                val commentBean = list[position]
                // Only the Constant.REFRESH_SVGA_VIEW payload does anything, and the work runs
                // once for each matching entry in payloads; other payloads are ignored.
                for (payload in payloads) {
                    //局部刷新更新
                    if (payload == Constant.REFRESH_SVGA_VIEW) {
                        val mingpai_tip_img_ptxx: SVGAImageView = itemView.findViewById(R.id.mingpai_tip_img_ptxx)
                        val guanjian_tip_img_ptxx: SVGAImageView = itemView.findViewById(R.id.guanjian_tip_img_ptxx)
                        //名牌
                        if (commentBean.details.sendUserInfo.useInFamousBrand != null) {
                            // A nameplate without gifUrl is loaded as a static image from url. One
                            // with gifUrl goes to ModuleUtil.loadGiftAnimation.
                            val gifUrl =
                                commentBean.details.sendUserInfo.useInFamousBrand.gifUrl
                            if (gifUrl.isNullOrEmpty()) {
                                mingpai_tip_img_ptxx.setImageURL(commentBean.details.sendUserInfo.useInFamousBrand.url)
                            } else {
                                // A running animation is not reloaded, so repeated refreshes do
                                // not restart it. The last argument is true only when
                                // commentUtil.isLoadSvga is set and the row is visible.
                                if (!mingpai_tip_img_ptxx.isAnimating) {
                                    ModuleUtil.loadGiftAnimation(
                                        commentUtil.mContext, gifUrl,
                                        "",
                                        mingpai_tip_img_ptxx,
                                        null,
                                        commentBean.details.sendUserInfo.useInFamousBrand,
                                        commentUtil.isLoadSvga && visibleBool
                                    )
                                }
                            }
                            mingpai_tip_img_ptxx.visibility = View.VISIBLE
                        } else {
                            // With no nameplate, any animation is stopped and cleared before the
                            // view is hidden, so a recycled row does not keep the previous
                            // sender's nameplate.
                            mingpai_tip_img_ptxx.stopAnimation(true)
                            mingpai_tip_img_ptxx.clear()
                            mingpai_tip_img_ptxx.visibility = View.GONE
                        }
                        //挂件
                        if (commentBean.details.sendUserInfo.useInPendant != null) {
                            // The pendant follows exactly the same rules as the nameplate, using
                            // useInPendant.
                            val gifUrl =
                                commentBean.details.sendUserInfo.useInPendant.gifUrl
                            if (gifUrl.isNullOrEmpty()) {
                                guanjian_tip_img_ptxx.setImageURL(commentBean.details.sendUserInfo.useInPendant.url)
                            } else {
                                if (!guanjian_tip_img_ptxx.isAnimating) {
                                    ModuleUtil.loadGiftAnimation(
                                        commentUtil.mContext, gifUrl,
                                        "",
                                        guanjian_tip_img_ptxx,
                                        null,
                                        commentBean.details.sendUserInfo.useInPendant,
                                        commentUtil.isLoadSvga && visibleBool
                                    )
                                }
                            }
                            guanjian_tip_img_ptxx.visibility = View.VISIBLE
                        } else {
                            guanjian_tip_img_ptxx.stopAnimation(true)
                            guanjian_tip_img_ptxx.clear()
                            guanjian_tip_img_ptxx.visibility = View.GONE
                        }
                        // After the SVGA views are updated, the full two-argument bind is run as
                        // well, so the row's other content is rebound too.
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }

    /**
     * When a row comes on screen, its SVGA nameplate and pendant are brought in line with its
     * bean, using the same rules as the REFRESH_SVGA_VIEW payload but without a full rebind.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            LogUtil.show(
                "holder.adapterPosition:${holder.adapterPosition}  firstVisiblePos:${commentUtil.firstVisiblePos}  lastVisiblePos:${commentUtil.lastVisiblePos}",
                "onViewAttachedToWindow刷新"
            )

            // adapterPosition is -1 (RecyclerView.NO_POSITION) for a holder without a current
            // position, and such rows are skipped here; the upper bound is checked against
            // list.size.
            if (holder.adapterPosition >= 0 && holder.adapterPosition < list.size) {
                // The same visibility rule as the partial bind: both bounds at 0 or less count as
                // visible, otherwise the position must lie between firstVisiblePos and
                // lastVisiblePos inclusive.
                val visibleBool = if (commentUtil.firstVisiblePos <= 0 && commentUtil.lastVisiblePos <= 0)
                    true else commentUtil.firstVisiblePos <= holder.adapterPosition && commentUtil.lastVisiblePos >= holder.adapterPosition

                val commentBean = list[holder.adapterPosition]
                val mingpai_tip_img_ptxx: SVGAImageView = itemView.findViewById(R.id.mingpai_tip_img_ptxx)
                val guanjian_tip_img_ptxx: SVGAImageView = itemView.findViewById(R.id.guanjian_tip_img_ptxx)
                //名牌
                if (commentBean.details.sendUserInfo.useInFamousBrand != null) {
                    val gifUrl = commentBean.details.sendUserInfo.useInFamousBrand.gifUrl
                    if (gifUrl.isNullOrEmpty()) {
                        mingpai_tip_img_ptxx.setImageURL(commentBean.details.sendUserInfo.useInFamousBrand.url)
                    } else {
                        // Checking isAnimating keeps a row that is re-attached with its animation
                        // still running from loading it again.
                        if (!mingpai_tip_img_ptxx.isAnimating) {
                            ModuleUtil.loadGiftAnimation(
                                commentUtil.mContext, gifUrl,
                                "",
                                mingpai_tip_img_ptxx,
                                null,
                                commentBean.details.sendUserInfo.useInFamousBrand,
                                commentUtil.isLoadSvga && visibleBool
                            )
                        }
                    }
                    mingpai_tip_img_ptxx.visibility = View.VISIBLE
                } else {
                    // Stopping and clearing before hiding releases the animation of a sender who
                    // no longer has a nameplate.
                    mingpai_tip_img_ptxx.stopAnimation(true)
                    mingpai_tip_img_ptxx.clear()
                    mingpai_tip_img_ptxx.visibility = View.GONE
                }
                //挂件
                if (commentBean.details.sendUserInfo.useInPendant != null) {
                    val gifUrl = commentBean.details.sendUserInfo.useInPendant.gifUrl
                    if (gifUrl.isNullOrEmpty()) {
                        guanjian_tip_img_ptxx.setImageURL(commentBean.details.sendUserInfo.useInPendant.url)
                    } else {
                        if (!guanjian_tip_img_ptxx.isAnimating) {
                            ModuleUtil.loadGiftAnimation(
                                commentUtil.mContext, gifUrl,
                                "",
                                guanjian_tip_img_ptxx,
                                null,
                                commentBean.details.sendUserInfo.useInPendant,
                                commentUtil.isLoadSvga && visibleBool
                            )
                        }
                    }
                    guanjian_tip_img_ptxx.visibility = View.VISIBLE
                } else {
                    // The pendant view is cleared the same way when useInPendant is null.
                    guanjian_tip_img_ptxx.stopAnimation(true)
                    guanjian_tip_img_ptxx.clear()
                    guanjian_tip_img_ptxx.visibility = View.GONE
                }
            }
        }
    }
}
