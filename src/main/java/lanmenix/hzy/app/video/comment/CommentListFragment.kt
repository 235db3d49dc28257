/*
 * Lists the comments of one post (objectId) with paging and pull-to-refresh. It lets the user
 * comment, reply, like replies and delete their own entries. Top-level rows come from
 * MainCommentAdapter over mList, and each row's nested replies are bound by
 * initMainItemRecyclerAdapter, which routes taps back to reply and onLongClickOperate. Every
 * successful add or delete posts a CommentNumEvent with the count change and then reloads from
 * page 1. pageNum and isLastPage are the paging state that requestData maintains.
 */
package lanmenix.hzy.app.video.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.video_fragment_comment_list.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment

/**
 * 动态的评论：评论与回复列表，发评论、回复，回复点赞，长按删除自己的评论
 */
class CommentListFragment : BaseFragment() {

    /** 动态 postId 的评论数变化了 num */
    class CommentNumEvent(val postId: Int, val num: Int)

    companion object {
        fun newInstance(objectId: Int) = CommentListFragment().apply {
            arguments = Bundle().apply { putInt("objectId", objectId) }
        }
    }

    /**
     * Set from arguments in onCreate. It is 0 if missing.
     */
    var objectId = 0
    private val mList = ArrayList<DataInfoBean>()
    /**
     * The adapter sits in an ObjectRef that is also passed into MainCommentAdapter, so both the
     * fragment and the adapter reach it through the same reference.
     */
    private val adapterRef = Ref.ObjectRef<MainCommentAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.video_fragment_comment_list

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike the lazily built pages, this root is built as soon as the view is created.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        adapterRef.element = MainCommentAdapter(this, mList, adapterRef, AppUtil.dp2px(18f), AppUtil.dp2px(94f), R.layout.video_item_main_comment, mList)
        mView.recycler_view.adapter = adapterRef.element
        // Pull-to-refresh reloads page 1, while load-more asks for pageNum.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mView.pinglun_text_dialog.setOnClickListener { initPinglunDialog() }
        mView.pinglun_text_dialog.viewTreeObserver.addOnGlobalLayoutListener(PinglunDialogLayoutListener(mView, this))
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    private fun requestData(isFirst: Boolean) {
        // A first load requests page 1. Later loads pass pageNum, which holds the next page to
        // fetch.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().vodCommentList(null, objectId, if (isFirst) 1 else pageNum), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CommentListFragment, mView.srl)
                    // A null data list returns after the common handling, leaving rows and paging
                    // unchanged.
                    val list = t.data ?: return
                    // pageNum is reset on a first load and then advanced, so after loading page n
                    // it holds n + 1. For example, a refresh leaves 2, and the next load-more
                    // requests page 2.
                    if (isFirst) pageNum = 1
                    pageNum++
                    if (isFirst) mList.clear()
                    mList.addAll(list)
                    adapterRef.element?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView("暂无评论")
                    // Paging stops once the loaded count reaches the server total or a page comes
                    // back empty. For example, a total of 25 loaded as 10, 10 and 5 stops after
                    // the third load.
                    isLastPage = mList.size >= t.total || list.isEmpty()
                    mView.srl.setEnableLoadmore(!isLastPage)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CommentListFragment, errorInfo, mView.srl)
                }
            })
    }

    /** 评论框：replyInfo 为空时评论动态，否则回复这条评论 */
    fun initPinglunDialog(replyInfo: DataInfoBean? = null) {
        // replyInfo's commentId becomes the parent id, or 0 for a top-level comment. The hint
        // names the replied user.
        val dialog = PinglunDialogWithGifFragment.newInstance(0, objectId, replyInfo?.commentId ?: 0, "",
            if (replyInfo == null) "说点什么..." else "回复 ${replyInfo.nickname}")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(code: Int, position: Int, content: String, ateId: String, count: Int, bean: PersonInfoBean?) {
                // The dialog's position value is forwarded as the reply id for the new comment.
                requestAddComment(position, content, ateId)
            }
        }
        dialog.show(mContext.supportFragmentManager, PinglunDialogWithGifFragment::class.java.name)
    }

    fun reply(bean: DataInfoBean) {
        initPinglunDialog(bean)
    }

    /** 长按自己的评论：确认后删除 */
    fun onLongClickOperate(bean: DataInfoBean, isReply: Boolean) {
        // Entries by other users are ignored, so only the author is offered deletion.
        if (bean.userId != getUserId(mContext)) return
        val dialog = AppTipDialogFragment.newInstance("确定删除该评论吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                val info = BaseRequestBody.FabuShequInfo()
                info.commentId = bean.commentId.toString()
                BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteComment(info), mContext, this@CommentListFragment,
                    object : HttpObserver<String>(mContext) {
                        override fun next(t: BaseResponse<String>) {
                            mContext.showToast(t.msg)
                            // The count drops by 1 for a reply. For a top-level comment it drops
                            // by 1 plus its childCount, so a comment with 3 replies posts -4.
                            EventBusUtil.post(CommentNumEvent(objectId, -1 - if (isReply) 0 else bean.childCount))
                            // Reloads from page 1, dropping any pages loaded beyond it.
                            requestData(true)
                        }

                        override fun error(errorInfo: String?) {
                            mContext.showToast(errorInfo)
                        }
                    })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestAddComment(replyId: Int, content: String, ateId: String) {
        val info = BaseRequestBody.FabuShequInfo()
        info.postId = objectId.toString()
        // fatherCommentId is "0" for a comment on the post itself.
        info.fatherCommentId = replyId.toString()
        info.content = content
        info.atUserIds = ateId
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addComment(info), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    mContext.showToast(t.msg)
                    // Each added comment or reply counts as +1.
                    EventBusUtil.post(CommentNumEvent(objectId, 1))
                    requestData(true)
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            })
    }

    /** 一条评论下的回复：点击回复，长按删除，右侧点赞 */
    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, info: DataInfoBean, adapterTag: String) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Each call builds a new adapter over the given reply list.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.video_item_reply_comment, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = list[position]
                holder.itemView.findViewById<TextViewApp>(R.id.name_person).text = bean.nickname
                holder.itemView.findViewById<TextViewApp>(R.id.content_text_comment).text =
                    if (bean.replyUserInfo == null) bean.content else "回复 ${bean.replyUserInfo.nickname}：${bean.content}"
                val dianzanText = holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun)
                dianzanText.isSelected = bean.isPraise != 0
                // A zero or negative count shows the label text instead of a number.
                dianzanText.text = if (bean.praiseNum <= 0) "赞" else bean.praiseNum.toString()
                // Passes this adapter and position so only this row is redrawn after the like.
                dianzanText.setOnClickListener { requestLikeComment(bean, this, position) }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps open the reply dialog for that entry, and long presses go to deletion with
                // isReply true.
                reply(list[position])
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                onLongClickOperate(list[position], true)
            }
        })
        recyclerView.adapter = adapter
    }

    private fun requestLikeComment(bean: DataInfoBean, adapter: RecyclerView.Adapter<*>, position: Int) {
        // Fast repeated taps are dropped before any request is sent.
        if (AppUtil.isFastClick()) return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().likeComment(bean.commentId), mContext, this,
            object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    // Both lines read the old isPraise. A liked row loses one and goes to 0, and
                    // any other row gains one and goes to 1, so 5 unliked becomes 6 liked.
                    bean.praiseNum += if (bean.isPraise != 0) -1 else 1
                    bean.isPraise = if (bean.isPraise != 0) 0 else 1
                    // Redraws only the row at the position captured when it was bound.
                    adapter.notifyItemChanged(position)
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            })
    }
}
