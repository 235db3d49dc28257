/*
 * Binds one top-level comment row per position: avatar, nickname, like state and count, content
 * text with @-mentions and a relative time, and an optional nested reply list with an
 * expand/collapse control. Row data is read from `list` by position, while the outer adapter held
 * in `adapterRef` supplies a hash-code string passed to both the mention spans and the nested
 * reply list setup. Clicks go back into `fragment` for replying, long-press operations and opening
 * a profile, or to `ExpandReplyClickListener` and `HeaderIconClickListener`. `adapterRef.element`
 * must be set before the first bind.
 */
package lanmenix.hzy.app.video.comment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime
import kotlin.jvm.internal.Ref
import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity

/**
 * `list` is indexed directly by the bind position, so its order must match the items the base
 * adapter binds; `radius` rounds the avatar and `headerWidth` is subtracted from the screen width
 * for the content text.
 */
class MainCommentAdapter(
    val fragment: CommentListFragment, private val list: ArrayList<DataInfoBean>,
    private val adapterRef: Ref.ObjectRef<*>,
    private val radius: Int, private val headerWidth: Int,
    mLayout: Int, mList: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(mLayout, mList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    /**
     * Only `MainViewHolder` rows are filled. Each visual state is set on every bind, so a recycled
     * row keeps nothing from the comment it showed before.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val viewHolderBase = holder.itemView
            val bean = list[position]
            // A null element throws `UninitializedPropertyAccessException`, so the reference must
            // be filled before the RecyclerView binds any row.
            val adapter = adapterRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            // The same string goes to `putStrMultiAte` and to `initMainItemRecyclerAdapter`, tying
            // this row's spans and nested list to this outer adapter instance.
            val adapterHashCode = (adapter as BaseRecyclerAdapter<*>).hashCode()
            val adapterHashCodeStr = adapterHashCode.toString()
            //头像********************************************************************************
            val headerIcon = viewHolderBase.findViewById<CircleImageView>(R.id.header_icon_person)
            // Only the first photo URL is used; an empty result loads the default drawable
            // instead.
            val headIconUrl = AppUtil.getPhotoRealList(bean.headIcon)
            //------------------------------------------------------------
            if (headIconUrl.isNotEmpty()) {
                headerIcon.setImageURLRound(headIconUrl[0], radius, true, 0, 0, R.drawable.morentouxiang)
            } else {
                headerIcon.setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
            }
            //------------------------------------------------------------
            //评论内容*****************************************************************************
            viewHolderBase.findViewById<LinearLayout>(R.id.comment_info_layout).setBackgroundColor(Color.TRANSPARENT)
            //------------------------------------------------------------
            val nameView = viewHolderBase.findViewById<TextViewApp>(R.id.name_person)
            nameView.setText(bean.nickname)
            // These five indicators are hidden unconditionally in this adapter.
            viewHolderBase.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_comment).visibility = View.GONE
            viewHolderBase.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_comment).visibility = View.GONE
            viewHolderBase.findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE//作者
            viewHolderBase.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
            viewHolderBase.findViewById<TextViewApp>(R.id.county_text_comment).visibility = View.GONE
            //赞----------------------------------------------------------
            viewHolderBase.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).isSelected = (bean.isPraise != 0)
            viewHolderBase.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).text = if (bean.praiseNum == 0) "" else bean.praiseNum.toString()
            viewHolderBase.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).setOnClickListener {
                if (AppUtil.isFastClick()) {
                }
            }
            //评论内容----------------------------------------------------
            viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth((AppUtil.getDisplayW() - headerWidth))
            val commentContentTextWithTime = viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment)//评论内容
            // Null content becomes "" so the following steps always read non-null text.
            commentContentTextWithTime.text = bean.content ?: ""
            //------------------------------------------------------------
            if (bean.atInfo.isNotEmpty()) {
                val nameList = ArrayList<String>()
                val idList = ArrayList<Int>()
                bean.atInfo.forEach {
                    nameList.add("@" + it.nickname)
                    idList.add(it.userId)
                }
                viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).setText(AppUtil.putStrMultiAte(commentContentTextWithTime, fragment.mContext, nameList.toTypedArray(), idList.toTypedArray(),
                    commentContentTextWithTime.text, adapterHashCodeStr, R.color.main_6e81a0, true, false)
                )
                // `createTime` is converted with `timToLong` and then `toSumTime`; the same string
                // also fills `time_text_comment` below.
                viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(commentContentTextWithTime.text, (bean.createTime.timToLong()).toSumTime())
            } else {
                viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(commentContentTextWithTime.text, (bean.createTime.timToLong()).toSumTime())
            }
            viewHolderBase.findViewById<TextViewApp>(R.id.time_text_comment).setText((bean.createTime.timToLong()).toSumTime())
            val titleList = bean.commentList
            // The reply section is hidden only when no replies are loaded and `childCount` is not
            // positive.
            if (titleList.isEmpty() && bean.childCount <= 0) {
                viewHolderBase.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            } else {
                viewHolderBase.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                //评论-------------------------------------------------------
                val mRecyclerView = viewHolderBase.findViewById<RecyclerView>(R.id.recycler_view_comment)
                fragment.initMainItemRecyclerAdapter(mRecyclerView, bean.commentList, bean, adapterHashCodeStr)
                //展开--------------------------------------------------------
                val leaveCount = bean.childCount - bean.commentList.size
                // -1 means undecided. The flag is computed once and cached on the bean, so later
                // binds keep it even after more replies load.
                if (bean.isHasMore == -1) {
                    bean.isHasMore = if (leaveCount > 0) 1 else 0
                }
                val chakanHuifuTextComment = viewHolderBase.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment)
                // Type 2 shows the collapse label and `pl_sq` icon, 1 shows "更多", and 0 or any
                // other value shows the expand label with the count and `pl_zk`.
                chakanHuifuTextComment.text = when (bean.commentLoadingType) {
                    0 -> "展开${leaveCount}条回复"
                    1 -> "更多"
                    2 -> "收起"
                    else -> "展开${leaveCount}条回复"
                }
                chakanHuifuTextComment.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, if (bean.commentLoadingType == 2) R.drawable.pl_sq else R.drawable.pl_zk, 0
                )
                //-------------------------
                viewHolderBase.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (bean.isHasMore > 0) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the layout's size while the text and the
                // loading indicator swap.
                chakanHuifuTextComment.visibility = if (bean.isLoading) View.INVISIBLE else View.VISIBLE
                viewHolderBase.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (bean.isLoading) View.VISIBLE else View.INVISIBLE
                //------------------------------------------------------------
                val expandReplyClickListener = ExpandReplyClickListener(viewHolderBase, this, bean, position)
                chakanHuifuTextComment.setOnClickListener(expandReplyClickListener)
                //------------------------------------------------------------
            }
            //头像影像
            viewHolderBase.findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener(HeaderIconClickListener(this, bean, position))
            if (nameView != null) {
                // Fast repeated clicks are ignored; otherwise the commenter's profile opens with
                // `userId` and 0.
                nameView.setOnClickListener {
                    if (AppUtil.isFastClick())
                        return@setOnClickListener
                    UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
                }
            }
            //--------------------------------------------------------------
                viewHolderBase.findViewById<TextViewApp>(R.id.huifu_tip_text_comment).visibility = View.VISIBLE
                // The tip layout may be absent, hence the safe calls. Tap replies to this comment;
                // long press calls `onLongClickOperate(bean, false)` and returns true so no click
                // follows.
                viewHolderBase.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnClickListener {
                    fragment.reply(bean)
                }
                viewHolderBase.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnLongClickListener {
                    fragment.onLongClickOperate(bean, false)
                    true
                }
            // Tapping or long-pressing the content does the same as the tip layout above.
            viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener {
                fragment.reply(bean)
            }
            viewHolderBase.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener {
                fragment.onLongClickOperate(bean, false)
                true
            }
            viewHolderBase.findViewById<LinearLayout>(R.id.chongzhi_tip_layout).visibility = View.GONE
        }
    }
}
