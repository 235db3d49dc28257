/*
 * Lists join applications for one guild. entryType 0 shows pending applications with approve and
 * reject buttons; any other value shows handled ones with their result. Loading follows the paged
 * pattern of requestData and initViewData using the inherited pageNum and isLastPage, and
 * entryType is also sent to the server. Approving or rejecting goes through requestShenhe, which
 * asks for confirmation, submits the decision, removes the row locally and then reloads the first
 * page.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.mine.UserInfoActivity

/**
 * 入会审批列表：entryType 0 待审批的申请（同意/拒绝），1 已处理的历史
 */
class GonghuiShenpiListFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int) = GonghuiShenpiListFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
            }
        }
    }

    /**
     * Guild id, sent with every list request and as guildId in each decision.
     */
    private var objectId = 0
    /**
     * Decides both the server query and whether rows show buttons or a result label.
     */
    private var entryType = 0
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    fun requestData(isFirst: Boolean = true) {
        // A refresh asks for page 1. Load-more asks for pageNum, which initViewData has already
        // moved to the next page.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiDaishenhePersonList(objectId, entryType, if (isFirst) 1 else pageNum), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, mView.srl)
                    // A null data field changes nothing, including the page counter.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        if (isFirst) pageNum = 1
        // Example: after a first page pageNum is 2, and each later page raises it by one.
        pageNum++
        if (isFirst) mList.clear()
        val start = mList.size
        mList.addAll(data)
        // Load-more notifies only the appended range, starting at the old size.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(start, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // Paging stops when the list is empty, when it reaches total or when a page comes back
        // empty; with a total of 12, it stops once 12 rows are held.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Rows may draw into the padding area while scrolling.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.header_icon.setCircleImageUrl(info.headIcon)
                    itemView.name_message.text = info.nickname ?: ""
                    itemView.sex_age_text.text = info.age.toString()
                    itemView.sex_age_text.isSelected = info.sex == 1
                    itemView.content_message.text = "ID:" + (info.recodeCode ?: "")
                    itemView.time_message.text = "申请时间：" + (info.createTime ?: "")
                    // Only entryType 0 counts as pending, and every other value shows the handled
                    // layout.
                    val isDaishenhe = entryType == 0
                    itemView.tongyi_text.visibility = if (isDaishenhe) View.VISIBLE else View.GONE
                    itemView.jujue_text.visibility = if (isDaishenhe) View.VISIBLE else View.GONE
                    itemView.jieguo_tip_text.visibility = if (isDaishenhe) View.GONE else View.VISIBLE
                    // Status 1 reads as approved, and any other status, including 0, reads as
                    // rejected. This label is hidden in pending mode.
                    itemView.jieguo_tip_text.text = if (info.status == 1) "已同意" else "已拒绝"
                    // The listeners are set on every bind and capture this row's info, so a
                    // recycled view acts on its current item.
                    itemView.tongyi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Status 1 is sent for approval.
                        requestShenhe("确定同意入会申请吗？", info, 1)
                    }
                    itemView.jujue_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Status 2 is sent for rejection.
                        requestShenhe("确定拒绝入会申请吗？", info, 2)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                UserInfoActivity.newInstance(mContext, list[position].userId)
            }
        })
        // Adds a gray divider of dp_05 thickness, inset by dp_16 on each side, with no line after
        // the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        // A zero change duration makes rebound rows update without a visible change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }

    /** 确认后提交审批结果，成功后申请移出待审批列表 */
    private fun requestShenhe(contentStr: String, info: PersonInfoBean, status: Int) {
        // The dialog is titled 入会申请 and shows the given question, and nothing is sent unless the
        // user confirms.
        val dialog = AppTipDialogFragment.newInstance(contentStr, "入会申请")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                // Every field is sent as a string: guildId, the application id and the status 1 or
                // 2.
                val body = BaseRequestBody.JiazuInfo().apply {
                    guildId = objectId.toString()
                    // info.id identifies the application. It is not userId, which the row click
                    // uses to open the profile.
                    id = info.id.toString()
                    this.status = status.toString()
                }
                BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.shenheJiaruGonghui(body), mContext, this@GonghuiShenpiListFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, null, 1)
                            mContext.showToastCenterText(t.msg)
                            // Removes the first element equal to the captured info, so the row
                            // disappears before the reload arrives.
                            mList.remove(info)
                            mAdapter?.notifyDataSetChanged()
                            if (mList.isEmpty()) showEmptyNoDataView()
                            // A first-page reload then brings the list and the paging state back
                            // in line with the server.
                            requestData(true)
                        }

                        override fun error(errorInfo: String?) {
                            // On error the row stays in place and no reload happens.
                            BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, null, 1)
                        }
                    })
            }
        }
        // Shown on the activity's fragment manager, tagged with the dialog class name.
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
