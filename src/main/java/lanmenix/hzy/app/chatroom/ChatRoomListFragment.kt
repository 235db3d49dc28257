/*
 * Shows one tab of chat rooms, picked by the entryType argument, as a pull-to-refresh grid that
 * pages through the roomList API; the recommended tab also gets a header with up to five featured
 * rooms and a banner. The root layout is built only once the tab is visible. initView wires
 * refresh, load-more and the search controls, and each of these ends in requestData; resumes and
 * websocket pushes go through the guarded requestDataAutoRefresh instead. initViewData merges each
 * page: it pins star rooms at the top, strips their duplicates from every page, picks the grid
 * spans and decides whether more pages remain. Tapping a room, or a person shown in it, first asks
 * the server for the room's password state.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.SearchActivity
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.common.WebViewActivity
import lanmenix.hzy.app.util.isNoLoginToLogin
import lanmenix.hzy.app.websocket.WebSocketEvent

class ChatRoomListFragment : BaseFragment() {
    /**
     * Read once in onCreate. It is sent to roomList as the type filter unless negative, and it is
     * tested by the isFrom... and isShowOneList helpers.
     */
    private var entryType = 0

    /**
     * Header holding the featured slots and the banner. It is created only for the recommended
     * tab, so every use checks it for null.
     */
    private var mViewTop: TuijianTopViewLayout? = null
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Copy of the last banner list, handed by reference to LayoutBanner.initViewTop.
     */
    private val mListBanner: ArrayList<KindInfoBean> = arrayListOf()

    /**
     * Passed unchanged to the banner setup as one of its flags.
     */
    private var isAddFirstAddLast = true
    /**
     * Lets onResume skip the very first resume, because initData already performs the first load.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    //数据集合
    internal val mList: ArrayList<DataInfoBean> = arrayListOf()
    /**
     * Up to five rooms taken off the front of the first recommended page for the header, kept in
     * server order.
     */
    internal val mListTuijian: ArrayList<DataInfoBean> = arrayListOf()
    //isSearch是否是搜索列表
    private var isSearch = false
    /**
     * Checked first by requestDataAutoRefresh; while false, resume and push refreshes do nothing.
     */
    private var isNeedAutoRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val argument = this.arguments
        if (argument != null) {
            entryType = argument.getInt("entryType")
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }
    }

    private fun isFromSearchList() = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH

    internal fun isFromPersonList() = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE_GEREN

    /** 是否显示一个的列表 */
    internal fun isShowOneList() = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU_NVSHENG
            || entryType == ENTRY_TYPE_CHAT_ROOM_LIST_XIANGQIN_NANSHENG
            || entryType == ENTRY_TYPE_CHAT_ROOM_LIST_YOUXI_DIANCHANG
            || entryType == ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU
            || entryType == ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE_GEREN

    internal fun isFromTuijianList() = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN

    /**
     * Scrolls to the top and triggers a pull refresh, but only when the refresh layout currently
     * allows refreshing.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The max drag rate is lowered to 1 only around the programmatic autoRefresh, then
            // restored to 2.5 for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout the first time the tab becomes visible, provided the view already
     * exists; onCreateView covers the case where it is visible at creation.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A tab created while hidden keeps an uninitialised root until setUserVisibleHint(true)
        // arrives.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Fills the five header slots from mListTuijian. Slot n is shown only when the list holds more
     * than n rooms, e.g. three rooms show slots 0 to 2 and hide 3 and 4. With isRefreshRedu only
     * setDataRedu is called on the existing slots, and the banner is left alone.
     */
    internal fun initViewTop(isRefreshRedu: Boolean = false) {
        if (mViewTop != null) {
            if (mListTuijian.size > 0) {
                mViewTop!!.findViewById<TuijianViewLayout1>(R.id.tuijian_view0).visibility = View.VISIBLE
                if (isRefreshRedu) {
                    mViewTop!!.findViewById<TuijianViewLayout1>(R.id.tuijian_view0).setDataRedu(mListTuijian[0])
                } else {
                    mViewTop!!.findViewById<TuijianViewLayout1>(R.id.tuijian_view0).setData(this, mContext!!, mListTuijian[0])
                }
            } else {
                mViewTop!!.findViewById<TuijianViewLayout1>(R.id.tuijian_view0).visibility = View.GONE
            }
            if (mListTuijian.size > 1) {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view1).visibility = View.VISIBLE
                if (isRefreshRedu) {
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view1).setDataRedu(mListTuijian[1])
                } else {
                    val bean = mListTuijian[1]
                    // Slots 1 to 4 each get a fixed background drawable written into the bean
                    // itself, so the bean keeps it afterwards.
                    bean.imgResources = R.drawable.yuyinfang_zbj_bg_1
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view1).setData(this, mContext!!, bean)
                }
            } else {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view1).visibility = View.GONE
            }
            if (mListTuijian.size > 2) {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view2).visibility = View.VISIBLE
                if (isRefreshRedu) {
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view2).setDataRedu(mListTuijian[2])
                } else {
                    val bean = mListTuijian[2]
                    bean.imgResources = R.drawable.yuyinfang_zbj_bg_2
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view2).setData(this, mContext!!, bean)
                }
            } else {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view2).visibility = View.GONE
            }
            if (mListTuijian.size > 3) {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view3).visibility = View.VISIBLE
                if (isRefreshRedu) {
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view3).setDataRedu(mListTuijian[3])
                } else {
                    val bean = mListTuijian[3]
                    bean.imgResources = R.drawable.yuyinfang_zbj_bg_4
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view3).setData(this, mContext!!, bean)
                }
            } else {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view3).visibility = View.GONE
            }
            if (mListTuijian.size > 4) {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view4).visibility = View.VISIBLE
                if (isRefreshRedu) {
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view4).setDataRedu(mListTuijian[4])
                } else {
                    val bean = mListTuijian[4]
                    bean.imgResources = R.drawable.yuyinfang_zbj_bg_3
                    mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view4).setData(this, mContext!!, bean)
                }
            } else {
                mViewTop!!.findViewById<TuijianViewLayout2>(R.id.tuijian_view4).visibility = View.GONE
            }

            // Banner sizing and loading happen only on a full fill, not on a setDataRedu refresh.
            if (!isRefreshRedu) {
                // Full width minus 8 dp on each side. On a 1080 px screen where 8 dp is 24 px, the
                // banner is 1032 px wide.
                widthBanner = AppUtil.displayW - AppUtil.dp2px(8f) * 2
                heightBanner = AppUtil.dp2px(74f)
                mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).viewSetLayoutParamsWh(widthBanner, heightBanner)
                requestBannerData()
            }
        }
    }

    /**
     * Fetches the banner list and hands a non-null result to initViewBannerData.
     */
    private fun requestBannerData() {
        val observable = BaseRequestUtil.getHttpApi().getBannerList()
        BaseRequestUtil.requestApiList(observable, mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>?>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>?>) {
                    if (t.data != null) {
                        initViewBannerData(t.data!!)
                    }
                }

                // A failed request leaves the banner as it was.
                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * Shows the banner only when the list has entries, then rebuilds it from mListBanner with the
     * size set in initViewTop. Returns early when there is no header.
     */
    private fun initViewBannerData(list: List<KindInfoBean>) {
        if (mViewTop == null) return
        if (list.isNotEmpty()) {
            mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).visibility = View.VISIBLE
        } else {
            mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).visibility = View.GONE
        }
        // Cleared and refilled rather than replaced, because the same list instance is handed to
        // the banner on every call.
        mListBanner.clear()
        mListBanner.addAll(list)

        mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).pointLayout
            .viewSetLayoutParamsMarginFrame(0, 0, 0, AppUtil.dp2px(8f))
        mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).initViewTop(mContext!!, mListBanner,
                widthBanner, heightBanner,
                object : LayoutBanner.BannerClickListener {
                    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                        // Entries without an h5Url do nothing on click; a missing title becomes an
                        // empty string.
                        if (!info.h5Url.isNullOrEmpty()) {
                            WebViewActivity.newInstance(mContext!!, info.h5Url!!, info.title ?: "")
                        }
                    }
                },
                true, AppUtil.dp2px(10f), true, false,
                isAddFirstAddLast,
                false, false,
                false, true, false,
                null)
    }

    /**
     * Sets up the list, the header and the controls once the view exists. Pull refresh reloads
     * page 1, load-more asks for pageNum, and the search field's listeners are given this fragment
     * to call back.
     */
    override fun initView(mView: View) {
        // Pushes the content below the status bar by adding its height as a top margin.
        mView.findViewById<View>(R.id.view_temp_chatroom).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), true)
        // Only the recommended tab gets the header view in front of the rooms.
        if (isFromTuijianList()) {
            mViewTop = TuijianTopViewLayout(mContext!!)
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).addHeaderView(mViewTop!!)
        }
        // The adapter is bound to mList itself, so later changes to mList must be followed by a
        // notify call on mAdapter.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(isFirst = true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(isFirst = false)
            }
        })
        // The emoji filter is applied and input is capped at 20 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(20)) //表情
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener(SearchClickListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(SearchTouchListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(SearchTextWatcher(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SearchEditorActionListener(mView, this))
        //搜索房间
        mView.findViewById<ImageView>(R.id.sousou_img_room).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each of these buttons ignores taps that AppUtil.isFastClick reports as too
                // quick.
                if (AppUtil.isFastClick()) return
                SearchActivity.newInstance(mContext!!, 4, 4,
                        "搜索房间名称或ID")
            }
        })
        mView.findViewById<ImageView>(R.id.zongbang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext!!, 24)
            }
        })
        mView.findViewById<ImageView>(R.id.create_fangjian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                CreateChatRoomActivity.newInstance(mContext!!)
            }
        })
    }

    //按关键字搜索
    internal fun insertHistory(keyword: String) {
        // The stored keyword is sent as the roomList keyword on every later request, including
        // auto refreshes.
        keyWord = keyword
        requestSearchData(true)
    }

    override fun initData() {
        // The search tab starts empty and loads only after a keyword arrives through
        // requestSearchData.
        if (!isSearch) {
            showEmptyLoading()
            requestData(isFirst = true)
        }
    }

    /**
     * Stops the banner's posted runnable while paused; onResume posts it again.
     */
    override fun onPause() {
        super.onPause()
        if (mViewTop != null) {
            mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).cancelRunnable()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume) {
            // Re-fetches page 1 large enough to cover what was loaded, capped at 30. After two
            // pages pageNum is 3, giving 30; after one page it gives 20.
            requestDataAutoRefresh(pageSizeThis = Math.min(30, pageNum * 10))
            if (mViewTop != null) {
                mViewTop!!.findViewById<LayoutBanner>(R.id.layout_banner_top).postRunnable()
            }
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin(mContext) returns true.
        if (isNoLoginToLogin(mContext!!)) {
            showEmptyLoading()
            requestData(isFirst = true)
        }
    }

    /**
     * Clears isSearch and then loads. The full-screen loading view is used when nothing is listed
     * yet; otherwise a dialog is shown, and only if the tab is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    // 此方法接收到总线，调用方法，传入参数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Ignores pushes until the root exists. Only pushType 13 triggers a refresh, which is
        // still subject to requestDataAutoRefresh's guards.
        if (!isInitRoot()) return
        val jPushBean = AppUtil.getWebSocketBean(event.message)?.data
        if (jPushBean != null) {
            if (jPushBean.pushType == 13) {
                //申请房间列表刷新
                requestDataAutoRefresh(pageSizeThis = Math.min(30, pageNum * 10))
            }
        }
    }

    /**
     * Set when an auto refresh starts; while it is true, further auto refreshes are dropped.
     */
    internal var isLoadingData = false
    /**
     * True from the start of a first-page load until initViewData finishes, so an auto refresh
     * cannot overlap a reload.
     */
    internal var isBreak = false
    /**
     * Number of pinned star rooms put at the top of mList; these do not belong to the paged
     * results.
     */
    private var tempSize = 0
    /**
     * Number of paged rooms removed so far because they duplicate a pinned room. It is used in the
     * last-page test.
     */
    private var deleteSize = 0
    /**
     * Whether the first page came back empty, before the header took any rooms out of it.
     */
    private var isNoData = false
    /**
     * IDs of the pinned rooms. Matches are removed from every page that follows, until the next
     * first load clears the list.
     */
    private var deleteRoomIdList = arrayListOf<Int>()
    /**
     * True when pinned rooms exist. It selects the 6-span layout, whose first three positions are
     * three to a row.
     */
    internal var isNeedTop = false
    /**
     * A first load asks for page 1 and sets isBreak first. Load-more asks for the current pageNum,
     * which initViewData has already moved past the pages received.
     */
    private fun requestData(isFirst: Boolean = true, pageSizeThis: Int = 10) {
        if (isFirst) {
            isBreak = true
        }
        val observable = BaseRequestUtil.getHttpApi().roomList(
            if (entryType < 0) null else entryType,
            if (keyWord.isNullOrEmpty()) null else keyWord, if (isFirst) 1 else pageNum, pageSizeThis)
        BaseRequestUtil.requestApiList(observable, mContext, this, RequestDataObserver(this, isFirst, mContext))
    }
    //自动刷新
    private fun requestDataAutoRefresh(pageSizeThis: Int = 10) {
        // Returns without a request when auto refresh is off, the tab is hidden, a first load is
        // running or another auto refresh is in flight.
        if (!isNeedAutoRefresh) return
        if (!this.isUserVisible()) return
        if (isBreak) return
        if (isLoadingData) return
        isLoadingData = true
        // Always asks for page 1, with the size passed in, and hands the result to
        // AutoRefreshObserver instead of the paging observer.
        val observable = BaseRequestUtil.getHttpApi().roomList(
            if (entryType < 0) null else entryType,
            if (keyWord.isNullOrEmpty()) null else keyWord, 1, pageSizeThis)
        BaseRequestUtil.requestApiList(observable, mContext, this, AutoRefreshObserver(this, mContext))
    }

    /**
     * Merges one page into mList and updates the paging state; isFirst replaces the list instead
     * of appending to it.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>, t: BaseResponse<ArrayList<DataInfoBean>?>) {
        // Incremented on every response, before anything else, so the next load-more asks for the
        // following page; a first load resets it to 1 first.
        if (isFirst) pageNum = 1
        pageNum++
        fun setFirstData() {
            isBreak = true
            isNoData = data.isEmpty()
            tempSize = 0
            deleteSize = 0
            deleteRoomIdList.clear()
            mList.clear()
            // The recommended tab never pins rooms, so its counters stay at zero.
            if (isFromTuijianList()) {
                //上边推荐列表数据
                tempSize = 0
                deleteSize = 0
                deleteRoomIdList.clear()
            } else {
                // Pinned rooms go first in this order: the week's star room, then the day's star
                // rooms. Each ID is recorded so the same room can be removed from the paged data.
                if (t.appendData != null) {
                    //置顶房间,按照本周之星 -> 每日之星
                    if (t.appendData!!.weeksStarChatRoomInfo != null) {
                        mList.add(t.appendData!!.weeksStarChatRoomInfo)
                        deleteRoomIdList.add(t.appendData!!.weeksStarChatRoomInfo!!.chatRoomId)
                    }
                    if (t.appendData!!.toDayStarChatRoomList != null && t.appendData!!.toDayStarChatRoomList!!.isNotEmpty()) {
                        mList.addAll(t.appendData!!.toDayStarChatRoomList!!)
                        for (bean in t.appendData!!.toDayStarChatRoomList!!) {
                            deleteRoomIdList.add(bean.chatRoomId)
                        }
                    }
                    // Counts only the rooms just pinned, e.g. one week star plus two day stars
                    // gives 3.
                    tempSize = deleteRoomIdList.size
                }
            }
            isNeedTop = deleteRoomIdList.isNotEmpty()
            // Without pins a 2-span grid is used. Position 0 of the recommended tab spans the
            // whole row; other rooms take one column, or the full row for one-list tabs.
            if (!isNeedTop) {
                val mLayoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 2)
                mLayoutManager.orientation = RecyclerView.VERTICAL
                mLayoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (isFromTuijianList()) {
                            if (position == 0) {
                                return 2
                            } else {
                                return 1
                            }
                        } else {
                            return if (isShowOneList()) {
                                2
                            } else {
                                1
                            }
                        }
                    }
                }
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager
            } else {
                // With pins a 6-span grid is used. Positions 0 to 2 take 2 spans each, three to a
                // row; later rooms take 6 spans on one-list tabs, otherwise 3 (two per row).
                val mLayoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 6)
                mLayoutManager.orientation = RecyclerView.VERTICAL
                mLayoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (isFromTuijianList()) {
                            if (position == 0) {
                                return 6
                            } else {
                                return 3
                            }
                        } else {
                            if (position <= 2) {
                                return 2
                            } else if (isShowOneList()) {
                                return 6
                            } else {
                                return 3
                            }
                        }
                    }
                }
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager
            }
        }
        if (isFirst) {
            setFirstData()
        }
        //去除置顶的
        if (deleteRoomIdList.isNotEmpty()) {
            // Each index is scanned from the end, so a removal never shifts an entry not yet
            // visited. Every match adds to deleteSize, including matches on later pages.
            for (roomId in deleteRoomIdList) {
                for (index in data.size - 1 downTo 0) {
                    if (roomId == data[index].chatRoomId) {
                        data.removeAt(index)
                        deleteSize++
                    }
                }
            }
        }
        // On the first recommended page the first up to five rooms move into the header instead of
        // the grid.
        if (isFirst && data.isNotEmpty() && isFromTuijianList()) {
            //上边视图数据
            mListTuijian.clear()
            if (data.size >= 5) {
                // Items are removed from the highest index down, so lower indices stay valid. For
                // [A,B,C,D,E,F], the header list is [E,D,C,B,A] and F stays in data.
                for (index in 4 downTo 0) {
                    mListTuijian.add(data.removeAt(index))
                }
            } else {
                for (index in data.size - 1  downTo 0) {
                    mListTuijian.add(data.removeAt(index))
                }
            }
            // Reversing restores server order, giving [A,B,C,D,E].
            mListTuijian.reverse()
            initViewTop()
        }

        // The insert start is taken before addAll, so a load-more notifies only the new range.
        val position = mList.size
        val size = data.size
        mList.addAll(data)
        if (isFirst) {
            if (mAdapter != null) mAdapter!!.notifyDataSetChanged()
        } else {
            if (mAdapter != null) mAdapter!!.notifyItemRangeInserted(position, size)
        }
        // On the recommended tab, an empty grid shows the empty view only if the page itself was
        // empty; rooms that all went into the header do not count as no data.
        if (mList.isEmpty()) {
            if (isFromTuijianList()) {
                if (isNoData) {
                    showEmptyNoDataView()
                }
            } else {
                showEmptyNoDataView()
            }
        }
        // Rooms taken from the server are counted as list size minus pinned rooms plus removed
        // duplicates. For example, with 2 pinned, 2 removed and 8 listed, that is 10 - 2 + 2 = 10,
        // and more pages load while this is below total. An empty page also ends paging.
        isLastPage = mList.isEmpty() || mList.size - tempSize + deleteSize >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        // The first load has finished, so auto refreshes may run again.
        isBreak = false
    }

    /**
     * Builds the room adapter and an initial 6-span grid that matches the pinned layout;
     * initViewData replaces the grid on each first load.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>? {
        recyclerView.setClipToPadding(false)
        val paddingLeft = AppUtil.dp2px(8f)
        val paddingRight = AppUtil.dp2px(8f)
        val paddingTop = 0
        // Inside MainActivity the list gets 68 dp of bottom padding; otherwise none.
        val paddingBottom = if (mContext is MainActivity) AppUtil.dp2px(56f) + AppUtil.dp2px(12f) else 0

        val heightTuijian = AppUtil.dp2px(172f)
        val heightList = AppUtil.dp2px(152f)

        // Left and top padding are both 8 dp. The right padding is 0, and the 8 dp right value
        // goes to the adapter instead.
        recyclerView.setPadding(paddingLeft, paddingLeft, 0, paddingTop + paddingBottom)

        // w1 is the width of a two-per-row cell and w2 of a three-per-row cell. On 1080 px with 8
        // dp at 24 px, w1 = (1080 - 72) / 2 = 504 and w2 = (1080 - 96) / 3 = 328.
        val w1 = (AppUtil.displayW - paddingLeft * 3) / 2
        val w2 = (AppUtil.displayW - paddingLeft * 4) / 3
        val lineH = AppUtil.dp2px(1.3f)
        val lineBg = resources.getColor(R.color.color_221a24)
        //适配
        val adapter =
                MainRoomAdapter(this,
                        list, lineH, lineBg, w2, heightList, paddingRight, w1, heightTuijian, R.layout.chatroom_item_room_list, list)
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!AppUtil.isFastClick()) {
                    // The position is read straight from mList, and entering a room goes through
                    // the password check.
                    val info = list[position]
                    requestIsNeedPassword(info)
                }
            }
        })
        //适配
        val mLayoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 6)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        mLayoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (isFromTuijianList()) {
                    if (position == 0) {
                        return 6
                    } else {
                        return 3
                    }
                } else {
                    if (position <= 2) {
                        return 2
                    } else if (isShowOneList()) {
                        return 6
                    } else {
                        return 3
                    }
                }
            }
        }
        recyclerView.layoutManager = mLayoutManager
        // A change duration of 0 makes item updates redraw without the change animation.
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.setChangeDuration(0)
        }
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Rooms whose id is not positive are ignored. Otherwise a loading dialog is shown and the
     * password lookup result is handed to PasswordCheckObserver with the tapped room.
     */
    fun requestIsNeedPassword(info: DataInfoBean){
        if (info.chatRoomId <= 0) return
        mContext.showDialogLoading(true)
        val observableRandom = BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId)
        BaseRequestUtil.requestApiString(observableRandom, mContext, this, PasswordCheckObserver(this, info, mContext))
    }

    /**
     * Sets up the horizontal strip of names for one room. Tapping any entry opens that outer room
     * through the same password check.
     */
    internal fun initMainPersonRecyclerAdapter(
            recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String>? {
        // Nested scrolling is turned off for the strip.
        recyclerView.isNestedScrollingEnabled = false
        //适配
        val adapter =
                MainPersonAdapter(list,
                        R.layout.chatroom_item_maiwei_tip_person_list, list)
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!AppUtil.isFastClick()) {
                    requestIsNeedPassword(outInfo)
                }
            }
        })
        //适配
        val mLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        // The decoration is added only when the RecyclerView has none, so calling this again on
        // the same view does not stack spacing.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(MaiweiPersonItemDecoration())
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.setChangeDuration(0)
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list
    }

    companion object {
        /**
         * The entry type travels in the arguments bundle, and onCreate reads it back.
         */
        fun newInstance(entryType: Int): ChatRoomListFragment {
            val fragment = ChatRoomListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Negative, so roomList receives a null type and only the keyword filters the results.
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH = -1  //搜索列表
        /**
         * The only type that gets the featured header and banner; it never pins star rooms.
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN = 0  //推荐
        const val ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU_NVSHENG = 1  //交友女
        const val ENTRY_TYPE_CHAT_ROOM_LIST_XIANGQIN_NANSHENG = 2  //相亲
        const val ENTRY_TYPE_CHAT_ROOM_LIST_YOUXI_DIANCHANG = 3  //游戏
        /**
         * Not in isShowOneList, so its rooms are laid out two per row.
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PAIDAN = 8  //派单

        const val ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE_GEREN = 5  //扩列个人
        const val ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU = 7 //交友

        const val ENTRY_TYPE_CHAT_ROOM_LIST_REMEN = 6  //热门

        const val REFRESH_ITEM_REDU = "reduNum" //指定刷新热度布局
    }
}
