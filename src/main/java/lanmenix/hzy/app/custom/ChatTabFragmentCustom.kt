/*
 * Shows two conversation lists, regular chats and greetings, fetched separately from the server
 * into mListChat and mListLinshi. mList is the single list the adapter reads, and initListData
 * refills it from whichever tab is selected. initListData runs after every fetch, tab switch or
 * read-mark, so it is the one place that also pushes the total unread count to the host activity.
 * The root layout is built lazily, the first time the fragment is both created and visible. Both
 * lists are re-fetched on pull-to-refresh, on a repeat tap of the bottom tab, on every resume but
 * the first, and on push types 1 and 3.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息：聊天（我的聊天列表）与打招呼（临时聊天列表）两个会话列表，未读数合计显示在消息标签上；
 * 收到私信或群消息推送时刷新
 */
class ChatTabFragmentCustom : BaseFragment() {

    companion object {
        fun newInstance() = ChatTabFragmentCustom()

        /** 消息内容的摘要：非文字消息显示其类型 */
        fun getMsgText(info: ChatInfoBean): String? = when (info.msgType) {
            // Types 2 to 4 map to fixed labels and never read the content, so a picture message
            // previews as "[图片]" whatever its payload.
            2 -> "[图片]"
            3 -> "[语音]"
            4 -> "[视频]"
            // Type 5 parses the extended payload, and the first non-null field decides the label
            // in this order: red packet, then gift, then address. A message carrying both a red
            // packet and a gift shows "[金币]". If parsing yields null, the whole result is null.
            // Any type not listed, including 1, falls through to the raw content.
            5 -> AppUtil.getChatExtBean(info.content)?.let {
                when {
                    it.redPacketInfo != null -> "[金币]"
                    it.giftInfo != null -> "[礼物]"
                    it.addressInfo != null -> "[位置]"
                    else -> it.content
                }
            }
            else -> info.content
        }
    }

    /**
     * Holds the latest page-1 result of chatList; it is replaced wholesale on each response.
     */
    private val mListChat = ArrayList<ChatInfoBean>()
    /**
     * Holds the latest page-1 result of chatListLinshi, replaced the same way as mListChat.
     */
    private val mListLinshi = ArrayList<ChatInfoBean>()
    /**
     * This is the instance handed to the adapter, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private val mList = ArrayList<ChatInfoBean>()
    /**
     * False means the chat tab is showing and true means the greeting tab; initListData reads it
     * to pick the source list.
     */
    private var isLinshi = false

    override fun getLayoutId(): Int = R.layout.custom_fragment_chat_tab

    /**
     * Loading, empty and content states are swapped over list_layout, leaving the header and tabs
     * in place.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.list_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible, the build is deferred to setUserVisibleHint.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, hence the isInitView check; !isInitRoot keeps
        // the layout from being built twice.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // Pushes the header down by the status bar height so it is not drawn under the status bar.
        mView.findViewById<View>(R.id.view_temp_chat_tab).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<TextViewApp>(R.id.liaotian_tab_text).setOnClickListener { selectTab(false) }
        mView.findViewById<TextViewApp>(R.id.dazhaohu_tab_text).setOnClickListener { selectTab(true) }
        mView.findViewById<TextViewApp>(R.id.yidu_all_text).setOnClickListener {
            // Rapid repeat taps are dropped so the mark-all-read request is not sent several
            // times.
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestYiduAll()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter is bound to mList, so it shows whatever initListData last copied in.
        val adapter = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.custom_item_chat_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // A non-zero isFamily marks a group row, which reads the family fields; otherwise
                // the row reads the other user's userInfo.
                val isFamily = info.isFamily != 0
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img)
                    .setCircleImageUrl(if (isFamily) info.familyHeadIcon else info.userInfo?.headIcon, R.drawable.morentouxiang_circle)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = if (isFamily) info.familyName else info.userInfo?.nickname
                holder.itemView.findViewById<TextViewApp>(R.id.content_text).text =
                    if (isFamily) "${info.familySendMsgUserNicknameNew ?: ""}：${getMsgText(info)}" else getMsgText(info)
                // Keeps only the first 16 characters of the send time. Shorter strings pass
                // through unchanged, and null stays null.
                holder.itemView.findViewById<TextViewApp>(R.id.time_text).text = info.sendTime?.take(16)
                val unreadText = holder.itemView.findViewById<TextViewApp>(R.id.unread_num_text)
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift when the count reaches zero.
                unreadText.visibility = if (info.unReadNum > 0) View.VISIBLE else View.INVISIBLE
                // Counts above 99 are capped in the text; for example 150 shows "99+". A count of
                // 0 still sets "0", but the badge is hidden.
                unreadText.text = if (info.unReadNum > 99) "99+" else info.unReadNum.toString()
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = mList[position]
                // Group rows open the group chat without a read request. Private rows send the
                // read request and open the chat at once, without waiting for the response.
                if (info.isFamily != 0) {
                    ChatGroupActivityCustom.newInstance(mContext, info.familyName, info.familyId.toString())
                } else {
                    requestYidu(info)
                    ChatActivityCustom.newInstance(mContext, info.userInfo?.nickname, info.userInfo?.userId.toString())
                }
            }
        })
        recyclerView.adapter = adapter
        // Starts on the chat tab; until the first response arrives, this shows whatever mListChat
        // holds.
        selectTab(false)
    }

    private fun selectTab(isLinshi: Boolean) {
        // The flag must be set before initListData, which reads it to choose the source list.
        this.isLinshi = isLinshi
        mView.findViewById<TextViewApp>(R.id.liaotian_tab_text).isSelected = !isLinshi
        mView.findViewById<TextViewApp>(R.id.dazhaohu_tab_text).isSelected = isLinshi
        initListData()
    }

    private fun initListData() {
        // Copies the selected source list into the adapter's list, then redraws all rows.
        mList.clear()
        mList.addAll(if (isLinshi) mListLinshi else mListChat)
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
        // With an empty tab the empty view replaces the list; otherwise the content view is shown.
        if (mList.isEmpty()) showEmptyNoDataView("暂无消息") else showContentView()
        // The unread total covers both lists whatever tab is visible; for example 3 in chats plus
        // 2 in greetings sends 5. Nothing is sent when the host is not MainActivity.
        val unreadNum = (mListChat + mListLinshi).sumOf { it.unReadNum }
        (activity as? MainActivity)?.setUnreadNum(unreadNum)
    }

    override fun initData() {
        // The loading view stays up until a response reaches showContentView or
        // showEmptyNoDataView through initListData.
        showEmptyLoading()
        requestData()
    }

    /** 再次点击消息标签时刷新 */
    override fun clickBottomRefresh() {
        // Before the root layout exists there are no views to fill, so the tap is ignored.
        if (isInitRoot()) requestData()
    }

