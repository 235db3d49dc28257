/*
 * Shows a vertical, pull-to-refresh list of people, and an entry type passed in the argument
 * Bundle decides both how rows are loaded and which parts of each row appear. The companion
 * factory stores entryType and userId, onCreate reads them back, and the isFrom helpers compare
 * entryType with the five constants so that loading and row binding can branch on it. Only the
 * add-friend search entry calls searchPersonList and pages the results through initViewData; every
 * other entry fills the list locally with twelve blank PersonInfoBean items. Tapping a row opens
 * UserInfoActivity, and the add-friend button sends a friend request.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.isNoLoginToLogin

class FensiBangListFragment : BaseFragment() {

    /**
     * The five constants are the only values the isFrom helpers test; ENTRY_TYPE_FENSI_LIST has no
     * helper, so it gets every branch's default.
     */
    companion object {
        const val ENTRY_TYPE_FENSIBANG = 0//粉丝榜
        const val ENTRY_TYPE_FENSI_LIST = 1//粉丝列表
        const val ENTRY_TYPE_BAISHI_LIST = 2//拜师列表
        const val ENTRY_TYPE_SHOUTU_LIST = 3//收徒列表
        const val ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND = 4//搜索用户列表 - 加好友
        /**
         * Stores both values under the keys "entryType" and "userId", which onCreate reads back
         * with the same keys. A fragment built without this factory has no arguments, so entryType
         * stays 0 and it behaves as ENTRY_TYPE_FENSIBANG.
         */
        fun newInstance(entryType: Int, userId: Int): FensiBangListFragment {
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            val fragment = FensiBangListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var userId = 0
    private var isFirstResume = true
    /**
     * The same list instance is handed to the adapter, which reads rows from it directly, so each
     * change to mList must be followed by a notify call on mAdapter.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null


    /**
     * Returns null until mView exists; afterwards it returns the refresh layout that holds the
     * recycler view.
     */
    override fun getEmptyLayout(): View? {
        return mView?.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    fun isFromFensiBang(): Boolean {
        return entryType == ENTRY_TYPE_FENSIBANG
    }
    fun isFromBaishiList(): Boolean {
        return entryType == ENTRY_TYPE_BAISHI_LIST
    }
    fun isFromShoutuList(): Boolean {
        return entryType == ENTRY_TYPE_SHOUTU_LIST
    }
    fun isFromAddFriendList(): Boolean {
        return entryType == ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND
    }

    /**
     * Does nothing until the root layout is built, and only when pull-to-refresh is enabled. It
     * scrolls to the top, lowers the header drag rate to 1.0 just for the automatic refresh
     * started with zero delay, and then restores 2.5 so that later manual drags use the larger
     * rate again.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1.0f)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout the first time the fragment becomes visible. The isInitView check
     * returns early while the view does not exist yet, and the isInitRoot check keeps it from
     * being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible when its view is created builds its root here;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Pull-to-refresh always reloads from the first page, and load-more asks for the next page
     * through requestData(false).
     */
    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * Shows the full-area loading state before the first request, so the empty list is never shown
     * on its own while the request is running.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // Until the root layout exists, resume leaves isFirstResume at true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true. requestData() uses its default isFirst
        // = true, so a retry starts again from page 1.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Returns early before the root is built. An empty list gets the full-area loading view, and a
     * list that already has rows gets a dialog instead, but only while the fragment is visible, so
     * hidden pages reload silently.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // Only the add-friend search entry makes a network call; the other entries take the local
        // branch below.
        if (isFromAddFriendList()) {
            // Asks for page 1 on a refresh and pageNum otherwise, with 10 rows per page, and sends
            // null instead of an empty keyword.
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.searchPersonList(if (isFirst) 1 else pageNum, 10, if (keyWord.isEmpty()) null else keyWord), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        val data = t.data
                        // The shared response handling for the refresh layout runs before the data
                        // check, so a response with null data still ends the refresh or load-more
                        // while leaving mList unchanged.
                        BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
                        if (data != null) {
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                }
            )
        } else {
            // The loop runs for i = 0..11, so it adds twelve empty beans. It runs on refresh and
            // load-more alike and clears the list first, so load-more never appends here, and
            // pageNum and isLastPage are not changed.
            mList.clear()
            var i = 0
            while (i <= 11) {
                mList.add(PersonInfoBean())
                i++
            }
            mAdapter?.notifyDataSetChanged()
            BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
        }

    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum is advanced after every successful response, so the next load-more asks for the
        // following page. For example, after page 1 it becomes 2. A refresh resets it to 1
        // first.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before addAll because it is the first inserted position. For
        // example, 10 rows plus a page of 10 gives notifyItemRangeInserted(10, 10).
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        // Only an empty list after the merge switches to the no-data view. A non-empty refresh
        // does not call anything here to hide that view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list reaches the server total or a page comes back empty. For
        // example, with total = 25 and pages of 10, the third page brings the size to 25 and
        // load-more is turned off; an empty page stops paging even while the size is below the
        // total.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows can scroll into the recycler view's padding area instead of
        // being clipped at its edge.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensibang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Positions 0–2 show a ranking image, and every other row shows its 1-based
                    // rank as text; for example, position 3 shows "4". The view that is not used
                    // is set INVISIBLE rather than GONE, so it still holds its space in the
                    // layout.
                    if(position <= 2) {
                        itemView.findViewById<ImageView>(R.id.position_img).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.position_text).visibility = View.INVISIBLE
                        itemView.findViewById<ImageView>(R.id.position_img).setImageResource(when (position) {
                            0 -> R.drawable.fensibang_1
                            1 -> R.drawable.fensibang_2
                            else -> R.drawable.fensibang_3
                        })
                    } else {
                        itemView.findViewById<ImageView>(R.id.position_img).visibility = View.INVISIBLE
                        itemView.findViewById<TextViewApp>(R.id.position_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.position_text).text = (position + 1).toString()
                    }
                    // The whole rank area appears only on the fan-ranking entry; on every other
                    // entry it is GONE whatever the code above set.
                    itemView.findViewById<FrameLayout>(R.id.position_layout).visibility = if (isFromFensiBang()) View.VISIBLE else View.GONE
                    // This branch binds from the bean. The else branch binds the same fixed image
                    // and texts on every row, whatever the bean holds.
                    if (isFromAddFriendList()) {//来自加好友搜索页
                        itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon)
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                        // The selected state is true only when sex == 1.
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1
                        // A nonzero isGoodNumber shows recodeCode in the lianghao layout and hides
                        // the plain tip; otherwise the tip shows recodeCode after an "ID：" prefix.
                        // Inside this branch isFromBaishiList() is always false, so whichever of
                        // the two is used is VISIBLE.
                        if (bean.isGoodNumber != 0) {
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text_lianghao).text = bean.recodeCode
                            itemView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility =
                                if (isFromBaishiList()) View.GONE else View.VISIBLE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text).text =
                                "ID：${bean.recodeCode}"
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text).visibility = if (isFromBaishiList()) View.GONE else View.VISIBLE
                        }
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "贡献值：3456"
                        // Inside this branch isFromAddFriendList() is true, so the contribution
                        // text is always GONE here.
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE

                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "名师等级"
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).text = "Lv.1"

                        // In this branch the button appears only when isFriend == 0, and it then
                        // reads "加好友". Beans with any other isFriend value hide it.
                        itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).visibility =
                            if (isFromBaishiList() || isFromShoutuList() || (isFromAddFriendList() && bean.isFriend == 0)) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).text =
                            if (isFromBaishiList()) "拜师" else if (isFromAddFriendList() && bean.isFriend == 0) "加好友" else "收徒"
                        // A listener is set on every bind, replacing the one from the view's last
                        // bind, so a recycled row always acts on its current bean. Fast repeated
                        // taps are dropped.
                        itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            if (isFromAddFriendList()) {//来自加好友搜索页
                                requestTianjiaHaoyou(bean.userId)
                            }
                        }
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = "欣颜"
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = "24"
                        // The selected state alternates by position parity: even rows are selected
                        // and odd rows are not.
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = position % 2 == 0
                        itemView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "ID：2223244"
                        itemView.findViewById<TextViewApp>(R.id.content_tip_text).visibility = if (isFromBaishiList()) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "贡献值：3456"
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).visibility = if (isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE

                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "名师等级"
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).text = "Lv.1"

                        // Outside the add-friend entry, this shows "拜师" for the baishi list and
                        // "收徒" for the shoutu list, and hides the button for the fan ranking and
                        // fan list.
                        itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).visibility =
                            if (isFromBaishiList() || isFromShoutuList() || (isFromAddFriendList() && bean.isFriend == 0)) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).text =
                            if (isFromBaishiList()) "拜师" else if (isFromAddFriendList() && bean.isFriend == 0) "加好友" else "收徒"
                    }
                }
            }
        }
        // Reads the bean from the shared list at the tapped position and opens UserInfoActivity
        // with its userId; fast repeated taps are ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws a thin gray divider inset on both sides between rows, but none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // With a change duration of zero, notifyDataSetChanged rebinds rows without a cross-fade
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shows a blocking loading dialog, then sends the target id as a string in toUserId. On
     * success it shows the server's message in a centered toast. The list is not reloaded
     * afterwards, so the row keeps its button until the next refresh.
     */
    fun requestTianjiaHaoyou(userId: Int) {
        mContext.showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.addHaoyou(chatRoomInfo),
            mContext, this, object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * The layout must contain the ids srl and recycler_view, which every lookup in this fragment
     * reads.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
