package lanmenix.hzy.app.custom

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
import hzy.app.networklibrary.basbean.ChatInfoBean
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
 * 消息：会话列表（我的聊天列表接口）
 */
class ChatTabFragmentCustom : BaseFragment() {

    companion object {
        fun newInstance() = ChatTabFragmentCustom()
    }

    private val mList = ArrayList<ChatInfoBean>()

    override fun getLayoutId(): Int = R.layout.app_fragment_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp_list).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<TextView>(R.id.title_text_list).apply {
            visibility = View.VISIBLE
            text = "消息"
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.app_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo?.headIcon, R.drawable.morentouxiang_circle)
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.userInfo?.nickname
                holder.itemView.findViewById<TextView>(R.id.content_text).text = info.content
                holder.itemView.findViewById<TextView>(R.id.time_text).text = info.sendTime
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /** 再次点击消息标签时刷新 */
    override fun clickBottomRefresh() {
        if (isInitRoot()) requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatList(1), mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatTabFragmentCustom, mView.findViewById(R.id.srl))
                    mList.clear()
                    mList.addAll(t.data ?: arrayListOf())
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatTabFragmentCustom, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }
}
