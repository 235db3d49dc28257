/*
 * Hosts the number shop screen: initView sets up the header, a "我的靓号" link, a rules link and a
 * ViewPager holding a single LianghaoListFragment. The root layout is built from onCreateView when
 * the fragment is already visible, and otherwise from setUserVisibleHint on first visibility.
 * initData prefetches the rules text into guizeStr without any UI, so a later tap on the rules
 * link can open GuizeTipLianghaoDialogFragment straight from the cache. While guizeStr is still
 * empty, a tap repeats the request with a loading dialog, and an empty or failed result shows a
 * toast.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

import java.util.ArrayList

class LianghaoShangchengFragment: BaseFragment() {
    /**
     * Read from the arguments in onCreate; it is 0 when none were supplied.
     */
    private var entryType = 0

    companion object {
        fun newInstance( entryType: Int = 0): LianghaoShangchengFragment {
            return LianghaoShangchengFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_lianghao_shengcheng
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, building is left to setUserVisibleHint, whose
        // isInitRoot check makes it build only once.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height pushes the content below the status bar.
        mView.findViewById<View>(R.id.view_temp_tuig).viewSetLayoutParamsMarginLinear(0,AppUtil.getStatusHeight(getMContext()),0,0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("靓号商城")
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).text = "我的靓号"
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                WodeLianghaoActivity.newInstance(getMContext())
            }
        })

        mView.findViewById<TextViewApp>(R.id.guize_tip_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestGuize(true)
            }
        })
        initViewpager()
    }

    override fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun requestData() {
        requestGuize()
    }
    /**
     * Empty means not loaded yet: it stays empty after a failure or after a null or empty
     * response, so each later call sends the request again.
     */
    var guizeStr = ""
    // Loads the rules text once; shows it in a dialog when triggered by a click
    private fun requestGuize(isFromClick :Boolean = false){
        if(guizeStr.isEmpty()) {
            if(isFromClick){
                // Only a click shows the loading dialog, but both callbacks hide it
                // unconditionally, including after a silent prefetch.
                getMContext().showDialogLoading(true)
            }
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().getXieyi(10),
                getMContext(),
                this,
                object : HttpObserver<String>(getMContext()) {
                    override fun next(t: BaseResponse<String>) {
                        getMContext().showDialogLoading(false)
                        // A null body is stored as "", so it still counts as not loaded.
                        guizeStr = t.data ?: ""
                        if(isFromClick){
                            if(guizeStr.isEmpty()){
                                getMContext().showToast("暂无靓号规则")
                                return
                            }
                            GuizeTipLianghaoDialogFragment.newInstance(guizeStr).apply {
                            }.show(getMContext().supportFragmentManager, GuizeTipLianghaoDialogFragment::class.java.name)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        getMContext().showDialogLoading(false)
                        // Resetting to empty makes the next rules tap retry the request; the toast
                        // appears only for clicks.
                        guizeStr = ""
                        if(isFromClick && guizeStr.isEmpty()){
                            getMContext().showToast("暂无靓号规则")
                        }
                    }
                })

        }else{
            // Cached text skips the network, so the dialog opens without a loading indicator.
            if(isFromClick){
                GuizeTipLianghaoDialogFragment.newInstance(guizeStr).apply {

                }.show(getMContext().supportFragmentManager, GuizeTipLianghaoDialogFragment::class.java.name)
            }
        }
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        // Clearing first keeps a repeated initViewpager from adding a second list page.
        mList.clear()
        mList.add(LianghaoListFragment.newInstance())
        // With the limit equal to the page count, here 1, every page stays alive when off screen.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager ties the page fragments to this fragment's lifecycle instead of the
        // activity's.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = mAdapter
        }
    }
}
