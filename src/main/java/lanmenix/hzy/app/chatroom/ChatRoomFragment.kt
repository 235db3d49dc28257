/*
 * Runs one voice chat room screen: room details, seat grid, online users, the room's public chat
 * and the global broadcast feed, plus joining the voice channel and the room socket. Room state
 * flows from requestData into initViewData and initViewDataInRoom, which rebuild the views and
 * role-dependent controls on each reload. Socket pushes arrive as WebSocketChatRoomEvent and
 * either append to one of two CommentUtilInstance lists or trigger a reload. isEnterRoom and
 * isExitRoom decide teardown. leaveRoom stops audio, closes the socket and clears FloatUtil.
 * Ending the page without leaving hands the message lists to FloatUtil, so initData can later
 * resume the room from the floating window.
 */
package lanmenix.hzy.app.chatroom

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.custom.ChongzhiTipDialogFragment
import lanmenix.hzy.app.float_.FloatUtil
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.websocket.WebSocketChatRoomEvent
import lanmenix.hzy.app.websocket.WebSocketChatRoomUtil
import rx.Observable

/**
 * 聊天室页面：房间信息、麦位、在线用户、本房公屏与广播；进入房间的语音与房间连接，离开、关闭与收起为悬浮窗
 */
class ChatRoomFragment : BaseFragment() {

