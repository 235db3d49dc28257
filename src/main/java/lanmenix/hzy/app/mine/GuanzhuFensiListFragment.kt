/*
 * One fragment serves several user lists, chosen by listType from the arguments. requestData picks
 * the API, fills mList page by page and turns load-more on or off. Rows share common info and add
 * list-specific text. Blacklist rows also get a remove button, which unblocks the user and reloads
 * from page 1. Tapping a row opens that user's profile. The root is built lazily in the same way
 * as the home tab.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 用户列表：按 listType 取 关注(2)、粉丝(3)、谁看过我(4)、我看过谁(5)、好友(6)、黑名单(7)、我守护(8)、守护(9，userId 的守护神)；
 * 点击进入主页，黑名单可移除
 */
open class GuanzhuFensiListFragment : BaseFragment() {

    companion object {
        /**
         * These constants serve as listType values and are matched both when choosing the API and
         * when choosing the row text.
         */
        const val LIST_QINMI = 8
        const val LIST_SHOUHU = 9

        /**
         * A plain list for the current user, because userId defaults to 0.
         */
        fun newInstance(listType: Int) = GuanzhuFensiListFragment().withList(listType)

        /**
         * The generic extension returns the receiver's own type, so a subclass instance can be
         * configured without a cast.
         */
        fun <T : GuanzhuFensiListFragment> T.withList(listType: Int, userId: Int = 0): T = apply {
            arguments = Bundle().apply {
                putInt("listType", listType)
                putInt("userId", userId)
            }
        }
    }

    private var listType = 0
    private var userId = 0
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give 0 for both values. listType 0 falls to the else branch in
        // requestData, which loads the current user's guardian list.
        listType = arguments?.getInt("listType") ?: 0
        userId = arguments?.getInt("userId") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * The refresh layout doubles as the area that the base class swaps for loading, empty and
     * error views.
     */
    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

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
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        // Refresh restarts from page 1, and load-more continues from pageNum.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensibang_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val bean = mList[position]
                // The rank area in this shared row layout is always hidden here.
                itemView.findViewById<View>(R.id.position_layout).visibility = View.GONE
                itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang_circle)
                itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                // Selected state follows sex == 1, so the view's own styling can mark it.
                itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1
                // Exactly one ID display is visible: the good-number badge when isGoodNumber is
                // non-zero, otherwise the plain "ID：" text.
                itemView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = if (bean.isGoodNumber != 0) View.VISIBLE else View.GONE
                itemView.findViewById<TextViewApp>(R.id.content_tip_text_lianghao).text = bean.recodeCode
                itemView.findViewById<TextViewApp>(R.id.content_tip_text).visibility = if (bean.isGoodNumber != 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "ID：${bean.recodeCode}"
                // Visitor lists 4 and 5 show createTime, list 8 shows intimacy and list 9 shows
                // contribution. Every other list leaves this text blank.
                itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = when (listType) {
                    4, 5 -> bean.createTime
                    LIST_QINMI -> "亲密度 ${AppUtil.formatPrice(bean.intimacyValue)}℃"
                    LIST_SHOUHU -> "贡献值：${AppUtil.formatPrice(bean.giftGoldSum)}"
                    else -> ""
                }
                // Only the blacklist, type 7, shows the remove button.
                itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).visibility = if (listType == 7) View.VISIBLE else View.GONE
                itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).text = "移除"
                itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // The click uses the bean captured when the row was bound.
                    requestJiechuLahei(bean.userId)
                }
            }
        }
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The user id is read from mList at tap time.
                UserInfoActivity.newInstance(mContext, mList[position].userId)
            }
        })
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Retry restarts like the first load: loading state, then page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // The first load always asks for page 1. Load-more uses pageNum as it was advanced by the
        // last success.
        val page = if (isFirst) 1 else pageNum
        val api = BaseRequestUtil.httpApi
        // friendList takes no page argument. The else branch covers 9 and any unmatched type, and
        // asks for the guardians of userId, or of the current user when userId is 0.
        val observable = when (listType) {
            2 -> api.guanzhuList(page)
            3 -> api.fensiList(page)
            4 -> api.shuikanguowoList(page)
            5 -> api.fangkeList(2, page)
            6 -> api.friendList()
            7 -> api.laheiList(page)
            LIST_QINMI -> api.qinmiList(page)
            else -> api.shouhushenList(if (userId != 0) userId else getUserId(mContext))
        }
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext, true, this) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanzhuFensiListFragment, srl)
                val data = t.data ?: arrayListOf()
                // A first load sets pageNum to 1 and then increments it to 2, so the next
                // load-more asks for page 2. Each later success advances it by one.
                if (isFirst) pageNum = 1
                pageNum++
                if (isFirst) mList.clear()
                mList.addAll(data)
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) showEmptyNoDataView()
                // The list is the last page when the collected size reaches the total or a page
                // comes back empty. For example, with a total of 25, after pages of 20 and 5 the
                // size is 25 ≥ 25, so load-more is turned off.
                isLastPage = mList.size >= t.total || data.isEmpty()
                srl.setEnableLoadmore(!isLastPage)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanzhuFensiListFragment, errorInfo, srl)
            }
        })
    }

    private fun requestJiechuLahei(toUserId: Int) {
        // The loading dialog is shown on the host activity, and the shared handlers below receive
        // the trailing argument 1.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = toUserId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiechuLahei(info), mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanzhuFensiListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // Reloading from page 1 drops the removed user from the blacklist view.
                requestData(true)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanzhuFensiListFragment, errorInfo, null, 1)
            }
        })
    }
}
