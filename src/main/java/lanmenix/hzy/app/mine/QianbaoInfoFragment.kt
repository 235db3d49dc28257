/*
 * Runs a wallet top-up screen: it loads recharge packages, the user's coin balance and the payment
 * channels, lets the user pick one package and one channel, then creates an order on the server
 * and hands it to WeChat Pay, Alipay or an external URL depending on paymentType. Package and
 * channel selection live as isSelectBase flags on the KindInfoBean items in mList and mListzhifu,
 * and paymentType follows the selected channel's type. orderInfo holds the pending order from its
 * creation until paySuccess has queried its status and cleared it. Confirmed payments are
 * broadcast as ChongzhiSuccessEvent and PaySuccessEvent, and this fragment's own PaySuccessEvent
 * subscriber reloads the page so the balance updates.
 */
package lanmenix.hzy.app.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.InputContentDialogFragment
import lanmenix.hzy.app.util.isNoLoginToLogin

class QianbaoInfoFragment : BaseFragment() {


    /**
     * Set to false after the first onResume, so the order-status check in onResume only runs when
     * the user comes back to the screen, for example from a browser opened for channel 5 or 6.
     */
    private var isFirstResume = true


    /**
     * Read from the arguments in onCreate; it stays 0 when the fragment was created without the
     * key.
     */
    private var entryType = 0

