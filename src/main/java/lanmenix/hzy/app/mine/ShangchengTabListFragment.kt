/*
 * Shows a paged three-column grid of purchasable goods for one category, along with the user's
 * balance, and lets the user pick one item and buy it. Setup is lazy: the root layout is built
 * when the view is created while visible, or later when the page becomes visible. Pull-to-refresh
 * and load-more both go through requestData, and initViewData merges the results into mList, which
 * the adapter renders and the confirm button scans for the selected item. A purchase creates an
 * order through requestPay, and dealPay either finishes at once or hands off to the WeChat or
 * Alipay SDK. Payment results come back as EventBus events, which trigger a balance refresh.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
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
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerListActivity

class ShangchengTabListFragment : BaseFragment() {

    companion object {

        const val ENTRY_TYPE_SHANGCHENG_LIST = 0

        /**
         * Values go into the arguments Bundle rather than fields, so Android restores them when it
         * recreates the fragment; onCreate reads them back.
         */
        fun newInstance(entryType: Int, categoryId: Int): ShangchengTabListFragment {
            val fragment = ShangchengTabListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var categoryId = 0
    /**
     * Backing list shared by the adapter, the confirm button's selection scan, and the use/unuse
     * handlers; initViewData is the only place that adds or clears items.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    // 支付类型：判断使用哪个支付
    private var paymentType = 4

    override fun getLayoutId(): Int
        = R.layout.mine_fragment_shangcheng_tab_list

    override fun getEmptyLayout(): View?
        = mView.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt falls back to 0 when a key is absent, so a fragment built without newInstance
        // requests category 0.
        arguments?.apply {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")

        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        // Before the root layout exists there is no list or refresh header to drive, so the tap is
        // ignored.
        if (!isInitRoot()) {
            return
        }

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        if (srl.isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 only while the programmatic refresh starts,
            // then put back to 2.5 for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The hint can arrive before onCreateView, when there is no view to build into; in that
        // case onCreateView performs the setup instead.
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            // The isInitRoot check makes sure the root layout is built only once, even if the page
            // becomes visible several times.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Pages created while hidden defer setup to setUserVisibleHint, so only the visible page
        // makes network requests at first.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // A refresh reloads page 1 and the balance; load-more asks for the next page with pageNum,
        // which initViewData advances.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the shared list activity with its type code 17 and the title "钱包".
            ViewPagerListActivity.newInstance(mContext, 17, "钱包")
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // forEach keeps the last item whose isSelectBase is set; the item click handler and
            // initViewData keep at most one set at a time.
            var selectInfo: GiftListInfoBean.GiftListBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    selectInfo = it
                }
            }
            if (selectInfo != null) {
                val dialog = AppTipDialogFragment.newInstance("确定购买商品吗？", "购买商品")
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        paymentType = 4
                        // selectInfo is captured when the click happens, so later changes to the
                        // list do not alter which goods id is bought.
                        requestPay(selectInfo!!.goodsId)
                    }
                })
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                mContext.showToast("请选择商品")
            }
        }
    }

    override fun initData() {
        // Shows the loading state first; the request callbacks replace it with the list or an
        // error view.
        showEmptyLoading()
        requestKindList()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }
        // Only resumes after the root layout exists clear isFirstResume.
        isFirstResume = false

    }

    override fun retry() {
        showEmptyLoading()
        // Same path as initData, used when the user taps retry on the error view.
        requestKindList()
    }

    private fun requestKindList() {
        requestData(true)
    }

    private fun requestUserInfo() {
        // Fetches the current user's profile and puts the formatted goldBalance into yue_tip_text;
        // errors are ignored, so the old value stays on screen.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    t.data?.apply {
                        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text =
                            AppUtil.formatPrice(goldBalance)
                    }
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    private fun requestData(isFirst: Boolean = true) {
        // Only a first-page load refreshes the balance, so scrolling to load more pages does not
        // re-fetch the profile.
        if (isFirst) {
            requestUserInfo()
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getShangchengTabListByCategoryId(
                categoryId, if (isFirst) 1 else pageNum, 15
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ShangchengTabListFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    // A response without data leaves the list and paging state unchanged, but
                    // nextInfoCommon has already run for the refresh view.
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ShangchengTabListFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    internal fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        // pageNum always points to the next page to request. A refresh sets it to 1 and then
        // increments it to 2; each load-more adds one more.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Saved before addAll, so the range notification covers only the appended rows. For
        // example, 15 existing rows plus 15 new ones gives an insert at 15 with count 15.
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            if (mList.isNotEmpty()) {
                // After each refresh the first item is preselected, so the confirm button has a
                // target without a tap.
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // 判断是否上拉加载最后一页
        isLastPage =
            mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // The horizontal 8dp padding plus clipToPadding = false lets rows scroll under the side
        // padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(
            dp8, 0, dp8, 0
        )
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object :
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_beibao_item_list_tab, list
            ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView: View = holder.itemView
                // Reads from the list passed in, which is the same object as mList, so the row
                // always reflects the fragment's current data.
                val item: GiftListInfoBean.GiftListBean = list[position]
                itemView.findViewById<LinearLayout>(R.id.beibao_root_layout)
                    .setBackgroundResource(R.drawable.shangcheng_select_bg_selector)
                // The selector background switches on isSelected, which shows the single item
                // chosen for purchase.
                itemView.findViewById<LinearLayout>(R.id.beibao_root_layout)
                    .isSelected = item.isSelectBase
                // A positive validDays shows a duration, such as "/30天" for 30; zero or negative
                // shows "/永久".
                if (item.validDays > 0) {
                    itemView.findViewById<TextViewApp>(R.id.time_text)
                        .text = "/" + item.validDays + "天"
                } else {
                    itemView.findViewById<TextViewApp>(R.id.time_text)
                        .text = "/永久"
                }
                itemView.findViewById<LinearLayout>(R.id.price_text_layout)
                    .visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.price_text)
                    .text = AppUtil.formatPrice(item.price).toString()
                itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text)
                    .visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text)
                    .text = "到期时间\n" + item.expiredTime

                // Goods without colorValue show their image. Goods with a colorValue hide the
                // image and show a sample text that setNichengYanse styles from that value, with
                // gray_3 as the fallback color argument.
                if (item.colorValue.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.liwu_image)
                        .visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text)
                        .visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.liwu_image)
                        .setImageURL(item.url)
                } else {
                    itemView.findViewById<ImageView>(R.id.liwu_image)
                        .visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text)
                        .visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text)
                        .text = "彩色昵称"
                    val userNickname = item.colorValue
                    val textView = itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text)
                    AppUtil.setNichengYanse(
                        this@ShangchengTabListFragment.mContext,
                        userNickname,
                        textView,
                        R.color.gray_3
                    )
                }
                itemView.findViewById<TextViewApp>(R.id.name_text)
                    .text = item.name
                // Both action labels are hidden in this list, but their handlers are still bound
                // to requestShiyongGood and requestBuShiyongGood with this row's
                // userPersonalDressingId.
                itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text)
                    .visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.peidai_tip_text)
                    .visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.peidai_tip_text)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestShiyongGood(item.userPersonalDressingId, item)
                    }
                itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestBuShiyongGood(item.userPersonalDressingId, item)
                    }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item: GiftListInfoBean.GiftListBean = list[position]
                // Tapping the selected item again does nothing. Otherwise every flag is cleared
                // and only this item is set, which keeps the selection single.
                if (item.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                item.isSelectBase = true
                // A full refresh is needed because the item that was selected before may be
                // anywhere in the list.
                adapter.notifyDataSetChanged()
            }
        })
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Disabling the change animation stops rows from cross-fading when the full refreshes
        // after selection or use changes rebind them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Sends the dressing id as a string. On success it marks only this item with isUse = 1 and
     * clears the flag on all other items, so at most one item is in use.
     */
    internal fun requestShiyongGood(
        userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean
    ) {
        mContext.showDialogLoading(true)

        val info2 = BaseRequestBody.ChatRoomInfo()
        info2.userPersonalDressingId = userPersonalDressingId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.shiyongGexinghua(info2),
            mContext,
            this,
            object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
                override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                    // The null refresh view and trailing 1 match the other dialog-loading calls,
                    // which open with showDialogLoading rather than a pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, null, 1)

                    mContext.showToastCenterText(t.msg)
                    mList.forEach {
                        it.isUse = 0
                    }
                    info.isUse = 1
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShangchengTabListFragment, errorInfo, null, 1
                    )
                }
            })
    }

    /**
     * Asks for confirmation first, naming the item. Only after confirmation does it show the
     * loading dialog and send the request.
     */
    internal fun requestBuShiyongGood(
        userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean
    ) {
        val dialog = AppTipDialogFragment.newInstance(
            "确定取消佩戴" + info.name + "吗？", "提示"
        )
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)

                val info2 = BaseRequestBody.ChatRoomInfo()
                info2.userPersonalDressingId = userPersonalDressingId.toString()
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.httpApi.bushiyongDaoju(info2),
                    mContext,
                    this@ShangchengTabListFragment,
                    object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
                        override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext, this@ShangchengTabListFragment, null, 1
                            )

                            mContext.showToastCenterText(t.msg)
                            // Success clears isUse on every loaded item, not only on the one
                            // passed in.
                            mList.forEach {
                                it.isUse = 0
                            }
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(
                                mContext, this@ShangchengTabListFragment, errorInfo, null, 1
                            )
                        }
                    })
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Builds an order for one unit of the goods, with orderType "3" and the current paymentType as
     * the channel, and then passes the returned PayInfoBean to dealPay.
     */
    internal fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = goodsId.toString()
        info.payChannelType = paymentType.toString()
        info.buyNum = "1"
        info.orderType = "3"

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.chongzhiVip(info),
            mContext,
            this,
            object : HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabListFragment, null, 1)

                    val info = t.data
                    dealPay(info)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ShangchengTabListFragment, errorInfo, null, 1
                    )
                }
            })
    }

    private fun dealPay(data: PayInfoBean?) {
        // If no data or payInfo comes back, the order counts as already paid, and the flow goes
        // straight to paySuccess with no SDK step.
        if (data == null || data.payInfo == null) {
            paySuccess()
            return
        }
        // Any paymentType other than 1 or 2, including the 4 set by the confirm button, matches no
        // branch here once payInfo is present.
        when (paymentType) {
            1 -> {
                //微信支付
                val msgApi = WXAPIFactory.createWXAPI(
                    mContext.applicationContext, "WX_APP_ID_PLACEHOLDER", true
                )
                if (msgApi.isWXAppInstalled) {
                    // The request is built and sent on a background thread. The WeChat result
                    // arrives later as a WxPayEvent handled by eventPay.
                    Thread {
                        msgApi.registerApp("WX_APP_ID_PLACEHOLDER")
                        val req = PayReq()
                        // payInfo is serialized to JSON and read back, so its fields can be looked
                        // up by key whatever their declared type.
                        val jsonObject = Gson().toJson(data.payInfo)
                        val gso = JSONObject(jsonObject)
                        req.appId = "WX_APP_ID_PLACEHOLDER"
                        // 商户号
                        if (gso.has("partnerid")) req.partnerId = gso.getString("partnerid")
                        // 商户号
                        if (gso.has("partnerId")) req.partnerId = gso.getString("partnerId")
                        // 预支付订单
                        if (gso.has("prepayid")) req.prepayId = gso.getString("prepayid")
                        // 预支付订单
                        if (gso.has("prepayId")) req.prepayId = gso.getString("prepayId")
                        // 随机字符串
                        if (gso.has("noncestr")) req.nonceStr = gso.getString("noncestr")
                        // 随机字符串
                        if (gso.has("nonceStr")) req.nonceStr = gso.getString("nonceStr")
                        // 时间戳
                        if (gso.has("timestamp")) req.timeStamp = gso.getString("timestamp")
                        // 时间戳
                        if (gso.has("timeStamp")) req.timeStamp = gso.getString("timeStamp")
                        // 商家根据财付通文档填写的数据和签名
                        if (gso.has("package")) req.packageValue = gso.getString("package")
                        // 商家根据财付通文档填写的数据和签名
                        if (gso.has("packageValue")) req.packageValue = gso.getString("packageValue")
                        // 商家根据微信开放平台文档对数据做的签名
                        if (gso.has("sign")) req.sign = gso.getString("sign")

                        // Inside this lambda hashCode() is the fragment's own hash, the same value
                        // eventPay compares against, so only the fragment that started the payment
                        // reacts to the result.
                        req.extData = "${hashCode()}"
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        msgApi.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
            2 -> {
                // 阿里支付
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // 支付
                    Thread(Runnable {
                        val payTask = PayTask(mContext)
                        // payV2 blocks until the Alipay flow ends, which is why it runs off the
                        // main thread; the outcome is posted back with runOnUiThread for the
                        // toast.
                        val result = payTask.payV2(data.payInfo.key, true)
                        val payStatus = result["resultStatus"]
                        // Only a resultStatus of "9000" counts as success; any other value, or a
                        // missing one, shows the failure toast.
                        val isSuccess = payStatus == "9000"
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }).start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        // Events can arrive before setup; the balance view only exists once the root layout is
        // built.
        if (!isInitRoot()) {
            return
        }
        // A top-up elsewhere changes the balance, so the profile is fetched again.
        requestUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestUserInfo()
    }

    internal fun paySuccess() {
        // Posts the same PaySuccessEvent type that eventInfo subscribes to, so a completed
        // purchase leads to a balance refresh through the event bus rather than a direct call.
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Results started by another fragment carry a different extData and are ignored, as are
        // events whose type is not 1.
        if (eventBus.extData == hashCode().toString()) {
            if (eventBus.type == 1) {
                // 微信支付
                when (eventBus.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // Only ERR_OK completes the purchase; a user cancel and every other error
                        // code just show a toast.
                        paySuccess()
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        mContext.showToast("取消支付")
                    }
                    else -> {
                        mContext.showToast("支付失败")
                    }

                }
            }
        }
    }
}
