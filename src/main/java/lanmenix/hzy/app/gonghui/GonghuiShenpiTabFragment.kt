/*
 * Builds a pager screen whose content depends on entryType from the arguments.
 * ENTRY_TYPE_GONGHUI_SHENPI gives two tabs with custom tab views. Each of the other three
 * constants gives a single page with the tab strip hidden: exit records, room statistics, or last
 * week's charm list. Every page receives objectId. onCreate reads both arguments, and onCreateView
 * and the visibility callbacks call initRootLayout while it has not yet run. initView offsets the
 * header and initData fills mList and mAdapter through initViewpager.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.R

/**
 * 公会审批 - 父界面
 */
class GonghuiShenpiTabFragment: BaseFragment() {

    companion object {
        /**
         * Only the values 1 to 4 match a branch in initViewpager. Any other value, including 0
         * from missing arguments, creates no page and sets no adapter.
         */
        const val ENTRY_TYPE_GONGHUI_SHENPI = 1
        const val ENTRY_TYPE_GONGHUI_TUIHUI = 2
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI = 3
        const val ENTRY_TYPE_GONGHUI_MEILI_LIST = 4
        /**
         * Unlike the info parent screen, entryType has no default here. The keys must match the
         * ones read in onCreate.
         */
        fun newInstance(objectId: Int, entryType: Int): GonghuiShenpiTabFragment{
            val fragment = GonghuiShenpiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var objectId = 0
    private var entryType = 0

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_shenpi_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var isFirstResume = true        //是否第一次进入
    private lateinit var mAdapter : FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        if(b!=null){
            // A missing key reads as 0, which then matches no branch of initViewpager.
            objectId = b.getInt("objectId")
            entryType = b.getInt("entryType")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive before the layout exists are skipped, because onCreateView
        // handles the first initialization.
        if (!isInitView()) return   //是否已初始化布局
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {   //show()  hide()
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {//用户可视且主页面没有初始化时，进行初始化
            initRootLayout()
        }
    }

    /* 设置界面控件 */
    override fun initView(mView: View) {

        // Sets the top margin of the header placeholder to AppUtil.getStatusHeight and leaves the
        // other margins at zero.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_dongtai_tab),
            0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    /* 填充界面数据 */
    override fun initData() {
        requestData()
        initViewpager()
    }

    /* 隐藏界面后重新显示 */
    override fun onResume() {
        super.onResume()
        // onResume does nothing until the root is initialized; after that, the first resume sets
        // isFirstResume to false.
        if(!isInitRoot()) return
        if(isFirstResume){
            isFirstResume=false
        }
    }

    /**
     *  初始化滑动组件
     */
    private fun initViewpager(){
        // Each branch sets the title, sets the tab strip's visibility, rebuilds mList and attaches
        // a new adapter. For example, entryType 2 hides the tab strip, shows the title "退会记录" and
        // creates one GonghuiTuihuiListFragment.
        when(entryType){
            ENTRY_TYPE_GONGHUI_SHENPI -> {   //入会申请-审批
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText("入会审批")
                //创建tab界面
                mList.clear()
                val mTitles: ArrayList<String> = ArrayList()
                mTitles.add("入会申请")
                mTitles.add("历史消息")
                //创建两个fragment
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 0))
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 1))

                // With two pages the limit is 2, so switching tabs keeps both list fragments alive
                // rather than recreating one.
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
                // This runs after the adapter is set, so the tabs already exist when the loop
                // below calls getTabAt.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))

                for(i in 0 until mList.size){
                    // If the tab layout has fewer tabs than mList, the loop stops at the first
                    // missing tab instead of failing.
                    val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: break
                    val view = LayoutInflater.from(mContext).inflate(R.layout.gonghui_item_tab_shenpi_text,null)
                    // The inflated view replaces the tab's default view. Its text is then set from
                    // mTitles at the same index.
                    tab.customView = view
                    view.findViewById<TextViewApp>(R.id.tab_text).visibility=View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.tab_text).setText(mTitles[i])
                    view.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
                    view.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_white)
                    // Only tab 0 starts selected, which matches the pager opening on page 0. This
                    // loop sets only that starting state.
                    view.isSelected = (i==0)
                }
            }
            ENTRY_TYPE_GONGHUI_TUIHUI -> {   //退会记录
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                // The tab strip is hidden because this branch has only one page.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText("退会记录")
                mList.clear()
                mList.add(GonghuiTuihuiListFragment.newInstance(objectId))

                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }
            ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText("房间统计")
                mList.clear()
                // A single page for room statistics, keyed by objectId, under the title "房间统计".
                mList.add(GonghuiFangjianTongjiListFragment.newInstance(objectId))

                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }
            ENTRY_TYPE_GONGHUI_MEILI_LIST -> {      //上周魅力榜
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText("上周魅力榜")
                mList.clear()
                // A single page for last week's charm list, keyed by objectId, with the tab strip
                // hidden.
                mList.add(GonghuiMeiliListFragment.newInstance(objectId))

                // The limit is 1 because there is only one page.
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }

        }
    }

    /*  请求界面数据 */
    private fun requestData(){
    }

}
