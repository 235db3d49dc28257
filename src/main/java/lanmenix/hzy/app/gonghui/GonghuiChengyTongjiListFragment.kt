/*
 * Shows a paged member list for one object. entryType 0 requests this week's active members and
 * shows gifts received and sent; any other value requests new members and shows the join time.
 * Refresh and load-more both go through requestData, and initViewData merges each result into
 * mList while tracking the inherited pageNum and isLastPage. A first-page response also passes its
 * total to the parent through setPageTitle, but only when the parent is a
 * GonghuiChengyTongjiTabFragment.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity

/**
 * 成员统计列表：entryType 0 本周活跃成员，1 本周新增成员；首页的总数写进父页的标签
 */
class GonghuiChengyTongjiListFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int) = GonghuiChengyTongjiListFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
            }
        }
    }

    /**
     * Id sent with both list requests, read from the arguments in onCreate.
     */
    private var objectId = 0
    private var entryType = 0
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * Kept so that later pages can notify only the range they insert.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here whether or not the page is visible.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    fun requestData(isFirst: Boolean = true) {
        // A refresh always asks for page 1. Load-more asks for pageNum, which already points at
        // the next page.
        val page = if (isFirst) 1 else pageNum
        BaseRequestUtil.requestApiList(
            if (entryType == 0) BaseRequestUtil.httpApi.getHuoyuePersonListBenzhou(objectId, page)
            else BaseRequestUtil.httpApi.getXinzengPersonListBenzhou(objectId, page), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyTongjiListFragment, mView.srl)
                    // A null data field leaves the list, pageNum and the load-more state
                    // unchanged.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiChengyTongjiListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        if (isFirst) pageNum = 1
        // Example: after the first page pageNum is 2, so the next load-more requests page 2 and
        // then sets pageNum to 3.
        pageNum++
        if (isFirst) {
            // Only a first page clears the list and sends the total to the tab title, so the
            // counts change on refresh but not on load-more.
            mList.clear()
            (parentFragment as? GonghuiChengyTongjiTabFragment)?.setPageTitle(entryType, total)
        }
        val start = mList.size
        mList.addAll(data)
        // Load-more appends, so only the new range starting at the old size is notified.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(start, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // Example: with a total of 25, pages of 10, 10 and 5 end load-more at size 25. An empty
        // page ends it even when the total is higher.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.header_icon.setCircleImageUrl(info.headIcon)
                    itemView.name_message.text = info.nickname ?: ""
                    itemView.sex_age_text.text = info.age.toString()
                    // Any sex other than 1, including an unset value, leaves the text unselected.
                    itemView.sex_age_text.isSelected = info.sex == 1
                    itemView.content_message.text = "ID:" + (info.recodeCode ?: "")
                    // For active members, formatPrice formats the charm value and the gift gold
                    // sum. New members show createTime instead, which is blank if null.
                    itemView.time_message.text = if (entryType == 0)
                        "收礼：${AppUtil.formatPrice(info.charmValue)}  送礼：${AppUtil.formatPrice(info.giftGoldSum)}"
                    else "入会：" + (info.createTime ?: "")
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens the tapped member's profile by userId, and rapid repeat taps are dropped.
                UserInfoActivity.newInstance(mContext, list[position].userId)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }
}
