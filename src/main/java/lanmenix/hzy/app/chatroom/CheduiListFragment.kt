/*
 * Shows a paged, pull-to-refresh list of rooms for one chatRoomId and lets the user open, start or
 * join a room from it. Arguments read in onCreate decide whether the list loads at once or waits
 * until the page becomes visible, and whether the first request is held back for a search.
 * requestData and initViewData drive paging: each response replaces or extends mList and notifies
 * mAdapter. WebSocket events for the same chatRoomId trigger requestDataAutoRefresh, which rebinds
 * matching rows in place through the REFRESH_ITEM_DATA payload. Item clicks pick one of three
 * server calls, each behind a confirmation dialog or a loading dialog.
 */
package lanmenix.hzy.app.chatroom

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
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.chatroom_item_chedui_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.websocket.WebSocketChatRoomEvent

/**
 * Relies on BaseFragment for mView, mContext, pageNum, isLastPage and the root/empty-view helpers,
 * so initView only runs once initRootLayout has built the root.
 */
class CheduiListFragment : BaseFragment() {

    private var chatRoomId = 0
    /**
     * True only for search entry; while set, initData skips the first load, and requestSearchData
     * clears it before loading.
     */
    private var isSearch = false
    /**
     * When true, the root layout is built only once the fragment is visible to the user, either in
     * onCreateView or later in setUserVisibleHint.
     */
    private var isDelayLoad = true
    private var entryType = 0//进入类型 0常规 1搜索

    /**
     * Stays null until initView attaches the adapter, so every notify call on it uses a safe call.
     */
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Backing list shared by the adapter and the paging code; it is changed in place and never
     * replaced.
     */
    val mList = arrayListOf<DataInfoBean>()

    companion object {

        const val ENTRY_TYPE_SEARCH = 1

        /**
         * 是否延迟加载,默认：true
         */
        fun newInstance(chatRoomId: Int, entryType: Int = 0, isDelayLoad: Boolean = true): CheduiListFragment {
            // Values go into the arguments Bundle rather than fields, so onCreate can read them
            // back after the fragment is re-created.
            val fragment = CheduiListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }

        /*******************刷新item数据******************/
        const val REFRESH_ITEM_DATA = "refreshData"
    }

