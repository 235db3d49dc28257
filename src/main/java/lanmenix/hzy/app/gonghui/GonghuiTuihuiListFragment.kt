/*
 * Shows a paged, pull-to-refresh list of exit records for one objectId, where each row shows an
 * avatar, name, age, sex badge, ID, a countdown and a waiting or left status. Views are built
 * lazily: the root layout is initialised only once the fragment is visible. initView then wires
 * the refresh and load-more listeners to requestData, and initData shows a loading state and
 * fetches page 1. Each response goes to initViewData, which resets or extends the shared mList,
 * advances pageNum and decides whether load-more stays enabled. Because the adapter reads mList
 * directly, every change to that list is followed by a notify call.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin
import kotlin.math.abs

class GonghuiTuihuiListFragment : BaseFragment() {


    /**
     * Read from the arguments in onCreate; it is stored here but not read anywhere else in this
     * class.
     */
    private var entryType = 0

    override fun getEmptyLayout(): View {
        // The empty, loading and error states are drawn over the SmartRefreshLayout, so the whole
        // list area is replaced by them.
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The property initialisers (objectId = 0) run at construction, before onCreate, so these
        // values from the arguments are not overwritten later.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }

    }


    companion object {
        /**
         * Puts objectId and entryType into the arguments Bundle so they survive recreation;
         * entryType defaults to 0 when it is not given.
         */
        fun newInstance(objectId: Int,entryType: Int = 0) =
            GonghuiTuihuiListFragment().apply {
                arguments = Bundle().apply {
                    putInt("objectId", objectId)
                    putInt("entryType", entryType)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // 公会ID
    private var objectId = 0

    // 是否是第一次resume标志位
    private var isFirstResume = true

    // 快速点击回到列表顶部并刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // 判断根布局是否已初始化
        if (!isInitRoot()) {
            return
        }
        // 判断下拉是否可用
        if (mView.srl.isEnableRefresh) {
            // 滑动recyclerview到顶部
            mView.recycler_view.smoothScrollToPosition(0)
            // 下拉刷新执行
            mView.srl.setHeaderMaxDragRate(1f).autoRefresh(0)
            // 下拉样式变回去
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers the case where the fragment becomes visible after its view exists; the isInitRoot
        // check prevents the root layout from being initialised a second time.
        if (isInitView()) {
            if (isVisibleToUser && !isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created;
        // otherwise initialisation waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // 下拉刷新控件、RecyclerView封装
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // 初始化适配器
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // 下拉刷新、加载更多监听
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }


    private fun deleteTipDialog() {
        val deleteDi = AppTipDialogFragment.newInstance(
            "确定清空消息吗？"
        )
        deleteDi.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        deleteDi.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // The flag is cleared only after the root layout exists, so resumes before lazy
        // initialisation still count as "first".
        isFirstResume = false
    }


    override fun retry() {
        // The list is reloaded only when the login check returns true; otherwise nothing is
        // requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }


    // 网络请求——请求列表数据
    fun requestData(isFirst: Boolean = true) {
        // A refresh always asks for page 1, and load-more asks for pageNum, which initViewData has
        // already advanced past the last page received.
        val page = if (isFirst) 1 else pageNum

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.tuihuiList(objectId, page, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // The common handler runs before the data check, so the refresh and load-more
                    // indicators on srl are finished even when data is null. A null data skips
                    // initViewData, so the list is left unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiTuihuiListFragment, mView.srl)
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiTuihuiListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    // 请求完成之后刷新页面数据
    private fun initViewData(isFirst: Boolean, total: Int, dataList: ArrayList<DataInfoBean>) {
        // pageNum is reset to 1 and then incremented, so the next load-more requests page 2. For
        // example, with a total of 25 and pages of 10, the loads end with pageNum at 2, 3 and 4.
        if (isFirst) pageNum = 1
        pageNum++
        // 是否是第一次请求
        if (isFirst) {
            mList.clear()
        }
        // 新增数据的起始位置
        val mListSize = mList.size

        mList.addAll(dataList)
        // 刷新recyclerview
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mListSize, dataList.size)
        }
        if (mList.isNullOrEmpty()) {
            showEmptyNoDataView()
        }
        // 判断是否是最后一页
        isLastPage = mList.isNullOrEmpty() || mList.size >= total || dataList.isNullOrEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)

    }


    // RecyclerView适配器初始化
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // recyclerView数据源
    private val mList = ArrayList<DataInfoBean>()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // 设置可以在padding区域内绘制
        recyclerView.clipToPadding = false
        // 列表适配器
        val mainAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // 获取itemView
                    val itemView = holder.itemView
                    // listVO实体类
                    val resultVO = list[position]
                    itemView.header_icon.setCircleImageUrl(resultVO.headIcon)
                    itemView.name_message.text = resultVO.nickname ?: ""

                    // Only status 0 rows show the countdown. The text is still set for every row
                    // so a recycled view never keeps another row's value.
                    itemView.time_message.visibility = if (resultVO.status==0) View.VISIBLE else View.GONE
                    // The gap between now and endTime is taken as an absolute value, so the text
                    // is never negative. It is computed once per bind, not ticked.
                    itemView.time_message.text = "退会倒计时：" + FormatTimeUtil.formatTimeMsToDHmsEnChina(abs(System.currentTimeMillis()-timToLong(resultVO.endTime)))

                    itemView.sex_age_text.text = resultVO.userAge.toString()
                    // The selected state is true only for sex 1; the badge presumably uses it to
                    // switch its look.
                    itemView.sex_age_text.isSelected = resultVO.sex==1

                    itemView.content_message.text = "ID:"+resultVO.recodeCode
                    itemView.content_message.visibility = if (resultVO.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.tongyi_text.text = "同意"
                    // Both action buttons are hidden on every row. Only the result label is shown,
                    // with status 0 as "waiting" in the darker gray and any other status as "left"
                    // in the lighter gray.
                    itemView.tongyi_text.visibility = View.GONE
                    itemView.jujue_text.text = "拒绝"
                    itemView.jujue_text.visibility = View.GONE

                    itemView.jieguo_tip_text.visibility = View.VISIBLE
                    itemView.jieguo_tip_text.text = if (resultVO.status==0) "等待中" else "已退会"
                    itemView.jieguo_tip_text.setTextColor(itemView.resources.getColor(if (resultVO.status==0) R.color.gray_3 else R.color.gray_9))

                    // 同意按钮
                    itemView.tongyi_text.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            requestTongyiJujueHaoyou("确定同意入会申请吗？",resultVO,1)
                        }
                    })
                    // 拒绝按钮
                    itemView.jujue_text.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            requestTongyiJujueHaoyou("确定拒绝入会申请吗？",resultVO,2)
                        }
                    })

                }
            }
        }

        // 点击监听
        mainAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(itemView: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(itemView, holder)
            }
            override fun onItemClickListener(value: Int, holder: RecyclerView.ViewHolder) {
                // The debounce drops repeated taps; a normal tap opens the user profile for that
                // row's userId.
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list[value]
                item.let {
                    UserInfoActivity.newInstance(mContext, it.userId)
                }
            }
        })

        // 列表布局管理器
        val manager = LinearLayoutManager(mContext).also {
            // 设置布局方向
            it.orientation = LinearLayoutManager.VERTICAL
        }
        // Adds 0.5dp gray dividers inset 16dp on each side, with no line after the last item. The
        // decoration is added on every call, so this method must run only once per RecyclerView.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // 取消刷新动画效果
        recyclerView.itemAnimator?.apply {
            // A change duration of 0 stops the cross-fade that notifyDataSetChanged would
            // otherwise cause on changed rows.
            changeDuration = 0
        }
        // 设置recyclerView布局管理器
        recyclerView.layoutManager = manager
        // 设置recyclerView适配器
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }



    // 同意或拒绝入会申请的确认弹窗
    private fun requestTongyiJujueHaoyou(contentStr: String,
                                         info: DataInfoBean,
                                         status: Int) {
        // Confirming sets the row's status locally and redraws the list. No network request is
        // made here, so the change lasts only until the next reload.
        val reportDialogFragment = AppTipDialogFragment.newInstance(contentStr,"入会申请")
        reportDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                info.status = status
                mAdapter?.notifyDataSetChanged()
            }
        }
        reportDialogFragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)

    }

    private fun requestQingkongXiaoxi() {

    }





}
