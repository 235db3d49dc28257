/*
 * Shows one pager page, a GonghuiInfoFragment built from the objectId in the arguments, under the
 * title "公会名片". newInstance writes objectId and entryType into the arguments Bundle, and onCreate
 * reads them back. onCreateView, and later setUserVisibleHint and onHiddenChanged, call
 * initRootLayout, the last two only while the root is not yet initialized. initView shifts the
 * header down and initData builds the pager.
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
import lanmenix.hzy.app.R

/**
 * 公会信息 - 父界面
 */
class GonghuiInfoParentFragment: BaseFragment() {

    companion object {
        /**
         * The Bundle keys written here must match the ones read in onCreate. entryType is 0 when
         * the caller leaves it out.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoParentFragment{
            val fragment = GonghuiInfoParentFragment()
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var objectId = 0
    private var entryType = 0

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_parent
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
            // Bundle.getInt returns 0 for a missing key, so with no arguments the child page is
            // created with objectId 0.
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
        // other three margins at zero.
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
        // isFirstResume to false for good.
        if(!isInitRoot()) return
        if(isFirstResume){
            isFirstResume=false
        }
    }

    /**
     *  初始化滑动组件
     */
    private fun initViewpager(){
        // The list is cleared first so that running this again on the same instance does not add a
        // second copy of the page.
        mList.clear()
        mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText("公会名片")

        mList.add(GonghuiInfoFragment.newInstance(objectId))

        // The limit equals the page count, which here is 1.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        // childFragmentManager nests the page fragments inside this fragment, so they follow its
        // lifecycle.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
    }

    /*  请求界面数据 */
    private fun requestData(){
    }

}
