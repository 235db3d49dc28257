/*
 * Shows the user's own guild: a header with the guild's details and the guild leader, a grid of
 * admin shortcuts, and a paged list of the guild's rooms. initView reads the stored guild id into
 * objectId, wires pull-to-refresh and load-more, and attaches both adapters to the shared lists.
 * requestData then loads the guild info and the room pages. The info response replaces objectId,
 * rebuilds the shortcut grid and sets up the join or quit button. Tapping a room first asks the
 * server for a password before the chat room opens.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.mine.InputPasswordDialogFragment
import lanmenix.hzy.app.chatroom.ChatRoomActivity

/**
 * Paging state (pageNum, isLastPage) and the mView and mContext references come from BaseFragment;
 * this class only reads and advances them.
 */
class GonghuiInfoMineFragment : BaseFragment() {
    private var entryType = 0
    private var mAdapterGuanli: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Guild id used for the room list, for the ViewPagerActivity screens and for join or quit
     * requests. It starts as the locally stored id and is overwritten by guildId once the info
     * response arrives.
     */
    private var objectId = 0
    private var isFirstResume = true
    /**
     * Tags stored in KindInfoBean.type by initGuanliData; the grid click handler matches on them
     * to pick which screen to open.
     */
    private val typeShenpi = 1
    private val typeTuihui = 2
    private val typeChengyuan = 3
    private val typeTongjiPerson = 4
    private val typeTongjiFangjian = 5
    private val typeYingshou = 6

    /**
     * Backing list handed by reference to the grid adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val mListGuanli = arrayListOf<KindInfoBean>()
    /**
     * Backing list shared by reference with the room adapter; initViewData appends to it page by
     * page.
     */
    private val mListRoom = arrayListOf<DataInfoBean>()
    /**
     * Loading, empty and error states are shown inside root_layout.
     */
    override fun getEmptyLayout(): View? {
        return mView?.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so entryType falls back to 0 with no
        // arguments.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built immediately on creation, so the visibility hooks below only build it
        // when it has not been built yet.
        initRootLayout()
        return mView!!
    }

    /**
     * Lazy path for pagers that drive visibility through the user-visible hint. Nothing happens
     * before the view exists, and the root is built at most once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Same lazy build as setUserVisibleHint, for fragments toggled with show and hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_mine
    }

    override fun initView(mView: View) {
        // Initial value only; initViewDataInfo replaces it with the server's guildId.
        objectId = mContext.getGonghuiIdMine()
        // Pull-to-refresh reloads both the guild info and the first room page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        // Load-more skips the info request and fetches only the next room page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        mView.findViewById<RecyclerView>(R.id.recycler_view_fangjian).apply {
            mAdapterRoom = initMainRoomRecyclerAdapter(this, mListRoom)
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view_guanli).apply {
            mAdapterGuanli = initMainGuanliRecyclerAdapter(this, mListGuanli)
        }
    }

    /**
     * The four arrays are parallel by index, so entry i takes names[i], icons[i], types[i] and
     * btns[i]. For example, if only btn2 is 0, the grid shows five entries and leaves out the
     * second one.
     */
    private fun initGuanliData(info: DataInfoBean) {
        val names =
            arrayOf("入会审批", "退会记录", "公会成员", "成员统计", "房间统计", "营收数据")
        val icons = arrayOf(
            R.drawable.ruhuishenpi,
            R.drawable.tuihuijilu,
            R.drawable.gonhhuichengyuan,
            R.drawable.chegnyuantongji,
            R.drawable.fangjiantongji,
            R.drawable.yingshoushuju
        )
        val types = arrayOf(
            typeShenpi,
            typeTuihui,
            typeChengyuan,
            typeTongjiPerson,
            typeTongjiFangjian,
            typeYingshou
        )
        val btns = arrayOf(
            info.adminGuildBtnInfo.btn1,
            info.adminGuildBtnInfo.btn2,
            info.adminGuildBtnInfo.btn3,
            info.adminGuildBtnInfo.btn4,
            info.adminGuildBtnInfo.btn5,
            info.adminGuildBtnInfo.btn6,
        )
        // Clearing first makes a reload replace the entries instead of appending duplicates.
        mListGuanli.clear()
        // Iteration follows icons.indices, so every other array must hold at least as many items
        // (six here).
        for (i in icons.indices) {
            KindInfoBean().apply {
                imgResources = icons[i]
                this.name = names[i]
                this.type = types[i]
                // only entries enabled by the server are shown
                if (btns[i] != 0) {
                    mListGuanli.add(this)
                }
            }
        }
        // A full refresh is used because any subset of entries may appear or disappear between
        // loads.
        mAdapterGuanli?.notifyDataSetChanged()
    }

