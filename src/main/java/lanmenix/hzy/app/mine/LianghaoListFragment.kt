/*
 * Shows a paged two-column grid of purchasable numbers with the user's balance, lets the user pick
 * one and buy it, then handles the payment result. The refresh layout drives requestData, which
 * fills the shared mList through initViewData; the adapter and the click handlers read and change
 * the selection flag in that same list. Buying goes confirm dialog → requestPay → dealPay, which
 * either finishes at once or hands off to the WeChat or Alipay SDK. Results come back through
 * paySuccess, directly or through eventPay, and paySuccess reloads the first page.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerListActivity

class LianghaoListFragment : BaseFragment() {
    override fun getEmptyLayout(): View? {
        return getMView()?.findViewById(R.id.root_layout)
    }

    /**
     * Both come only from the arguments bundle in onCreate and default to 0 when the bundle lacks
     * them.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0

    companion object {
        /**
         * Arguments go in a Bundle rather than constructor parameters so that a fragment recreated
         * by the system still carries them into onCreate.
         */
        fun newInstance(entryType: Int = 0, objectId: Int = 0): LianghaoListFragment {
            val fragment = LianghaoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_lianghao_shangcheng

    /**
     * Does nothing until the root layout is initialised, and only acts when pull-to-refresh is
     * enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        getMView()?.let {
            if (it.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
                it.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                // The drag rate is dropped to 1 for the programmatic refresh and set back to 2.5
                // straight after, so manual pulls keep the larger rate.
                it.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
                it.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
                it.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Lazy initialisation: a fragment created while hidden builds its root layout the first time
     * it becomes visible, and only once isInitView is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }

    }

    private var isFirstResume = true
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible at creation, the root layout is built here instead
        // of waiting for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }

        return getMView()
    }

    override fun initView(mView: View) {
        // The last argument is false here; its effect depends on ViewUtil and is not set anywhere
        // else in this class.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)

        // mAdapter wraps the same mList instance, so every later change to mList must be followed
        // by a notify call on mAdapter.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)

            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)

            }
        })

        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick guards against double taps opening the screen twice.
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }
        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Scans the whole list and keeps the last selected item; the click handler allows
                // only one item to be selected at a time.
                var selectInfo: DataInfoBean? = null
                mList.forEach {
                    if (it.isSelectBase) {
                        selectInfo = it
                    }
                }
                if (selectInfo != null) {
                    selectInfo?.let {

                        // An item with status 0 is not on sale; the same check hides its price in
                        // the list, so the purchase stops here with a toast.
                        if (it.status == 0) {
                            mContext.showToast("暂未开售")
                            return
                        }

                        AppTipDialogFragment.newInstance("确定购买靓号吗？", "购买靓号")
                                .apply {
                                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            // The payment type is reset to 4 before every
                                            // purchase, right before requestPay reads it.
                                            paymentType = 4
                                            requestPay(it.goodsId)
                                        }
                                    }
                                }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                } else {
                    mContext.showToast("请选择靓号")
                }

            }
        })


    }

    /**
     * Another screen reporting a top-up refreshes only the balance, not the list, and is ignored
     * until the root layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        if (!isInitRoot()) return
        requestUserInfo()
    }


    /**
     * Called for the first load; shows the full-page loading state before fetching page 1, as
     * retry does after a failure.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Errors are ignored, so a failed balance request leaves the previously shown value in place.
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(),
                mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                t.data?.let {

                    // The safe calls let a response that arrives after the view is gone be dropped
                    // without a crash.
                    getMView()?.findViewById<TextViewApp>(R.id.yue_tip_text)?.text = AppUtil.formatPrice(it.goldBalance)
                }
            }

            override fun error(errorInfo: String) {

            }
        })
    }

    /**
     * A first-page request asks for page 1 and also refreshes the balance.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            requestUserInfo()
        }
        // Page size is fixed at 10; a load-more request uses the page counter that initViewData
        // advanced.
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.getLianghaoList(if (isFirst) 1 else getPageNum(), 10),
                mContext, this, object : HttpObserver<ArrayList<DataInfoBean>?>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>?>) {

                // The shared helper runs before the list is processed, so it sees the refresh
                // layout even when data is null; in that case the list and the page counter stay
                // unchanged.
                BaseRequestUtil.nextInfoCommon(
                        mContext, this@LianghaoListFragment,
                        getMView()?.findViewById<SmartRefreshLayout?>(R.id.srl)
                )

                val list = t.data
                list?.let {

                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(
                        mContext, this@LianghaoListFragment, errorInfo,
                        getMView()?.findViewById<SmartRefreshLayout?>(R.id.srl))
            }
        })
    }

    /**
     * Merges one page into mList and updates the page counter, the selection and load-more state.
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // After a first page the counter ends at 2, so the next load-more asks for page 2; each
        // later page adds 1 more.
        if (isFirst) setPageNum(1)
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            mList.clear()
        }
        // The insert position is taken before addAll, so notifyItemRangeInserted below covers
        // exactly the new rows.
        val position = mList.size
        mList.addAll(list)

        // A fresh first page selects its first item by default, so confirm has a selection without
        // a tap.
        if (isFirst) {
            if (mList.isNotEmpty())
                mList[0].isSelectBase = true
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position, list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example with total 25: pages of 10, 10 and 5 give sizes 10, 20 and 25; only after the
        // third does 25 >= 25 mark the last page and turn load-more off. An empty page also ends
        // paging.
        setLastPage(mList.isEmpty() || mList.size >= total || list.isEmpty())
        getMView()?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadmore(!isLastPage())
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        // With clipToPadding off, the 8dp side padding insets the grid while items can still
        // scroll under the padded edges.
        recyclerView.clipToPadding = false
        val paddingf = AppUtil.dp2px(8f)
        recyclerView.setPadding(paddingf, 0, paddingf, 0)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_lianghao_item_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // The selected state of the background reflects isSelectBase, so the selector
                    // drawable follows the list flag on each rebind.
                    itemView.findViewById<LinearLayout>(R.id.lianghao_bg_layout).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.goodNumber

                    // A positive validDays shows a day count; zero or negative shows the permanent
                    // label.
                    if (bean.validDays > 0) {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = "/${bean.validDays}天"
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = "/永久"
                    }


                    // 0 and 8 are View.VISIBLE and View.GONE: items on sale show the price, and
                    // items with status 0 show the not-on-sale tip instead, as the inverted check
                    // below does.
                    itemView.findViewById<LinearLayout>(R.id.price_text_layout).visibility =
                            if (bean.status != 0)
                                0
                            else
                                8
                    itemView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(bean.masonryPrice).toString()


                    itemView.findViewById<LinearLayout>(R.id.weikaishou_tip_layout).visibility =
                            if (bean.status != 0)
                                8
                            else
                                0
                    itemView.findViewById<TextViewApp>(R.id.weikaishou_tip_text).text = "暂未开售"

                }
            }

        }

        // Single-selection rule: tapping the selected item does nothing; otherwise all flags are
        // cleared and only the tapped item is set.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) return
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
            }
        })

        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        // With a zero change duration, the full rebind after a selection change redraws
        // immediately instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter

    }

    /**
     * Read by requestPay and dealPay; only 1 and 2 have payment branches in dealPay.
     */
    internal var paymentType = 4

    /**
     * Shows the loading dialog, then asks the server to create an order for one unit of the given
     * goods with the current payment type.
     */
    internal fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)

        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = goodsId.toString()
        info.payChannelType = paymentType.toString()
        info.buyNum = "1"
        info.orderType = "8"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.chongzhiVip(info),
                mContext, this, object : HttpObserver<PayInfoBean?>(mContext) {
            override fun next(t: BaseResponse<PayInfoBean?>) {
                // The shared helpers get no refresh layout here, since this request is not tied to
                // the list.
                BaseRequestUtil.nextInfoCommon(mContext, this@LianghaoListFragment, null, 1)

                val data = t.data
                dealPay(data)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianghaoListFragment, errorInfo, null, 1)

            }

        })
    }

    private fun dealPay(data: PayInfoBean?) {
        // A response without payment info means nothing is left to pay, and the purchase counts as
        // done at once.
        if (data == null || data.payInfo == null) {
            paySuccess()
            return
        }
        // Values other than 1 and 2 match no branch, so nothing further happens once payInfo is
        // present.
        when (paymentType) {
            1 -> {


                val appId = "wx_app_id_placeholder"
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, appId, true)
                //判断有没有装微信
                if (api.isWXAppInstalled) {
                    // Registration and sending run on a background thread; the result comes back
                    // later as a WxPayEvent handled in eventPay.
                    val thread = Thread {
                        api.registerApp(appId)

                        val payReq = PayReq()//微信请求对象

                        // payInfo is serialized with Gson and re-parsed so its fields can be read
                        // by key without a fixed type.
                        val json = Gson().toJson(data.payInfo)
                        val jsonObject = JSONObject(json)
                        payReq.appId = appId
                        if (jsonObject.has("partnerid")) {
                            payReq.partnerId = jsonObject.getString("partnerid")
                        }
                        // Each field accepts a lowercase key or a camelCase key; the camelCase
                        // check comes second, so it wins when both are present.
                        if (jsonObject.has("partnerId")) {
                            payReq.partnerId = jsonObject.getString("partnerId")
                        }
                        if (jsonObject.has("prepayid")) {
                            payReq.prepayId = jsonObject.getString("prepayid")
                        }
                        if (jsonObject.has("prepayId")) {
                            payReq.prepayId = jsonObject.getString("prepayId")
                        }
                        if (jsonObject.has("noncestr")) {
                            payReq.nonceStr = jsonObject.getString("noncestr")
                        }
                        if (jsonObject.has("nonceStr")) {
                            payReq.nonceStr = jsonObject.getString("nonceStr")
                        }
                        if (jsonObject.has("timestamp")) {
                            payReq.timeStamp = jsonObject.getString("timestamp")
                        }
                        if (jsonObject.has("timeStamp")) {
                            payReq.timeStamp = jsonObject.getString("timeStamp")
                        }
                        if (jsonObject.has("package")) {
                            payReq.packageValue = jsonObject.getString("package")
                        }
                        if (jsonObject.has("packageValue")) {
                            payReq.packageValue = jsonObject.getString("packageValue")
                        }
                        if (jsonObject.has("sign")) {
                            payReq.sign = jsonObject.getString("sign")
                        }
                        // Inside this lambda hashCode() is the fragment's own hash, which eventPay
                        // compares to ignore payments started by other screens.
                        payReq.extData = "" + hashCode()//自定义参数
                        LogUtil.show("==req.extData:" + payReq.extData, "WxPayEvent")
                        api.sendReq(payReq)//发送请求
                    }

                    thread.start()

                } else {
                    mContext.showToast("需要安装微信应用")
                }

            }
            2 -> {
                //检查是否安装了支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the user finishes in the Alipay app, so it must run off
                    // the main thread.
                    val thread = Thread {
                        //构造PayTask 对象
                        val pay = PayTask(mContext)
                        //调用支付接口，获取支付结果
                        val result = pay.payV2(data.payInfo!!.key, true)
                        // Only a resultStatus equal to the compared code counts as success; any
                        // other value, including a missing one, shows the failure toast.
                        val status = result["resultStatus"]
                        val isSuccess = "9000" == status
                        // The result is handed back to the UI thread before showing toasts or
                        // reloading the list.
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }

                    }
                    thread.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
        }


    }


    /**
     * Shared end point for every successful path: the immediate case in dealPay, the Alipay
     * callback and the WeChat event.
     */
    internal fun paySuccess() {
        mContext.showToast("支付成功")
        // Other subscribers learn of the purchase through the broadcast PaySuccessEvent.
        EventBusUtil.post(PaySuccessEvent())

        // Reloading the first page also refreshes the balance and resets the selection to the
        // first item.
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // The event is handled only when its extData matches this fragment's hash and its type is
        // 1, so each payment is answered by the fragment that started it.
        if (eventBus.extData ==
                hashCode().toString() &&//只处理本页面发起的支付

                eventBus.type == 1//微信支付

        ) {
            // errCode 0 counts as success and -2 gets its own toast; any other code shows the
            // generic failure toast.
            if (eventBus.errCode == 0) {
                paySuccess()
                return
            }
            if (eventBus.errCode == -2) {

                mContext.showToast("取消支付")
                return
            }
            mContext.showToast("支付失败")
        }
    }


}
