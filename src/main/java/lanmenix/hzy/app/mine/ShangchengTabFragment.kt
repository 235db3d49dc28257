/*
 * Builds a tabbed shop. It fetches the goods categories and then creates one
 * ShangchengTabListFragment page per category, with a tab titled by the category name. The view
 * pager and tab layout are only set up inside the network callback, so initView has nothing to do.
 * entryType comes from the arguments and is passed unchanged to every page along with its
 * categoryId. retry reruns the whole fetch-and-build step.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.R

/**
 * 个性商城：每个商品分类一页 ShangchengTabListFragment
 */
class ShangchengTabFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int) = ShangchengTabFragment().apply {
            arguments = Bundle().apply { putInt("entryType", entryType) }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_shouhu_tab

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Left empty because the pages depend on the category list, which arrives later in initData.
     */
    override fun initView(mView: View) {
    }

    override fun initData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getCategoryListGood(false), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengTabFragment)
                    val kinds = t.data ?: arrayListOf()
                    val entryType = requireArguments().getInt("entryType")
                    // Each category becomes one page created with the shared entryType and that
                    // category's id, so three categories yield three pages in the same order as
                    // the tabs.
                    val list = ArrayList<BaseFragment>(kinds.map { ShangchengTabListFragment.newInstance(entryType, it.categoryId) })
                    val viewPager = mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
                    // Setting the limit to the page count keeps every page alive, so switching
                    // tabs does not rebuild a page's list.
                    viewPager.offscreenPageLimit = list.size
                    // A null category name becomes an empty tab title, which keeps the titles list
                    // the same length as the pages.
                    viewPager.adapter = FragmentAdapter(childFragmentManager, list, kinds.map { it.name ?: "" })
                    mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(viewPager)
                    // With no categories the adapter has no pages and the empty view is shown
                    // instead.
                    if (kinds.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengTabFragment, errorInfo)
                }
            })
    }

    override fun retry() = initData()
}