    override fun initData() {
        // A loading state is shown first, so the first response's common handler can replace it.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * With isFirst true, this loads the guild info and page 1 of the rooms. With false, it loads
     * only the next room page. The default of true lets join and quit success refresh everything
     * with a bare call.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().gonghuiInfoMine(),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The shared success handling gets the refresh layout so the refresh or
                        // load-more indicator can be finished.
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@GonghuiInfoMineFragment,
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                        // A null data body leaves the header exactly as it was.
                        t.data?.let {
                            initViewDataInfo(it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@GonghuiInfoMineFragment,
                            errorInfo,
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }
                })
        }
        // The room request is sent without waiting for the info request, so it uses objectId as it
        // stands at this moment. On the first load, that is the stored id, not the guildId from
        // the response.
        requestRoomList(isFirst)
    }

    private fun requestRoomList(isFirst: Boolean = true) {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().gonghuiRoomList(objectId, if (isFirst) 1 else pageNum),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@GonghuiInfoMineFragment,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.let {
                        // total drives both the room count label and the last-page test in
                        // initViewData.
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GonghuiInfoMineFragment,
                        errorInfo,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }


    private fun initViewDataInfo(info: DataInfoBean) {
        // objectId is reassigned before the grid and the click handlers are built, so later
        // screens and join or quit requests use the server's guild id.
        objectId = info.guildId
        initGuanliData(info)
        mView!!.apply {
            findViewById<TextViewApp>(R.id.name_text_gonghui).apply {
                text = info.guildName
            }
            findViewById<TextViewApp>(R.id.id_tip_text_gonghui).apply {
                text = "公会ID：${info.guildNumber}"
            }
            // Same view as above: the text was set in the previous block, and a tap copies the
            // guild number to the clipboard.
            findViewById<TextViewApp>(R.id.id_tip_text_gonghui).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Copies guildNumber and shows the given toast text.
                    AppUtil.copy(mContext, info.guildNumber, "已复制")
                }
            }
            findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).apply {
                text = "成员：${info.memberNumber}人"
            }

            findViewById<TextViewApp>(R.id.name_text_huizhang).apply {
                text = info.guildLeaderUserInfo.nickname
            }
            findViewById<CircleImageView>(R.id.header_icon_img_huizhang).apply {
                setCircleImageUrl(
                    info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang
                )
            }
            findViewById<ImageView>(R.id.huizhang_tip_img).apply {
                setImageResource(R.drawable.huizhang)
            }
            findViewById<CircleImageView>(R.id.header_icon_img_gonghui).apply {
                setImageURLRound(
                    info.headIcon, AppUtil.dp2px(10f)
                )
            }

            findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // The lambda reads objectId when tapped, not when bound, so it always uses the
                    // latest value.
                    ViewPagerActivity.newInstance(
                        mContext, 28, objectId
                    )
                }
            }

            findViewById<LinearLayout>(R.id.huizhang_info_layout).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Uses the leader from the info object captured by this binding.
                    UserInfoActivity.newInstance(
                        mContext, info.guildLeaderUserInfo.userId
                    )
                }
            }

            findViewById<TextViewApp>(R.id.confirm_text).apply {
                // The join or quit button is hidden when the current user is the guild leader.
                visibility =
                    if (info.guildLeaderUserInfo.userId == getUserId(mContext)) View.GONE else View.VISIBLE
            }

            findViewById<TextViewApp>(R.id.confirm_text).apply {
                // isJoin non-zero means already a member, so the button offers to quit; zero
                // offers to join.
                text = if (info.isJoin != 0) "退出公会" else "申请加入公会"
            }
            findViewById<TextViewApp>(R.id.confirm_text).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // isJoin comes from the captured info object. After either request succeeds,
                    // requestData rebinds with fresh info and this listener is replaced.
                    if (info.isJoin != 0) {
                        requestTuichuGonghui(objectId)
                    } else {
                        requestJiaruGonghui(objectId)
                    }
                }
            }
        }
    }

    /**
     * Sends a join request for guildId, passed as a string in the request body. On success, it
     * shows the server's message and reloads the info and first room page so the button state
     * updates.
     */
    private fun requestJiaruGonghui(guildId: Int) {
        val bean = BaseRequestBody.JiazuInfo().apply {
            this.guildId = guildId.toString()
        }
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().jiaruGonghui(bean),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // No refresh layout is passed here, unlike the list loads, because this call
                    // was not started from pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    this@GonghuiInfoMineFragment.requestData()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * Asks for confirmation before quitting. The quit request is sent only from onConfirmClick;
     * dismissing the dialog any other way sends nothing.
     */
    private fun requestTuichuGonghui(guildId: Int) {
        AppTipDialogFragment.newInstance(
            "确定退出公会吗？", "温馨提示", R.color.gray_3, true, true, "退出公会", "我再想想"
        ).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // A blocking loading dialog covers the request; the common success or error
                    // handler receives the same null and 1 arguments used by the join request.
                    this@GonghuiInfoMineFragment.mContext.showDialogLoading(true)
                    val info = BaseRequestBody.JiazuInfo().apply {
                        this.guildId = guildId.toString()
                    }
                    val observable = BaseRequestUtil.getHttpApi().tuichuGonghui(info)
                    BaseRequestUtil.requestApiAny(
                        observable, this@GonghuiInfoMineFragment.mContext, this@GonghuiInfoMineFragment,
                        object : HttpObserver<Any>(this@GonghuiInfoMineFragment.mContext) {
                            override fun next(t: BaseResponse<Any>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // A reload after quitting refreshes the header, grid and button
                                // from the server's new state.
                                this@GonghuiInfoMineFragment.requestData()
                            }

                            override fun error(errorInfo: String) {
                                BaseRequestUtil.errorInfoCommon(
                                    mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1
                                )
                            }
                        })
                }

            })
            // The dialog is shown on the activity's fragment manager, tagged with its class name.
            this.show(
                this@GonghuiInfoMineFragment.mContext.supportFragmentManager,
                AppTipDialogFragment::class.java.name
            )
        }

    }

    /**
     * pageNum always holds the next page to request. On a first load it is reset to 1 and
     * incremented to 2, so the next load-more asks for page 2, then 3, and so on.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        if (isFirst) pageNum = 1
        pageNum += 1

        // Only a first page clears the list and updates the room count label, using the server's
        // total.
        if (isFirst) {
            mListRoom.clear()
            mView?.findViewById<TextViewApp>(R.id.fangjian_tip_text).apply {
                this?.text = "公会房间(${total})"
            }
        }
        // start is read before addAll so the inserted range is correct. With 10 rooms already
        // shown and 10 new ones, items 10 to 19 are reported as inserted.
        val start = mListRoom.size
        mListRoom.addAll(data)
        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(start, data.size)
        }

        // Loading stops when the list is empty, has reached total, or a page came back empty. With
        // total 25 and pages of 10, the sizes go 10, 20, 25 and the third page ends paging. An
        // empty page stops paging even if total claims more rooms.
        isLastPage = mListRoom.isEmpty() || mListRoom.size >= total || data.isEmpty()
        // Load-more is turned off on the last page and back on after a refresh that leaves more to
        // load.
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadmore(!isLastPage)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only after the root has been built, so a resume before that leaves
        // it set.
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Builds the four-column shortcut grid over the given list and returns the adapter. It is used
     * only with mListGuanli.
     */
    private fun initMainGuanliRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        with(recyclerView) {
            clipToPadding = false
            // Nested scrolling is disabled so the grid does not take scroll gestures from the
            // surrounding scrolling parent.
            isNestedScrollingEnabled = false
            val padding = AppUtil.dp2px(8f)
        }
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.gonghui_item_guanli_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds the icon resource and label of the entry at position.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.let {
                    if (it is MainViewHolder) {
                        with(holder.itemView) {
                            val info = list[position]
                            findViewById<ImageView>(R.id.guanli_tip_img).apply {
                                setImageResource(info.imgResources)
                            }
                            findViewById<TextViewApp>(R.id.guanli_tip_text).apply {
                                text = info.name
                            }
                        }
                    }
                }
            }
        }
        // A tap maps the entry's type tag to a screen code, passing objectId as read at tap time.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                // There is no else branch, so an unknown type does nothing.
                when (info.type) {
                    typeShenpi -> {
                        ViewPagerActivity.newInstance(
                            mContext, 29, objectId
                        )
                    }

                    typeTuihui -> {
                        ViewPagerActivity.newInstance(
                            mContext, 30, objectId
                        )
                    }
                    typeChengyuan -> {
                        ViewPagerActivity.newInstance(
                            mContext, 31, objectId
                        )
                    }
                    typeTongjiPerson -> {
                        ViewPagerActivity.newInstance(
                            mContext, 32, objectId
                        )
                    }
                    typeTongjiFangjian -> {
                        ViewPagerActivity.newInstance(
                            mContext, 33, objectId
                        )
                    }
                    typeYingshou -> {
                        ViewPagerActivity.newInstance(
                            mContext, 35, objectId
                        )
                    }
                }
            }
        })
        // Four columns, so six entries fill one full row and two cells of a second row.
        val mLayoutManager = GridLayoutManager(mContext, 4)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        // Setting changeDuration to 0 skips the cross-fade on changed items, so refreshes redraw
        // at once.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds the vertical room list over the given list; a tap on a room goes through the password
     * check before the room opens.
     */
    private fun initMainRoomRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // This 8dp value is reused below as the corner radius of each room avatar.
        val padding = AppUtil.dp2px(8f)
        with(recyclerView) {
            clipToPadding = false
            isNestedScrollingEnabled = false
            // The 64dp bottom padding, with clipToPadding off, lets the last room scroll past the
            // bottom 64dp of the list.
            setPadding(0, 0, 0, AppUtil.dp2px(64f) + 0)
        }
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.gonghui_item_youzhiting_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val pos = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$pos", "onViewAttachedToWindow")
                    // adapterPosition can be -1 (NO_POSITION) while a view is attached, so the
                    // bounds check keeps the list access in range.
                    if (pos >= 0 && pos < list.size) {
                        val info = list[pos]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.let {
                    if (it is MainViewHolder) {
                        with(holder.itemView) {
                            val info = list[position]

                            // The rank label and position number are hidden, although the number's
                            // text and color are still set below.
                            findViewById<TextViewApp>(R.id.type_text_paihang).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.position_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.position_text).text = "${position + 1}"
                            with(findViewById<CircleImageView>(R.id.image_view)) {
                                setImageURLRound(
                                    info.avatarUrl, padding
                                )
                            }
                            // Every branch sets the text color and border, so a recycled view
                            // never keeps the previous item's styling. Positions 0 to 2 get their
                            // own colors, and the rest fall back to gray_3.
                            when (position) {
                                0 -> {
                                    findViewById<TextViewApp>(R.id.position_text).setTextColor(
                                        resources.getColor(R.color.color_gonghui1)
                                    )
                                    findViewById<CircleImageView>(R.id.image_view).apply {
                                        borderColor = resources.getColor(R.color.gray_f5)
                                    }
                                }
                                1 -> {
                                    findViewById<TextViewApp>(R.id.position_text).setTextColor(
                                        resources.getColor(R.color.color_gonghui2)
                                    )
                                    findViewById<CircleImageView>(R.id.image_view).apply {
                                        borderColor = resources.getColor(R.color.gray_f5)
                                    }
                                }
                                2 -> {
                                    findViewById<TextViewApp>(R.id.position_text).setTextColor(
                                        resources.getColor(R.color.color_gonghui3)
                                    )
                                    findViewById<CircleImageView>(R.id.image_view).apply {
                                        borderColor = resources.getColor(R.color.gray_f5)
                                    }
                                }
                                else -> {
                                    findViewById<TextViewApp>(R.id.position_text).setTextColor(
                                        resources.getColor(R.color.gray_3)
                                    )
                                    findViewById<CircleImageView>(R.id.image_view).apply {
                                        borderColor = resources.getColor(R.color.gray_f5)
                                    }
                                }
                            }

                            findViewById<TextViewApp>(R.id.name_text).apply {
                                text = info.name
                            }
                            // a recommendation label takes precedence over the room type icon
                            val tuijianResources = if (info.labelType > 0) {
                                // labelType 1 selects one label drawable and any other positive
                                // value the other. For example, labelType 2 gives jinrizhixing.
                                // Zero or negative yields null, which falls through to the room
                                // type.
                                if (info.labelType == 1) R.drawable.meizhouzhixing else R.drawable.jinrizhixing
                            } else {
                                null
                            }
                            // When there is no label, chatRoomType picks the icon. For example,
                            // type 5 gives the kuolie icon, while an unlisted type such as 4 gets
                            // the same icon as type 1.
                            val roomTypeResources = tuijianResources ?: when (info.chatRoomType) {
                                2 -> {
                                    R.drawable.yuyinfang_nansheng
                                }
                                1 -> {
                                    R.drawable.yuyinfang_nvsheng
                                }
                                3 -> {
                                    R.drawable.yuyinfang_dianchang
                                }
                                8 -> {
                                    R.drawable.yuyinfang_paidan
                                }
                                5 -> {
                                    R.drawable.yuyinfang_kuolie
                                }
                                7 -> {
                                    R.drawable.yuyinfang_jiaoyou
                                }
                                else -> {
                                    R.drawable.yuyinfang_nvsheng
                                }
                            }

                            findViewById<ImageView>(R.id.room_type_tip_img).apply {
                                setImageResource(roomTypeResources)
                            }
                            findViewById<TextViewApp>(R.id.name_text_bot).apply {
                                // The displayed ID is thirdId, not chatRoomId.
                                text = "ID：${info.thirdId}"
                            }
                            findViewById<TextViewApp>(R.id.redu_tip_text).apply {
                                // onlineUserCount is shown as a plain number.
                                text = "${info.onlineUserCount}"
                            }
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Taps go through the password check instead of opening the room directly.
                val info = list[position]
                requestIsNeedPassword(info)
            }

        })
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Asks the server for the room password, under a loading dialog. An empty or null result opens
     * the chat room at once. Otherwise, a password dialog is shown and the typed text is compared
     * against the returned value on the device.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                    if (t.data.isNullOrEmpty()) {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                    } else {
                        // Safe to unwrap because the empty-or-null case was handled above; the
                        // value is captured for the dialog callback.
                        val password = t.data!!
                        InputPasswordDialogFragment.newInstance(info).apply {
                            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // This is an exact string match; a mismatch shows a toast and
                                    // leaves the user on this screen.
                                    if (content == password) {
                                        ChatRoomActivity.newInstance(
                                            this@GonghuiInfoMineFragment.mContext, info.chatRoomId
                                        )
                                    } else {
                                        this@GonghuiInfoMineFragment.mContext.showToastCenterText("密码错误")
                                    }
                                }
                            })

                            this.show(
                                this@GonghuiInfoMineFragment.mContext.supportFragmentManager,
                                InputPasswordDialogFragment::class.java.name
                            )
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                }
            })
    }

    companion object {
        /**
         * Stores entryType in the arguments so onCreate can read it back, including when the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int = 0) = GonghuiInfoMineFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }
}