    companion object {
        /**
         * Packs entryType into the arguments Bundle so it survives the system recreating the
         * fragment through its no-argument constructor.
         */
        fun newInstance(entryType: Int = 0): QianbaoInfoFragment {
            val fragment = QianbaoInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getInt returns 0 for a missing key, which matches the newInstance default.
            entryType = getInt("entryType")
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qianbao_info
    }

    /**
     * Scrolls the content to the top and starts a programmatic pull-to-refresh, but only once the
     * root layout is built and refresh is enabled. The header drag rate is lowered to 1 for the
     * auto refresh and then set back to 2.5, so manual pulls keep the wider drag.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            // fling(0) halts any fling still in progress so leftover momentum does not fight the
            // scroll to the top.
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    /**
     * Lazy initialisation: when the fragment becomes visible after its view exists, the root
     * layout is built, and the isInitRoot check keeps it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the root is built now;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Wires both grids and all controls when the root layout is built, before initData loads
     * anything.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(
            srl = mView.findViewById(R.id.srl),
            nsv = mView.findViewById(R.id.nest_scroll_view),
            isEnableLoadmore = true
        )
        mAdapter = initMainRecyclerAdapter(
            recyclerView = mView.findViewById(R.id.recycler_view),
            list = mList
        )
        // Refresh and load more both reload everything; requestData's response replaces the
        // package list whole, so load more does not append a page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }




        // Alipay (type 2) is the default until the channel list arrives and its first item
        // overrides paymentType.
        paymentType = 2
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
        // These two buttons set paymentType directly. The channel grid and requestPay also write
        // it, and when a channel in mListzhifu is selected, requestPay's value from that channel
        // wins.
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            paymentType = 2
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
        }
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            paymentType = 1
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
        }



        mAdapterzhifu = initMainZhifuRecyclerAdapter(
            recyclerView = mView.findViewById(R.id.recycler_view_zhifu),
            list = mListzhifu
        )

        // Confirm needs a selected package. It then makes sure the channels are loaded and
        // continues to requestPay through requestZhifuqudaoList. isFastClick stops a double tap
        // from creating two orders.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
            var info: KindInfoBean? = null
            // isSelectBase is exclusive within mList, so the item found is the single selected
            // package.
            mList.forEach {
                if (it.isSelectBase) {
                    info = it
                    return@forEach
                }
            }
            if (info == null) {
                mContext.showToast("请选择充值项")
                return@setOnClickListener
            }
            requestZhifuqudaoList(info)
        }

    }

    /**
     * First load: shows the loading placeholder and requests all three data sets.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Channels 5 and 6 leave the app through openUrl, so returning here with a pending orderInfo
     * is when the order status gets checked. The first resume is skipped because no order can
     * exist yet.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            if ((paymentType == 6||paymentType == 5) && orderInfo !=null) {
                paySuccess()
            }
        }
        isFirstResume = false
    }


    /**
     * 重新加载
     */
    override fun retry() {
        // Retry only reloads when isNoLoginToLogin returns true; otherwise nothing is requested.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        showEmptyLoading()
        requestData()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口请求
    ///////////////////////////////////////////////////////////////////////////

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Recharge packages shown in the three-column grid. After a load that returns items, exactly
     * one of them has isSelectBase set.
     */
    private val mList = ArrayList<KindInfoBean>()

    private var mAdapterzhifu: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Payment channels shown in the two-column grid. The list is loaded once and then reused,
     * because requestZhifuqudaoList skips the request while it is non-empty.
     */
    private val mListzhifu = ArrayList<KindInfoBean>()

    /**
     * The order the server returned for the current payment. dealPay sets it, and paySuccess
     * clears it after a status query completes.
     */
    private var orderInfo: PayInfoBean? = null

    /**
     * Also holds 5 or 6 for URL-based channels, taken from the selected channel's type.
     */
    var paymentType = 2//1微信 2支付宝

    /**
     * Fires three independent requests: payment channels (only if not loaded yet), the user's
     * balance and the package list. Responses can arrive in any order, and each one updates only
     * its own views.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        requestZhifuqudaoList()
        requestUserInfo()
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.jinbiChongzhiConfigList(),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        context = mContext,
                        mActivity = this@QianbaoInfoFragment,
                        errorInfo = errorInfo,
                        smartRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }

                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        context = mContext,
                        mActivity = this@QianbaoInfoFragment,
                        smartRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    // A null data list leaves the current packages as they are.
                    val data = t.data as ArrayList<KindInfoBean>?
                    if (data != null) {
                        mList.clear()
                        mList.addAll(data as ArrayList<KindInfoBean>)
                        if (mList.isNotEmpty()) {
                            // The first package is preselected so confirm works without a tap;
                            // earlier selections disappear because the list is replaced. Example:
                            // three packages returned gives item 0 selected and items 1 and 2 not.
                            mList[0].isSelectBase = true
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            })

    }

    /**
     * With info null it only loads the channels. With info set it shows a loading dialog, loads
     * the channels if needed and then calls requestPay for that package; if the channels are
     * already cached it goes straight to requestPay.
     */
    private fun requestZhifuqudaoList(info: KindInfoBean? = null) {
        if (mListzhifu.isEmpty()) {
            if (info != null) {
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.getZhifuqudaoList(),
                mContext,
                this,
                object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@QianbaoInfoFragment,
                            errorInfo,
                            null,
                            1
                        )
                    }

                    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@QianbaoInfoFragment,
                            null,
                            1
                        )
                        val data = t.data as ArrayList<KindInfoBean>?
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                // The first channel becomes selected and paymentType follows it.
                                // For example, channels with types 1 and 2 give paymentType 1,
                                // replacing the default of 2.
                                data[0].isSelectBase = true
                                paymentType = data[0].type
                            }
                            mListzhifu.clear()
                            mListzhifu.addAll(data as ArrayList<KindInfoBean>)
                            mAdapterzhifu?.notifyDataSetChanged()
                        }
                        if (info != null) {
                            // An empty channel list stops here with a toast, so no order is
                            // created without a channel.
                            if (mListzhifu.isEmpty()) {
                                mContext.showToast("暂未开通支付")
                                return
                            }
                            requestPay(info.goodsId)
                        }
                    }
                })
        } else if (info != null) {
            requestPay(info.goodsId)
        }
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        context = mContext,
                        mActivity = this@QianbaoInfoFragment,
                        errorInfo = errorInfo,
                        smartRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }

                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        context = mContext,
                        mActivity = this@QianbaoInfoFragment,
                        smartRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    val data = t.data
                    if (data != null) {
                        // Only the balance is used from the profile; a null body leaves the old
                        // value on screen.
                        mView.findViewById<TextViewApp>(R.id.jinbi_yue_text).text =
                            AppUtil.formatPrice(data.goldBalance)
                    }
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        val rangeStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(rangeStart, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setEnableLoadmore(!isLastPage)
    }

    /**
     * Builds the package grid. Items with a negative type are custom-amount entries: they show
     * only the custom price line and open an input dialog when tapped. Other items show coin
     * count, bonus and price.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            AppUtil.dp2px(12f),
            AppUtil.dp2px(12f),
            AppUtil.dp2px(12f),
            AppUtil.dp2px(12f)
        )
        val mAdapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_jinbi_chongzhi_taocan_list, list) {
            override fun getViewHolder(itemView: View): MainViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    val info = list[position]
                    //选中
                    itemView.findViewById<FrameLayout>(R.id.chongzhi_info_layout).isSelected =
                        info.isSelectBase
                    // type >= 0 shows the fixed-package layout and type < 0 shows the custom price
                    // line, so exactly one of the two is visible.
                    itemView.findViewById<LinearLayout>(R.id.chongzhi_content_info_layout)
                        .visibility = if (info.type >= 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).visibility =
                        if (info.type < 0) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps every cell the same height whether or not
                    // it has a bonus.
                    itemView.findViewById<TextViewApp>(R.id.shouchong_tehui_tip_text).visibility =
                        if (info.giveNum > 0) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<TextViewApp>(R.id.jinbi_tip_text_list).text =
                        info.goldNum.toString()
                    itemView.findViewById<TextViewApp>(R.id.zengsong_tip_text).text =
                        "赠送" + info.giveNum + "金币"
                    itemView.findViewById<TextViewApp>(R.id.zengsong_tip_text).visibility =
                        if (info.giveNum > 0) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list).text =
                        AppUtil.formatPriceWithRmb(info.price)
                    // A custom entry with no amount yet (price 0) shows an empty price.
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).text =
                        if (info.price > 0) AppUtil.formatPriceWithRmb(info.price) else ""
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                val info = list[position]
                // Tapping the selected package does nothing, so a custom entry's dialog only opens
                // when that entry becomes selected.
                if (info.isSelectBase) {
                    return
                }

                // All flags are cleared before one is set, so only one package stays selected.
                list.forEach {
                    it.isSelectBase = false
                }
                info.isSelectBase = true
                mAdapter.notifyDataSetChanged()

                // Opens the amount dialog prefilled with the current custom price, or empty when
                // the price is 0.
                if (info.type < 0) {
                    val dialog = InputContentDialogFragment.newInstance(
                        "",
                        "自定义金额",
                        if (info.price > 0) {
                            AppUtil.formatPrice(info.price)
                        } else {
                            ""
                        },
                        8,
                        true,
                        false,
                        false,
                        true,
                        1
                    )
                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        // The typed amount becomes the item's price, and an empty entry resets it
                        // to 0.0. Example: typing 30 gives price 30.0, which the cell then shows
                        // through formatPriceWithRmb.
                        override fun onConfirmClick(content: String) {
                            if (content.isNotEmpty()) {
                                info.price = content.toDouble()
                            } else {
                                info.price = 0.0
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                    dialog.show(
                        mContext.supportFragmentManager,
                        InputContentDialogFragment::class.java.name
                    )
                }


            }

        })
        // Three columns for packages.
        val mLayoutManager = GridLayoutManager(mContext, 3)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the default change animation, so rebinding after a
        // selection toggle does not fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Posted together with PaySuccessEvent when a payment is confirmed; it carries no data.
     */
    class ChongzhiSuccessEvent();

    /**
     * Any confirmed payment reloads the packages and balance. This includes payments finished by
     * this fragment, since paySuccess posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    /**
     * Builds the payment channel grid. Each cell shows the channel icon and name, and tapping one
     * selects it and sets paymentType to its type.
     */
    private fun initMainZhifuRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val topb = AppUtil.dp2px(12f)
        val leftb = AppUtil.dp2px(10f)
        recyclerView.setPadding(
            leftb,
            topb,
            leftb,
            topb
        )
        val mAdapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_zhifu_list, list) {
            override fun getViewHolder(itemView: View): MainViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    val info = list[position]
                    //选中
                    itemView.findViewById<FrameLayout>(R.id.zhifu_tip_layout).isSelected =
                        info.isSelectBase
                    itemView.findViewById<ImageView>(R.id.zhifu_tip_img).setImageURL(info.icoUrl)
                    itemView.findViewById<TextViewApp>(R.id.zhifu_tip_text).text = info.name
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                val info = list[position]
                // A tap on the already selected channel still re-syncs paymentType, which the
                // zhifubao_zhifu and weixin_zhifu buttons may have changed.
                if (info.isSelectBase) {
                    paymentType = info.type
                    return
                }

                list.forEach {
                    it.isSelectBase = false
                }
                info.isSelectBase = true
                paymentType = info.type
                mAdapter.notifyDataSetChanged()
            }
        })

        // Two columns for channels.
        val mLayoutManager = GridLayoutManager(mContext, 2)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Opens the payment URL with ACTION_VIEW in whichever app handles it. An empty URL is ignored,
     * and a failure to start the activity (for example, no handler) only shows a toast.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        try {
            val intent = Intent()
            val mUri = Uri.parse(url)
            intent.action = Intent.ACTION_VIEW
            intent.data = mUri
            startActivity(intent)
            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            mContext.showToast("支付链接地址错误")
            e.printStackTrace()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 支付功能
    ///////////////////////////////////////////////////////////////////////////


    fun requestPay(goodsId: Int) {
        // Creates an order for goodsId using the channel selected in mListzhifu and passes the
        // server's payment data to dealPay. The selected channel overrides paymentType; if none is
        // selected, the last value stays.
        mListzhifu.forEach {
            if (it.isSelectBase) {
                paymentType = it.type
            }
        }
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = goodsId.toString()
        info.payChannelType = paymentType.toString()
        // One unit of the package is bought per order, and orderType is always sent as "1" from
        // this screen.
        info.buyNum = "1"
        info.orderType = "1"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.chongzhiVip(info),
            mContext,
            this,
            object : HttpObserver<PayInfoBean>(mContext) {
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                }

                override fun next(t: BaseResponse<PayInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoInfoFragment,
                        null,
                        1
                    )
                    val data = t.data
                    dealPay(data)
                }
            })
    }


    /**
     * Routes the order by paymentType. When the response has no payment data, it goes straight to
     * paySuccess without storing a new orderInfo.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data == null || data.payInfo == null) {
            paySuccess()
            return
        }
        // Stored before launching the payment, so onResume (for URL channels) and paySuccess can
        // query the order later.
        orderInfo = data
        when (paymentType) {
            1 -> {
                val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
                val api: IWXAPI =
                    WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
                // WeChat must be installed; otherwise only a failure toast is shown.
                if (api.isWXAppInstalled) {
                    // The request is built off the main thread. payInfo is serialised with Gson
                    // and read back as JSON so fields can be looked up by name. Each field is
                    // accepted in lowercase or camelCase form, and when both exist, the camelCase
                    // one wins because it is read second.
                    Thread {
                        api.registerApp(WX_APP_ID)
                        val req = PayReq()
                        val reg = Gson().toJson(data.payInfo)
                        val json = JSONObject(reg)
                        req.appId = WX_APP_ID
                        if (json.has("partnerid")) {
                            req.partnerId = json.getString("partnerid")
                        }
                        if (json.has("partnerId")) {
                            req.partnerId = json.getString("partnerId")
                        }
                        if (json.has("prepayid")) {
                            req.prepayId = json.getString("prepayid")
                        }
                        if (json.has("prepayId")) {
                            req.prepayId = json.getString("prepayId")
                        }
                        if (json.has("noncestr")) {
                            req.nonceStr = json.getString("noncestr")
                        }
                        if (json.has("nonceStr")) {
                            req.nonceStr = json.getString("nonceStr")
                        }
                        if (json.has("timestamp")) {
                            req.timeStamp = json.getString("timestamp")
                        }
                        if (json.has("timeStamp")) {
                            req.timeStamp = json.getString("timeStamp")
                        }
                        if (json.has("package")) {
                            req.packageValue = json.getString("package")
                        }
                        if (json.has("packageValue")) {
                            req.packageValue = json.getString("packageValue")
                        }
                        if (json.has("sign")) {
                            req.sign = json.getString("sign")
                        }
                        // This is the fragment's hashCode, since a Kotlin lambda has no this of
                        // its own. eventPay(WxPayEvent) compares against it so that only the
                        // fragment which started the payment reacts to the result.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        api.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("支付失败")
                }
            }
            2 -> {
                // payV2 blocks until the user finishes, so it runs on a worker thread and the
                // outcome is handed back through runOnUiThread. Only a resultStatus equal to the
                // string "9000" counts as paid; anything else shows a failure toast.
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    Thread {
                        val alipay = PayTask(mContext)
                        val result = alipay.payV2(data.payInfo!!.key, true)
                        val isPaySuccess = "9000" == result["resultStatus"]
                        mContext.runOnUiThread {
                            if (isPaySuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }.start()

                } else {
                    mContext.showToast("支付失败")
                }
            }
            // URL channels only open the link here; confirmation happens in onResume when the user
            // returns.
            5,6 -> {
                openUrl(data.payInfo!!.key)
            }
        }
    }

    /**
     * With a pending order, asks the server for its status: 1 means paid, while any other value or
     * null shows an unpaid toast. On either outcome, and on error, orderInfo is cleared so a later
     * onResume does not ask again. Without an order it reports success directly.
     */
    fun paySuccess() {
        if (orderInfo != null) {
            BaseRequestUtil.requestApiInt(
                BaseRequestUtil.httpApi.getOrderStatus(orderInfo!!.orderId.toString()),
                mContext,
                mContext,
                object : HttpObserver<Int>(mContext) {
                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo)
                        orderInfo = null
                    }

                    override fun next(t: BaseResponse<Int>) {
                        if (t.data != null && t.data == 1) {
                            mContext.showToast("支付成功")
                            // Both events are posted, and the PaySuccessEvent also reaches
                            // eventPay above, which reloads the page.
                            EventBusUtil.post(ChongzhiSuccessEvent())
                            EventBusUtil.post(PaySuccessEvent())
                        } else {
                            mContext.showToast("未支付")
                        }
                        orderInfo = null
                    }
                })
        } else {
            mContext.showToast("支付成功")
            EventBusUtil.post(ChongzhiSuccessEvent())
            EventBusUtil.post(PaySuccessEvent())
        }
    }

    /**
     * Receives WeChat Pay results on the main thread. Results from other payments are dropped by
     * matching extData against this fragment's hashCode and by requiring type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData != hashCode().toString()) {
            return
        }
        if (eventBus.type != 1) {
            return
        }
        if (eventBus.errCode == 0) {//支付成功
            paySuccess()
        } else if (eventBus.errCode == -2) {//取消支付
            mContext.showToast("取消支付")
        } else {
            mContext.showToast("支付失败")
        }
    }


}
