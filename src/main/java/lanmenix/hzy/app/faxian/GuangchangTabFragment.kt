/*
 * Builds the square tab: a banner strip above a view pager that holds one DongtaiTabFragment.
 * Setup is deferred until the fragment is visible. onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout once the view exists, the fragment is visible and the
 * root has not been built. initData requests banners asynchronously and creates the pager. Banner
 * auto-scrolling is cancelled in onPause and restarted on every resume after the first.
 */
package lanmenix.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import kotlinx.android.synthetic.main.faxian_fragment_guanchang_tab.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.WebViewActivity

/**
 * 广场：横幅与动态列表
 */
class GuangchangTabFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int = 0): GuangchangTabFragment {
            val fragment = GuangchangTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private var entryType = 0
    /**
     * Width and height in pixels, computed in initView and reused for every banner load.
     */
    private var widthBanner: Int = 0
    private var heightBanner: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: DongtaiTabFragment
    private val mListBanner = ArrayList<KindInfoBean>()
    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3
    /**
     * Makes the first onResume skip postRunnable.
     */
    private var isFirstResume = true
    private var isAddFirstAddLast = true
    private val mList = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return getMView()!!.root_layout_faxian_tab
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_guanchang_tab
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is hidden at creation, building the root is left to the visibility
        // callbacks below.
        if (isUserVisible()) initRootLayout()

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {//root_layout还未初始化，未走初始化流程
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {//root_layout还未初始化，未走初始化流程
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Top margin equals the status bar height, so content starts below the status bar in
        // full-screen mode.
        mView.view_temp_faxian_tab.viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(getMContext()),
            0,
            0
        )

        // The banner is full width minus 8dp on each side. At 3x density on a 1080px screen: 1080
        // − 24·2 = 1032px wide, and 74dp = 222px tall.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(8f) * 2
        heightBanner = AppUtil.dp2px(74f)
        viewSetLayoutParamsWh(mView.layout_banner, widthBanner, heightBanner)
    }


    override fun initData() {
        // The banner request is asynchronous. The pager is built synchronously right after, so it
        // does not wait for banners.
        requestBannerData()
        initViewpager()
        requestData()
    }

    override fun refreshData() {
        // A refresh reloads only the banners, and does nothing before the root layout is built.
        if (!isInitRoot()) return
        requestBannerData()
    }

    private fun requestBannerData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getBannerList(),
            getMContext(), this,
            object : HttpObserver<ArrayList<KindInfoBean>>(getMContext()) {

                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    t.data?.let { initViewBannerData(it) }
                }

                // Failures are ignored; the banner keeps whatever it last showed.
                override fun error(errorInfo: String?) {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Restarts the scrolling that onPause cancelled. On the first resume no earlier pause has
        // stopped it.
        if (!isFirstResume) getMView()!!.layout_banner.postRunnable()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
        // Banner scrolling stops before the base pause handling runs.
        getMView()!!.layout_banner.cancelRunnable()
        destroyActOnPause()
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        // An empty list hides the banner, but the list is still cleared and passed to initViewTop.
        if (list.isNotEmpty()) {
            getMView()!!.layout_banner.visibility = View.VISIBLE
        } else {
            getMView()!!.layout_banner.visibility = View.GONE
        }
        // Clearing first keeps repeated refreshes from stacking duplicate banners.
        mListBanner.clear()
        mListBanner.addAll(list)

        // Places the indicator dots 8dp above the banner's bottom edge.
        getMView()!!.layout_banner.pointLayout.viewSetLayoutParamsMarginFrame(
            0,
            0,
            0,
            AppUtil.dp2px(8f)
        )

        getMView()!!.layout_banner.initViewTop(getMContext(), mListBanner, widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Only banners with a non-empty h5Url open a web page; a null title becomes an
                    // empty string.
                    if (!info.h5Url.isNullOrEmpty()) {
                        WebViewActivity.newInstance(getMContext(), info.h5Url, info.title?:"")
                    }
                }

            },
            true,
            AppUtil.dp2px(10f),
            true,
            false,
            isAddFirstAddLast,
            false,
            false,
            needVideo = false,
            true,
            false,
            null
        )

    }

    private fun initViewpager() {
        // Clearing stops pages from piling up if initViewpager runs again.
        mList.clear()
        mFragment = DongtaiTabFragment.newInstance(2)
        mList.add(mFragment)

        // The limit equals the page count (1 here), so every page is kept alive off screen.
        getMView()!!.viewpager_guangchang_tab.offscreenPageLimit = mList.size
        // Uses childFragmentManager because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        getMView()!!.viewpager_guangchang_tab.adapter = mAdapter
    }

    private fun requestData() {
    }
}
