/*
 * Shows a chat-room ranking list: entries come from bangdanList, the first three go into separate
 * header slots (jinpai, yinpai, tongpai), and the rest fill a RecyclerView. Arguments written by
 * newInstance are read back in onCreate. The root layout is built lazily, from onCreateView or
 * setUserVisibleHint. After that, initView wires the three period tabs and the adapter, and
 * requestData fetches pages. requestData's callback fills the header slots on a first page,
 * resizes the toolbar through setAppbarHeight, and passes the remaining entries to initViewData,
 * which owns mList, pageNum and the last-page flag. The isSelected flags of the three tabs decide
 * which period is requested.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin

/**
 * Takes its configuration only from the arguments Bundle built by newInstance. A fragment
 * constructed directly reads every Int as 0, which makes entryType ENTRY_TYPE_MEILI.
 */
class PaihangbangListChatRoomFragmentAll : BaseFragment() {

    /**
     * 是否第一次进入
     */
    private var isFirstResume = true

    /**
     * Last chat-room info received through eventInfo; null until such an event arrives.
     */
    private var chatRoomInfo:DataInfoBean?=null

    /**
     * Sticky subscription handled on the main thread: a ChatRoomInfoEvent posted before this
     * fragment is registered still reaches it on registration, as long as the sticky copy has not
     * been removed from the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are removed through EventBusUtil once super.onStart() returns, so a
        // ChatRoomInfoEvent stays available for sticky delivery only up to this point.
        EventBusUtil.removeAllSticky()
    }


    /**
     * 榜单类型：魅力榜或贡献榜
     */
    private var entryType = ENTRY_TYPE_MEILI
    /**
     * True only when entryType equals ENTRY_TYPE_GONGXIAN; every other value, including any other
     * integer read from the arguments, counts as false.
     */
    private fun isFromTuhao() = entryType == ENTRY_TYPE_GONGXIAN
    companion object {
        /**
         * Values of entryType, passed unchanged to bangdanList as its third argument.
         */
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_GONGXIAN = 1

        /**
         * Packs every setting into the arguments Bundle so it survives fragment re-creation, and
         * onCreate reads the same keys back. marginTop is stored already converted to pixels from
         * 160dp.
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = ENTRY_TYPE_MEILI,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int =0,
            ownerId: Int=0
        ): PaihangbangListChatRoomFragmentAll {
            val fragment = PaihangbangListChatRoomFragmentAll()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("marginTop",AppUtil.dp2px(160f))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_all
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * Lazy initialization path for hosts that toggle visibility hints. Once the view exists,
     * becoming visible builds the root layout if onCreateView did not already do so. isInitRoot
     * keeps it from running twice, and becoming invisible changes nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view is ready the visible case is left to onCreateView, which checks
        // isUserVisible itself.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * root_layout is the view handed to BaseFragment for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    private var objectId: Int = 0
    private var ownerId:Int = 0
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0

    /**
     * Copies the arguments written by newInstance into fields. Missing keys read as 0, so
     * entryType falls back to ENTRY_TYPE_MEILI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call prepares mView. The root layout is built here only if the fragment is
        // already visible; otherwise setUserVisibleHint does it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * mList is the adapter's backing list. It holds only rank four and below, because requestData
     * strips the first three entries of a first page before they reach initViewData.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()
    override fun initView(mView: View) {
        // The loading and content area is offset by 160dp, the same value newInstance stores as
        // marginTop.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout)
            .viewSetLayoutParamsMarginFrame(0, AppUtil.dp2px(16f), 0, 0)

        // Initial tab state: the first tab is selected and highlighted, the other two plain.
        // getDateRequestType reads these flags, so this has to run before any request.
        mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.ribang_text)
            .setBackgroundResource(R.drawable.corner_big_bg_maincolor)
        mView.findViewById<TextViewApp>(R.id.ribang_text)
            .setTextColor(mView.resources.getColor(R.color.gray_3))
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhoubang_text)
            .setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text)
            .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
        mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.yuebang_text)
            .setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.yuebang_text)
            .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
        // Each tab handler ignores a click on the tab that is already selected. It then rewrites
        // selection, background and text color of all three tabs before requesting page one,
        // because requestData takes the period from these isSelected flags.
        mView.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            // A loading dialog covers the reload. The header slots and list are replaced when the
            // response arrives.
            showDialogLoading(true)
            requestData(true)
        }

        // Same pattern as the first tab, selecting the second tab (request type 2).
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            showDialogLoading(true)
            requestData(true)
        }

        // Same pattern, selecting the third tab (request type 3).
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text)
                .setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            mView.findViewById<TextViewApp>(R.id.yuebang_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
            showDialogLoading(true)
            requestData(true)
        }

        // Header slots start hidden; a first-page response shows each one that has an entry.
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = View.GONE

        // Tap target on the empty or error message. isFastClick drops repeated taps, then page one
        // is reloaded for the current tab.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showDialogLoading(true)
            requestData(true)
        }

    }

    /**
     * 1日榜2周榜3月榜
     */
    private fun getDateRequestType(): Int {
        // Tabs are checked in order. If neither of the first two is selected the result is 3, so
        // the value is always 1, 2 or 3.
        return if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            1
        } else if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
            2
        } else {
            3
        }
    }


    /**
     * Initial load: full-area loading state first, then the first page.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }
    /**
     * isFirstResume is set to false only once the root layout exists; a resume before that leaves
     * it true.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        isFirstResume = false

    }


    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested from
        // here.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Fetches one page for the selected tab and entryType, passing null as the first argument to
     * bangdanList. With isFirst, pageNum goes back to 1 and the response replaces both the header
     * slots and mList. With false, the response is appended and the header slots keep their
     * contents.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }

        // Any earlier empty or error message is hidden before the request starts.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
            .visibility = View.GONE
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .bangdanList(
                    null,
                    getDateRequestType(), entryType
                ),
            mContext,
            this, object :
                HttpObserver<ArrayList<PersonInfoBean>>(
                    mContext
                ) {
                // Success path: lifecycle guard, shared handling, empty-state text and toolbar
                // height, then on a first page the header slots, then the list.
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The response can arrive after the fragment has left its activity. Returning
                    // here keeps the callback from touching views and mContext of a detached
                    // fragment.
                    if (this@PaihangbangListChatRoomFragmentAll.activity == null || !this@PaihangbangListChatRoomFragmentAll.isAdded) {

                        return
                    }
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@PaihangbangListChatRoomFragmentAll,
                        null
                    )
                    val entityList = t.data
                    // Null data and an empty list both show the no-data text and give the toolbar
                    // the header height.
                    if (entityList.isNullOrEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                            .apply {
                                text = "暂无榜单"
                                visibility = View.VISIBLE
                            }
                        setAppbarHeight(true)
                    } else {
                        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                            .apply {
                                visibility = View.GONE
                            }
                        // The count still includes the three entries that go to the header, since
                        // they are removed further down. Six entries call setAppbarHeight(true);
                        // seven call false, which sets the toolbar height to 0.
                        setAppbarHeight(entityList.size <= 6)
                    }

                    // Null data skips initViewData entirely, so pageNum and mList keep their
                    // previous values.
                    if (entityList != null) {
                        if (isFirst) {
                            // Walking indexes downward means each removeAt leaves the lower
                            // indexes in place. With five entries A to E, i=4 and i=3 are skipped,
                            // i=2 takes C, i=1 takes B and i=0 takes A, leaving [D, E] for the
                            // list. With fewer than three entries the missing slots stay null and
                            // their layouts are hidden.
                            var jinpaiInfo: PersonInfoBean? = null
                            var yinpaiInfo: PersonInfoBean? = null
                            var tongpaiInfo: PersonInfoBean? = null
                            // 前三名从列表中取出，单独展示
                            for (i in entityList.size - 1 downTo 0) {
                                if (i == 2) {
                                    tongpaiInfo = entityList.get(i)
                                    entityList.removeAt(i)
                                } else if (i == 1) {
                                    yinpaiInfo = entityList.get(i)
                                    entityList.removeAt(i)
                                } else if (i == 0) {
                                    jinpaiInfo = entityList.get(i)
                                    entityList.removeAt(i)
                                }
                            }
                            // Each slot is shown only when its entry exists, so an empty first
                            // page hides all three.
                            mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility =
                                if (jinpaiInfo == null) View.GONE else View.VISIBLE
                            if (jinpaiInfo != null) {
                                // Tapping the slot opens that user's profile by userId;
                                // isFastClick drops rapid repeats.
                                mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            jinpaiInfo.userId
                                        )
                                    }
                                (mView.findViewById<CircleImageView>(R.id.jinpai_tip_img))
                                    .setImageURLRound(
                                        jinpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                mView.findViewById<TextViewApp>(R.id.jinpai_tip_text)
                                    .text = jinpaiInfo.nickname
                                // The nickname color comes from useInColorNickName.colorValue when
                                // it is present, with white passed to setNichengYanse; without it
                                // the name is plain white.
                                if (jinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        jinpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.jinpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setTextColor(
                                        resources.getColor(
                                            R.color.white
                                        )
                                    )
                                }
                                // The icon is visible only when currentIcoUrl is non-empty, though
                                // setImageURL is still called with the value.
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).visibility =
                                    if (jinpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai)
                                    .setImageURL(jinpaiInfo.currentIcoUrl)
                                // charmValue is shown after formatting through
                                // AppUtil.formatPrice.
                                mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)
                                    .text = AppUtil.formatPrice(jinpaiInfo.charmValue).toString()
                            }
                            // Same binding as the first slot, for the entry that was at index 1.
                            mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility =
                                if (yinpaiInfo == null) View.GONE else View.VISIBLE
                            if (yinpaiInfo != null) {
                                mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            yinpaiInfo.userId
                                        )
                                    }
                                (mView.findViewById<CircleImageView>(R.id.yinpai_tip_img))
                                    .setImageURLRound(
                                        yinpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                mView.findViewById<TextViewApp>(R.id.yinpai_tip_text)
                                    .text = yinpaiInfo.nickname
                                if (yinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        yinpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.yinpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setTextColor(
                                        resources.getColor(
                                            R.color.white
                                        )
                                    )
                                }
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).visibility =
                                    if (yinpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai)
                                    .setImageURL(yinpaiInfo.currentIcoUrl)
                                mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)
                                    .text = AppUtil.formatPrice(yinpaiInfo.charmValue).toString()
                            }
                            // Same binding, for the entry that was at index 2.
                            mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility =
                                if (tongpaiInfo == null) View.GONE else View.VISIBLE
                            if (tongpaiInfo != null) {
                                mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout)
                                    .setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        UserInfoActivity.newInstance(
                                            mContext,
                                            tongpaiInfo.userId
                                        )
                                    }
                                (mView.findViewById<CircleImageView>(R.id.tongpai_tip_img))
                                    .setImageURLRound(
                                        tongpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.morentouxiang
                                    )
                                mView.findViewById<TextViewApp>(R.id.tongpai_tip_text)
                                    .text = tongpaiInfo.nickname

                                if (tongpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(
                                        mContext,
                                        tongpaiInfo.useInColorNickName.colorValue,
                                        mView.findViewById<TextViewApp>(R.id.tongpai_tip_text),
                                        R.color.white
                                    )
                                } else {
                                    mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setTextColor(
                                        resources.getColor(
                                            R.color.white
                                        )
                                    )
                                }

                                mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).visibility =
                                    if (tongpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai)
                                    .setImageURL(tongpaiInfo.currentIcoUrl)
                                mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)
                                    .text = AppUtil.formatPrice(tongpaiInfo.charmValue).toString()
                            }
                        }

                        // Receives the list after the first three were removed on a first page,
                        // together with the server's total, which still counts those three.
                        initViewData(isFirst, t.total, entityList)
                    }
                }


                override fun error(errorInfo: String?) {

                    // On failure the toolbar takes the header height, and the no-data text shows
                    // the error message, or the default text when errorInfo is null.
                    setAppbarHeight(true)
                    mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan)
                        .apply {
                            text = errorInfo ?: "暂无榜单"
                            visibility = View.VISIBLE
                        }
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@PaihangbangListChatRoomFragmentAll,
                        errorInfo, null
                    )

                }
            })
    }

    /**
     * @param isFirst 是否首次请求
     * @param total 后台总共有多少
     * @param list 这次请求回来的列表
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        // pageNum advances after every delivered page, including an empty one; requestData(true)
        // sets it back to 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }

        // p is the old size, the first index the new rows take. Later pages use it for a range
        // insert instead of a full refresh.
        var p = mList.size
        var isEnd = false
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(p, list.size)
        }

        // The last page is reached when nothing is shown, when the shown rows plus the three
        // header entries reach total, or when the page came back empty. Example: total 10 and a
        // first page of 10 entries; 3 move to the header, mList holds 7, and 7 + 3 >= 10, so isEnd
        // is true.
        if (mList.isEmpty()) {
            isEnd = true
        } else if (mList.size + 3 >= total) {
            isEnd = true
        } else if (list.isEmpty()) {
            isEnd = true
        }

        setLastPage(isEnd)
    }

    /**
     * 根据榜单头部布局动态设置toolbar的高度
     */
    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
        // Does nothing before the root layout is built.
        if (!isInitRoot()) {
            return
        }
        if (isSetToolBarHeight) {
            // Before bg_tip_layout has been laid out its height reads 0. In that case it is
            // measured with UNSPECIFIED specs and the measured height is used, and the toolbar
            // then gets that height at full width.
            var appbarHeight = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).getHeight()
            if (appbarHeight <= 0) {
                mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                );
                appbarHeight = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measuredHeight;
            }
            mView.findViewById<MyToolbar>(R.id.toolbar)
                .viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, appbarHeight)
        } else {
            // Otherwise the toolbar collapses to height 0.
            mView.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
        }
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // 8dp top and bottom padding with clipToPadding off lets rows scroll into the padding
        // instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        val defaultItemPadding = AppUtil.dp2px(8f)
        // Nested scrolling stays on, so scrolls can be passed on to a nested-scrolling parent.
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.setPadding(0, defaultItemPadding, 0, defaultItemPadding)
        AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.chat_room_item_paihangbang_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder !is MainViewHolder) {
                    return
                }
                // adapterPosition can be -1 (NO_POSITION) while an update is pending, so it is
                // range-checked before list is indexed.
                val position = holder.adapterPosition
                LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                if (position in 0 until list.size) {
                    with(holder.itemView) {
                        val info = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                with(holder.itemView) {
                    // Example: adapter position 0 shows 4, and position 5 shows 9.
                    val info = list[position]
                    // 前三名单独展示，列表从第四名开始
                    findViewById<TextViewApp>(R.id.position_text).text =
                        (position + 4).toString()
                    // The avatar falls back to morentouxiang, and the icon is hidden when
                    // currentIcoUrl is empty.
                    findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(info.headIcon,R.drawable.morentouxiang)
                    findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.currentIcoUrl)
                    findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                        if (info.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The online indicator is hidden for every row here, although its text is
                    // still set.
                    findViewById<LinearLayout>(R.id.zaixian_tip_layout)
                        .visibility = View.GONE
                    findViewById<TextViewApp>(R.id.zaixian_tip_text).text =
                        "在线"

                    findViewById<TextViewApp>(R.id.title_text).text =
                        info.nickname

                    // The nickname color follows the same rule as the header slots:
                    // useInColorNickName when present, otherwise white.
                    if (info.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            info.useInColorNickName.colorValue,
                            findViewById<TextViewApp>(R.id.title_text),
                            R.color.white
                        )
                    } else {
                        findViewById<TextViewApp>(R.id.title_text).setTextColor(
                            resources.getColor(
                                R.color.white
                            )
                        )
                    }
                    // Shows charmValue after formatting through formatPrice.
                    findViewById<TextViewApp>(R.id.gongxian_tip_text).text =
                        AppUtil.formatPrice(info.charmValue)
                }
            }
        }
        // A row tap opens the profile of the user at that position in list, the same list object
        // as mList.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val get = list[position]
                UserInfoActivity.newInstance(
                    mContext, get.userId
                )

            }
        })

        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A changeDuration of 0 removes the change animation, so rebound rows update without a
        // fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
