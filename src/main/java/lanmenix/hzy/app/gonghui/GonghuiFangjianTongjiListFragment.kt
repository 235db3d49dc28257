/*
 * Shows a paged, pull-to-refresh list of rooms for the `objectId` passed in the arguments, with a
 * statistics panel on each row that can be expanded. The root layout is built lazily, the first
 * time the fragment is visible. `initView` wires refresh and load-more to `requestData`, and
 * `initData` and `retry` request page 1. Every list response goes through `initViewData`, which
 * resets or appends the shared `mList` and advances `pageNum`, `isLastPage` and load-more.
 * Expanding a row for the first time fetches its statistics through `requestTongjiRoomInfo` and
 * caches them on the row's bean. After that, taps only toggle the panel, and the tab layout
 * chooses which period is shown.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_fangjian_tongji_list.view.*

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerActivity

class GonghuiFangjianTongjiListFragment : BaseFragment() {

    private var entryType = 0
    /**
     * Room list owner id sent with every page request; it stays 0 if the arguments lack it,
     * because `Bundle.getInt` defaults to 0.
     */
    private var objectId = 0
    private var isFirstResume = true
    /**
     * Backing list handed to the adapter by reference; `initViewData` mutates it in place and then
     * notifies, so replacing the instance would detach it from the adapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    companion object {

        /**
         * 进入新实例
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0
        ): GonghuiFangjianTongjiListFragment {
            // The bundle keys here must match the ones read back in `onCreate`.
            val fm = GonghuiFangjianTongjiListFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
            fm.arguments = bundle
            return fm
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields keep their initial 0.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * [点击底部刷新]
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Views used below are only ready once the root layout has been initialised, so clicks
        // arriving earlier are ignored.
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is 1 only around the programmatic `autoRefresh(0)` call and is
            // restored to 2.5, so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists; in that case `onCreateView` handles the
        // first initialisation instead.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {//可见
            // Lazy initialisation: the root layout is built on the first visible hint only, and
            // later hints do nothing.
            if (!isInitRoot()) {//第一次才初始化
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created; otherwise
        // initialisation waits for `setUserVisibleHint`.
        if (isUserVisible()) {//可见
            initRootLayout()
        }
        return mView
    }

    /**
     * 初始化view
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        //下拉刷新
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        //上拉加载更多
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        showEmptyLoading()//显示缺省图：加载中
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {//第一次resume
            isFirstResume = false
        }
    }

    /**
     * 重试数据加载
     */
    override fun retry() {
        showEmptyLoading()//显示缺省图：加载中
        requestData(true)
    }

    /**
     * [请求搜索数据]
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        // An empty list shows the full-page loading placeholder, while a non-empty list keeps its
        // rows and shows a dialog only when the user can see this page.
        if (mList.isEmpty()) {//没有数据
            showEmptyLoading()//显示缺省图：加载中
        } else {//有数据
            if (isUserVisible()) {//用户可见
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * [请求数据]
     * @param isFirst 是否第一次请求
     */
    fun requestData(isFirst: Boolean = true) {
        // Load-more uses `pageNum`, which `initViewData` has already moved past the last loaded
        // page; after page 1 loads, `pageNum` is 2, so the next load-more asks for page 2.
        val page = if (isFirst) 1 else pageNum
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().gonghuiTongjiRoomList(
                objectId,
                page
            ),
            mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    //请求网络成功
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, mView.srl)

                    // When `data` is null, only the common success handling runs, and the list,
                    // paging and load-more state stay as they were.
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    //请求网络失败
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * [初始化试图数据]
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // After a refresh `pageNum` ends at 2; each appended page then adds one, so after page 2
        // it is 3.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) {//刷新
            mList.clear()
        }
        // The old size is captured before `addAll` so the insert notification starts at the first
        // new row; 20 existing rows plus 20 new gives `notifyItemRangeInserted(20, 20)`.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {//没有数据
            showEmptyNoDataView()//显示缺省图：无数据
        }
        // The end is reached when nothing is loaded, when the row count has reached the server
        // total, or when a page came back empty. For example, with a total of 45, 40 loaded rows
        // keep load-more on, and the page that brings the count to 45 turns it off.
        isLastPage = if (mList.isEmpty() || mList.size >= total || data.isEmpty()) {
            true
        } else {
            false
        }
        mView.srl.setEnableLoadmore(!isLastPage)
    }


    /**
     * [初始化主页面RecyclerAdapter]
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        dataList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Declared before assignment so the row listeners created inside the anonymous adapter can
        // call `notifyDataSetChanged` on that same adapter.
        lateinit var adapter: BaseRecyclerAdapter<DataInfoBean>
        recyclerView.clipToPadding = false
        // The corner radius is converted from dp once and reused for every row image.
        val radius = AppUtil.dp2px(8f)
        adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.gonghui_item_fangjian_tongji_list,
            dataList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    LogUtil.show("holder.adapterPosition:" + holder.adapterPosition, "onViewAttachedToWindow")
                    val position = holder.adapterPosition
                    // `adapterPosition` can be negative when the holder is not bound to a
                    // position, so the range check prevents an index error on `dataList`.
                    if (position < 0 || position >= dataList.size) {
                        return
                    }
                    val bean = dataList[position]
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = dataList[position]
                    itemView.position_text.visibility = View.GONE
                    itemView.position_text.text = "${position + 1}"
                    itemView.image_view.setImageURLRound(bean.avatarUrl, radius)
                    itemView.name_text.text = bean.name
                    // A positive `labelType` wins: 1 picks one badge and any other positive value
                    // picks the other. Otherwise `chatRoomType` picks the badge, and any type not
                    // listed, 0 included, falls back to the default drawable.
                    val roomTypeImgId = if (bean.labelType > 0) {//标签
                        if (bean.labelType == 1) {
                            R.drawable.meizhouzhixing
                        } else {
                            R.drawable.jinrizhixing
                        }
                    }else when (bean.chatRoomType) {//聊天室类型
                        2 -> R.drawable.yuyinfang_nansheng
                        3 -> R.drawable.yuyinfang_dianchang
                        5 -> R.drawable.yuyinfang_kuolie
                        7 -> R.drawable.yuyinfang_jiaoyou
                        8 -> R.drawable.yuyinfang_paidan
                        else -> R.drawable.yuyinfang_nvsheng
                    }
                    itemView.room_type_tip_img.setImageResource(roomTypeImgId)
                    itemView.name_text_bot.text = "ID:" + bean.thirdId
                    itemView.zhankai_tip_img.setImageResource(if (bean.isSelectBase) R.drawable.shang_black else R.drawable.xia_black)
                    itemView.tongji_info_layout.visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE
                    //因为这是一个复用的itemView，所以需要先判断一下itemView.getTag != null，如果不为空说明不是第一次调用，则先移除旧的监听
                    if (itemView.tab_layout_tongji.tag != null && itemView.tab_layout_tongji.tag is XTabLayout.OnTabSelectedListener){
                        itemView.tab_layout_tongji.setOnTabSelectedListener(null)
                        itemView.tab_layout_tongji.tag = null
                    }
                    //根据bean.pos设置选中的tab
                    itemView.tab_layout_tongji.getTabAt(bean.pos)?.select()
                    // Picking a tab stores its index in `bean.pos` and rebinds every row, so this
                    // row redraws its figures for the new period.
                    val onTabSelectedListener: XTabLayout.OnTabSelectedListener = object : XTabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: XTabLayout.Tab?) {
                            tab?.apply {
                                bean.pos = tab.position
                                adapter.notifyDataSetChanged()
                            }
                        }

                        override fun onTabUnselected(tab: XTabLayout.Tab?) {
                        }

                        override fun onTabReselected(tab: XTabLayout.Tab?) {
                        }
                    }
                    itemView.tab_layout_tongji.setOnTabSelectedListener(onTabSelectedListener)
                    itemView.tab_layout_tongji.tag = onTabSelectedListener
                    itemView.shangzhou_meili_text.text = "上周魅力"
                    itemView.shangzhou_meili_text.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The bean is posted as a sticky event before the page opens, so the
                        // opened page can read it after it starts.
                        EventBusUtil.postSticky(GonghuiMeiliListFragment.TongjiRoomInfoEvent().apply {
                            info = bean
                        })
                        ViewPagerActivity.newInstance(
                            mContext,
                            34,
                            bean.chatRoomId
                        )
                    }
                    // `pos` 0 to 3 selects today, this week, this month or last week from the
                    // cached statistics. Any other value, or a bean with no cached statistics,
                    // gives null, and the fields below then show "--".
                    val dataBean: DataInfoBean? = bean.tongjiInfo?.run {
                        when (bean.pos) {
                            0 -> {//今日
                                toDayInfo
                            }
                            1 -> {//本周
                                currentWeekInfo
                            }
                            2 -> {//本月
                                currentMonthInfo
                            }
                            3 -> {//上周
                                lastWeekInfo
                            }
                            else -> null
                        }
                    }
                    //设置统计数据
                    itemView.ting_zongliushui_text.text = dataBean?.chatRoomSum?.run { AppUtil.formatPrice(this) } ?:"--"
                    itemView.bengonghui_liushui_text.text = dataBean?.guildSum?.run { AppUtil.formatPrice(this) } ?:"--"
                    itemView.fei_gonghui_liushui.text = dataBean?.noGuildSum?.run { AppUtil.formatPrice(this) } ?:"--"
                    itemView.xianshiliwu_liushui_text.text = "4"
                    itemView.xiaofeirenshu_text.text = dataBean?.consumptionNumber?.toString() ?:"--"
                    itemView.shoulirenshu_text.text = dataBean?.receiveGiftsNumber?.toString() ?:"--"
                    itemView.paidangrenshu_text.text = dataBean?.gearNumber?.toString() ?:"--"
                    itemView.zhuchirenshu_text.text = dataBean?.directNumber?.toString() ?:"--"
                    itemView.shua_quanmairenshu_text.text = "9"
                    itemView.quanmai_jine_text.text = "10"

                    //绑定点击事件
                    itemView.info_tip_layout.setOnClickListener(object : View.OnClickListener{
                        // The first tap on a row without statistics fetches them, and that path is
                        // debounced by `isFastClick`. Once they are cached, each tap just toggles
                        // `isSelectBase`, which controls the panel's visibility and the arrow
                        // icon.
                        override fun onClick(v: View?) {
                            if (bean.tongjiInfo != null){
                                bean.isSelectBase = !bean.isSelectBase
                                adapter.notifyDataSetChanged()
                            }else {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                //统计房间信息
                                requestTongjiRoomInfo(bean)
                            }
                        }
                    })
                }
            }
        }
        // 设置item的监听
        adapter.setOnItemClickListener(onItemClickListener = object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // A vertical linear layout manager is used, and the item change animation is disabled to
        // avoid flicker on the frequent full rebinds.
        val layoutManager = LinearLayoutManager(mContext)
        // 设置布局管理器（上下）
        layoutManager.orientation = RecyclerView.VERTICAL
        // 通过setChangeDuration(0)把动画去掉（当修改adapter中的item时，会有闪烁问题）
        recyclerView.itemAnimator?.changeDuration = 0
        // 设置布局管理器（上下）
        recyclerView.layoutManager = layoutManager
        // 设置adapter
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 统计房间信息
     */
    fun requestTongjiRoomInfo(bean: DataInfoBean){
        // A blocking dialog stands in for pull-to-refresh here, which is why the common handlers
        // below receive no refresh layout.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().gonghuiTongjiRoomInfo(
                bean.guildId,
                bean.chatRoomId
            ),
            mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    //请求网络成功
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, null, 1)
                    t.data?.apply {
                        // Stats are cached on the bean so later taps skip the request; flipping
                        // `isSelectBase` opens the panel as the tap intended. `mAdapter` is the
                        // same adapter instance assigned in `initView`.
                        bean.tongjiInfo = this
                        bean.isSelectBase = !bean.isSelectBase
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    //请求网络失败
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, null, 1)
                }
            })
    }

}