    /**
     * The refresh layout is the view that the base class's empty, loading and no-data states
     * attach to.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatRoomId = it.getInt("chatRoomId")
            entryType = it.getInt("entryType")
            isDelayLoad = it.getBoolean("isDelayLoad")
            isSearch = entryType == ENTRY_TYPE_SEARCH//如果是搜索
        }
    }


    /**
     * Scrolls back to the top and starts a refresh, but only when the root exists and
     * pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // autoRefresh(0) runs with the header drag rate at 1.0, and 2.5 is restored straight
            // after for manual pulls.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Covers the delayed-load case: if onCreateView ran while the page was hidden, the root is
     * built the first time it becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, visibility changes are ignored; onCreateView handles the first
        // build.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot())
            initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading and a hidden page, mView is returned without its root built;
        // setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }


    override fun initView(mView: View) {
        // Sets up the shared refresh/recycler behaviour before the adapter and listeners are
        // attached.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        // Pull-down always reloads from page 1; load-more asks for the page held in pageNum.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }


    override fun initData() {
        // Search entries wait for requestSearchData, so no request or loading state appears until
        // then.
        if (!isSearch) {//不是搜索
            showEmptyLoading()
            requestData(true)
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Runs on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        if (!isInitRoot()) return
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val model: JPushBean? = webSocketBean?.data
        model?.let {
            // chatRoomId is an Int here and a String on the push bean, so it is compared as a
            // string, e.g. 12 becomes "12".
            if (it.chatRoomId != chatRoomId.toString()) return//不同房间id的消息不处理
            // Push types 31 to 36 all lead to the same in-place refresh; any other type is
            // ignored.
            when (it.pushType) {
                31
                -> {
                    requestDataAutoRefresh()
                }
                32
                -> {
                    requestDataAutoRefresh()
                }

                33
                -> {
                    requestDataAutoRefresh()
                }

                34
                -> {
                    requestDataAutoRefresh()
                }

                35
                -> {
                    requestDataAutoRefresh()
                }

                36
                -> {
                    requestDataAutoRefresh()
                }
            }
        }
    }

    /**
     * Called from the error view: it shows the loading state again and reloads from page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Clears isSearch for good, then shows full-screen loading when the list is empty or a dialog
     * when rows already exist and the page is visible.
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
        this.requestData(isFirst)
    }

    /**
     * Set while an in-place refresh is in flight and cleared on success, on null data or on error.
     */
    var isLoadingData = false
    /**
     * Fetches page 1 with up to pageSize rows and merges them into the current list instead of
     * rebuilding it, so the scroll position is kept.
     */
    private fun requestDataAutoRefresh(pageSize: Int = 10) {
        isLoadingData = true
        val observable = BaseRequestUtil.getHttpApi().cheduiList(chatRoomId, null, 1, pageSize)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                // The response can arrive after the fragment is detached; touching views or
                // mContext then would fail.
                if (activity == null || !isAdded) return
                t.data?.let { data ->
                    if (data.isNotEmpty() && mList.isNotEmpty()) {
                        // Replaces each loaded entry in place with the fresh copy that has the
                        // same chatRoomId. Only the first page (page 1, up to pageSize items) is
                        // fetched, so entries beyond it keep their old data, and entries missing
                        // from the response are neither removed nor added.
                        for ((index, info) in mList.withIndex()) {
                            for (newInfo in data) {
                                if (info.chatRoomId == newInfo.chatRoomId) {
                                    mList[index] = newInfo
                                    break
                                }
                            }
                        }
                        // Rebinds every row with the payload, so onBindViewHolder takes the
                        // partial path and rows do not flash.
                        mAdapter?.notifyItemRangeChanged(0, mList.size, REFRESH_ITEM_DATA)
                        isLoadingData = false
                    } else {
                        // With an empty response or an empty local list there is nothing to merge,
                        // so a normal first-page load rebuilds the list.
                        requestData(true)
                    }
                } ?: {
                    // The lambda after ?: has to be invoked with (), or null data would leave
                    // isLoadingData true.
                    isLoadingData = false
                }()
            }

