/*
 * Shows a guild's profile and a paged two-column grid of its chat rooms, and lets the user join or
 * leave the guild or open a room. Building the root layout waits until the fragment is visible,
 * whether reached through onCreateView, setUserVisibleHint or onHiddenChanged. The overridden
 * initView wires the refresh layout and room adapter, and initData and retry show the loading
 * state and load the first page. requestData loads the guild header only for a first-page load and
 * always goes on to requestRoomList. That request's results flow into initViewData, which owns
 * pageNum, isLastPage and the mListRoom list that the adapter reads by position.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.httpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.mine.InputPasswordDialogFragment
import lanmenix.hzy.app.mine.UserInfoActivity

class GonghuiInfoFragment : BaseFragment() {

    /**
     * Guild id used by every request in this fragment, read back from the arguments in onCreate;
     * it is 0 when the key is missing, since Bundle.getInt returns 0 for absent keys.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0

    companion object {
        /**
         * Stores both values in the arguments bundle rather than in fields, so onCreate can
         * restore them after the fragment is recreated; entryType defaults to 0.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoFragment {
            val fragment = GonghuiInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        // Supplies the root_layout FrameLayout of mView as the empty-state view, so mView must
        // already be inflated when this is called.
        return mView?.findViewById<FrameLayout>(R.id.root_layout) as View
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()

        return mView as View
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // setUserVisibleHint can arrive before the view exists; returning here keeps
        // initRootLayout from running against a missing view.
        if (!isInitView()) {
            return
        }

        // Build the root layout lazily, once the fragment becomes visible
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Same lazy path as setUserVisibleHint, for hosts that show and hide this fragment through
        // a transaction instead of a pager.
        if (!isInitView()) {
            return
        }

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info
    }

    override fun initView(view: View) {

        // Pull-to-refresh reloads the guild header and room page 1; load-more, registered next,
        // fetches only the next room page.
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }
            }
        )
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(
            object : OnLoadmoreListener {
                override fun onLoadmore(p0: RefreshLayout) {
                    requestData(false)
                }
            }
        )

        // The adapter keeps a reference to mListRoom, so initViewData must change that same list
        // in place and notify, never swap in a new one.
        mAdapterRoom = view.findViewById<RecyclerView>(R.id.recycler_view_fangjian).initMainRoomRecyclerAdapter(mListRoom)
    }

    override fun initData() {
        showEmptyLoading()

        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    /**
     * With isFirst true, the guild info and room page 1 are requested together, each finishing the
     * refresh layout on its own. With isFirst false, only the next room page is requested.
     */
    private fun requestData(isFirst: Boolean = true) {

        if (isFirst) {
            requestApiEntity(
                httpApi.gonghuiInfo(objectId),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        nextInfoCommon(
                            mContext,
                            this@GonghuiInfoFragment,
                            (mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                        )

                        // A response with no data leaves the header as it was.
                        t.data?.apply {
                            initViewDataInfo(this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        errorInfoCommon(
                            mContext,
                            this@GonghuiInfoFragment,
                            errorInfo,
                            (mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }

                })
        }

        requestRoomList(isFirst)

    }

    private fun requestRoomList(isFirst: Boolean = true) {

        // pageNum is kept one ahead of the last loaded page by initViewData; after the first page
        // it is 2, so load-more asks for page 2.
        val page = if (isFirst) 1 else pageNum

        requestApiList(httpApi.gonghuiRoomList(objectId, page), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    nextInfoCommon(
                        mContext,
                        this@GonghuiInfoFragment,
                        (mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                    )

                    t.data?.apply {
                        // t.total is the guild's full room count; it drives both the header count
                        // and the last-page check.
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(
                        mContext,
                        this@GonghuiInfoFragment,
                        errorInfo,
                        (mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    /**
     * Fills the header from one info response. Each click listener captures this dataInfo, and a
     * later reload re-sets the listeners with the new snapshot.
     */
    private fun initViewDataInfo(dataInfo: DataInfoBean) {
        mView?.apply {
            findViewById<TextViewApp>(R.id.name_text_gonghui).text = dataInfo.guildName
            findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text = "公会ID：${dataInfo.guildNumber}"
            findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Copies the guild number to the clipboard and shows the given toast text.
                AppUtil.copy(mContext, dataInfo.guildNumber, "已复制")
            }
            findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text = "成员：${dataInfo.memberNumber}人"
            findViewById<TextViewApp>(R.id.name_text_huizhang).text = dataInfo.guildLeaderUserInfo.nickname
            findViewById<CircleImageView>(R.id.header_icon_img_huizhang).setCircleImageUrl(dataInfo.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)
            findViewById<ImageView>(R.id.huizhang_tip_img).setImageResource(R.drawable.huizhang)
            findViewById<CircleImageView>(R.id.header_icon_img_gonghui).setImageURLRound(dataInfo.headIcon, AppUtil.dp2px(10f))
            findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Opens ViewPagerActivity with the literal 28 and this guild's id.
                ViewPagerActivity.newInstance(mContext, 28, objectId)
            }
            findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(mContext, dataInfo.guildLeaderUserInfo.userId)
            }
            // Hides the join/leave button when the current user is the guild leader.
            findViewById<TextViewApp>(R.id.confirm_text).visibility = if (dataInfo.guildLeaderUserInfo.userId == getUserId(mContext)) View.GONE else View.VISIBLE
            // The label and the click action both read isJoin. For example, isJoin = 1 runs the
            // confirmed leave flow, while isJoin = 0 sends a join request straight away.
            findViewById<TextViewApp>(R.id.confirm_text).text = if (dataInfo.isJoin != 0) "退出公会" else "申请加入公会"
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (dataInfo.isJoin != 0) {
                    requestTuichuGonghui(objectId)
                } else {
                    requestJiaruGonghui(objectId)
                }
            }
        }
    }

    /**
     * Sends the guild id as a string in a JiazuInfo body. On success it shows the server message
     * and reloads from page 1, so isJoin and the button label are refreshed.
     */
    private fun requestJiaruGonghui(guildId: Int) {
        requestApiAny(httpApi.jiaruGonghui(
            BaseRequestBody.JiazuInfo().apply {
                this.guildId = guildId.toString()
            }
        ), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)

                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(
                    mContext,
                    this@GonghuiInfoFragment,
                    errorInfo,
                    null,
                    1
                )
            }
        })
    }

    /**
     * Asks for confirmation first; nothing is sent unless the confirm button of the tip dialog is
     * pressed.
     */
    private fun requestTuichuGonghui(guildId: Int) {

        val dialog = AppTipDialogFragment.newInstance(
            "确定退出公会吗？", "温馨提示",
            R.color.gray_3,
            true,
            true,
            "退出公会",
            "我再想想")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // A loading dialog is shown before the leave request, which then reloads from page
                // 1 on success, like the join flow.
                mContext.showDialogLoading(true)

                requestApiAny(httpApi.tuichuGonghui(
                    BaseRequestBody.JiazuInfo().apply {
                        this.guildId = guildId.toString()
                    }
                ), mContext, this@GonghuiInfoFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)

                        mContext.showToastCenterText(t.msg)
                        requestData()
                    }

                    override fun error(errorInfo: String?) {
                        errorInfoCommon(
                            mContext,
                            this@GonghuiInfoFragment,
                            errorInfo,
                            null,
                            1
                        )
                    }
                })
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Merges one page of rooms into mListRoom. For example, with total = 25 and pages of 10, 10
     * and 5, pageNum goes 2, 3, 4 and the list goes 10, 20, 25. After the third page, 25 >= 25
     * marks the last page and load-more is turned off.
     */
    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // Resetting to 1 and then incrementing leaves pageNum at 2 after a first-page load,
        // whatever paging came before.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) {
            mListRoom.clear()
            // The room count in the header is updated only on a first-page load, from that
            // response's total.
            mView?.apply { findViewById<TextViewApp>(R.id.fangjian_tip_text).text = "公会房间($total)" }
        }
        // The start position is taken before addAll, so notifyItemRangeInserted covers only the
        // newly appended rows.
        val positionStart = mListRoom.size
        mListRoom.addAll(list)
        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(positionStart, list.size)
        }

        // An empty page also ends paging, so a total larger than what the server actually returns
        // cannot keep load-more enabled.
        isLastPage = mListRoom.isEmpty() || mListRoom.size >= total || list.isEmpty()
        mView?.apply { findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage) }
    }

    /**
     * Backing list for the room grid; initViewData is its only writer, while the adapter and item
     * clicks read it by position.
     */
    private val mListRoom = arrayListOf<DataInfoBean>()

    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    private var isFirstResume: Boolean = true

    /**
     * Sets up the room grid and returns its adapter. Nested scrolling is disabled, so the list
     * does not dispatch nested scroll events to its parent. With clipToPadding off, items scroll
     * through the 64dp + 6dp bottom padding instead of being cut at it.
     */
    private fun RecyclerView.initMainRoomRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        clipToPadding = false
        isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(6f)
        setPadding(padding, 0, padding, AppUtil.dp2px(64f) + padding)
        AppUtil.dp2px(8f)

        val roomAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_gonghui_room_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")
                    if (adapterPosition >= 0 && adapterPosition < list.size) {
                        val info = list[adapterPosition]
                    }
                }
            }

            // Binds one room cell from list[position]: avatar, name, the thirdId with an ID
            // prefix, and the online user count.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.itemView.apply {
                        findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(info.avatarUrl)
                        findViewById<TextViewApp>(R.id.name_text).text = info.name
                        findViewById<TextViewApp>(R.id.name_text_bot).text = "ID：${info.thirdId}"
                        findViewById<TextViewApp>(R.id.redu_tip_text).text = info.onlineUserCount.toString()
                    }
                }
            }
        }

        // A tap never opens the room directly; it first asks the server whether the room needs a
        // password.
        roomAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                requestIsNeedPassword(info)
            }
        })

        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the crossfade when an item is rebound after a change
        // notification.
        itemAnimator?.changeDuration = 0
        layoutManager = manager
        adapter = roomAdapter
        return roomAdapter
    }

    /**
     * Shows a loading dialog, then fetches the room's password. A null or empty result opens
     * ChatRoomActivity at once; otherwise an input dialog is shown first.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)

        requestApiString(httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    nextInfoCommon(mContext, this@GonghuiInfoFragment, null, 1)

                    val password = t.data
                    // A non-empty password means the room is locked
                    if (!password.isNullOrEmpty()) {
                        val dialog = InputPasswordDialogFragment.newInstance(info)
                        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                // The typed text must equal the fetched password exactly; any
                                // mismatch only shows a toast, and the user has to tap the room
                                // again to retry.
                                if (content == password) {
                                    ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                                } else {
                                    mContext.showToastCenterText("密码错误")
                                }
                            }
                        })
                        dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                    } else {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                    }
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(
                        mContext,
                        this@GonghuiInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }
}
