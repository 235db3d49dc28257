/*
 * Hosts a ViewPager of guild pages whose tabs depend on the user's own guild id. An id of 0 gives
 * one square page under a plain title, and any other id gives two titled tabs, square and my
 * guild, linked to an XTabLayout. initData builds the pager, and a RefreshGonghuiInfoMine event on
 * the main thread rebuilds it once the root is initialized. The visibility callbacks call
 * initRootLayout only after the view exists and while the root is not yet initialized.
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
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lanmenix.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公会 TabFragment
 */
class GonghuiTabFragment : BaseFragment() {

    /**
     * Set to false in onResume, only once the root layout has been initialized.
     */
    private var isFirstResume = true

    /**
     * Stays 0 when no arguments are set; otherwise it is read from the "entryType" key that
     * newInstance writes.
     */
    private var entryType: Int = 0

    override fun getLayoutId(): Int
        = R.layout.gonghui_fragment_gonghui_tab

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Pages given to FragmentAdapter, indexed the same as the tab titles.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The visibility callbacks below call this again only if the root is still not
        // initialized.
        initRootLayout()
        return mView
    }

    override fun getEmptyLayout(): View {
        // The cast throws if root_layout is not a LinearLayout.
        return mView.findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so they do nothing until it
        // does.
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val view = mView.findViewById<View>(R.id.view_temp_dongtai_tab)
        // A top margin equal to the status bar height keeps the tab area below the status bar.
        viewSetLayoutParamsMarginLinear(view,0,AppUtil.getStatusHeight(mContext),0,0)
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
    }

    /**
     * 公会信息变化时重建页签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGonghuiInfoMine) {
        // Events that arrive before root initialization are ignored; initData builds the pager at
        // that point anyway.
        if (!isInitRoot())
            return
        initViewpager()
    }

    /** 初始化 Viewpager 和 tab  */
    private fun initViewpager() {
        // Cleared first so a rebuild replaces the pages instead of appending to them; each rebuild
        // also creates new fragment instances.
        mList.clear()
        // An id of 0 is treated as having no guild, so the tab strip is hidden and a fixed title
        // is shown.
        if (getGonghuiIdMine(mContext) == 0) {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
            val tv = mView.findViewById<TextViewApp>(R.id.dongtai_title_text)
            tv.visibility = View.VISIBLE
            tv.text = "公会广场"

            var fragment = GonghuiGuangcTabFragment.newInstance()
            mList.add(fragment)
            (mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)).offscreenPageLimit = mList.size
            // No titles are passed because the tab strip is hidden here.
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            (mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)).adapter = mAdapter
        } else {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
            val tv = mView.findViewById<TextViewApp>(R.id.dongtai_title_text)
            tv.visibility = View.GONE

            var title = ArrayList<String>()
            title.add("公会广场")
            title.add("我的公会")

            var fragment = GonghuiGuangcTabFragment.newInstance()
            mList.add(fragment)

            val fragment1 = GonghuiInfoMineFragment.newInstance()
            mList.add(fragment1)

            (mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)).offscreenPageLimit = mList.size

            // Titles line up with mList by index: 0 is the square and 1 is my guild.
            mAdapter = FragmentAdapter(childFragmentManager, mList, title)

            (mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)).adapter = mAdapter
            (mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai)).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        }
    }

    private fun requestData() {

    }

    class RefreshGonghuiInfoMine

    companion object {
        /**
         * With no argument the fragment is created with entryType 0.
         */
        fun newInstance(entryType: Int = 0): GonghuiTabFragment {
            val fragment = GonghuiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
