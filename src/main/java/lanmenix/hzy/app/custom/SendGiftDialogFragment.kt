/*
 * Shows a bottom dialog for sending gifts or opening boxes, from a private chat or from a room
 * seat, depending on the entry type given to newInstance. Room data and the chosen recipient do
 * not go through the Bundle: newInstance posts them as a sticky EventBus event, eventInfo reads
 * them back, and onStart then clears all sticky events. Loading fetches the category list into
 * mListKind, selects the first category and copies its gifts into mList, where the isSelectBase
 * flag on an item marks the selection. The confirm button builds a request from the selected gift,
 * the count and the recipient. MyHttpObserverSendGift handles the reply: it updates backpack stock
 * and, for a send to everyone on the seats, chains a request for the next user id, while
 * isRequesting blocks overlapping sends.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.common.HorizontalScrollBarDecoration
import lanmenix.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.base.Constant

/**
 * 送礼弹窗 Fragment。
 * 支持「私聊送礼」和「麦上送礼」两种入口。
 */
class SendGiftDialogFragment : BaseDialogFragment() {

    // 送礼入口类型
    companion object {
        /** 从私聊页面进入 */
        const val ENTRY_TYPE_FROM_CHAT = 0
        /** 从麦上页面进入 */
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1

        /**
         * 创建 SendGiftDialogFragment 实例。
         *
         * @param entryType 送礼入口类型：[ENTRY_TYPE_FROM_CHAT] 私聊送礼 / [ENTRY_TYPE_FROM_CHAT_ROOM] 麦上送礼
         * @param chatRoomId 聊天房间ID
         * @param chatOwnerId 聊天对方用户ID
         * @param chatRoomInfo 麦上房间信息（麦上送礼时透传）
         * @param selectPersonInfo 选中收礼人（麦上送礼时透传）
         * @param isCancel 是否可取消弹窗（点击外部区域 / 返回键关闭）
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_FROM_CHAT,
            chatRoomId: Int = 0,
            chatOwnerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            selectPersonInfo: PersonInfoBean? = null,
            isCancel: Boolean = true
        ): SendGiftDialogFragment {
            // 麦上送礼场景需要事件总线传递 chatRoomInfo
            if (chatRoomInfo != null) {
                // Sticky posting keeps the event stored, so a subscriber that registers after the
                // post still receives it. Room data and the recipient go this way because the
                // Bundle below carries only ints and a boolean. When chatRoomInfo is null nothing
                // is posted, so a selectPersonInfo passed on its own is dropped.
                val chatRoomInfoEvent = ChatRoomInfoEvent()
                chatRoomInfoEvent.chatRoomInfo = chatRoomInfo
                chatRoomInfoEvent.selectPersonInfo = selectPersonInfo
                EventBusUtil.postSticky(chatRoomInfoEvent)
            }
            // The Bundle survives fragment recreation, and onCreate reads these four keys back
            // into fields. A missing key reads as 0 or false, which are the standard Bundle getter
            // defaults.
            val fragment = SendGiftDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("chatRoomId", chatRoomId)
            args.putInt("chatOwnerId", chatOwnerId)
            args.putBoolean("isCancel", isCancel)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Set to true when a send or box open starts. It is cleared in the send observer's next or
     * error callback, and on each early return in requestSendGift. While it is true,
     * requestSendGift returns at once, so a second tap during a pending request is ignored rather
     * than queued.
     */
    private var isRequesting = false

    private var entryType = ENTRY_TYPE_FROM_CHAT
    private var chatRoomId = 0
    private var chatOwnerId = 0
    /**
     * Measured height of root_layout, taken in initView after the gift grid has its fixed height.
     * onStart applies it to both the content layout and the dialog window.
     */
    private var totalHeight = 0
    /** 余额 */
    private var balance = 0.0
    /** 礼物列表适配器 */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /** 分类tab区适配器 */
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    /**
     * Gifts of the currently selected category, shown by the grid adapter. The selection lives in
     * each item's isSelectBase flag, and the helper methods scan the whole list and take the last
     * flagged item.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Categories returned by the server. The categoryId of the flagged category decides whether
     * the dialog works in gift, box or backpack mode.
     */
    private val mListKind = ArrayList<GiftListInfoBean>()
    private val mListKaibaoxiang: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList<GiftListInfoBean.GiftListBean>()

    /** 点击外部区域或返回键是否可以取消 */
    private var isCancel = true

    /**
     * Set by requestShouchongConfig. A non-null value lets shouchong_tip_img show, but only while
     * the normal gift category is selected.
     */
    var shouchongConfigInfo: KindInfoBean? = null

    /** 麦上送礼时从EventBus获取的房间信息 */
    var chatRoomInfo: DataInfoBean? = null
    /**
     * Recipient picked on a seat. initView sets it to null when its userId is 0 or equals the
     * current user, so later code only sees a valid recipient or null.
     */
    var selectPersonInfo: PersonInfoBean? = null

    /**
     * 麦上送礼全局事件：携带房间信息和选中收礼人
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }

    /**
     * Path used when the fragment is hosted in a pager. Once the view exists and becomes visible,
     * the root layout is built and the data loaded only if isInitRoot reports false, so repeated
     * visibility changes do not reload the data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * Called from the base class's empty or error state. It shows loading again and re-requests
     * the full category list, which also selects the first category again.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Tells the base class which view hosts its empty and loading states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    /** 是否是麦上送礼 */
    private fun isFromChatRoom(): Boolean {
        return entryType == ENTRY_TYPE_FROM_CHAT_ROOM
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_send_gift
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the values that newInstance wrote. When arguments is null the field defaults
        // stay: entryType stays ENTRY_TYPE_FROM_CHAT, both ids stay 0 and isCancel stays true.
        arguments?.let { args ->
            isCancel = args.getBoolean("isCancel")
            entryType = args.getInt("entryType")
            chatRoomId = args.getInt("chatRoomId")
            chatOwnerId = args.getInt("chatOwnerId")
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The layout is built and the category request started here, on creation, so the first show
     * needs no visibility change. setUserVisibleHint repeats these steps only while isInitRoot is
     * false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 获取送礼数量，数量控件隐藏时为1
     */
    private fun getNumText(): Int {
        // Before the root layout exists the count is 1. Otherwise the method first sets the
        // visibility of num_text from the current selection and then reads the count from it, so
        // it changes the UI as a side effect. In the box category the field is shown. For gift ids
        // 119, 120, 121, 316 and 317, and for any item with isDressUp other than 0, the field is
        // hidden and the result is 1. Example: an ordinary gift with isDressUp 0 and num_text "5"
        // returns 5.
        if (!isInitRoot()) {
            return 1
        }
        // 宝箱分类显示数量
        if (isBaoxiangSelect()) {
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
        } else {
            var selectInfo: GiftListInfoBean.GiftListBean? = null
            // If more than one item is flagged, the last one wins. If none is flagged, visibility
            // keeps its previous value.
            mList.forEach { itemBean ->
                if (itemBean.isSelectBase) {
                    selectInfo = itemBean
                }
            }
            if (selectInfo != null) {
                // These five ids hide the count the same way dress-up items do, so they are always
                // sent with count 1.
                if (selectInfo!!.giftId == 119
                    || selectInfo!!.giftId == 120
                    || selectInfo!!.giftId == 121
                    || selectInfo!!.giftId == 316
                    || selectInfo!!.giftId == 317
                ) {
                    mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
                } else {
                    // 装扮宝箱不显示数量
                    if (selectInfo!!.isDressUp == 0) {
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
                    } else{
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
                    }
                }
            }
        }
        return if (mView.findViewById<TextViewApp>(R.id.num_text).visibility == View.VISIBLE) {
            // toInt throws on text that is not a number, so num_text must always hold a plain
            // integer. initView and the send observer reset it to "1".
            mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
        } else 1
    }

    /**
     * 获取当前选中的礼物类型(是否是宝箱)
     */
    private fun getSelectGiftIsBaoxiang(): Boolean {
        // Applies the same rules as getNumText but does not touch the view. The box category, the
        // five listed gift ids, or isDressUp other than 0 each count as a box. No selection, or a
        // root layout that is not built, gives false. showSelectLayout uses the result to hide the
        // count field.
        if (!isInitRoot()) {
            return false
        }
        // 宝箱分类
        if (isBaoxiangSelect()) {
            return true
        }
        var selectInfo: GiftListInfoBean.GiftListBean? = null
        mList.forEach { itemBean ->
            if (itemBean.isSelectBase) {
                selectInfo = itemBean
            }
        }
        if (selectInfo != null) {
            return if (selectInfo!!.giftId == 119
                || selectInfo!!.giftId == 120
                || selectInfo!!.giftId == 121
                || selectInfo!!.giftId == 316
                || selectInfo!!.giftId == 317
            ) {
                true
            } else {

                // 装扮宝箱
                if (selectInfo!!.isDressUp == 0) {
                    false
                } else {
                    true
                }
            }
        }
        return false
    }

    /**
     * 获取当前选中的礼物详情
     */
    private fun getSelectGiftInfo(): GiftListInfoBean.GiftListBean? {
        // Returns the last item in mList with isSelectBase set. Returns null when no item is
        // selected or the root layout is not built.
        if (!isInitRoot()) {
            return null
        }
        var selectInfo: GiftListInfoBean.GiftListBean? = null
        mList.forEach { itemBean ->
            if (itemBean.isSelectBase) {
                selectInfo = itemBean
            }
        }
        return selectInfo
    }

    /**
     * 获取当前选中的礼物类型(是否是装扮宝箱)
     */
    private fun getSelectGiftIsZhuangbanBx(): Boolean {
        // Only isDressUp decides the result, not the category. In box mode, requestSendGift uses
        // it to choose kaiBaoxiangNumZhuanban instead of kaiBaoxiangNum.
        if (!isInitRoot()) {
            return false
        }
        var selectInfo: GiftListInfoBean.GiftListBean? = null
        mList.forEach { itemBean ->
            if (itemBean.isSelectBase) {
                selectInfo = itemBean
            }
        }
        if (selectInfo != null) {
            return selectInfo!!.isDressUp != 0
        }
        return false
    }


    /**
     * event接受麦上送礼必要参数
     * @param event ChatRoomInfoEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        // Because the subscription is sticky, this receives the event that newInstance posted
        // before the fragment existed. The fields keep the same object references. initView and
        // requestSendGift read them, and onStart clears sticky events afterwards.
        chatRoomInfo = event.chatRoomInfo
        selectPersonInfo = event.selectPersonInfo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // The balance is read again through mContext.getBanlance(), not from the event. Any
        // RefreshUserInfoEvent therefore refreshes yue_tip_text, but only once the root layout
        // exists.
        if (!isInitRoot()) {
            return
        }
        balance = mContext.getBanlance()
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)
    }

    /**
     * Wires all controls after inflation. Order matters: the adapters come first, then the gift
     * grid and the empty tip get their fixed height, and only then is root_layout measured, so
     * totalHeight includes the grid.
     */
    override fun initView(mView: View) {
        mAdapter = initGiftRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift), mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)

        // 礼物列表高度固定为两行：
        // 先测量一个礼物列表项的高度，再乘以行数并加上上下 padding 得到目标总高度
        val tempView = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null)
        // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height without a
        // parent. Example: an item 80 px tall on a 3x screen, with 12 dp padding (36 px) on each
        // side, gives 80 * 2 + 72 = 232 px.
        tempView.measure(0, 0)
        val itemHeight = tempView.measuredHeight
        val padding = AppUtil.dp2px(12f) * 2
        val targetHeight = itemHeight * 2 + padding
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
            .viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = targetHeight)
        // The empty tip gets the same height as the grid, so switching between an empty and a
        // filled category does not resize the dialog.
        mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text)
            .viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = targetHeight)

        // Measured after the grid height is fixed, so totalHeight covers the two-row grid plus the
        // tabs and the action bar. onStart applies it to the window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        totalHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key event. Only key code 4, the back key, is swallowed, and
        // only when isCancel is false; every other key passes through.
        dialog?.setOnKeyListener { _, i, _ ->
            // 不可取消时拦截返回键
            i == 4 && !isCancel
        }
        // view_temp_gift_dialog is the area around the content. A touch down there dismisses the
        // dialog when it is cancelable. Returning false leaves the event for other handlers.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // Shows the balance known at this moment. The PaySuccessEvent posted next lets other
        // subscribers sync the balance, and a later RefreshUserInfoEvent updates this text through
        // eventInfo.
        balance = mContext.getBanlance()
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)

        // 同步余额
        EventBusUtil.post(PaySuccessEvent())

        // Opens ViewPagerListActivity titled 钱包 and closes the dialog. isFastClick drops rapid
        // repeat taps.
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
                dismiss()
            }
        })

        // 吸收区域触摸事件，防止点击内容区域关闭弹窗
        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener(ContentRootClickListener)

        // 关闭弹窗
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        // 收礼人显示
        if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {
            // A recipient counts only when it is not null, has a non-zero userId and differs from
            // the current user. requestSendGift repeats the same three-part test to choose between
            // a single recipient and everyone on the seats.
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = selectPersonInfo!!.nickname
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).setCircleImageUrl(selectPersonInfo!!.headIcon)
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        } else {
            // With the recipient cleared, a room send goes to chatOwnerId, unless the name text
            // reads 送给麦上所有人, in which case it goes to everyone on the seats.
            selectPersonInfo = null
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = "请选择收礼人"
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }
        mView.findViewById<LinearLayout>(R.id.select_name_text_layout).isSelected = false
        // The recipient row appears only for room entry with room data present.
        // SelectNameClickListener receives the root view and this fragment.
        if (isFromChatRoom() && chatRoomInfo != null) {
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).setOnClickListener(
                SelectNameClickListener(
                    mView,
                    this
                )
            )
        } else {
            // 藏起来
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
        }

        // 数字部分修改
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        // The count exists only as the text of num_text. getNumText parses it when sending, so
        // anything NumClickListener writes must stay a plain integer.
        mView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener(NumClickListener(mView, this))

        // 送礼
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Finds the selected gift directly in mList. With no selection, the toast wording
                // depends on the category: box mode asks for a box, every other mode asks for a
                // gift.
                var selectInfo: GiftListInfoBean.GiftListBean? = null
                mList.forEach { itemBean ->
                    if (itemBean.isSelectBase) {
                        selectInfo = itemBean
                    }
                }

                if (selectInfo != null) {
                    val num = getNumText()
                    // The count is stored on the item itself. In the backpack, the send observer
                    // later subtracts it from sumCount.
                    selectInfo!!.num = num

                    // The item is passed as well as its id, so the observer can write box results
                    // and stock changes back onto this same object.
                    requestSendGift(selectInfo!!, selectInfo!!.giftId, num)
                } else {
                    if (isBaoxiangSelect()) {
                        mContext.showToast("请选择宝箱", true)
                    } else {
                        mContext.showToast("请选择礼物", true)
                    }
                }
            }
        })
    }

    /**
     * Clears sticky events so the room event from newInstance is not delivered again to a later
     * subscriber. eventInfo only gets the room data if its subscription was made before this
     * clear. Then the content layout and the window are sized to totalHeight, placed at the bottom
     * with the AnimToUp style. This runs on every start, so the size is set again each time.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        mView.findViewById<LinearLayout>(R.id.content_root_layout).viewSetLayoutParamsWh(width = ViewGroup.LayoutParams.MATCH_PARENT, height = totalHeight)
        setDialogHeight(totalHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
    }

    /**
     * Shared first load for onCreateView and setUserVisibleHint. It always does a full category
     * load, not a backpack-only refresh.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Runs alongside each category load. A reply that arrives after the fragment is detached is
     * dropped. A null config hides the badge; otherwise the badge shows only in the normal gift
     * category. Errors are ignored, so the badge keeps its current state.
     */
    fun requestShouchongConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getShouchongConfig(), mContext, mContext, object : HttpObserver<KindInfoBean>(mContext) {

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                shouchongConfigInfo = t.data
                if (shouchongConfigInfo != null) {
                    // 是否在礼物页面
                    mView.findViewById<ImageView>(R.id.shouchong_tip_img).visibility = if (isLiwuSelect()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    mView.findViewById<ImageView>(R.id.shouchong_tip_img).visibility = View.GONE
                }

            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    private fun initGiftRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val itemPadding = AppUtil.dp2px(12f)
        // With clipToPadding false, items scroll under the 12 dp padding instead of being cut off
        // at its edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)

        // Five columns share the screen width minus the side padding. Example: a 1080 px screen at
        // 3x has 36 px padding, so the item width is (1080 - 72) / 5 = 201 px after integer
        // division.
        val itemWidth = (AppUtil.getDisplayW() - (itemPadding * 2)) / 5

        val adapter = GiftListAdapter(
            mFragment = this,
            dataList = list,
            itemWidth = itemWidth,
            resId = R.layout.duobao_item_gift_shangjia_list,
            headersAndFooters = list
        )
        // Tapping the item that is already selected does nothing. Otherwise the selection moves so
        // that one item is flagged, the grid redraws, and calcPrice gets the count from
        // getNumText, which also sets the count field's visibility for the new gift.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // list is mList itself, so position indexes the same items the adapter shows.
                val clickInfo = list[position]
                if (clickInfo.isSelectBase) {
                    return
                }
                list.forEach { itemBean ->
                    itemBean.isSelectBase = false
                }
                clickInfo.isSelectBase = true
                adapter.notifyDataSetChanged()
                calcPrice(getNumText())
            }
        })

        // The initial layout is two horizontal rows. requestData swaps in a vertical five-column
        // grid whenever a category has at most 10 items.
        val recyclerViewManager = GridLayoutManager(mContext, 2)
        recyclerViewManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.layoutManager = recyclerViewManager
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())

        // A change duration of zero stops the cross-fade when notifyDataSetChanged rebinds items
        // whose selection changed.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Returns the last flagged category, or null before any categories have loaded.
     */
    private fun getSelectKind(): GiftListInfoBean? {
        var selectInfo: GiftListInfoBean? = null
        mListKind.forEach { itemBean ->
            if (itemBean.isSelectBase) {
                selectInfo = itemBean
            }
        }
        return selectInfo
    }

    /**
     * This check and the box and backpack checks below compare the selected category's categoryId
     * with the Constant values. With no category selected, all three return false.
     */
    private fun isLiwuSelect(): Boolean {
        val selectInfoKind = getSelectKind()
        return if (selectInfoKind != null) {
            selectInfoKind.categoryId == Constant.CATEGORY_ID_LIWU_NORMAL
        } else false
    }

    /**
     * 是否是宝箱
     */
    fun isBaoxiangSelect(): Boolean {
        val selectInfoKind = getSelectKind()
        return if (selectInfoKind != null) {
            selectInfoKind.categoryId == Constant.CATEGORY_ID_LIWU_BAOXIANG
        } else false
    }

    /**
     * 是否是背包
     */
    fun isBeibaoSelect(): Boolean {
        val selectInfoKind = getSelectKind()
        return if (selectInfoKind != null) {

            selectInfoKind.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO
        } else false
    }

    /**
     * 礼物分类
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean>
    ): BaseRecyclerAdapter<GiftListInfoBean> {
        // The category tabs scroll horizontally, with an 8 dp inset on the left only.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, 0, 0)

        val adapter = KindListAdapter(
            dataList = list,
            resId = R.layout.duobao_item_shangjia_kind_list,
            headersAndFooters = list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Switching tabs first updates the mode-dependent controls through
                // showSelectLayout. It then fills the grid from the giftList the category already
                // carries, so no new category request is made.
                val clickInfo = list[position]
                if (clickInfo.isSelectBase) {
                    return
                }
                list.forEach { itemBean ->
                    itemBean.isSelectBase = false
                }
                clickInfo.isSelectBase = true
                adapter.notifyDataSetChanged()

                // 刷新礼物数据
                showSelectLayout()
                requestData(clickInfo.giftList)
            }
        })

        val recyclerViewManager = LinearLayoutManager(mContext)
        recyclerViewManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = recyclerViewManager
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Fetches the categories together with their gifts. The room id is sent only when it is
     * positive, otherwise null. With isRefreshBeibao true, only the backpack category is replaced
     * in place and the current tab and grid stay. With false, everything is rebuilt and the first
     * tab is selected. Each call also requests the first-charge config.
     */
    private fun requestKindList(isRefreshBeibao: Boolean = false) {

        requestShouchongConfig()

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getGiftListAndKindListMessage(
                if (chatRoomId > 0) {
                    chatRoomId
                } else null
            ), mContext, this,
            MyHttpObserverGiftKind(isRefreshBeibao, mContext, this)
        )
    }

    /**
     * 送礼或开宝箱
     * listUserId 不为空时按 pos 依次给列表中的用户连送
     */
    private fun requestSendGift(
        giftInfoOut: GiftListInfoBean.GiftListBean?,
        giftId: Int,
        num: Int,
        listUserId: ArrayList<String>? = null,
        pos: Int = 0
    ) {
        // A call made while another request is pending returns here. A chained all-seats send
        // therefore continues only after the observer has cleared the flag.
        if (isRequesting) {
            return
        }

        // When isNoLoginToLogin returns false, the dialog closes and nothing is sent.
        if (!mContext.isNoLoginToLogin()) {
            isRequesting = false
            dismiss()
            return
        }

        // 非连送时展示loading
        if (listUserId == null || listUserId.isEmpty()) {
            // Only the first call of a chain opens loading and raises the dialog by 100 dp.
            // Chained calls pass a non-empty listUserId and skip this step, so loading stays up
            // until the chain ends.
            showDialogLoading(isShow = true)

            // 弹窗上移
            setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        }

        isRequesting = true

        // 麦上送礼
        if (isFromChatRoom()) {

            // The mode flags are captured now and passed to the observer. Its box and backpack
            // decisions therefore follow the mode at send time, even if the user switches tabs
            // before the reply arrives.
            val baoxiangSelect = isBaoxiangSelect()
            val beibaoSelect = isBeibaoSelect()
            if (baoxiangSelect) {
                // 开宝箱
                val requestBody = BaseRequestBody.ChatRoomInfo()
                // A box opened in a room sends the room id but no recipient. The private-chat box
                // branch further down omits the room id as well.
                requestBody.chatRoomId = chatRoomId.toString()
                requestBody.giftId = giftId.toString()
                requestBody.num = num.toString()

                if (getSelectGiftIsZhuangbanBx()) {
                    // 装扮宝箱
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().kaiBaoxiangNumZhuanban(requestBody),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            null,
                            0,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                } else {
                    // 礼物宝箱
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().kaiBaoxiangNum(requestBody),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            null,
                            0,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                }


            } else {
                // 未选中有效收礼人，且选择了送给麦上所有人
                if (!(selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext))
                    && mView.findViewById<TextViewApp>(R.id.select_name_text).visibility == View.VISIBLE
                    && mView.findViewById<TextViewApp>(R.id.select_name_text).text.toString() == "送给麦上所有人"
                ) {
                    // Reached when there is no valid single recipient and the picker reads
                    // 送给麦上所有人. Without room data there is no seat list, so the method stops with a
                    // prompt and releases isRequesting and both loaders.
                    if (chatRoomInfo == null) {
                        isRequesting = false
                        mContext.showDialogLoading(isShow = false)
                        showDialogLoading(isShow = false)
                        mContext.showToast("请选择收礼人", true)
                        return
                    }

                    // 麦上所有人（自己除外）的用户ID
                    val listUserIdAll = ArrayList<String>()

                    // On the first call, the seats are turned into a list of user ids, skipping
                    // userId 0 and the sender, and the first id is used. On chained calls the id
                    // at pos is used, or "0" when pos is out of range. Example: seats holding
                    // users 0, 12 and 34, where 34 is the sender, give ["12"] and a single
                    // request.
                    val toUserId = if (listUserId == null || listUserId.isEmpty()) {
                        // 送给麦上所有人，自己除外
                        val maiwei = chatRoomInfo!!.currentMaiweiPersonList
                        maiwei.forEach { itemInfo ->
                            if (itemInfo.userInfo.userId != 0 && itemInfo.userInfo.userId != getUserId(mContext)) {
                                listUserIdAll.add(itemInfo.userInfo.userId.toString())
                            }
                        }
                        if (listUserIdAll.isEmpty()) {
                            isRequesting = false
                            mContext.showDialogLoading(isShow = false)
                            showDialogLoading(isShow = false)
                            mContext.showToast("还没人上麦呢", true)
                            return
                        } else {
                            listUserIdAll[0]
                        }
                    } else {
                        if (pos >= 0 && pos <= listUserId.size - 1) {
                            listUserId[pos]
                        } else "0"
                    }

                    val requestBody = BaseRequestBody.ChatRoomInfo()
                    requestBody.chatRoomId = chatRoomId.toString()
                    requestBody.toUserId = toUserId
                    requestBody.giftId = giftId.toString()
                    requestBody.num = num.toString()

                    // An id of "0" stops the send with the recipient prompt. On the chained path,
                    // this is where a pos outside listUserId ends up.
                    if (requestBody.toUserId == "0" || requestBody.toUserId == null) {
                        isRequesting = false
                        mContext.showDialogLoading(isShow = false)
                        showDialogLoading(isShow = false)
                        mContext.showToast("请选择收礼人", true)
                        return
                    }
                    // On the first call the observer gets the newly built id list and position 0;
                    // on chained calls it gets the caller's list and pos. Either way, it can
                    // request pos + 1 next.
                    BaseRequestUtil.requestApiEntity(
                        if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(requestBody) else BaseRequestUtil.getHttpApi().sendGiftChatRoom(
                            requestBody
                        ),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            if (listUserId == null || listUserId.isEmpty()) listUserIdAll else listUserId,
                            if (listUserId == null || listUserId.isEmpty()) 0 else pos,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                } else {
                    // 送给对方
                    var toUserId = chatOwnerId
                    // A single-recipient room send defaults to chatOwnerId. The picked seat user
                    // replaces it when room data exists and the picked userId is non-zero.
                    if (chatRoomInfo != null && selectPersonInfo != null && selectPersonInfo!!.userId != 0) {
                        toUserId = selectPersonInfo!!.userId
                    }
                    val requestBody = BaseRequestBody.ChatRoomInfo()
                    requestBody.chatRoomId = chatRoomId.toString()
                    requestBody.toUserId = toUserId.toString()
                    requestBody.giftId = giftId.toString()
                    requestBody.num = num.toString()

                    // A chatOwnerId of 0 with no picked user ends here with the prompt.
                    if (requestBody.toUserId == "0" || requestBody.toUserId == null) {
                        isRequesting = false
                        mContext.showDialogLoading(isShow = false)
                        showDialogLoading(isShow = false)
                        mContext.showToast("请选择收礼人", true)
                        return
                    }
                    BaseRequestUtil.requestApiEntity(
                        if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(requestBody) else BaseRequestUtil.getHttpApi().sendGiftChatRoom(
                            requestBody
                        ),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            listUserId,
                            pos,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                }
            }

        } else {
            // Private-chat branch. Boxes are handled as in the room branch but without a room id.
            // Gifts always go to chatOwnerId, through sendGiftMessage, or through
            // sendGiftMessageByBeibao when sent from the backpack.
            val baoxiangSelect = isBaoxiangSelect()
            val beibaoSelect = isBeibaoSelect()
            if (baoxiangSelect) {
                // 开宝箱
                val requestBody = BaseRequestBody.ChatRoomInfo()
                requestBody.giftId = giftId.toString()
                requestBody.num = num.toString()

                if (getSelectGiftIsZhuangbanBx()) {
                    // 装扮宝箱
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().kaiBaoxiangNumZhuanban(requestBody),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            null,
                            0,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                } else {
                    // 礼物宝箱
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().kaiBaoxiangNum(requestBody),
                        mContext,
                        this,
                        MyHttpObserverSendGift(
                            giftInfoOut,
                            giftId,
                            num,
                            null,
                            0,
                            beibaoSelect,
                            baoxiangSelect,
                            mContext,
                            this
                        )
                    )
                }

            } else {
                // 送给对方
                val requestBody = BaseRequestBody.ChatRoomInfo()
                // A chatOwnerId of 0, the newInstance default, is rejected by the check below.
                requestBody.toUserId = chatOwnerId.toString()
                requestBody.giftId = giftId.toString()
                requestBody.num = num.toString()

                if (requestBody.toUserId == "0" || requestBody.toUserId == null) {
                    isRequesting = false
                    mContext.showDialogLoading(isShow = false)
                    showDialogLoading(isShow = false)
                    mContext.showToast("请选择收礼人", true)
                    return
                }
                BaseRequestUtil.requestApiEntity(
                    if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(requestBody) else BaseRequestUtil.getHttpApi().sendGiftMessage(
                        requestBody
                    ),
                    mContext,
                    this,
                    MyHttpObserverSendGift(
                        giftInfoOut,
                        giftId,
                        num,
                        listUserId,
                        pos,
                        beibaoSelect,
                        baoxiangSelect,
                        mContext,
                        this
                    )
                )
            }
        }
    }

    /**
     * 送礼物
     */
    class MyHttpObserverSendGift(
        val giftInfoOut: GiftListInfoBean.GiftListBean?,
        val giftId: Int,
        val num: Int,
        val listUserId: ArrayList<String>?,
        val pos: Int,
        val isBeibaoSelect: Boolean,
        val isBaoxiangSelect: Boolean,
        mContext: BaseActivity,
        mFragment: SendGiftDialogFragment,
        val listUserIdBaoxiang: ArrayList<String>? = null,
        val posBaoxiang: Int = 0
    ) : HttpObserver<JPushBean>(mContext) {
        /**
         * The activity and fragment are held weakly, so a pending reply does not keep a closed
         * dialog in memory. Both callbacks return early if either object has been collected.
         */
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> =
            WeakReference(mFragment)

        /**
         * Handles a successful send or box open. It writes the result onto the gift, notifies
         * mOnDismissListener, updates backpack stock and posts a balance sync. Then it either ends
         * the loading state or chains the request for the next seat.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // 对象已回收
            if (activity == null || fragment == null) {
                return
            }
            // 当前内存不够用
            if (AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                fragment.subscription.clear()
            }

            // Cleared before the chained call below, because requestSendGift ignores calls while
            // the flag is set.
            fragment.isRequesting = false

            // 对话框回调
            if (fragment.mList.isNotEmpty()) {
                var sendGiftType = giftInfoOut

                // giftInfoOut is the item chosen at send time. Only when it is null is the
                // currently flagged item used instead.
                if (sendGiftType == null) {
                    fragment.mList.forEach { itemBean ->
                        if (itemBean.isSelectBase) {
                            sendGiftType = itemBean
                        }
                    }
                }

                if (sendGiftType != null) {
                    // 设置当前选中礼物开箱信息
                    if (t.data != null) {
                        // Copies the box results onto the gift item, so the listener receives them
                        // together with the item.
                        sendGiftType!!.openGift = t.data!!.openGift
                        sendGiftType!!.openGiftList = t.data!!.openGiftList
                        sendGiftType!!.openDressUpList = t.data!!.openDressUpList
                    }

                    if (isBaoxiangSelect) {
                        // Only a box with isDressUp 0, or a null giftInfoOut, triggers the
                        // backpack-only category refresh. The listener then gets status 1 together
                        // with the item.
                        if (isBaoxiangSelect && (giftInfoOut == null || giftInfoOut.isDressUp == 0)) {
                            // 礼物宝箱才刷新背包数据
                            fragment.requestKindList(true)
                        }
                        // 状态：1，开箱
                        fragment.mOnDismissListener?.onConfirmClick(1, sendGiftType!!)
                    } else {
                        // A send made from the backpack refreshes only the backpack category from
                        // the server.
                        if (isBeibaoSelect) {
                            fragment.requestKindList(true)
                        }

                        // 当前在背包分类时，扣减送出的数量
                        if (fragment.isBeibaoSelect()) {
                            // Stock is reduced locally by the count sent. Example: sumCount 3 with
                            // num 3 gives 0, so that item and any other empty items are removed,
                            // and the first remaining item is selected.
                            sendGiftType!!.sumCount = sendGiftType!!.sumCount - sendGiftType!!.num

                            if (sendGiftType!!.sumCount <= 0) {

                                // Iterating from the end keeps the indexes valid while items are
                                // removed. Every item is deselected on the way.
                                for (i in fragment.mList.size - 1 downTo 0) {
                                    val itemData = fragment.mList[i]
                                    itemData.isSelectBase = false
                                    if (itemData.sumCount <= 0) {
                                        fragment.mList.removeAt(i)
                                    }
                                }
                                // 重新选中第一个
                                if (fragment.mList.isNotEmpty()) {
                                    fragment.mList[0].isSelectBase = true
                                    fragment.calcPrice(fragment.getNumText())
                                }
                                fragment.mAdapter?.notifyDataSetChanged()
                                // 滚动到最前面
                                fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
                                    .post(ScrollGiftToFirst(fragment))

                                // An empty backpack shows the tip and makes the action bar
                                // INVISIBLE. INVISIBLE keeps the bar's space, so the dialog height
                                // stays the same.
                                if (fragment.mList.isEmpty()) {
                                    // 背包空了
                                    fragment.mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility =
                                        View.VISIBLE
                                    fragment.mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility =
                                        View.INVISIBLE
                                } else {
                                    fragment.mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility =
                                        View.GONE
                                    fragment.mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility =
                                        View.VISIBLE
                                }

                            } else {
                                // 刷新背包的数量
                                fragment.mAdapter?.notifyDataSetChanged()
                            }
                        }

                        // 送礼成功回调
                        fragment.mOnDismissListener?.onConfirmClick(sendGiftType!!)
                    }

                }

            }

            // 同步余额
            EventBusUtil.post(PaySuccessEvent())

            // 继续下次送礼请求
            if (listUserId == null || listUserId.isEmpty()) {
                // 非连送
                activity.showDialogLoading(isShow = false)
                // A single send ends here: both loaders close, the count text resets to "1", and
                // calcPrice receives that value read back from the text.
                fragment.showDialogLoading(isShow = false)

                // 恢复原有显示
                fragment.mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                fragment.calcPrice(fragment.mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                return
            }
            // In a chain, the next user is requested while pos + 1 is inside the list. After the
            // last user, the same cleanup as for a single send runs. Example: three ids are sent
            // at pos 0, 1 and 2, and the reply for pos 2 ends the chain.
            if (pos + 1 >= 0 && pos + 1 <= listUserId.size - 1) {
                fragment.requestSendGift(giftInfoOut, giftId, num, listUserId, pos + 1)
            } else {
                activity.showDialogLoading(isShow = false)
                fragment.showDialogLoading(isShow = false)

                // 恢复原有显示
                fragment.mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                fragment.calcPrice(fragment.mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                return
            }
        }

        /**
         * On failure the message is shown and both loaders close. A message containing 不足 outside
         * the backpack tab calls the listener with no arguments and closes the dialog. Any other
         * message, including null or empty, still continues a chain with pos + 1, so one failed
         * seat does not stop the rest; a 不足 message ends the chain.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // 对象已回收
            if (activity == null || fragment == null) {
                return
            }

            // Cleared first, so the chained call below is accepted.
            fragment.isRequesting = false

            activity.showToast(errorInfo, true)

            activity.showDialogLoading(isShow = false)
            fragment.showDialogLoading(isShow = false)

            // 余额不足关闭
            if (errorInfo != null && errorInfo.isNotEmpty() && errorInfo.contains("不足") && !fragment.isBeibaoSelect()) {
                fragment.mOnDismissListener?.onConfirmClick()
                fragment.dismiss()
            }

            if (errorInfo == null || errorInfo.isEmpty() || !errorInfo.contains("不足")) {

                // 继续下次送礼请求
                if (listUserId == null || listUserId.isEmpty()) {
                    return
                }
                if (pos + 1 >= 0 && pos + 1 <= listUserId.size - 1) {
                    fragment.requestSendGift(giftInfoOut, giftId, num, listUserId, pos + 1)
                } else return
            }
        }

    }

    /**
     * Receives the category list for requestKindList. Like the send observer, it holds the
     * activity and fragment weakly.
     */
    private class MyHttpObserverGiftKind(
        val isRefreshBeibao: Boolean,
        mContext: BaseActivity,
        mFragment: SendGiftDialogFragment
    ) : HttpObserver<List<GiftListInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> =
            WeakReference(mFragment)

        override fun next(t: BaseResponse<List<GiftListInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // 对象已回收
            if (activity == null || fragment == null) {
                return
            }

            // A null or empty list shows 暂无礼物数据 and closes the dialog instead of leaving it empty.
            if (t.data != null && t.data!!.isNotEmpty()) {
                if (isRefreshBeibao) {
                    // Backpack refresh: finds the new backpack category, carries over whether the
                    // backpack tab is selected, and puts it in place of the old entry in
                    // mListKind. mList is not rebuilt, so the visible grid keeps the items that
                    // were already updated locally.
                    var selectInfo: GiftListInfoBean? = null
                    t.data!!.forEach { itemBean ->
                        if (itemBean.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO) {

                            // 保持背包分类的选中状态
                            itemBean.isSelectBase = fragment.isBeibaoSelect()

                            selectInfo = itemBean
                        }
                    }

                    // If the server returns more than one backpack entry, the last one is used. If
                    // it returns none, mListKind stays unchanged.
                    for (i in fragment.mListKind.size - 1 downTo 0) {
                        val itemData = fragment.mListKind[i]
                        if (selectInfo != null && itemData.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO) {
                            fragment.mListKind[i] = selectInfo!!
                        }
                    }
                    fragment.mAdapterKind?.notifyDataSetChanged()
                } else {
                    // Full load: replaces all categories, selects the first tab, updates the mode
                    // controls and fills the grid from that tab's gifts.
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(t.data!!)


                    if (fragment.mListKind.isNotEmpty()) {
                        fragment.mListKind[0].isSelectBase = true
                        // 显示收礼人信息或商品和打赏数量
                        fragment.showSelectLayout()

                        fragment.requestData(fragment.mListKind[0].giftList)
                    }

                    fragment.mAdapterKind?.notifyDataSetChanged()
                }

            } else {

                activity.showToastCenterText("暂无礼物数据", true)

                fragment.dismiss()
            }

        }

        /**
         * Any failure of the category request shows the message and closes the dialog, including
         * during a backpack-only refresh.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // 对象已回收
            if (activity == null || fragment == null) {
                return
            }

            activity.showToast(errorInfo, true)

            fragment.dismiss()
        }

    }

    /**
     * Copies a category's gifts into mList and resets the selection. addAll copies references, so
     * changes to isSelectBase and sumCount on mList items also appear in the category's giftList.
     * In the backpack, items with sumCount 0 or less are removed first. The first remaining item
     * is then selected, and calcPrice runs with the count from getNumText.
     */
    private fun requestData(receiveList: ArrayList<GiftListInfoBean.GiftListBean>) {

        mList.clear()
        mList.addAll(receiveList)

        if (isBeibaoSelect()) {
            for (i in mList.size - 1 downTo 0) {
                val itemData = mList[i]
                itemData.isSelectBase = false
                if (itemData.sumCount <= 0) {
                    mList.removeAt(i)
                }
            }
        } else {
            mList.forEach { itemBean ->
                itemBean.isSelectBase = false
            }
        }

        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
            calcPrice(getNumText())
        }

        // 不超过两行时纵向排列，否则横向滚动
        if (mList.size <= 10) {
            // Example: 8 gifts give a row of 5 and a row of 3 that do not scroll. 12 gifts use two
            // horizontal rows, giving six columns of two that scroll sideways.
            val recyclerViewManager = GridLayoutManager(mContext, 5)
            recyclerViewManager.orientation = GridLayoutManager.VERTICAL
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).setLayoutManager(
                recyclerViewManager
            )
        } else {
            val recyclerViewManager = GridLayoutManager(mContext, 2)
            recyclerViewManager.orientation = GridLayoutManager.HORIZONTAL
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).setLayoutManager(
                recyclerViewManager
            )
        }

        // After redrawing, the scroll back to the start is posted to the view's queue, so it runs
        // after the pending layout pass with the new layout manager.
        mAdapter?.notifyDataSetChanged()
        // 滚动到最前面
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
            .post(object : Runnable {
                override fun run() {
                    mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
                }
            })

        BaseRequestUtil.nextInfoCommon(
            mContext,
            this,
            null
        )

        // Matches the empty-state handling in the send observer: the tip is shown and the action
        // bar becomes INVISIBLE, so its space stays.
        if (mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
        }
    }

    /**
     * 切换礼物/宝箱
     */
    private fun showSelectLayout() {
        // Applies the controls for the selected mode after a category change. Box mode hides the
        // badge and the recipient row, shows the count and jiangchi_tip_text, and labels the
        // button 开宝箱. Every other mode restores the gift layout and labels the button 赠送.
        if (!isInitRoot()) {
            return
        }
        if (isBaoxiangSelect()) {
            mView.findViewById<ImageView>(R.id.shouchong_tip_img).visibility = View.GONE

            // 隐藏收礼人
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            // 显示数量
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jiangchi_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jiangchi_tip_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        var selectInfo: GiftListInfoBean.GiftListBean? = null
                        selectInfo = getSelectGiftInfo()

                        var selectInfoGiftId = 0
                        var selectInfoIsDressUp = 0
                        if (selectInfo != null) {
                            selectInfoGiftId = selectInfo!!.giftId
                            selectInfoIsDressUp = selectInfo!!.isDressUp
                        }

                        // Opens HuodongJiangchiListDialogFragment for the selected box. It passes
                        // the box's giftId, or 0 when nothing is selected, and 1 for a dress-up
                        // box or 0 otherwise.
                        HuodongJiangchiListDialogFragment.newInstance(
                            selectInfoGiftId,
                            null,
                            if (selectInfoIsDressUp != 0) {
                                1
                            } else 0
                        )
                            .show(mContext.supportFragmentManager, HuodongJiangchiListDialogFragment::class.java.name)
                    }
                })
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开宝箱"
        } else {
            // 显示礼物界面
            mView.findViewById<TextViewApp>(R.id.num_text).visibility =
                if (getSelectGiftIsBaoxiang()) View.GONE else View.VISIBLE

            // 麦上送礼，显示收礼人
            if (isFromChatRoom() && chatRoomInfo != null) {
                // Room entry with room data shows the recipient row again after box mode hid it.
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
            } else {
                // 藏起来
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            }
            mView.findViewById<TextViewApp>(R.id.jiangchi_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"

            // The badge needs both the normal gift tab and a loaded config. Because
            // requestShouchongConfig runs at the same time, its reply may set the badge again
            // later.
            mView.findViewById<ImageView>(R.id.shouchong_tip_img).visibility =
                if (isLiwuSelect() && shouchongConfigInfo != null) View.VISIBLE else View.GONE
            mView.findViewById<ImageView>(R.id.shouchong_tip_img)
                .setOnClickListener(ShouchongClickListener(this))
        }
    }

    fun calcPrice(num: Int) {

    }
}
