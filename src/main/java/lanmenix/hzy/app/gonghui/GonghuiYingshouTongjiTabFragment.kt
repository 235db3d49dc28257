/*
 * Shows revenue statistics for one object id: it fetches a DataInfoBean from the
 * gonghuiTongjiYingshouInfo API and fills text views with formatted sums for today, the current
 * week or the current month. newInstance packs the id into arguments, and onCreate reads them
 * before the view exists. initView then sets fixed texts and builds the segment list for
 * ColorListView. initData and retry show the loading state and call requestData, which hands a
 * non-null response to initViewData. initViewData wires two tab bars, and they share tabPosition
 * and tabPositionLiushui with initViewDataInfo, which redraws the figures on every tab change.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lanmenix.hzy.app.R

import java.util.Date

class GonghuiYingshouTongjiTabFragment: BaseFragment() {
    companion object {
        /**
         * objectId is the id sent to the statistics request, and entryType defaults to 0 when the
         * caller omits it.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiYingshouTongjiTabFragment {
            val fragment = GonghuiYingshouTongjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0
    private var objectId: Int = 0

    /**
     * Selected index of tab_layout_tongji: 0 is today, 1 is this week and 2 is this month, with
     * any other value shown as "--". It starts at 0, so the first render shows today's figures.
     */
    private var tabPosition: Int = 0
    /**
     * Same index scheme as tabPosition but for tab_layout_tongji_liushui, so the two tab bars can
     * show different periods at the same time.
     */
    private var tabPositionLiushui: Int = 0

    override fun getEmptyLayout(): View {
        // The cast requires root_layout to be a LinearLayout in
        // gonghui_fragment_yingshou_tongji_tab, or it throws ClassCastException.
        return getMView().findViewById(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取参数
        arguments?.apply {
            // Both keys default to 0 when the fragment was created without newInstance.
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //返回主布局
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化布局
        initRootLayout()
        return getMView()
    }

    /**
     * 懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before onCreateView has run, so nothing is built until the base
        // class reports the view as created.
        if (!isInitView()) return
        //只有当该Fragment对用户可见的情况下才执行加载数据的代码
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_yingshou_tongji_tab
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_dongtai_tab),
            0, AppUtil.getStatusHeight(getMContext()), 0, 0)

        // These four statistics texts get fixed literal values here and are not touched again
        // after the request completes.
        mView.findViewById<TextViewApp>(R.id.liwu_gonghui_chouc_text).text = "4"

        mView.findViewById<TextViewApp>(R.id.liwu_ting_chouc_text).text = "5"

        mView.findViewById<TextViewApp>(R.id.dingdan_chouc_text).text = "6"

        mView.findViewById<TextViewApp>(R.id.zongshouyi_text).text = "7"

        val lihaiyue = 0f
        // 避免除数为 0
        val min = if (lihaiyue == 0f) 1f else lihaiyue
        val bangdingTiliu = 0
        mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text).text = bangdingTiliu.toString()
        mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text2).text = "(${0})"
        mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text).text = 0.toString()
        mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text2).text = "(${0})"
        mView.findViewById<TextViewApp>(R.id.siliao_geren_text).text = 0.toString()
        mView.findViewById<TextViewApp>(R.id.siliao_geren_text2).text = "(${0})"


        val partList = ArrayList<KindInfoBean>()
        var start = 0
        // An Int divided by a Float gives a Float, so the result is 0.0f and becomes 0 after
        // toInt().
        val curentTiyue: Float = 0 / min * 100
        val kind1 = KindInfoBean()
        kind1.start = 0
        kind1.end = curentTiyue.toInt()
        kind1.name = curentTiyue.toInt().toString() +"%"
        kind1.color = mView.resources.getColor(R.color.color_fa523)
        // A segment is added only if its width is nonzero. With every width at 0 here, partList
        // stays empty when it reaches setSegmentPart.
        if(curentTiyue.toInt() != 0){
            partList.add(kind1)
        }
        start = curentTiyue.toInt()

        // Each following segment starts where the previous one ended and has the same width. A
        // width of 20 would give 0..20, 20..40, 40..60 and 60..80, each labelled "20%".
        curentTiyue.toInt().apply {
            val kind2 = KindInfoBean()
            kind2.start = start
            kind2.end = start+this
            kind2.name = this.toString()+"%"
            kind2.color = mView.resources.getColor(R.color.color_0d32e)
            if(this != 0){
                partList.add(kind2)
            }
            start += this
        }

        curentTiyue.toInt().apply {
            val kind3 = KindInfoBean()
            kind3.start = start
            kind3.end = start+this
            kind3.name = this.toString()+"%"
            kind3.color = mView.resources.getColor(R.color.color_235fa)
            if(this != 0){
                partList.add(kind3)
            }
            start += this
        }

        curentTiyue.toInt().apply {
            val kind4 = KindInfoBean()
            kind4.start = start
            kind4.end = start+this
            kind4.name = this.toString()+"%"
            kind4.color = mView.resources.getColor(R.color.color_ed27fe)
            if(this != 0){
                partList.add(kind4)
            }
        }

        mView.findViewById<ColorListView>(R.id.color_view).setSegmentPart(partList)


        mView.findViewById<TextViewApp>(R.id.shuju_shuoming_text).apply {
            this.setOnClickListener {
                // The click is throttled by isFastClick, but after that check the listener takes
                // no further action.
                if (AppUtil.isFastClick()) return@setOnClickListener
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.gonghuiTongjiYingshouInfo(objectId),
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()){
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The shared success handling runs before rendering, and a null data field
                    // leaves the views as initView set them.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@GonghuiYingshouTongjiTabFragment,null)

                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go to the shared error handler only, and the statistics views are
                    // not changed.
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@GonghuiYingshouTongjiTabFragment, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        val mView  = getMView()
        // Both listeners capture this response's info, so a tab change redraws from it without a
        // new request. Reselecting a tab does nothing.
        mView.findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPosition = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })

        mView.findViewById<XTabLayout>(R.id.tab_layout_tongji_liushui).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPositionLiushui = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })

        // Draws once with the stored tab positions, because attaching the listeners does not fire
        // onTabSelected.
        initViewDataInfo(info)
    }

    private fun initViewDataInfo(info: DataInfoBean){
        val mView  = getMView()
        // The first tab bar chooses the period for the gift, chat-room and guild-earnings totals.
        val data = when(tabPosition){
            0 -> {
                info.toDayInfo
            }
            1 -> {
                info.currentWeekInfo
            }
            2 -> {
                info.currentMonthInfo
            }
            else -> null
        }

        mView.findViewById<TextViewApp>(R.id.liwu_zongliushui_text).text = if (data != null) AppUtil.formatPrice(data.guildGiftSum) else "--"
        mView.findViewById<TextViewApp>(R.id.ting_zongliushui_text).text = if (data != null) AppUtil.formatPrice(data.chatRoomSum) else "--"
        mView.findViewById<TextViewApp>(R.id.gonghui_shouyi_text).text = if (data != null) AppUtil.formatPrice(data.guildEarnings) else "--"

        // The second tab bar chooses the period for guildChatRoomSum alone, independently of the
        // first.
        val data2 = when(tabPositionLiushui){
            0 -> info.toDayInfo
            1 -> info.currentWeekInfo
            2 -> info.currentMonthInfo
            else -> null
        }
        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text).text = if (data2 != null) AppUtil.formatPrice(data2.guildChatRoomSum) else "--"
        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text2).text = "0"

        // The "M" pattern gives the month number without a leading zero, so in March the text
        // starts with "3".
        mView.findViewById<TextViewApp>(R.id.shishi_huibao_tip_text).text = getSimpleDateFormat("M").format(Date()) + "月实时数据汇报"

        mView.findViewById<TextViewApp>(R.id.gonghui_liwu_liushui_text).text = "8"

        mView.findViewById<TextViewApp>(R.id.yuedu_jinbi_liushui_text).text = "9"

    }

    override fun onResume() {
        super.onResume()
        //如果没有初始化
        if (!isInitRoot()) return
        // The flag is cleared only once the root layout has been built, so a resume that happens
        // before that keeps it true.
        isFirstResume = false
    }

    /**
     * Declared after onResume but set to true when the fragment is constructed, so its value is
     * ready before the first resume.
     */
    private var isFirstResume = true

}
