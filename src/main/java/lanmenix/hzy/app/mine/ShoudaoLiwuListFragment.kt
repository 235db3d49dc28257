/*
 * Lists the gifts a given user has received in a four-column grid with pull-to-refresh and
 * load-more. The root layout is built only once the page is visible, through either onCreateView
 * or setUserVisibleHint. requestData takes the first page on refresh or the next page on
 * load-more, and it updates pageNum, mList and isLastPage together. The load-more switch on the
 * refresh layout follows isLastPage after each response.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import lanmenix.hzy.app.R

/**
 * 礼物墙：userId 收到的礼物，每种礼物一格，显示收到的个数
 */
class ShoudaoLiwuListFragment : BaseFragment() {

    companion object {
        fun newInstance(userId: Int) = ShoudaoLiwuListFragment().apply {
            arguments = Bundle().apply { putInt("userId", userId) }
        }
    }

    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Nullable because it is created in initView. Calls in the response go through a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout only if the page is already visible. Otherwise setUserVisibleHint
        // builds it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the layout the first time the page becomes visible after its view exists. The
        // isInitRoot check stops a second build when visibility toggles again.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        // Four gifts per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_shoudao_liwu_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.gift_img).setImageURL(info.url, R.drawable.default_placeholder)
                holder.itemView.findViewById<TextView>(R.id.gift_name_text).text = info.name
                // The count is shown with an x prefix, so 3 of a gift appears as x3.
                holder.itemView.findViewById<TextView>(R.id.gift_num_text).text = "x${info.num}"
            }
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Refresh always asks for page 1. Load-more asks for the stored pageNum, which points at
        // the next unread page.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shoudaoGiftList(requireArguments().getInt("userId"), if (isFirst) 1 else pageNum), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShoudaoLiwuListFragment, srl)
                    val data = t.data ?: arrayListOf()
                    if (isFirst) pageNum = 1
                    // After a first load pageNum becomes 2. Each load-more then moves it one step,
                    // so the next request asks for page 3, then 4, and so on.
                    pageNum++
                    if (isFirst) mList.clear()
                    mList.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                    // Stops paging when the loaded count reaches the server's total or a page
                    // comes back empty. For example, with a total of 10 and 10 items held, no
                    // further page is requested.
                    isLastPage = mList.size >= t.total || data.isEmpty()
                    // Hides load-more once the last page is reached. A later refresh recomputes
                    // this and turns it back on if more pages exist.
                    srl.setEnableLoadmore(!isLastPage)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo, srl)
                }
            })
    }
}
