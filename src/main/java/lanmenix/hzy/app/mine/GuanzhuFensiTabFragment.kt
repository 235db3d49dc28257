/*
 * Shows one or two GuanzhuFensiListFragment pages in a ViewPager, picking the pages, tab titles
 * and header from the entryType argument. newInstance packs the arguments into a Bundle, and
 * onCreate reads them back into fields. The root layout is built through initRootLayout when the
 * view is created, and again when the fragment becomes visible if it was not built yet. initView
 * chooses between a plain title and the tab strip, and initData fills the pager. In two-tab mode
 * an XTabLayout is bound to the pager, and each tab gets a custom view whose first selected state
 * comes from position.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*
import kotlinx.android.synthetic.main.mine_fragment_guanzhu_fensi_tab.view.*
import lanmenix.hzy.app.R

class GuanzhuFensiTabFragment : BaseFragment() {

    /**
     * Only 1 and 3 get single-page handling, and only 0 gets the follow/fans tabs. Every other
     * value, such as 2 or an unknown 9, falls through to the "谁看过我"/"我看过谁" tabs.
     */
    companion object {
        const val ENTRY_TYPE_FENSI_GUANZHU = 0
        const val ENTRY_TYPE_HAOYOU_LIST = 1
        const val ENTRY_TYPE_KANGUOWO_LIST = 2
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 3

        /**
         * Only entryType is required. position picks the starting tab and is used only in two-tab
         * mode.
         */
        fun newInstance(
            entryType: Int,
            userId: Int = 0,
            position: Int = 0,
            isSearch: Boolean = false
        ): GuanzhuFensiTabFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putInt("position", position)
            args.putBoolean("isSearch", isSearch)
            return GuanzhuFensiTabFragment().apply { arguments = args }
        }
    }

    private var entryType: Int = 0
    private var position: Int = 0
    private var userId: Int = 0
    private var isSearch : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep 0/false, so entryType 0 gives the follow/fans tabs.
        arguments?.let {
            entryType = it.getInt("entryType")
            position = it.getInt("position")
            userId = it.getInt("userId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so this returns early rather
        // than touching mView.
        if (!isInitView()) return
        // Build the root layout lazily once the fragment becomes visible
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // isInitRoot stops the layout from being built twice when the fragment is hidden and shown
        // again.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun initView(mView: View) {
        val viewTemp: View = mView.findViewById(R.id.view_temp_dongtai_tab)
        // A top margin equal to the status-bar height pushes the content below the status bar.
        viewSetLayoutParamsMarginLinear(viewTemp, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // The friends and blacklist screens each have a single list, so a fixed title replaces the
        // tab strip.
        if (isFromHaoyouList() || isFromHeimingdanList()) {
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).apply {
                visibility = View.VISIBLE
                text = if (isFromHaoyouList()) "好友" else "黑名单"
            }
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
        } else {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.GONE
        }
    }

    /**
     * Holds the pages in pager order. mFragment2 is assigned only in two-tab mode, so reading it
     * in the single-page modes throws UninitializedPropertyAccessException.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment1: GuanzhuFensiListFragment
    private lateinit var mFragment2: GuanzhuFensiListFragment
    private lateinit var mAdapter: FragmentAdapter

    override fun initData() {
        requestData()
        initViewpager()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    private fun requestData() {
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding the pages twice.
        mList.clear()

        if (isFromHaoyouList()) {
            // The number passed to newInstance is the list type code handed on to the list
            // fragment.
            mFragment1 = GuanzhuFensiListFragment.newInstance(6)
            mList.add(mFragment1)

            // Setting the limit to the page count keeps every page alive off screen.
            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
        } else if (isFromHeimingdanList()) {
            mFragment1 = GuanzhuFensiListFragment.newInstance(7)
            mList.add(mFragment1)

            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
        } else {
            val titleList = ArrayList<String>()
            if (isFromFensiguanzhuList()) {
                titleList.add("关注")
                titleList.add("粉丝")
                // Here mFragment2 is page 0 under "关注" and mFragment1 is page 1 under "粉丝". In the
                // other branch mFragment1 comes first, so the field names do not follow page
                // order.
                mFragment2 = GuanzhuFensiListFragment.newInstance(2)
                mList.add(mFragment2)
                mFragment1 = GuanzhuFensiListFragment.newInstance(3)
                mList.add(mFragment1)
            } else {
                titleList.add("谁看过我")
                titleList.add("我看过谁")
                mFragment1 = GuanzhuFensiListFragment.newInstance(4)
                mList.add(mFragment1)
                mFragment2 = GuanzhuFensiListFragment.newInstance(5)
                mList.add(mFragment2)
            }

            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
            // The page is switched without animation before the tabs are set up. Position 0 is
            // already the pager's default, so it is skipped.
            if (position != 0) mView.viewpager_dongtai_tab.setCurrentItem(position, false)

            mView.tab_layout_dongtai.apply {
                setupWithViewPager(mView.viewpager_dongtai_tab)

                val index = position
                val count = mList.size

                for (i in 0 until count) {
                    // If a tab is missing, this returns from the whole method, and no later tabs
                    // are customised.
                    val tabAt = getTabAt(i) ?: return
                    val customView =
                        LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
                    tabAt.customView = customView

                    customView.tab_img.setVisibilityBySelected(true)
                    // Only the tab at index shows tab_img and tab_text2; every other tab shows
                    // tab_text instead.
                    customView.tab_img.visibility = if (i == index) View.VISIBLE else View.INVISIBLE

                    customView.tab_text.setVisibilityBySelected(true)
                    customView.tab_text.visibility = if (i == index) View.INVISIBLE else View.VISIBLE
                    customView.tab_text.setBoldBySelected(true)
                    customView.tab_text.text = titleList[i]
                    // The width is 6dp plus 18dp per character. For example, "关注" gives 6 + 36 =
                    // 42dp and "谁看过我" gives 6 + 72 = 78dp, each converted to px.
                    customView.tab_text.minWidth = AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titleList[i].length

                    customView.tab_text2.setVisibilityBySelected2(true)
                    customView.tab_text2.visibility = if (i == index) View.VISIBLE else View.INVISIBLE
                    customView.tab_text2.setBoldBySelected(true)
                    customView.tab_text2.text = titleList[i]
                    customView.tab_text2.minWidth = AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * titleList[i].length
                    // If position is not below the tab count (e.g. 5 with two tabs), no tab starts
                    // out selected.
                    customView.isSelected = i == index
                }
            }
        }
    }

    /**
     * Each helper compares entryType with one companion constant.
     */
    private fun isFromFensiguanzhuList(): Boolean {
        return entryType == ENTRY_TYPE_FENSI_GUANZHU
    }

    private fun isFromHaoyouList(): Boolean {
        return entryType == ENTRY_TYPE_HAOYOU_LIST
    }

    private fun isFromKanguowoList(): Boolean {
        return entryType == ENTRY_TYPE_KANGUOWO_LIST
    }

    private fun isFromHeimingdanList(): Boolean {
        return entryType == ENTRY_TYPE_HEIMINGDAN_LIST
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_guanzhu_fensi_tab
    }


}
