/*
 * Hosts two DongtaiListFragment pages, built with arguments 0 and 1 and titled 广场 and 关注, in a
 * tabbed ViewPager, plus a publish button that opens FabuPhotoVodActivity. The root layout is
 * built lazily. onCreateView builds it only if the fragment is already visible to the user.
 * Otherwise setUserVisibleHint builds it the first time the fragment becomes visible after its
 * view exists.
 */
package lanmenix.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.faxian_fragment_dongtai_tab.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.isNoLoginToLogin

/**
 * 广场的动态：全部、关注两页，右上角发布
 */
class DongtaiTabFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int) = DongtaiTabFragment().apply {
            arguments = Bundle().apply { putInt("entryType", entryType) }
        }
    }

    override fun getLayoutId(): Int = R.layout.faxian_fragment_dongtai_tab

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitRoot check stops the pager from being built twice when visibility switches off
        // and on again.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        mView.fabu_text.setOnClickListener {
            // The publish page opens only when isNoLoginToLogin returns true, and a rapid second
            // tap is ignored.
            if (AppUtil.isFastClick() || !mContext.isNoLoginToLogin()) return@setOnClickListener
            FabuPhotoVodActivity.newInstance(mContext)
        }
    }

    override fun initData() {
        val list = arrayListOf<BaseFragment>(DongtaiListFragment.newInstance(0), DongtaiListFragment.newInstance(1))
        // A limit equal to the page count, here 2, keeps both lists alive while the user switches
        // tabs.
        mView.viewpager_dongtai_tab.offscreenPageLimit = list.size
        mView.viewpager_dongtai_tab.adapter = FragmentAdapter(childFragmentManager, list, arrayListOf("广场", "关注"))
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
    }
}