    companion object {
        /**
         * objectId is the room id and is read back in onCreate.
         */
        fun newInstance(objectId: Int, entryType: Int = 0) = ChatRoomFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
            }
        }

        /** 房间连接推送：进入房间、离开房间、公屏消息、通知（房间信息有变）、关闭房间、清屏、广播 */
        const val PUSH_TYPE_JINRU = 1
        const val PUSH_TYPE_LIKAI = 2
        const val PUSH_TYPE_GONGPING = 3
        const val PUSH_TYPE_TONGZHI = 15
        const val PUSH_TYPE_GUANBI = 21
        const val PUSH_TYPE_QINGPING = 30
        /**
         * Broadcasts are global, so eventInfo handles this type before checking the room id, and
         * broadcasts from any room are shown.
         */
        const val PUSH_TYPE_GUANGBO = 26
    }

    /**
     * Sent to the server as a string and compared as a string with each push's chatRoomId.
     */
    var objectId = 0
    /** 已离开房间（退出、关闭或去别的房间），页面结束时不再收起为悬浮窗 */
    private var isExitRoom = false
    /**
     * Set once the voice channel and socket are joined, either by enterRoom or when initData
     * resumes from the floating window. It stops initViewData, which runs after every requestData,
     * from joining again.
     */
    private var isEnterRoom = false
    /**
     * Null until the first room load, so isAdmin and isEmcee report 0 until then.
     */
    var chatRoomInfo: DataInfoBean? = null
    /**
     * Stays 0 until loaded, and isOwner treats 0 as not the owner.
     */
    var ownerId = 0
    /** 麦位 */
    val mListRoom = ArrayList<PersonInfoBean>()
    /** 房主麦位 */
    var houseUserInfo: PersonInfoBean? = null
    /**
     * Holds only the first page of 20 online users; the full count comes from the response total.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()
    /**
     * The public chat pane and the broadcast pane each own a list, adapter and timer, built by
     * initCommentUtil.
     */
    var commentUtil: CommentUtilInstance? = null
    var commentUtilGuangbo: CommentUtilInstance? = null
    var mTabPosition = 0
    var isCloseMaishangJinbi = false

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_chatroom

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout_chatroom)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Top padding equals the status bar height so the room header is not drawn under it.
        mView.setPadding(0, AppUtil.getStatusHeight(mContext), 0, 0)
        val recyclerRoom = mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei)
        recyclerRoom.layoutManager = GridLayoutManager(mContext, 4)
        // initViewData may later swap this adapter for ChatRoomCheduiAdapter, and it then copies
        // over the click listener that initViewInRoom sets here.
        recyclerRoom.adapter = ChatRoomMainAdapter(this, mListRoom, R.layout.chatroom_item_room_maiwei, mListRoom)
        val recyclerPerson = mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        recyclerPerson.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerPerson.adapter = ChatRoomPersonAdapter(mListPerson, R.layout.chatroom_item_room_guanzhong, mListPerson)
        commentUtil = initCommentUtil(false, R.id.recycler_view_comment, R.id.xinxiao_num_tip_layout)
        // Both panes share R.id.recycler_temp_view but have separate recyclers and new-message tip
        // layouts.
        commentUtilGuangbo = initCommentUtil(true, R.id.recycler_view_comment_guangbo, R.id.xinxiao_num_tip_layout_guangbo)
        mView.findViewById<View>(R.id.xinxiao_num_tip_layout).setOnClickListener(CommentNewMsgClickListener(mView, this))
        mView.findViewById<View>(R.id.xinxiao_num_tip_layout_guangbo).setOnClickListener(GuangboNewMsgClickListener(mView, this))
        mView.findViewById<XTabLayout>(R.id.tab_layout_chatroom).setOnTabSelectedListener(ChatRoomTabSelectedListener(mView, this))
        mView.findViewById<View>(R.id.root_layout_chatroom).setOnTouchListener(ChatRoomTouchListener(mView, this))
        mView.findViewById<View>(R.id.send_text_comment).setOnClickListener { requestSendMsg() }
        mView.findViewById<View>(R.id.send_text_guangbo).setOnClickListener { requestSendGuangbo() }
        mView.findViewById<View>(R.id.more_img_chatroom).setOnClickListener { hideOrShowMoreInfoLayout(View.VISIBLE) }
        mView.findViewById<View>(R.id.more_info_layout).setOnClickListener { hideOrShowMoreInfoLayout(View.INVISIBLE) }
        // The content consumes its own taps, so tapping inside the panel does not reach
        // more_info_layout's listener, which closes the panel.
        mView.findViewById<View>(R.id.more_info_content_layout).setOnClickListener(EmptyClickListener)
        // Collapsing only finishes the activity without leaving the room. onDestroyAct then sees
        // isExitRoom false and passes the messages to the floating window.
        mView.findViewById<View>(R.id.shouqi_text).setOnClickListener { mContext.finish() }
        mView.findViewById<View>(R.id.tuichu_text).setOnClickListener { showExitDialog(false) }
        mView.findViewById<View>(R.id.guanbi_text).setOnClickListener { showExitDialog(true) }
        mView.findViewById<View>(R.id.qingping_text).setOnClickListener { requestQingping() }
        mView.findViewById<View>(R.id.shezhi_text).setOnClickListener {
            hideOrShowMoreInfoLayout(View.INVISIBLE)
            if (isCheduiRoom) {
                // For a small room the editor gets the parent room id (fatherId) as well as this
                // room's id. Personal rooms of type KUOLIE_GEREN and all other rooms go to their
                // own editors with the role flags.
                CreateCheduiRoomActivity.newInstance(mContext, chatRoomInfo!!.chatRoomDetails.fatherId, objectId)
            } else if (chatRoomInfo?.chatRoomDetails?.chatRoomType == ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE_GEREN) {
                CreateMineChatRoomActivity.newInstance(mContext, objectId, isAdmin(), isEmcee())
            } else {
                CreateChatRoomActivity.newInstance(mContext, objectId, isAdmin(), isEmcee())
            }
        }
        // Wires the seat grid and room action buttons; it needs the seat adapter set above.
        initViewInRoom()
    }

    /**
     * The adapter must exist before initTimer runs, because the timer works on the same recycler,
     * tip layout and temp view.
     */
    private fun initCommentUtil(isFromGuangbo: Boolean, recyclerId: Int, tipLayoutId: Int): CommentUtilInstance {
        val util = CommentUtilInstance(mContext, this, isFromGuangbo)
        val recyclerView = mView.findViewById<RecyclerView>(recyclerId)
        util.mAdapterComment = util.initMainCommentRecyclerAdapter(recyclerView, util.mListComment, isFromGuangbo)
        util.initTimer(recyclerView, mView.findViewById(tipLayoutId), mView.findViewById(R.id.recycler_temp_view))
        return util
    }

    override fun initData() {
        val floatInfo = FloatUtil.getChatRoomInfo()
        if (floatInfo != null && floatInfo.chatRoomDetails.chatRoomId == objectId) {
            //从悬浮窗回来：房间还在，接着显示收起期间的消息
            isEnterRoom = true
            // Messages collected by FloatUtil while the room was collapsed are appended, so the
            // panes continue where they left off.
            commentUtil?.mListComment?.addAll(FloatUtil.commentList)
            commentUtilGuangbo?.mListComment?.addAll(FloatUtil.guangboList)
            notifyCommentData()
            notifyGuangboData()
        } else {
            //收起着别的房间时先离开它
            if (floatInfo != null) {
                // leaveRoom(true) marks the room as left. The flag is cleared again right after,
                // so this newly opened room's pushes are not dropped and onDestroyAct can still
                // collapse it.
                leaveRoom(true)
                isExitRoom = false
            }
            // Broadcast history is fetched only on a fresh entry, because on resume the floating
            // window's list already holds it.
            requestGuangboList()
        }
        // The floating view is removed in both cases because the full page is now showing.
        FloatUtil.stopFloatView()
        showEmptyLoading()
        // requestData leads to initViewData, which joins the room on its first success.
        requestData()
        requestGuangboConfig()
        requestDataInRoom()
    }

    override fun retry() {
        // A retry reloads only the room info; the broadcast, price hint and headline requests in
        // initData are not repeated.
        showEmptyLoading()
        requestData()
    }

    fun requestData() {
        // Besides the first load, this runs after notice and refresh pushes, a failed mic toggle
        // and a PaySuccessEvent. Every success re-runs initViewData and initViewDataInRoom in
        // full.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        chatRoomInfo = info
        val details = info.chatRoomDetails
        ownerId = details.userId
        mView.findViewById<TextView>(R.id.name_text_chatroom).text = details.name
        mView.findViewById<TextView>(R.id.room_id_text).text = "ID:${details.chatRoomId}"
        mView.findViewById<ImageView>(R.id.header_icon_img_chatroom).setCircleImageUrl(details.avatarUrl, R.drawable.default_placeholder_chatroom)
        mView.findViewById<ImageView>(R.id.chatroom_bg_img).setImageURLRound(details.backgroundUrl, 0, true, 0, 0, R.drawable.chatroom_default_bg_gradient)
        // A manager is the owner, an admin or an emcee. Only the owner sees close, while any
        // manager sees settings and clear-screen.
        val isGuanli = isOwner() != 0 || isAdmin() != 0 || isEmcee() != 0
        mView.findViewById<View>(R.id.guanbi_text).visibility = if (isOwner() != 0) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.shezhi_text).visibility = if (isGuanli) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.qingping_text).visibility = if (isGuanli) View.VISIBLE else View.GONE
        houseUserInfo = info.hostUserInfo
        val house = mView.findViewById<View>(R.id.house_maiwei_layout)
        // The empty-seat drawable is shown when there is no host or the host has no avatar.
        house.findViewById<ImageView>(R.id.header_icon_img_room).setCircleImageUrl(houseUserInfo?.userInfo?.headIcon, R.drawable.yyf_kongwei)
        house.findViewById<TextView>(R.id.name_text_room).text = houseUserInfo?.userInfo?.nickname
        house.findViewById<View>(R.id.fangzhu_tip_text_room).visibility = View.VISIBLE
        // The listener is recreated on each load so it always carries the latest room info.
        mView.findViewById<View>(R.id.liwu_tip_img_chatroom).setOnClickListener(GiftClickListener(this, info))
        mListRoom.clear()
        mListRoom.addAll(info.microphoneUserList)
        val recyclerRoom = mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei)
        // The adapter is switched once, when the room turns out to be a small room; the is-check
        // stops later reloads from rebuilding it. The old adapter's click listener is copied
        // because initViewInRoom set it only on the original.
        if (info.isCheduiRoom && recyclerRoom.adapter !is ChatRoomCheduiAdapter) {
            val listener = (recyclerRoom.adapter as BaseRecyclerAdapter<*>).onItemClickListener
            recyclerRoom.adapter = ChatRoomCheduiAdapter(this, mListRoom, R.layout.chatroom_item_room_chedui, mListRoom).apply { onItemClickListener = listener }
        }
        // Notifies whichever seat adapter is current after the swap.
        mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei).adapter?.notifyDataSetChanged()
        // Joins only on the first successful load. Later reloads and a resume from the floating
        // window skip this because isEnterRoom is already true.
        if (!isEnterRoom) enterRoom(info)
        requestPersonList()
        // Runs after the seat and role fields are set, since it reads isHasShangmai and the role
        // helpers.
        initViewDataInRoom(info)
    }

    /** 进入房间的语音（房主、麦上为主播）与房间连接；收起时凭 FloatUtil 的房间信息回来 */
    private fun enterRoom(info: DataInfoBean) {
        // Set before joining, so a reload that arrives during setup cannot call enterRoom a second
        // time.
        isEnterRoom = true
        // The owner always counts as on the mic; other users count as on the mic when their record
        // shows them serving.
        val isShangmai = isOwner() != 0 || info.chatRoomUserCurrentRecordsInfo.isWheatServing != 0
        // Joins with role 20 when on the mic and 21 otherwise. For example, a guest not on a seat
        // passes 21.
        ChatRoomInstance.enterRoom(mContext, objectId, if (isShangmai) 20 else 21)
        // The local mic is muted when off the mic or when the blanking flag is set. The owner's
        // flag comes from the room details and everyone else's from their own record. For example,
        // a guest on a seat with isBlanking 1 is muted.
        ChatRoomInstance.muteLocalAudio(mContext, !isShangmai
                || (if (isOwner() != 0) info.chatRoomDetails.isBlanking else info.chatRoomUserCurrentRecordsInfo.isBlanking) != 0)
        // This flag is cleared before connecting; leaveRoom sets it true again when the room is
        // left.
        mContext.setCloseWebSocketChatRoomFromMainAct(false)
        WebSocketChatRoomUtil.startConnect(objectId.toString())
        // FloatUtil keeps this info, and initData compares its room id to detect a return from the
        // floating window.
        FloatUtil.setChatRoomInfo(info)
        mContext.startService(Intent(mContext, ForegroundService::class.java))
    }

    private fun requestPersonList() {
        // Loads page 1 of 20 users. The online count shows the response total, not the size of
        // this page.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().userListByRoomId(objectId, null, 1, 20), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    mListPerson.clear()
                    mListPerson.addAll(t.data ?: arrayListOf())
                    mView.findViewById<RecyclerView>(R.id.recycler_view_person).adapter?.notifyDataSetChanged()
                    mView.findViewById<TextView>(R.id.zaixian_num_text).text = "在线${t.total}"
                }

                // Errors are ignored, so the previous list and count stay on screen.
                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun requestGuangboList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGuangboList(1, 20), mContext, this,
            object : HttpObserver<ArrayList<JPushBean>>(mContext) {
                // Assuming the server sends [c, b, a] with the newest first, the reversed list [a,
                // b, c] is inserted at index 0, ahead of any broadcasts pushed in the meantime.
                override fun next(t: BaseResponse<ArrayList<JPushBean>>) {
                    //新的在前，公屏从旧到新显示
                    commentUtilGuangbo?.mListComment?.addAll(0, (t.data ?: arrayListOf()).reversed())
                    notifyGuangboData()
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun requestGuangboConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getGuangboConfig(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The price per broadcast goes into the input hint, and a missing price shows
                    // as 0.
                    mView.findViewById<EditText>(R.id.content_edit_guangbo).hint = "发广播（${AppUtil.formatPrice(t.data?.price ?: 0.0)}金币/条）"
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun requestSendMsg() {
        val edit = mView.findViewById<EditText>(R.id.content_edit_comment)
        // Blank input sends nothing and leaves the field as it is.
        if (edit.text.isNullOrBlank()) return
        val body = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            // ateContent may replace the text with a JSON payload when it starts with a pending
            // @mention.
            content = ateContent(edit.text.toString())
        }
        // The message is not added locally here; it appears when the server pushes it back as a
        // public chat push.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomMsg(body), mContext, this, SendObserver(edit))
    }

    private fun requestSendGuangbo() {
        val edit = mView.findViewById<EditText>(R.id.content_edit_guangbo)
        if (edit.text.isNullOrBlank()) return
        // Only broadcast sending shows the loading dialog, while SendObserver hides it on both the
        // success and error paths.
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            content = edit.text.toString()
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendGuangboMsg(body), mContext, this, SendObserver(edit))
    }

    /** 发出后清空输入框，消息经房间连接推回来显示 */
    private inner class SendObserver(private val edit: EditText) : HttpObserver<JPushBean>(mContext) {
        /**
         * The observer is an inner class so it can use the fragment's mContext, and it keeps the
         * EditText to clear on success.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            mContext.showDialogLoading(false)
            // Only a successful send clears the input, so after an error the user can retry with
            // the same text.
            edit.setText("")
            AppUtil.hideInput(mContext)
        }

        override fun error(errorInfo: String?) {
            mContext.showDialogLoading(false)
            mContext.showToast(errorInfo)
        }
    }

    private fun requestQingping() {
        // This only asks the server to clear the screen. The list itself is cleared when the
        // PUSH_TYPE_QINGPING push arrives.
        hideOrShowMoreInfoLayout(View.INVISIBLE)
        val body = BaseRequestBody.ChatRoomInfo().apply { chatRoomId = objectId.toString() }
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoomQingping(body), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            })
    }

    /** 退出房间，或房主关闭房间 */
    private fun showExitDialog(isGuanbi: Boolean) {
        hideOrShowMoreInfoLayout(View.INVISIBLE)
        val dialog = AppTipDialogFragment.newInstance(if (isGuanbi) "关闭后房间内所有人都将离开，确定关闭房间吗？" else "确定退出房间吗？", "提示")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Closing waits for the server to confirm before leaving, while a plain exit
                // leaves locally and finishes at once.
                if (isGuanbi) {
                    requestGuanbiRoom()
                } else {
                    leaveRoom(false)
                    mContext.finish()
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestGuanbiRoom() {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo().apply { chatRoomId = objectId.toString() }
        // On success the room is left and the page finished; on error the user stays in the room
        // with a toast.
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().guanbiRoom(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    mContext.showDialogLoading(false)
                    mContext.showToastCenterText(t.msg)
                    leaveRoom(false)
                    mContext.finish()
                }

                override fun error(errorInfo: String?) {
                    mContext.showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            })
    }

    /**
     * 离开当前房间：停止背景音乐与语音，断开房间连接，告诉服务器退出，去掉悬浮窗
     * @param isToNext 接着进别的房间，前台服务留着
     */
    private fun leaveRoom(isToNext: Boolean) {
        // Set first so pushes that arrive during teardown are ignored and onDestroyAct does not
        // save the message lists.
        isExitRoom = true
        // Any background music is stopped by its id, and the shared music state is cleared so the
        // next room starts silent.
        ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null
        ChatRoomInstance.exitRoom(mContext)
        // The flag is set before the socket is closed, mirroring how enterRoom clears it before
        // connecting.
        mContext.setCloseWebSocketChatRoomFromMainAct(true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        // Tells the server this user has left the room.
        FloatUtil.requestTuichuRoom(mContext)
        // The second argument is the negation of isToNext. For example, moving to another room
        // passes false, which keeps the foreground service running.
        FloatUtil.setChatRoomInfo(null, !isToNext)
        FloatUtil.stopFloatView()
    }

    /**
     * This handler and eventInfoInRoom both receive every WebSocketChatRoomEvent. Each parses the
     * message itself and handles its own set of push types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        // Messages that do not parse into a bean with data are ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Pushes are dropped until the root view is ready and after the room has been left.
        if (!isInitRoot() || isExitRoom) return
        if (data.pushType == PUSH_TYPE_GUANGBO) {
            addComment(commentUtilGuangbo, data)
            notifyGuangboData()
            return
        }
        // From here on, only pushes for this room are handled, with the ids compared as strings.
        if (data.chatRoomId != objectId.toString()) return
        when (data.pushType) {
            // Join and leave pushes add a chat line and reload the online list, so the count
            // follows them.
            PUSH_TYPE_JINRU, PUSH_TYPE_LIKAI -> {
                addComment(commentUtil, data)
                notifyCommentData()
                requestPersonList()
            }
            PUSH_TYPE_GONGPING -> {
                addComment(commentUtil, data)
                notifyCommentData()
            }
            // A notice push means the room info changed, so besides the chat line the whole room
            // is reloaded.
            PUSH_TYPE_TONGZHI -> {
                addComment(commentUtil, data)
                notifyCommentData()
                requestData()
            }
            // Clearing affects the public chat only; the broadcast pane keeps its items.
            PUSH_TYPE_QINGPING -> {
                commentUtil?.mListComment?.clear()
                notifyCommentData()
            }
            // The owner ignores this push, since the owner's own close already left the room
            // through requestGuanbiRoom.
            PUSH_TYPE_GUANBI -> if (isOwner() == 0) {
                mContext.showToastCenterText("房间已关闭")
                leaveRoom(false)
                mContext.finish()
            }
        }
    }

    private fun addComment(util: CommentUtilInstance?, data: JPushBean) {
        util?.mListComment?.add(data)
        // The inserted index is the last one after the add; for example, a list that grows to 5
        // items reports position 4.
        util?.mAdapterComment?.notifyItemInserted(util.mListComment.size - 1)
    }

    fun notifyCommentData() {
        // notifyCommentData receives the recycler, the new-message tip layout, its text and the
        // shared temp view for this pane.
        commentUtil?.notifyCommentData(mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
    }

    private fun notifyGuangboData() {
        commentUtilGuangbo?.notifyCommentData(mView.findViewById(R.id.recycler_view_comment_guangbo), mView.findViewById(R.id.xinxiao_num_tip_layout_guangbo),
            mView.findViewById(R.id.xinxiao_num_tip_text_guangbo), mView.findViewById(R.id.recycler_temp_view))
    }

    /** 麦位说话的光圈：说话时闪动，一段时间没有声音由 VoiceTipCallBack 收起 */
    fun initRoomListDataVoice(view: View, item: PersonInfoBean) {
        val voiceView = view.findViewById<View>(R.id.voice_tip_view)
        // The ring shows only while the user is speaking and not blanked, and the visibility is
        // set before the check below.
        voiceView.visibility = if (item.isVoiceing != 0 && item.isBlanking == 0) View.VISIBLE else View.INVISIBLE
        // The view's tag marks a running animation, so later rebinds do not stack another
        // animation or hide timer.
        if (voiceView.visibility == View.VISIBLE && voiceView.tag == null) {
            // repeatCount -1 loops the scale and fade pulse until it is cancelled.
            voiceView.tag = ViewAnimator.animate(voiceView).scale(1f, 1.2f).alpha(1f, 0.4f).duration(600L).repeatCount(-1).start()
            val executor = ExecutorObjInstance()
            item.executorObjInstanceVoice = executor
            // After 1500 ms VoiceTipCallBack runs for this view and item; the executor is also
            // kept on the item.
            executor.delayInvoke(mContext, 1500L, VoiceTipCallBack(view, this, item))
        }
    }

    /** 余额不足：提示去钱包充值 */
    fun openChongzhiJinbiDialog() {
        val dialog = ChongzhiTipDialogFragment.newInstance()
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Confirming opens the wallet page.
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }
        }
        dialog.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /** 送出或开出的礼物特效，盖在房间上 */
    fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        // The animation is layered over the room's root layout.
        ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, mView.findViewById(R.id.root_layout_chatroom))
    }

    /**
     * Returns 1 or 0 rather than a Boolean, and 0 while ownerId has not been loaded.
     */
    fun isOwner(): Int = if (ownerId != 0 && ownerId == getUserId(mContext)) 1 else 0

    fun isAdmin(): Int = chatRoomInfo?.chatRoomUserCurrentRecordsInfo?.isAdmin ?: 0

    fun isEmcee(): Int = chatRoomInfo?.chatRoomUserCurrentRecordsInfo?.isEmcee ?: 0

    /** 头条：退出当前房间，进入头条所在的房间（有密码的先输入密码） */
    fun requestIsNeedPasswordToutiao(info: DataInfoBean) {
        // Ignores an invalid room id or the room already open.
        if (info.chatRoomId <= 0 || info.chatRoomId == objectId) return
        mContext.showDialogLoading(true)
        // NeedPasswordObserver decides from the response whether to ask for a password before
        // switching rooms.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId), mContext, this,
            NeedPasswordObserver(this, info, mContext))
    }

    /** 更多信息面板是否展开 */
    fun isShowMoreInfoLayout(): Boolean = mView.findViewById<View>(R.id.more_info_layout).visibility == View.VISIBLE

    fun hideOrShowMoreInfoLayout(visibility: Int) {
        mView.findViewById<View>(R.id.more_info_layout).visibility = visibility
    }

    /** 神秘人面板是否展开 */
    fun isShowShenmaoInfoLayout(): Boolean = false

    fun hideOrShowShenmaoInfoLayout(visibility: Int) {
    }

    /** 返回键是否被页面内收起操作消耗 */
    fun isBackPressShouqi(): Boolean = false

    /** 小屋发车后进入新房间：离开时不再退出小屋 */
    fun setFache(isFache: Boolean) {
        // Has no effect before the first room load, while chatRoomInfo is null.
        chatRoomInfo?.isFache = isFache
    }

    /** 离开当前房间，准备进入下一个房间 */
    fun finishCurrentToNext() {
        // Leaves with isToNext true, so the foreground service keeps running for the next room.
        leaveRoom(true)
    }

    /** 页面结束：没有离开房间就是收起，消息交给悬浮窗期间的 FloatUtil 接着收 */
    override fun onDestroyAct() {
        // Timers are cancelled whether or not the room was left.
        commentUtil?.cancelTimer()
        commentUtilGuangbo?.cancelTimer()
        // For example, collapsing leaves isExitRoom false and isEnterRoom true, so both lists are
        // copied. After exit or close, isExitRoom is true and nothing is copied.
        if (!isExitRoom && isEnterRoom) {
            FloatUtil.setCommentList()
            // These lists are what initData appends back when this room is reopened from the
            // floating window.
            FloatUtil.commentList.addAll(commentUtil?.mListComment ?: arrayListOf())
            FloatUtil.setGuangboList()
            FloatUtil.guangboList.addAll(commentUtilGuangbo?.mListComment ?: arrayListOf())
        }
    }

    // ==================== 房间里：麦、音乐、公告、关注、背景、头条、用户卡片、红包、钓鱼、榜单、小屋 ====================

    @get:JvmName("isOwnerValue")
    val isOwner get() = isOwner()

    /**
     * The getter is renamed because a property getter named isAdmin would clash on the JVM with
     * the isAdmin() function; the same applies to the isOwner and isEmcee properties.
     */
    @get:JvmName("isAdminValue")
    val isAdmin get() = isAdmin()

    @get:JvmName("isEmceeValue")
    val isEmcee get() = isEmcee()

    /** 自己在麦上为 1（房主在主持麦上） */
    val isHasShangmai get() = if (isOwner() != 0 || chatRoomInfo?.chatRoomUserCurrentRecordsInfo?.isWheatServing ?: 0 != 0) 1 else 0

    /**
     * Is 0 when the room has no red packet, which hides the red packet icon.
     */
    val redPacketId get() = chatRoomInfo?.redPacketId ?: 0

    val isCheduiRoom get() = chatRoomInfo?.isCheduiRoom ?: false

    var mChoujiangDialogFragment: ChoujiangDialogFragment? = null
    var lastBgUrl: String? = null
    /** 在房间里选背景时为 true，选中后改房间背景 */
    var isUpdateBackUrl = false
    /** 上次加载时是否在麦上，-1 为还没加载；变了就切换主播、观众 */
    private var lastShangmai = -1
    /**
     * Stops initCheduiInRoom, which runs on each reload, from opening the small room page more
     * than once.
     */
    private var isToChedui = false

    private fun initViewInRoom() {
        val adapter = mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei).adapter as BaseRecyclerAdapter<*>
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeat taps are dropped so one tap sends one request.
                if (AppUtil.isFastClick()) return
                val seat = mListRoom[position]
                // An occupied seat opens that user's card, and the owner cannot take a seat. A
                // user already on the mic moves to the tapped seat, and anyone else applies for
                // it. For example, a guest off the mic tapping seat 3 applies with num "3".
                when {
                    seat.isEmpty == 0 -> showUserInfo(seat.userInfo.userId)
                    isOwner() != 0 -> return
                    isHasShangmai != 0 -> requestShangmai(BaseRequestUtil.getHttpApi().qiehuanmaiwei(roomBody().apply { num = position.toString() }))
                    else -> requestShangmai(BaseRequestUtil.getHttpApi().shenqingShangmai(roomBody().apply { num = position.toString() }))
                }
            }
        })
        // Ignored until the room has loaded and ownerId is known.
        mView.findViewById<View>(R.id.house_maiwei_layout).setOnClickListener { if (ownerId != 0) showUserInfo(ownerId) }
        mView.findViewById<View>(R.id.shangmai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The button toggles: a user on the mic steps down, and anyone else applies to go up
            // without a seat number.
            requestShangmai(if (isHasShangmai != 0) BaseRequestUtil.getHttpApi().xiamai(roomBody())
            else BaseRequestUtil.getHttpApi().shenqingShangmai(roomBody()))
        }
        mView.findViewById<View>(R.id.shang_toutiao_text).setOnClickListener(ToutiaoInputClickListener(this))
        mView.findViewById<View>(R.id.bangdan_text).setOnClickListener {
            ViewPagerActivity.newInstance(mContext, 23, objectId, PaihangbangListChatRoomFragment.ENTRY_TYPE_GONGXIAN)
        }
        mView.findViewById<View>(R.id.chedui_text).setOnClickListener {
            ChatRoomCheduiDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, ChatRoomCheduiDialogFragment::class.java.name)
        }
        mView.findViewById<View>(R.id.beijing_text).setOnClickListener {
            hideOrShowMoreInfoLayout(View.INVISIBLE)
            // Set before the picker opens so the SelectBgInfoEvent handler below accepts the pick.
            isUpdateBackUrl = true
            ChatRoomBgListDialogFragment.newInstance(0, objectId, 0).show(mContext.supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }
        mView.findViewById<View>(R.id.hongbao_tip_img).setOnClickListener {
            val dialog = AppTipDialogFragment.newInstance("房间里有红包，快来领取吧", "红包", 0, true, true, "领取", "取消")
            // The red packet is claimed through this listener when the dialog is confirmed.
            dialog.mOnDismissListener = ChatRoomFragmentLingquHongbaoListener(this)
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /** 钓鱼入口与当前头条 */
    private fun requestDataInRoom() {
        // DiaoyuObserver handles the fishing entry; the headline result goes to initToutiao, and a
        // headline error is ignored.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getShowDiaoyuConfig(), mContext, this, DiaoyuObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getToutiaoInfo(), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    initToutiao(t.data)
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun initViewDataInRoom(info: DataInfoBean) {
        val root = mView.findViewById<FrameLayout>(R.id.root_layout_chatroom)
        // Reruns on every room load, so each control reflects the latest role and flags.
        val isGuanli = isOwner() != 0 || isAdmin() != 0 || isEmcee() != 0
        //上下麦：切换主播、观众，下麦停掉背景音乐
        val shangmai = isHasShangmai
        val isBlanking = (if (isOwner() != 0) info.chatRoomDetails.isBlanking else info.chatRoomUserCurrentRecordsInfo.isBlanking) != 0
        // On the first load lastShangmai is -1 and enterRoom has already picked the role. Later
        // loads switch only when the state changes. For example, a guest approved onto a seat goes
        // from 0 to 1 and switches to role 20, unmuted unless blanked.
        if (lastShangmai != -1 && lastShangmai != shangmai) {
            ChatRoomInstance.switchRole(mContext, if (shangmai != 0) 20 else 21)
            ChatRoomInstance.muteLocalAudio(mContext, shangmai == 0 || isBlanking)
            // Stepping down also stops any background music this user was playing.
            if (shangmai == 0 && ChatRoomInstance.currentMusicId != 0) {
                ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                ChatRoomInstance.currentMusicId = 0
                ChatRoomInstance.currentMusicInfo = null
            }
        }
        lastShangmai = shangmai
        mView.findViewById<TextView>(R.id.shangmai_text).text = if (shangmai != 0) "下麦" else "上麦"
        // The owner gets no button to go up or down, since the owner is always on the mic.
        mView.findViewById<View>(R.id.shangmai_text).visibility = if (isOwner() != 0) View.GONE else View.VISIBLE
        mView.findViewById<View>(R.id.shengyin_tip_img).isSelected = isBlanking
        mView.findViewById<View>(R.id.shengyin_tip_img).visibility = if (shangmai != 0) View.VISIBLE else View.GONE
        // These listeners are rebuilt on every load so they act on the current info.
        mView.findViewById<View>(R.id.shengyin_tip_img).setOnClickListener(MicToggleClickListener(root, this, info))
        mView.findViewById<View>(R.id.shengyin_pingpi_tip_text).setOnClickListener(SoundMuteClickListener(root, this, info))
        mView.findViewById<View>(R.id.music_img_chatroom).setOnClickListener(MusicClickListener(root, this, info))
        mView.findViewById<View>(R.id.gonggao_text).setOnClickListener(NoticeClickListener(this, info))
        mView.findViewById<View>(R.id.shangmai_moshi_text).visibility = if (isGuanli) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.shangmai_moshi_text).setOnClickListener {
            hideOrShowMoreInfoLayout(View.INVISIBLE)
            ShangmaiClickListener(this, info).onClick(it)
        }
        mView.findViewById<View>(R.id.beijing_text).visibility = if (isGuanli) View.VISIBLE else View.GONE
        //关注房主
        info.chatRoomDetails.isCare = info.isFollowHouse
        // The top and bottom follow buttons are kept identical; both are hidden for the owner.
        for ((layoutId, textId) in listOf(R.id.guanzhu_tip_text_layout to R.id.guanzhu_tip_text, R.id.guanzhu_tip_text_layout_bot to R.id.guanzhu_tip_text_bot)) {
            mView.findViewById<View>(layoutId).visibility = if (isOwner() != 0) View.GONE else View.VISIBLE
            mView.findViewById<View>(layoutId).setBackgroundResource(if (info.isFollowHouse != 0) R.drawable.corner_big_white_alpha80 else R.drawable.mine_big_bg_maincolor_gradient)
            mView.findViewById<TextView>(textId).text = if (info.isFollowHouse != 0) "已关注" else "关注"
            mView.findViewById<View>(layoutId).setOnClickListener(GuanzhuClickListener(root, this, info))
        }
        mView.findViewById<View>(R.id.hongbao_tip_img).visibility = if (info.redPacketId != 0) View.VISIBLE else View.GONE
        //上麦申请（管理）与上麦邀请（自己）
        if (isGuanli) info.applyWheatServingRecords?.takeIf { it.details != null }?.let { showShangmaiDialog(it, true) }
        info.inviteWheatServingRecords?.takeIf { it.details != null }?.let { showShangmaiDialog(it, false) }
        initCheduiInRoom(info)
    }

    /** 小屋：创建者可开启、解散，成员可离开；开启后成员进入小屋 */
    private fun initCheduiInRoom(info: DataInfoBean) {
        // Inside a small room the entry for creating or listing small rooms is hidden.
        mView.findViewById<View>(R.id.chedui_text).visibility = if (info.isCheduiRoom) View.GONE else View.VISIBLE
        // The small room bar shows when the user belongs to one, and either this page is the small
        // room or it has not started yet.
        mView.findViewById<View>(R.id.chedui_tip_layout_room).visibility = if (info.cheduiId != 0 && (info.isCheduiRoom || !info.isFache)) View.VISIBLE else View.GONE
        // The small room's creator can start it only before it has started, can always disband it,
        // and members instead see a leave button.
        mView.findViewById<View>(R.id.kaiqi_chedui_text).visibility = if (info.isCheduiOwner && !info.isFache) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.jiesan_chedui_text).visibility = if (info.isCheduiOwner) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.likai_chedui_text).visibility = if (info.isCheduiOwner) View.GONE else View.VISIBLE
        mView.findViewById<View>(R.id.kaiqi_chedui_text).setOnClickListener {
            showTip("确定开启小屋吗？", "开启小屋", KaiqiCheduiDismissListener(this, info.cheduiId.toString()))
        }
        mView.findViewById<View>(R.id.jiesan_chedui_text).setOnClickListener {
            showTip("确定解散小屋吗？", "解散小屋", JiesanCheduiDismissListener(this, info.cheduiId))
        }
        mView.findViewById<View>(R.id.likai_chedui_text).setOnClickListener {
            showTip("确定离开小屋吗？", "离开小屋", ChatRoomFragmentLikaiCheduiListener(this, info.cheduiId))
        }
        // A member of a started small room who is still in the parent room is sent into it once,
        // and isToChedui blocks repeats.
        if (!info.isCheduiRoom && info.isJoinChedui && info.isFache && !isToChedui) {
            isToChedui = true
            ChatRoomActivity.newInstance(mContext, info.cheduiId, 2)
        }
    }

    private fun showTip(content: String, title: String, listener: BaseDialogFragment.OnDismissListener) {
        val dialog = AppTipDialogFragment.newInstance(content, title)
        dialog.mOnDismissListener = listener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun initToutiao(info: JPushBean?) {
        val text = mView.findViewById<TextView>(R.id.toutiao_content_text)
        // Without a headline the text shows a placeholder and is not clickable.
        text.text = info?.let { "${it.details.sendUserInfo.nickname}：${it.content}" } ?: "暂无头条"
        // A headline from another room gets a listener for going there, and one from this room
        // gets a listener for sending a new headline.
        text.setOnClickListener(if (info == null) null else if (info.details.msgInfoVo.frontPageChatRoomId != objectId) ExitRoomClickListener(this, info) else SendToutiaoClickListener(this, info))
    }

    /**
     * toUserId is set only when it is nonzero, so room-wide requests omit it.
     */
    private fun roomBody(toUserId: Int = 0) = BaseRequestBody.ChatRoomInfo().apply {
        chatRoomId = objectId.toString()
        if (toUserId != 0) this.toUserId = toUserId.toString()
    }

    private fun showUserInfo(userId: Int) {
        // The card receives the viewer's role flags and the owner id, so its actions can follow
        // the viewer's role.
        ChatRoomUserInfoDialogFragment.newInstance(isOwner(), isAdmin(), isEmcee(), userId, objectId, ownerId, chatRoomInfo)
            .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

    /** 上麦、申请上麦、换麦位、下麦：结果提示，麦位随房间推送刷新 */
    private fun requestShangmai(observable: Observable<out BaseResponse<out Any>>) {
        // Shared by every simple room update. It only toasts the result, and the seats refresh
        // through room pushes.
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                mContext.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo)
            }
        })
    }

    /** 管理同意或拒绝上麦申请（isShenhe），或自己接受、拒绝上麦邀请 */
    private fun showShangmaiDialog(bean: JPushBean, isShenhe: Boolean) {
        // The tag is per sender, so the same request from pushes and from room reloads opens a
        // single dialog.
        val tag = "shangmai" + bean.details.sendUserId
        if (mContext.supportFragmentManager.findFragmentByTag(tag) != null) return
        val name = bean.details.sendUserInfo.nickname
        val dialog = if (isShenhe) AppTipDialogFragment.newInstance("“$name”申请上麦", "上麦申请", 0, true, true, "同意", "拒绝")
        else AppTipDialogFragment.newInstance("“$name”邀请你上麦", "上麦邀请", 0, true, true, "接受", "拒绝")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Confirming answers 1 and dismissing answers 0.
            override fun onConfirmClick() = requestShangmaiAnswer(bean, isShenhe, 1)

            override fun onDismissClick() = requestShangmaiAnswer(bean, isShenhe, 0)
        }
        dialog.show(mContext.supportFragmentManager, tag)
    }

    private fun requestShangmaiAnswer(bean: JPushBean, isShenhe: Boolean, isAgree: Int) {
        mContext.showDialogLoading(true)
        if (isShenhe) {
            // Approving or rejecting an application targets the applicant's user id.
            val body = roomBody(bean.details.sendUserId).apply { this.isAgree = isAgree.toString() }
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shangmaiShenhe(body), mContext, this,
                ChatRoomFragmentShangmaiShenheObserver(this, isAgree, mContext))
        } else {
            val body = roomBody().apply { this.isAgree = isAgree.toString() }
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shangmaiTongyiJujue(body), mContext, this,
                ChatRoomFragmentShangmaiTongyiJujueObserver(this, isAgree, mContext))
        }
    }

    /** 开麦、闭麦（MicToggleClickListener 已改了本地状态） */
    fun requestBimaiKaimai(userId: Int) {
        // The local state has already changed. On error the room is reloaded so controls return to
        // the server's state.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().kaimaibimai(roomBody(userId)), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                    requestData()
                }
            })
    }

    fun requestUpdateShangmaiMoshi(type: Int) {
        requestShangmai(BaseRequestUtil.getHttpApi().updateShangmaiMoshi(roomBody().apply { wheatServingType = type.toString() }))
    }

    fun requestUpdateGonggao(content: String) {
        requestShangmai(BaseRequestUtil.getHttpApi().updateRoomGonggao(roomBody().apply { noticeText = content }))
    }

    fun requestSendToutiaoMsg(content: String) {
        requestShangmai(BaseRequestUtil.getHttpApi().sendToutiaoMsg(roomBody().apply { this.content = content }))
    }

    /** 离开（小屋成员）或关闭（小屋创建者解散）当前房间 */
    fun finishRoomIsFromOwner(isGuanbi: Boolean = false) {
        // Disbanding as creator closes the room through the server first, while a member leaves
        // locally and finishes.
        if (isGuanbi) {
            requestGuanbiRoom()
        } else {
            leaveRoom(false)
            mContext.finish()
        }
    }

    /**
     * Runs alongside eventInfo for the same events. Headline pushes are taken from any room before
     * the room filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfoInRoom(event: WebSocketChatRoomEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (!isInitRoot() || isExitRoom) return
        if (data.pushType == PUSH_TYPE_TOUTIAO) initToutiao(data)
        // The room-specific pushes below need details for the target user and sender.
        if (data.chatRoomId != objectId.toString() || data.details == null) return
        // Kick, invite and rejection pushes act only when addressed to this user.
        val isToMe = data.details.toUserId == getUserId(mContext)
        when (data.pushType) {
            PUSH_TYPE_TIREN -> if (isToMe) {
                mContext.showToastCenterText("你已被踢出房间")
                leaveRoom(false)
                mContext.finish()
            }
            // Applications reach only the owner, admins and emcees.
            PUSH_TYPE_SHENQING -> if (isOwner() != 0 || isAdmin() != 0 || isEmcee() != 0) showShangmaiDialog(data, true)
            PUSH_TYPE_YAOQING -> if (isToMe) showShangmaiDialog(data, false)
            PUSH_TYPE_JUJUE -> if (isToMe) mContext.showToastCenterText(data.content)
            PUSH_TYPE_CHEDUI_CHUANGJIAN -> {
                addComment(commentUtil, data)
                notifyCommentData()
                requestData()
            }
            in PUSH_TYPES_SHUAXIN -> requestData()
        }
    }

    /**
     * Set by the @ event from a user card and consumed by the next matching send.
     */
    private var ateUserInfo: PersonInfoBean? = null

    /** @消息：以"@昵称 "开头时发出 JPushBean{ateUserInfo, content}，公屏显示内容并标出其中的 @昵称 */
    private fun ateContent(text: String): String {
        // With pending user A, the text "@A hi" becomes JSON holding A's id and nickname plus the
        // full text, and the pending user is cleared. If the prefix was edited away, the plain
        // text goes out and A stays pending.
        val user = ateUserInfo ?: return text
        if (!text.startsWith("@${user.nickname} ")) return text
        ateUserInfo = null
        return AppUtil.toJsonCustom(JPushBean().apply {
            ateUserInfo = PersonInfoBean().apply {
                userId = user.userId
                nickname = user.nickname
            }
            content = text
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.AteUserInfoEvent) {
        val edit = mView.findViewById<EditText>(R.id.content_edit_comment)
        ateUserInfo = event.userInfo
        edit.setText("@${event.userInfo?.nickname} ")
        edit.setSelection(edit.text.length)
    }

    /**
     * Picks from other screens are ignored unless this room opened the picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        if (!isUpdateBackUrl) return
        val url = event.info?.headIcon
        mContext.showDialogLoading(true)
        // The update observer gets the new URL, and a null URL is sent as it stands.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoom(roomBody().apply { backgroundUrl = url }), mContext, this,
            ChatRoomFragmentUpdateRoomObserver(this, url, mContext))
    }

    /** 用户卡片上送出的礼物特效 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        // Does nothing when the event carries no gift.
        event.giftInfo?.let { loadGiftAnim(it) }
    }

    /** 领到红包后刷新房间（红包入口） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Ignored until the root view is ready.
        if (isInitRoot()) requestData()
    }
}

/** 房间推送：踢出房间、上麦申请、申请或邀请被拒、上麦邀请、头条、新小屋（公屏卡片）；麦位、红包、小屋有变时刷新房间 */
private const val PUSH_TYPE_TIREN = 12
private const val PUSH_TYPE_SHENQING = 17
private const val PUSH_TYPE_JUJUE = 18
private const val PUSH_TYPE_YAOQING = 22
/**
 * Handled before the room filter, so a headline from any room updates the banner.
 */
private const val PUSH_TYPE_TOUTIAO = 24
private const val PUSH_TYPE_CHEDUI_CHUANGJIAN = 31
/**
 * Any of these types only triggers requestData in eventInfoInRoom, and none of them is also
 * handled in eventInfo.
 */
private val PUSH_TYPES_SHUAXIN = listOf(4, 5, 6, 7, 27, 32, 33, 34, 35, 36)
