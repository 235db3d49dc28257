/*
 * Click handlers that DongtaiListMainAdapter attaches to each post row. Each one gets the adapter,
 * to reach the hosting fragment and its context, together with the row position and the post bean.
 * Network actions run through BaseRequestUtil with the fragment as owner. On success, some update
 * the bean and views in place, while others hand the result to an observer. The greeting and like
 * actions first require a login and do nothing until it passes.
 */
package lanmenix.hzy.app.faxian

import android.view.View
import android.widget.LinearLayout
import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin

/** 头像：打开发布者主页 */
class HeaderIconClickListener(private val adapter: DongtaiListMainAdapter, position: Int, private val bean: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        // Opens the profile of the user who published the post.
        UserInfoActivity.newInstance(adapter.fragment.mContext, bean.userId)
    }
}

/** 打招呼：向发布者发一条招呼私信，成功后按钮变为私信，再点打开私聊 */
class ChatClickListener(private val adapter: DongtaiListMainAdapter, private val position: Int, private val bean: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = adapter.fragment
        // Stops on a fast repeat tap, or when the login check fails.
        if (AppUtil.isFastClick() || !fragment.mContext.isNoLoginToLogin()) return
        // A non-zero chatBtnType means a greeting was already sent, so the tap just opens the
        // private chat.
        if (bean.chatBtnType != 0) {
            ChatActivityCustom.newInstance(fragment.mContext, bean.nickname, bean.userId.toString())
            return
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = bean.userId.toString()
        // Sends the fixed greeting text as message type "1". The observer gets the bean and
        // position so it can update this row after the send.
        info.msgType = "1"
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), fragment.mContext, fragment,
            DongtaiListSendChatObserver(fragment, bean, position, fragment.mContext))
    }
}

/** 删除自己的动态，先确认 */
class DeleteClickListener(private val adapter: DongtaiListMainAdapter, private val position: Int, private val bean: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        val dialog = AppTipDialogFragment.newInstance("确定删除该动态吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                val info = BaseRequestBody.FabuShequInfo()
                info.postId = bean.postId.toString()
                // Runs only after the user confirms. The observer receives the row position so it
                // can remove that row.
                BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteShequ(info), fragment.mContext, fragment,
                    DongtaiListDeleteObserver(fragment, position, fragment.mContext))
            }
        }
        // The confirm dialog is shown through the activity's fragment manager.
        dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}

/** 全文 / 收起 */
class ContentButtonClickListener(itemView: View, private val adapter: DongtaiListMainAdapter, private val position: Int, private val bean: DataInfoBean) :
    ExpandTextView.OnButtonClickListener {
    override fun onClick(view: View, isExpand: Boolean) {
        // The view reports its current state, so the bean stores the opposite and the row is
        // rebound to read it.
        bean.isExpand = !isExpand
        adapter.notifyItemChanged(position)
    }
}

/** 评论：打开动态的评论页 */
class CommentClickListener(private val adapter: DongtaiListMainAdapter, position: Int, private val bean: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        // Opens the pager screen with type 40 for this post id.
        ViewPagerActivity.newInstance(adapter.fragment.mContext, 40, bean.postId)
    }
}

/** 点赞，再点一次取消 */
class PraiseClickListener(private val itemView: View, private val adapter: DongtaiListMainAdapter, position: Int, private val bean: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = adapter.fragment
        if (AppUtil.isFastClick() || !fragment.mContext.isNoLoginToLogin()) return
        val info = BaseRequestBody.FabuShequInfo()
        info.postId = bean.postId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().likeVod(info), fragment.mContext, fragment,
            object : HttpObserver<ResultBean>(fragment.mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    // The count is adjusted from the old flag before the flag flips, so swapping
                    // these two lines inverts the change. For example, liked with 5 likes becomes
                    // 4 likes and not liked.
                    bean.praiseNum += if (bean.isPraise != 0) -1 else 1
                    bean.isPraise = if (bean.isPraise != 0) 0 else 1
                    // The like row's selected state follows the new flag.
                    itemView.findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = bean.isPraise != 0
                    // A count of zero or less shows the word "赞" in place of a number.
                    itemView.findViewById<TextViewApp>(R.id.dianzan_text).text = if (bean.praiseNum <= 0) "赞" else bean.praiseNum.toString()
                }

                // On failure the bean is left unchanged, and only a toast is shown.
                override fun error(errorInfo: String?) {
                    fragment.mContext.showToast(errorInfo)
                }
            })
    }
}

/** 分享：动态没有可分享的链接，点击无操作 */
object ShareClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}

/** 更多：条目里的更多按钮一直隐藏，点击无操作 */
class MoreClickListener(itemView: View, adapter: DongtaiListMainAdapter, position: Int, bean: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