    /**
     * The first resume coincides with initData's own fetch, so only later resumes refresh the
     * lists.
     */
    private var isFirstResume = true

    /** 从聊天页回来时刷新最后一条消息与未读数 */
    override fun onResume() {
        super.onResume()
        // Refreshes on return so the last message and unread counts reflect what happened in the
        // chat screen.
        if (isInitRoot() && !isFirstResume) requestData()
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Parses the pushed message; only push types 1 and 3 trigger a refresh, and only once the
        // view exists to receive the result.
        val pushType = AppUtil.getWebSocketBean(event.message)?.data?.pushType
        if (isInitView() && (pushType == 1 || pushType == 3)) requestData()
    }

    private fun requestData() {
        // Both requests run independently. Each response replaces only its own list and redraws,
        // so they may arrive in either order.
        requestList(false)
        requestList(true)
    }

    private fun requestList(isLinshi: Boolean) {
        val api = BaseRequestUtil.getHttpApi()
        // Only page 1 is ever requested, so each tab shows at most one page of conversations.
        BaseRequestUtil.requestApiList(if (isLinshi) api.chatListLinshi(1) else api.chatList(1), mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    // The shared success handler receives the refresh layout so it can update the
                    // refresh state.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatTabFragmentCustom, mView.findViewById(R.id.srl))
                    val list = if (isLinshi) mListLinshi else mListChat
                    list.clear()
                    // A null data field empties the list instead of keeping stale entries.
                    list.addAll(t.data ?: arrayListOf())
                    initListData()
                }

                override fun error(errorInfo: String) {
                    // The shared error handler also receives the refresh layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatTabFragmentCustom, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    /** 进入私聊时该会话的消息标为已读 */
    private fun requestYidu(info: ChatInfoBean) {
        // Reuses the DeleteChatInfo body, filling only receiveUserId with the other user's id.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().setChatYidu(BaseRequestBody.DeleteChatInfo().apply {
            receiveUserId = info.userInfo?.userId.toString()
        }), mContext, this, object : HttpObserver<String>(mContext, true, this) {
            override fun next(t: BaseResponse<String>) {
                // Zeroes the count on this bean, which is the same object held in the source list,
                // so the rebuild shows it. If a refresh has replaced the lists in the meantime,
                // the bean is no longer in them and the change is not visible.
                info.unReadNum = 0
                initListData()
            }

            // A failure is silent, and the badge keeps its old count.
            override fun error(errorInfo: String) {
            }
        })
    }

    private fun requestYiduAll() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().setChatYiduAll(), mContext, this,
            object : HttpObserver<String>(mContext, true, this) {
                override fun next(t: BaseResponse<String>) {
                    (mListChat + mListLinshi).forEach { it.unReadNum = 0 }
                    initListData()
                }

                override fun error(errorInfo: String) {
                    // Passes no refresh layout, because this action is not tied to
                    // pull-to-refresh.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatTabFragmentCustom, errorInfo, null, 1)
                }
            })
    }
}
