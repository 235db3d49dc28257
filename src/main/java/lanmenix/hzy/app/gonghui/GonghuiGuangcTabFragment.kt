/*
 * Hosts two child list fragments in a ViewPager, with a tab strip above it. newInstance stores
 * entryType in the arguments, and onCreate reads it back. onCreateView sets up the root at once.
 * setUserVisibleHint and onHiddenChanged set it up later if the tab becomes visible while
 * isInitRoot is still false. initData then builds the pager.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_tab_guangc.view.*
import lanmenix.hzy.app.R

/**
 * 功能：公会广场标签页
 */
class GonghuiGuangcTabFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_tab_guangc
    }

    /**
     * Read from arguments in onCreate; stays 0 when there are no arguments, and Bundle.getInt also
     * gives 0 for a missing key.
     */
    private var entryType = 0
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    companion object {
        /**
         * Putting entryType in the arguments Bundle, not a constructor, lets Android restore it
         * when it recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): GonghuiGuangcTabFragment {
            val cf = GonghuiGuangcTabFragment()
            val b = Bundle()
            b.putInt("entryType", entryType)
            cf.arguments = b
            return cf
        }
    }

    override fun initView(mView: View) {
    }

    private var isFirstResume = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager can call setUserVisibleHint before onCreateView, so this guard stops root setup
        // from running before a view exists.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //可见，还未初始化初始化
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //可见，还未初始化初始化
            initRootLayout()
        }
    }

    override fun initData() {
        requestData()
        initViewpager()//初始化ViewPager
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only after the root exists, so a resume before setup does not
        // count as the first one.
        if (!isInitRoot) {
            //还未初始化
            return
        }
        isFirstResume = false
    }


    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first stops a repeated call from adding a second copy of each page to the list.
        mList.clear()
        val mStringList = arrayListOf<String>()
        mStringList.add("公会排行")
        mStringList.add("优质厅推荐")
        mList.add(GonghuiGuangcListFragment.newInstance())
        mList.add(GonghuiYouzhitingListFragment.newInstance())
        // With the limit equal to the page count (2), both pages stay alive while the other tab is
        // shown.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        // childFragmentManager owns the pages because they are nested in this fragment; titles
        // match by index, so "公会排行" goes with GonghuiGuangcListFragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, mStringList)
        mView.viewpager_dongtai_tab.adapter = mAdapter
        // Links the tab strip to the pager so that tapping a tab switches page and swiping moves
        // the selected tab.
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
    }

    private fun requestData() {
    }
}
