/*
 * Shows a guild's anchors, ordinary members and exclusive members as three
 * GonghuiChengyListFragment pages behind a tab bar with custom tab views. The 签约 button asks the
 * current page for isShowMoreSelect and sets its own label to 取消 or 签约 from the result.
 * setPageTitle rewrites one tab's label to include a count.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.gonghui_fragment_chengyuan_tab.view.*
import lanmenix.hzy.app.R

/**
 * 公会成员：主播、普通成员、独家成员三个列表，标签显示各自人数；“签约”切换当前列表的多选签约
 */
class GonghuiChengyuanTabFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int) = GonghuiChengyuanTabFragment().apply {
            arguments = Bundle().apply { putInt("objectId", objectId) }
        }
    }

    private var objectId = 0
    private val mList = ArrayList<GonghuiChengyListFragment>()
    private val titles = arrayListOf("主播", "普通成员", "独家成员")

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_chengyuan_tab

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave objectId at 0.
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Pushes the header down by the status bar height so that it sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.dongtai_title_text.text = "公会成员"
        mView.qianyue_tip_text.text = "签约"
        mView.qianyue_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The state is read from the page shown at click time, so switching pages and tapping
            // again reads that page's state.
            val isShowMoreSelect = mList[mView.viewpager_dongtai_tab.currentItem].isShowMoreSelect()
            mView.qianyue_tip_text.text = if (isShowMoreSelect) "取消" else "签约"
        }
        // Clearing first keeps the list at three pages if initView runs again.
        mList.clear()
        mList.add(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_FANGZHU))
        mList.add(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_PUTONGCHENGY))
        mList.add(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_DUJIACHENGYUAN))
        // A limit of three keeps every member page alive while the user switches tabs.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        mView.viewpager_dongtai_tab.adapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
        for (index in titles.indices) {
            // Each tab gets its own inflated view, and tab_text is given the matching title so
            // that the custom view shows it.
            val customView = LayoutInflater.from(mContext).inflate(R.layout.gonghui_item_tab_shenpi_text, null)
            mView.tab_layout_dongtai.getTabAt(index)?.customView = customView
            val tabText = customView.findViewById<TextViewApp>(R.id.tab_text)
            tabText.text = titles[index]
            tabText.setSetBgBySelected(true)
            tabText.setImgResource(R.drawable.corner_big_white)
            // Only the first tab starts selected, which matches the pager's first page.
            customView.isSelected = index == 0
        }
    }

    /**
     * The tab page itself requests nothing.
     */
    override fun initData() {
    }

    /** 列表首页返回后显示人数，如 “普通成员(3)” */
    fun setPageTitle(position: Int, total: Int) {
        // Example: setPageTitle(1, 3) shows 普通成员(3). If the tab or its custom view is missing, the
        // safe calls skip the assignment.
        mView.tab_layout_dongtai.getTabAt(position)?.customView?.findViewById<TextViewApp>(R.id.tab_text)?.text = "${titles[position]}($total)"
    }
}
