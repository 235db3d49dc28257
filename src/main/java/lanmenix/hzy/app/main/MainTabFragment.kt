/*
 * The home tab shows a user list from searchPersonList(1). It reloads on pull-to-refresh and when
 * the bottom tab is tapped again. The root layout is built lazily: in onCreateView if the tab is
 * already visible, otherwise in setUserVisibleHint once it becomes visible. mList is shared
 * between the adapter and the request callback, and each response replaces it entirely, with no
 * paging.
 */
package lanmenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import lanmenix.hzy.app.R

/**
 * 首页：用户列表（搜索用户接口）
 */
class MainTabFragment : BaseFragment() {

    companion object {
        fun newInstance() = MainTabFragment()
    }

    /**
     * The adapter receives this same list instance. Changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private val mList = ArrayList<PersonInfoBean>()

    override fun getLayoutId(): Int = R.layout.app_fragment_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A tab that is not visible yet defers building, so its first request waits until the user
        // sees it.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The three conditions mean the view exists, the tab is visible and the root has not been
        // built, so initRootLayout runs at most once this way.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the title clear of the full-screen
        // status bar.
        mView.findViewById<View>(R.id.view_temp_list).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<TextView>(R.id.title_text_list).apply {
            visibility = View.VISIBLE
            text = "首页"
        }
        // Pulling down repeats the same request, which replaces the whole list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.app_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // A missing avatar falls back to the round default image.
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon, R.drawable.morentouxiang_circle)
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.nickname
                holder.itemView.findViewById<TextView>(R.id.content_text).text = "ID：${info.recodeCode}"
            }
        }
    }

    override fun initData() {
        // The loading state is shown before the first request, and the response then swaps it for
        // the list or the no-data view.
        showEmptyLoading()
        requestData()
    }

    /** 再次点击首页标签时刷新 */
    override fun clickBottomRefresh() {
        // Taps before the root is built are ignored, because the views the request uses do not
        // exist yet.
        if (isInitRoot()) requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().searchPersonList(1), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The shared handler receives the refresh layout so it can finish the
                    // pull-to-refresh state.
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.findViewById(R.id.srl))
                    mList.clear()
                    // Null data counts as an empty list, which leads to the no-data view below.
                    mList.addAll(t.data ?: arrayListOf())
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainTabFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }
}