            override fun error(errorInfo: String) {
                isLoadingData = false
            }

        })
    }

    /**
     * Shared by first load, pull-down, load-more, retry and search; page 1 is used when isFirst,
     * else pageNum.
     */
    fun requestData(isFirst: Boolean = true) {
        val observable = BaseRequestUtil.getHttpApi().cheduiList(chatRoomId, null, if (isFirst) 1 else pageNum, 10)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                if (activity == null || !isAdded) return
                // Hands the base class the refresh layout so it can finish the refresh/load-more
                // animation before the data is applied.
                BaseRequestUtil.nextInfoCommon(mContext, this@CheduiListFragment, mView.srl)
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                // The common error handler gets the same refresh layout to stop its animation and
                // show the error state.
                BaseRequestUtil.errorInfoCommon(mContext, this@CheduiListFragment, errorInfo, mView.srl)
            }

        })
    }


    /**
     * Applies one page: for the first page it resets paging and replaces the list, for later pages
     * it appends and notifies only the inserted range.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum always ends one past the page just applied: a first load sets it to 1 then 2, so
        // the next load-more asks for page 2.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst)
            mList.clear()
        // Taken after the optional clear, so it is 0 for a first page and the old size when
        // appending.
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }


        // Only an empty list overall shows the no-data view; an empty later page leaves the rows
        // in place.
        if (mList.isEmpty()) {
            showEmptyNoDataView("暂无小屋")
        }

        // Example with total = 25 and pages of 10: sizes go 10, 20, 25, and only at 25 >= 25 is
        // load-more disabled. An empty page also stops paging, even if total was never reached.
        isLastPage = mList.isEmpty() || mList.count() >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    //初始化rv
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows scroll under the recycler's padding rather than being clipped at it.
        clipToPadding = false
        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_chedui_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // A call with no payload does a full bind; a call with REFRESH_ITEM_DATA rebinds
                // the same row, together with changeDuration = 0 below, so change animations are
                // skipped.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: MutableList<Any>
                ) {
                    LogUtil.show("payloads:${payloads.size} " + " position:$position ", "onBindViewHolder")
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        val pos = getRealPosition(holder)
                        // The holder's adapter position can be stale after list changes;
                        // out-of-range positions are skipped so list[position] cannot throw.
                        if (pos < 0 || pos > list.size - 1) return
                        for (payloadsItem in payloads) {
                            LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                            if (payloadsItem == REFRESH_ITEM_DATA) {
                                onBindViewHolder(holder, position)
                            }
                        }
                    }
                }

                // Fills one row from list[position]; each view is set on every bind because
                // holders are reused.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.run {
                            val info = list[position]

                            // motorcadeType 0 picks one icon and every other value picks the
                            // other.
                            duilie_type_img.setImageResource(if (info.motorcadeType == 0) R.drawable.liaotianxiaowu else R.drawable.youxixiaowu)
                            header_icon_img_chedui.setCircleImageUrl(info.avatarUrl)
                            title_text_chedui.text = info.name
                            // Labels are cleared first, or a reused holder would keep the previous
                            // row's labels.
                            auto_layout_chedui.removeAllViews()
                            AppUtil.getListString(info.labelJson)?.forEach {
                                // Empty label strings are skipped, so a label list of only blanks
                                // leaves the container hidden.
                                if (it.length > 0) {
                                    CheduiBiaoqianLayout(mContext).apply {
                                        findViewById<TextViewApp>(R.id.text_item_chedui_biaoqian).text = it
                                    }.let {
                                        auto_layout_chedui.addView(it)
                                    }
                                }
                            }
                            auto_layout_chedui.visibility = if (auto_layout_chedui.childCount > 0) View.VISIBLE else View.GONE


                            juewei_tip_img_chedui.setImageURL(info.titleIco)
                            // The title icon is hidden when titleIco is null or empty, after the
                            // load call has already been made with that value.
                            juewei_tip_img_chedui.visibility = if (info.titleIco.isNullOrEmpty()) View.GONE else View.VISIBLE
                            name_text_chedui.text = info.createByName
                            jiaru_fache_tip_text.visibility = View.VISIBLE
                            // Checked in order: status 1 wins, then being the creator, then the
                            // join flags. E.g. status 0, another user's room, isJoin 0 and
                            // isCanJoin 0 shows "加入".
                            jiaru_fache_tip_text.text = if (info.status == 1) "发车中" else if (info.createUserId == getUserId(mContext)) "GO" else if (info.isJoin == 0 && info.isCanJoin == 0) "加入" else "已加入"
                            // Uses the same conditions as the text: the faded background goes with
                            // "发车中" and "已加入", the main-colour one with "GO" and "加入".
                            jiaru_fache_tip_text.setBackgroundResource(
                                if (info.status == 1 || (info.createUserId != getUserId(mContext) && (info.isJoin != 0 || info.isCanJoin != 0))) R.drawable.corner_big_white_alpha50 else R.drawable.corner_big_bg_maincolor
                            )
                            // Only the online count comes from the data; the "/9人" part is fixed
                            // text.
                            renshu_tip_text_chedui.text = "${info.onlineUserCount}/9人"
                        }
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeated taps are dropped, so a single tap cannot start two requests or
                // dialogs.
                if (AppUtil.isFastClick()) {
                    return
                }
                // With status 1: joined users enter the room, others join and enter if isCanJoin
                // is non-zero, otherwise a toast. Otherwise: the creator gets the start dialog,
                // joined users a wait toast, everyone else the join dialog.
                list[position].let { info ->
                    if (info.status == 1) {//已经开启
                        if (info.isJoin != 0) {
                            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 2)
                        } else {
                            if (info.isCanJoin != 0) {
                                requestJiaruChedui(info, info.chatRoomId, true)
                            } else {
                                showToastCenterText(mContext, "已发车，不可加入")
                            }
                        }
                    } else {
                        if (info.createUserId == getUserId(mContext)) {//是自己创建的
                            requestKaiqiChedui(info, info.chatRoomId)
                        } else {
                            if (info.isJoin != 0) {//已加入
                                showToastCenterText(mContext, "还未发车，请稍候")
                            } else {
                                requestAddCheduiDialog(info, info.chatRoomId)
                            }
                        }
                    }
                }
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        //取消item闪烁效果
        val itemAnimator: RecyclerView.ItemAnimator? = itemAnimator
        // A change duration of 0 removes the cross-fade that notifyItemRangeChanged would
        // otherwise play on every rebind.
        itemAnimator?.changeDuration = 0
        layoutManager = linearLayoutManager
        this.adapter = adapter
        return adapter
    }

    /**
     * 开起小屋
     */
    private fun requestKaiqiChedui(info: DataInfoBean, chatRoomId: Int) {
        // Nothing is sent unless the user confirms; onConfirmClick is the only path to the
        // request.
        val tipDialog = AppTipDialogFragment.newInstance("确定开启小屋吗？", "开启小屋")
        tipDialog.setClearAlpha(false)
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                showDialogLoading(true)
                val requestInfo = BaseRequestBody.ChatRoomInfo()
                requestInfo.chatRoomId = chatRoomId.toString()
                val observable = BaseRequestUtil.getHttpApi().cheduiFache(requestInfo)
                BaseRequestUtil.requestApiAny(observable, mContext, this@CheduiListFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        if (activity == null || !isAdded) return
                        showToastCenterText(mContext, t.msg)
                        // Passes no refresh layout, so the common handler only closes the loading
                        // dialog opened on confirm.
                        BaseRequestUtil.nextInfoCommon(mContext, this@CheduiListFragment, null, 1)
                        // The local row is marked started and the list is redrawn without
                        // refetching, so its label becomes "发车中" at once.
                        info.status = 1
                        mAdapter?.notifyDataSetChanged()
                        // When hosted inside ChatRoomCheduiDialogFragment, the host dialog closes
                        // after a successful start.
                        parentFragment.let {
                            if (it is ChatRoomCheduiDialogFragment) {
                                it.dismiss()
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CheduiListFragment, errorInfo, null, 1)
                    }

                })
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 加入小屋dialog
     */
    private fun requestAddCheduiDialog(info: DataInfoBean, chatRoomId: Int) {
        // Confirmation leads to requestJiaruChedui with isJinru false, so a successful join stays
        // on the list and marks the row joined.
        val tipDialog = AppTipDialogFragment.newInstance("确定加入小屋吗？", "加入小屋")
        tipDialog.setClearAlpha(false)
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestJiaruChedui(info, chatRoomId, false)
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 加入小屋
     */
    private fun requestJiaruChedui(info: DataInfoBean, chatRoomId: Int, isJinru: Boolean) {
        // The loading dialog opened here is closed on each path of the response: both success
        // branches and the error handler.
        showDialogLoading(true)
        val requestInfo = BaseRequestBody.ChatRoomInfo()
        requestInfo.chatRoomId = chatRoomId.toString()
        val observable = BaseRequestUtil.getHttpApi().cheduiJiaru(requestInfo)
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity == null || !isAdded) return
                // isJinru true means the room is open already, so a successful join goes straight
                // into ChatRoomActivity with no toast.
                if (isJinru) {
                    showDialogLoading(false)
                    ChatRoomActivity.newInstance(mContext, chatRoomId, 2)
                } else {
                    showToastCenterText(mContext, t.msg)
                    showDialogLoading(false)
                    // Only the local row is updated; the list is not refetched, so its other
                    // fields stay as last loaded.
                    info.isJoin = 1
                    mAdapter?.notifyDataSetChanged()
                }
                // Runs after either branch, so a hosting ChatRoomCheduiDialogFragment closes on
                // every successful join.
                parentFragment.let {
                    if (it is ChatRoomCheduiDialogFragment) {
                        it.dismiss()
                    }
                }
            }

            override fun error(errorInfo: String) {
                // Errors here show only a toast; the row stays unchanged and can be tapped again.
                showDialogLoading(false)
                showToast(mContext, errorInfo)
            }

        })
    }

    /**
     * The common layout supplies the srl and recycler_view views that initView and getEmptyLayout
     * look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
