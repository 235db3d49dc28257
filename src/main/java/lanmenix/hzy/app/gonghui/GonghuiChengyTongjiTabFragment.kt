/*
 * A member-statistics screen for the object given by objectId. It requests a summary record from
 * the server and shows three counts for the period picked in a stats tab bar. Below that, a
 * two-page ViewPager holds list fragments. initView sets up the status-bar margin and the pager,
 * and initData sends the request. A successful reply goes to initViewData, which wires the stats
 * tab listener and renders the current period. tabPosition is the state shared between that
 * listener and initViewDataInfo, and titlesTemp keeps the base tab labels that setPageTitle builds
 * on.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.R

class GonghuiChengyTongjiTabFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate and stays 0 if none were set. It is passed to the stats
     * request and to both list pages.
     */
    private var objectId = 0
    private var entryType = 0
    /**
     * Set to false on the first onResume that runs after the root layout is initialised.
     */
    private var isFirstResume = true
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private val titles = ArrayList<String>()
    /**
     * An unchanged copy of titles. setPageTitle rebuilds each label from this base text, so
     * repeated count updates do not pile up.
     */
    private val titlesTemp = ArrayList<String>()
    /**
     * Index of the selected stats tab: 0 is today, 1 is the current week, 2 is the current month.
     * Any other value shows "--" in every field.
     */
    private var tabPosition = 0


    companion object{
        /**
         * entryType defaults to 0. Both values go into the arguments Bundle and are read back in
         * onCreate.
         */
        fun newInstance(objectId : Int, entryType : Int = 0) : GonghuiChengyTongjiTabFragment{
            val fragment = GonghuiChengyTongjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId() = R.layout.gonghui_fragment_chengyuan_tongji_tab

    override fun getEmptyLayout(): View {
        val mRootLayout = lanmenix.hzy.app.R.id.root_layout
        return getMView().findViewById<LinearLayout>(mRootLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取传过来的参数
        val mBundle = arguments
        if (mBundle != null) {
            objectId = mBundle.getInt("objectId")
            entryType = mBundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化根布局
        initRootLayout()
        return getMView()
    }

    //------------------------------------
    //可见状态变化时 如果还没初始化根布局就初始化
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //没有初始化布局 直接终止执行
        if (!isInitView()) return
        // The root layout is built only once the page is visible and not yet initialised, so
        // hidden pages put off this work until first shown.
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    //显示或隐藏时调用
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //没有初始化布局 直接终止执行
        if (!isInitView()) return
        //可见且还没初始化根布局时初始化
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        //顶部留出状态栏高度
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_dongtai_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        initViewpager()
    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        // The error callback does nothing. A reply whose data is null also skips initViewData, so
        // the stats fields keep their layout state.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().gonghuiTongjiPersonInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun error(errorInfo: String?) {

            }

            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let { initViewData(it) }
            }


        })
    }

    private fun initViewData(info: DataInfoBean) {
        getMView().findViewById<LinearLayout>(R.id.tongji_info_layout).visibility = View.VISIBLE
        // The listener captures info, so switching tabs re-renders from the same reply without a
        // new request.
        getMView().findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPosition = it.position
                    initViewDataInfo(info)
                }
            }

        })
        // Renders the current tabPosition at once, which is 0 on first load.
        initViewDataInfo(info)
    }

    private fun initViewDataInfo(info:DataInfoBean) {
        var bean : DataInfoBean?=null
        // Example: tabPosition 1 picks currentWeekInfo. If that field is null, or the position is
        // outside 0..2, all three counts show "--".
        when(tabPosition){
            0 -> bean = info.toDayInfo
            1 -> bean = info.currentWeekInfo
            2 -> bean = info.currentMonthInfo
        }
        getMView().findViewById<TextViewApp>(R.id.denglurenshu_text).text = if (bean != null)  "${bean.loginNumber}" else "--"
        getMView().findViewById<TextViewApp>(R.id.shoulirenshu_text).text = if (bean != null)  "${bean.receiveGiftsNumber}" else "--"
        getMView().findViewById<TextViewApp>(R.id.paidangrenshu_text).text = if (bean != null)  "${bean.gearNumber}" else "--"
        getMView().findViewById<TextViewApp>(R.id.shoudao_dingdan_text).text = "4"
    }


    override fun onResume() {
        super.onResume()
        //没有初始化根布局 不执行任何操作
        if (!isInitRoot()) return
        //加载完后 把是否第一次显示改了
        isFirstResume = false
    }

    //标题显示数量
    fun setPageTitle(position:Int,total:Int){
        // If the tab or its custom view is missing, the safe-call assignment is skipped. Example:
        // setPageTitle(1, 12) sets the second tab to its base title followed by "(12)".
        val view = getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(position)
        view?.customView?.findViewById<TextViewApp>(R.id.tab_text)?.text = titlesTemp[position]+"($total)"
    }

    private fun initViewpager(){
        getMView().findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
        getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
        getMView().findViewById<TextViewApp>(R.id.dongtai_title_text).text = "成员统计"

        // The lists are cleared first so that running this again does not add duplicate pages or
        // titles.
        mList.clear()
        titles.clear()
        titlesTemp.clear()
        titles.add("本周活跃度")
        titles.add("本周新增")
        titlesTemp.addAll(titles)

        // The second argument selects the page: 0 for the first title, 1 for the second.
        var mFragment = GonghuiChengyTongjiListFragment.newInstance(objectId,0)
        mList.add(mFragment)
        mFragment = GonghuiChengyTongjiListFragment.newInstance(objectId,1)
        mList.add(mFragment)

        // The limit equals the page count, so both pages stay alive while the user swipes.
        getMView().findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        getMView().findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // setupWithViewPager creates one tab per adapter page from titles. The loop below then
        // replaces each tab's content with a custom view.
        getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(getMView().findViewById(R.id.viewpager_dongtai_tab))
        for (index in 0 until mList.size){
            // Stops the loop early if the tab bar has fewer tabs than pages.
            getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(index)?:/*空直接结束*/break
            val  customView:View = LayoutInflater.from(mContext).inflate(R.layout.gonghui_item_tab_shenpi_text, null)
            getMView().findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(index)?.customView = customView
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            customView.findViewById<TextViewApp>(R.id.tab_text).text = titles[index]
            customView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_white)
            // Only the first tab starts selected, matching the pager's first page.
            customView.isSelected = if (index == 0) true else false
        }
    }


}
