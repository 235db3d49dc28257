/*
 * Shows a paged, searchable list of members for one `objectId` in one of three modes picked by
 * `entryType`, and lets the user pick members to pass to a signing dialog. `newInstance` stores
 * both values in the arguments bundle, and `onCreate` reads them back. `initView` wires
 * pull-to-refresh and load-more to `requestData`. `requestData` chooses the endpoint by mode and
 * hands each successful page to `initViewData`, which merges it into the shared `mList`, reports
 * the total to the parent tab fragment and switches load-more on or off. `isShowMoreSelect`
 * toggles a selection mode that changes how rows render and how clicks behave, and its confirm
 * button sends the selected members to `QianyueTipDialogFragment`.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.abs

class GonghuiChengyListFragment : BaseFragment() {

    companion object {
        /**
         * Mode values stored in `entryType`. Mode 0 uses the separate `gonghuiPersonListFangzhu`
         * endpoint and shows the room row. Modes 1 and 2 share `gonghuiPersonList` and differ only
         * in row text and visibility.
         */
        const val ENTRY_TYPE_FANGZHU = 0
        const val ENTRY_TYPE_PUTONGCHENGY = 1
        const val ENTRY_TYPE_DUJIACHENGYUAN = 2

        /**
         * Both values go into the arguments bundle so they can be read back in `onCreate`. If a
         * key is absent, `getInt` yields 0, so the fragment falls back to mode 0 with `objectId`
         * 0.
         */
        fun newInstance(objectId: Int, entryType: Int): GonghuiChengyListFragment {
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            val fragment = GonghuiChengyListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sent with every list request and passed to `QianyueTipDialogFragment`, so it must be set
     * before the first request.
     */
    internal var objectId = 0
    private var entryType = ENTRY_TYPE_FANGZHU

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_chengyuan_list

    /**
     * The refresh layout is the view handed to the base class as the empty-layout target.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            this@GonghuiChengyListFragment.entryType = this.getInt("entryType")
            this@GonghuiChengyListFragment.objectId = this.getInt("objectId")
        }
    }

    private fun isFromFangzhuList() = entryType == ENTRY_TYPE_FANGZHU

    private fun isFromPutongcyList() = entryType == ENTRY_TYPE_PUTONGCHENGY

    private fun isFromDujiacyuList() = entryType == ENTRY_TYPE_DUJIACHENGYUAN

    /**
     * This runs only after the root layout is built and while refresh is enabled. The list scrolls
     * to the top before the automatic refresh starts. The header drag rate is 1 during
     * `autoRefresh(0)` and is set back to 2.5 afterwards, so manual pulls keep the larger range.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    /**
     * Builds the root layout the first time the page becomes visible, once its view exists and the
     * layout has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Refresh always reloads page 1 through `requestData(true)`. Load-more calls
     * `requestData(false)`, which asks for the page held in `pageNum`.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    private fun deleteTipDialog() {
        val dialogFragment: AppTipDialogFragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //////////////////////////////////////////////URL请求////////////////////////////////////////////

    override fun initData() {
        // The first load shows the full-page loading state and then requests page 1.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // `isFirstResume` only records that a resume has happened. After the first call it stays
        // false, and nothing else runs here.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private var isFirstResume = true

    override fun retry() {
        // The reload happens only when `isNoLoginToLogin` returns true. Otherwise the method does
        // nothing.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // An empty list gets the full-page loading view. A list that already has rows keeps them
        // and shows a loading dialog, but only while this page is visible to the user.
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * Each request fetches 10 members. A blank `keyWord` is sent as null rather than as an empty
     * string. For example, after the first successful response `pageNum` becomes 2, so the next
     * load-more requests page 2. If the response carries null data, `initViewData` is not called,
     * so the list and paging stay as they were.
     */
    fun requestData(isFirst: Boolean = true) {
        val page = if (isFirst) 1 else pageNum
        BaseRequestUtil.requestApiList(
            if (isFromFangzhuList()) BaseRequestUtil.httpApi.gonghuiPersonListFangzhu(objectId, if (keyWord.isEmpty()) null else keyWord, page, 10)
            else BaseRequestUtil.httpApi.gonghuiPersonList(objectId, if (keyWord.isEmpty()) null else keyWord, page, 10), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>?>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, mView.findViewById(R.id.srl))

                    t.data?.also {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiChengyListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    ///////////////////////////////////////////ViewData初始化/////////////////////////////////////////

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Example: total 25 with pages of 10. Page 1 leaves 10 rows and load-more stays on. Page 2
     * gives 20 rows. Page 3 returns 5, making 25 ≥ 25, so `isLastPage` is true and load-more is
     * turned off. An empty page or an empty list also ends paging.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum moves forward on every successful response, so the next load-more asks for the
        // following page. A refresh resets it to 1 first.
        if (isFirst) pageNum = 1
        ++pageNum

        if (isFirst) {
            mList.clear()
            (parentFragment as? GonghuiChengyuanTabFragment)?.setPageTitle(if (isFromFangzhuList()) 0 else if (isFromPutongcyList()) 1 else 2, total)
        }

        // The size before appending is where the new rows start, so the insert notification covers
        // only the appended range.
        val count = mList.size

        mList.addAll(data)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(count, data.size)

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        isLastPage = mList.isEmpty() || (mList.size >= total) || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    ///////////////////////////////////////////////监听///////////////////////////////////////////////

    private var isShowMoreTipImg = false

    /**
     * Each call flips selection mode, clears every member's `isSelectBase` flag and rebinds all
     * rows. It returns the new state, so the caller learns whether selection mode is now on.
     */
    fun isShowMoreSelect(): Boolean {
        if (!isInitRoot()) return false
        isShowMoreTipImg = !isShowMoreTipImg
        for (info in mList) {
            info.isSelectBase = false
        }
        if (isShowMoreTipImg) {
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
            // The confirm listener is set again each time selection mode turns on. Rapid taps are
            // ignored. An empty selection shows a toast instead of opening the dialog.
            mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                val selectList = getSelectList()
                if (selectList.isEmpty()) {
                    mContext.showToast("请选择签约用户")
                    return@setOnClickListener
                }

                val dialogFragment = QianyueTipDialogFragment.newInstance(objectId, selectList)
                dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                    }
                }
                dialogFragment.show(mContext.supportFragmentManager, QianyueTipDialogFragment::class.java.name)
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
        }
        mAdapter?.notifyDataSetChanged()
        return isShowMoreTipImg
    }

    /**
     * Collects the selected members in the order they appear in `mList`.
     */
    private fun getSelectList(): ArrayList<PersonInfoBean> {
        val selectList = ArrayList<PersonInfoBean>()
        mList.forEach {
            if (it.isSelectBase) selectList.add(it)
        }
        return selectList
    }

    /**
     * The adapter reads from the same list object it is given, here `mList`. Rows therefore
     * reflect the additions and clears made in `initViewData` once the adapter is notified.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_chengyuan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info: PersonInfoBean = list[position]
                    setCircleImageUrl(view.findViewById(R.id.header_icon), info.headIcon)
                    view.findViewById<TextViewApp>(R.id.name_message).text = "${info.nickname ?: ""}"

                    // The join-time text shows the join date plus the whole days between now and
                    // `createTime`. `abs` keeps the day count positive even if `createTime` is
                    // later than the current clock.
                    view.findViewById<TextViewApp>(R.id.time_message).visibility = if (isFromPutongcyList() || isFromDujiacyuList()) View.VISIBLE else View.GONE
                    view.findViewById<TextViewApp>(R.id.time_message).text = if (isFromPutongcyList()) {
                        "入会：${info.createTime} (" + FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis() - timToLong(info.createTime))) + "天)"
                    } else "2024-01-17 至 2025-01-16 (剩余353天)"

                    view.findViewById<TextViewApp>(R.id.tuihui_yaoqiu_text).visibility = if (isFromDujiacyuList()) View.VISIBLE else View.GONE
                    view.findViewById<TextViewApp>(R.id.tuihui_yaoqiu_text).text = "退会要求：30天等待期"
                    // The room row appears only in mode 0. When `chatRoomName` is null or empty,
                    // it falls back to the same join-time text used in mode 1.
                    view.findViewById<LinearLayout>(R.id.room_tip_layout).visibility = if (isFromFangzhuList()) View.VISIBLE else View.GONE
                    view.findViewById<TextViewApp>(R.id.room_name_text).text =
                        if (info.chatRoomName.isNullOrEmpty()) "入会：${info.createTime} (" + FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis() - timToLong(info.createTime))) + "天)"
                        else info.chatRoomName
                    view.findViewById<TextViewApp>(R.id.sex_age_text).text = "${info.age}"
                    // The age label is marked as selected only when `sex` equals 1, and left
                    // unselected for any other value.
                    view.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = info.sex == 1

                    view.findViewById<TextViewApp>(R.id.content_message).text = "(ID:${info.recodeCode})"

                    // Check images appear only in selection mode, and each one mirrors that
                    // member's `isSelectBase` flag.
                    view.findViewById<ImageView>(R.id.select_tip_img).isSelected = info.isSelectBase
                    view.findViewById<ImageView>(R.id.select_tip_img).visibility = if (isShowMoreTipImg) View.VISIBLE else View.GONE
                    view.findViewById<TextViewApp>(R.id.qianyue_text).visibility = View.GONE
                    view.findViewById<TextViewApp>(R.id.qianyue_text).text = "独家签约"
                    // A tap here opens the same signing dialog as the confirm button, but with a
                    // list holding only this row's member.
                    view.findViewById<TextViewApp>(R.id.qianyue_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        val selectList = ArrayList<PersonInfoBean>()
                        selectList.add(info)
                        val dialogFragment = QianyueTipDialogFragment.newInstance(objectId, selectList)
                        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                            }
                        }
                        dialogFragment.show(mContext.supportFragmentManager, QianyueTipDialogFragment::class.java.name)
                    }
                }
            }
        }

        // In selection mode, a tap toggles that member's flag and rebinds all rows. Otherwise it
        // opens the member's profile by `userId`, and only this branch applies the fast-click
        // guard.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isShowMoreTipImg) {
                    val info = list[position]
                    info.isSelectBase = !info.isSelectBase
                    adapter.notifyDataSetChanged()
                } else {
                    if (AppUtil.isFastClick()) return
                    val info = list[position]
                    UserInfoActivity.newInstance(mContext, info.userId)
                }
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Dividers are inset on both sides, and none is drawn after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // Change animations take no time, so rows redraw in place when selections are toggled.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    private fun requestTongyiJujueHaoyou(contentStr: String, info: PersonInfoBean, status: Int) {
        val dialogFragment: AppTipDialogFragment = AppTipDialogFragment.newInstance(contentStr, "入会申请")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                info.status = status
                mAdapter?.notifyDataSetChanged()
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
    }
}
