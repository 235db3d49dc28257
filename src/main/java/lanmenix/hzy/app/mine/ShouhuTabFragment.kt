/*
 * Builds a two-tab screen, each tab backed by a ShouhuListFragment created with type 0 or 1, paged
 * by a ViewPager and labelled through an XTabLayout with custom tab views. newInstance packs the
 * arguments into a Bundle, and onCreate reads them back. onCreateView calls initRootLayout. The
 * visibility callbacks call it again once the view exists and the page is visible but isInitRoot()
 * still reports false. initViewpager fills mList and the title list in step, then builds the
 * adapter, links the tabs and styles each tab.
 */
package lanmenix.hzy.app.mine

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
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lanmenix.hzy.app.R

class ShouhuTabFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * A null nickName is stored as "", so the argument read in onCreate always finds a
         * non-null string.
         */
        fun newInstance(
            entryType: Int = 0,
            nickName: String? = "",
            userId: Int = 0,
            isSearch: Boolean = false
        ): ShouhuTabFragment {
            return ShouhuTabFragment().apply {
                val bundle = Bundle()
                bundle.putInt("entryType", entryType)
                bundle.putInt("userId", userId)
                bundle.putString("nickName", nickName ?: "")
                bundle.putBoolean("isSearch", isSearch)
                arguments = bundle
            }
        }
    }

    /**
     * If arguments is null, onCreate leaves these initial values in place.
     */
    private var entryType = 0
    private var userId = 0
    private var nickName = ""
    private var isSearch = false
    /**
     * Both are assigned only in initViewpager and are also held in mList.
     */
    private var mFragmentWoshouhu: ShouhuListFragment? = null // 我守护
    private var mFragmentShouhuwo: ShouhuListFragment? = null // 守护我

    /**
     * Uses mView!!, so it throws if called before the view has been created.
     */
    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            userId = getInt("userId")
            // getString returns null for a missing key, so this falls back to "".
            nickName = getString("nickName") ?: ""
            isSearch = getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_shouhu_tab

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    private var isFirstResume = true

    /**
     * This can be called before the view exists; the isInitView guard stops initRootLayout from
     * running against a missing view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Same deferred setup as setUserVisibleHint, for show and hide done through fragment
     * transactions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Applies the status bar height as one of the LinearLayout margins of the placeholder
        // view; the other three margins are 0.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_dongtai_tab),
            0,
            AppUtil.getStatusHeight(mContext!!),
            0,
            0
        )
    }

    override fun initData() {
        requestData()

        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Cleared only after root setup, so a resume before initRootLayout leaves the flag true.
        isFirstResume = false
    }

    private fun initViewpager() {
        // Clearing first means a repeat call rebuilds the two pages rather than appending two
        // more.
        mList.clear()

        // Titles are kept parallel to mList, so titleResArray[i] labels page i.
        val titleResArray = ArrayList<String>()

        titleResArray.add("我守护")
        mFragmentWoshouhu = ShouhuListFragment.newInstance(0)
        mList.add(mFragmentWoshouhu!!)
        titleResArray.add("守护我")
        mFragmentShouhuwo = ShouhuListFragment.newInstance(1)
        mList.add(mFragmentShouhuwo!!)

        // Setting the limit to the page count (2) keeps both child fragments alive while the user
        // switches tabs.
        mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
            .offscreenPageLimit = mList.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleResArray)
        mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
            .adapter = mAdapter

        // setupWithViewPager creates the tabs from the adapter, so it must run before the getTabAt
        // loop below.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai)
            .setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        for (i in 0 until mList.size) {
            // If a tab is missing, the loop stops rather than styling the later tabs.
            val tabAt = mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: break
            val view = LayoutInflater.from(mContext!!)
                .inflate(R.layout.main_item_tab_main_text, null)
            tabAt.customView = view

            // Initial state: the first tab shows the image and tab_text2 and hides tab_text; other
            // tabs do the opposite, matching the selection set at the end of the loop.
            view.findViewById<ImageViewApp>(R.id.tab_img).setVisibilityBySelected(true)
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = titleResArray.get(i)
            // Min width is dp2px(6) plus dp2px(18) per character; a 3-character title at density 3
            // gives 18 + 3×54 = 180 px.
            view.findViewById<TextViewApp>(R.id.tab_text)
                .setMinWidth(AppUtil.dp2px(6f) + titleResArray.get(i).length * AppUtil.dp2px(18f))

            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = titleResArray.get(i)
            view.findViewById<TextViewApp>(R.id.tab_text2)
                .setMinWidth(AppUtil.dp2px(6f) + titleResArray.get(i).length * AppUtil.dp2px(18f))

            // Only tab 0 starts selected, matching the ViewPager's default first page.
            view.setSelected(i == 0)
        }
    }

    private val mList = ArrayList<BaseFragment>()
    /**
     * lateinit: reading it before initViewpager assigns it throws.
     */
    private lateinit var mAdapter: FragmentAdapter

    private fun requestData() {
    }

}
