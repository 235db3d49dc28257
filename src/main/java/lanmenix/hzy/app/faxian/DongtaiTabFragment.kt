package lanmenix.hzy.app.faxian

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
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import lanmenix.hzy.app.R

/**
 * 广场的动态列表
 */
class DongtaiTabFragment : BaseFragment() {

    companion object {
        /** @param entryType 2 广场全部动态 */
        fun newInstance(entryType: Int) = DongtaiTabFragment().apply {
            arguments = Bundle().apply { putInt("entryType", entryType) }
        }
    }

    private val mList = ArrayList<DataInfoBean>()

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
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.app_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo?.headIcon, R.drawable.morentouxiang_circle)
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.userInfo?.nickname
                holder.itemView.findViewById<TextView>(R.id.content_text).text = info.content
                holder.itemView.findViewById<TextView>(R.id.time_text).text = info.createTime
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().shequList(1), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiTabFragment, mView.findViewById(R.id.srl))
                    mList.clear()
                    mList.addAll(t.data ?: arrayListOf())
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiTabFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }
}
