/*
 * A family group chat screen. requestData fetches history pages and prepends them to mList, while
 * new messages are appended through addChat. A message the user sends is shown first with
 * addChatMine and then requested by requestSendChat. Voice and video are uploaded before they are
 * sent, and images are uploaded before they are sent. WebSocket pushes are filtered through
 * isFromConversation and then shown. ChatActivityCustom changes the group behaviour by overriding
 * the open hooks: setOpenConversationId, isFromConversation, onReceiveChat, initChatReceiver,
 * requestData and getChatDataListener.
 */
package lanmenix.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.RecordDialogFragment
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hyz.app.gaodemaplibrary.GaodeUtil
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族群聊：聊天记录、发文字/表情/贴图/图片/语音/视频，收到群消息推送时显示。
 * 私聊页 ChatActivityCustom 在此之上加对方资料、拉黑、金币与通话
 */
open class ChatGroupActivityCustom : AppBaseActivity() {

    companion object {
        /** 打开着的会话：家族 id */
        var conversationId = ""

        /**
         * The request codes let onActivityResult tell a media send apart from adding a custom
         * sticker.
         */
        private const val REQUEST_CODE_PHOTO = 101
        private const val REQUEST_CODE_BIAOQING = 102

        fun newInstance(mContext: Context, name: String?, familyId: String) {
            mContext.startActivity(Intent(mContext, ChatGroupActivityCustom::class.java)
                .putExtra("name", name).putExtra("conversationId", familyId))
        }
    }

    /** 会话 id：群聊为家族 id，私聊为对方用户 id */
    val conversationId: String
        get() = intent.getStringExtra("conversationId") ?: ""

    /**
     * Holds the oldest messages at index 0: pages are prepended and new messages appended. Each
     * change to the list in this file is followed by an adapter notify call.
     */
    val mList = ArrayList<ChatInfoBean>()
    var mAdapter: ChatRecyclerDataCustom? = null
    /**
     * The next older page to ask for. The first load resets it to 1 and then advances it to 2, so
     * the first pull-down asks for page 2.
     */
    var pageNum = 1
    /**
     * Becomes true once no older page remains, and then pull-to-refresh is turned off.
     */
    var isLastPage = false
    private var mFragmentEmoji: EmojiFragment? = null

    override fun getLayoutId(): Int = R.layout.custom_chat_activity_chat

    override fun getEmptyLayout(): View? = findViewById(R.id.list_layout)

    override fun initView() {
        findViewById<TextViewApp>(R.id.name_text).text = intent.getStringExtra("name")
        findViewById<View>(R.id.back_text).setOnClickListener { finish() }
        val recyclerView = findViewById<HeaderRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ChatRecyclerDataCustom(mContext, mList, getChatDataListener())
        recyclerView.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is off. Older pages come only from pulling down at the top of the list.
        srl.setEnableLoadmore(false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)
        // Tapping the input hides the emoji panel.
        chatEdit.setOnClickListener { findViewById<View>(R.id.emoji_layout).visibility = View.GONE }
        chatEdit.viewTreeObserver.addOnGlobalLayoutListener(ChatEditLayoutListener(this))
        findViewById<View>(R.id.send_text).setOnClickListener {
            // Input that is only whitespace is dropped. The field is cleared before the message is
            // added.
            val content = chatEdit.text.toString().trim()
            if (content.isEmpty()) return@setOnClickListener
            chatEdit.setText("")
            sendChat(1, content)
        }
        findViewById<View>(R.id.yuyin_text).setOnClickListener { openRecordDialog() }
        initEmoji()
        // All four buttons open the same panel, each at a different section.
        findViewById<View>(R.id.emoji_text).setOnClickListener { showEmojiLayout { it.setShipinLayoutGone() } }
        findViewById<View>(R.id.biaoqing_text).setOnClickListener { showEmojiLayout { it.setPhotoInfoLayoutVisible() } }
        findViewById<View>(R.id.changyongyu_text).setOnClickListener { showEmojiLayout { it.setChangyongyuLayoutVisible() } }
        findViewById<View>(R.id.gengduo_text).setOnClickListener { showEmojiLayout { it.setShiPinLayoutVisible() } }
        // These stay hidden for group chats. ChatActivityCustom shows them again after it calls
        // this method.
        findViewById<View>(R.id.action_layout).visibility = View.GONE
        findViewById<View>(R.id.lahei_text).visibility = View.GONE
        findViewById<View>(R.id.shezhi_text).visibility = View.GONE
        findViewById<View>(R.id.header_icon_right).visibility = View.GONE
        // The first load asks for page 1 regardless of pageNum.
        showEmptyLoading()
        requestData(true)
    }

    protected open fun getChatDataListener(): ChatRecyclerDataCustom.ChatDataListener = object : ChatRecyclerDataCustom.ChatDataListener {
        override fun clickItem(params: BaseParams) {
            val info = params.valueDataList[0]
            // Only requestType 4 clicks on a message act, and they resend it. Every other click is
            // ignored.
            if (params.requestType == 4 && info is ChatInfoBean) requestRetrySendChat(info)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so the field names a conversation only while its
        // page is in the foreground.
        setOpenConversationId(conversationId)
    }

    override fun onPause() {
        super.onPause()
        setOpenConversationId("")
    }

    override fun onDestroyAct() {
        mAdapter?.release()
    }

    /** 记下打开着的会话，收到它的消息时不再提醒 */
    protected open fun setOpenConversationId(id: String) {
        // Writes the group companion field. The private chat page overrides this to write its own
        // field instead.
        ChatGroupActivityCustom.conversationId = id
    }

    /** 表情面板：表情插入输入框，常用语、贴图直接发出，“更多”里的图片与位置 */
    private fun initEmoji() {
        val fragment = EmojiFragment.newInstance(false, true, true)
        fragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                val chatEdit = findViewById<MsgEditText>(R.id.chat_edit)
                // selectionStart is -1 when the field has no cursor. Clamping it to 0 inserts the
                // emoji at the start instead of throwing.
                chatEdit.text.insert(chatEdit.selectionStart.coerceAtLeast(0), emoji)
            }

            override fun emojiDelete() {
                // Sends one delete key press, which removes the character before the cursor.
                findViewById<MsgEditText>(R.id.chat_edit).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }

            override fun clickItem(type: Int) {
                clickEmojiItem(type)
            }

            override fun clickChangyongyu(info: KindInfoBean) {
                sendChat(1, info.name ?: "")
            }

            override fun clickPhoto(info: KindInfoBean) {
                // A sticker item without a url is the add item. It picks an image, which is then
                // uploaded and saved as a new sticker.
                if (info.url.isNullOrEmpty()) {
                    openPhoto(REQUEST_CODE_BIAOQING)
                } else {
                    sendChat(2, info.url)
                }
            }
        })
        mFragmentEmoji = fragment
        // commitNow attaches the fragment synchronously, so mFragmentEmoji is in place before any
        // panel button can be tapped.
        supportFragmentManager.beginTransaction().add(R.id.emoji_layout, fragment, EmojiFragment::class.java.name).commitNow()
    }

    protected open fun clickEmojiItem(type: Int) {
        when (type) {
            EmojiFragment.TYPE_TUPIAN -> openPhoto(REQUEST_CODE_PHOTO)
            EmojiFragment.TYPE_WEIZHI -> sendLocation()
        }
    }

    private fun showEmojiLayout(show: (EmojiFragment) -> Unit) {
        // The keyboard is hidden, the panel is shown, and only then is the caller's section
        // chosen. Nothing is chosen while the fragment is null.
        AppUtil.hideInput(this)
        findViewById<View>(R.id.emoji_layout).visibility = View.VISIBLE
        mFragmentEmoji?.hideJhwxBwyt()
        mFragmentEmoji?.let(show)
    }

    /** 发图片时也可以选视频，添加贴图只选图片 */
    private fun openPhoto(requestCode: Int) {
        // The photo picker allows any media type, while the sticker picker allows images only.
        PictureSelector.create(this).openGallery(if (requestCode == REQUEST_CODE_PHOTO) PictureMimeType.ofAll() else PictureMimeType.ofImage())
            .forResult(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without data, does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // Only the first selected item is used. An empty selection does nothing.
        val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
        // Order matters. Sticker picks are handled first. Next, videos from the photo picker go to
        // sendFile as msgType 4 with their local path. Only the remaining photo picks are uploaded
        // and sent as msgType 2.
        when {
            requestCode == REQUEST_CODE_BIAOQING -> uploadFile(media.path) { requestAddBiaoqing(it) }
            media.pictureType.startsWith("video") -> sendFile(4, DataInfoBean().apply { url = media.path })
            requestCode == REQUEST_CODE_PHOTO -> uploadFile(media.path) { sendChat(2, it) }
        }
    }

    /**
     * Only the granted path runs the callback. Both kinds of denial do nothing.
     */
    private fun requestPermission(tip: String, permission: String, grant: () -> Unit) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                grant()
            }

            override fun deniedAskPermission(name: String) {
            }

            override fun deniedNoAskPermission(name: String) {
            }
        }, tip, permission)
    }

    private fun openRecordDialog() {
        requestPermission("需要允许麦克风权限才能发送语音", Manifest.permission.RECORD_AUDIO) {
            RecordDialogFragment.newInstance().show(supportFragmentManager, RecordDialogFragment::class.java.name)
        }
    }

    /** 发出当前位置：地点名与经纬度 */
    private fun sendLocation() {
        requestPermission("需要允许定位权限才能发送位置", Manifest.permission.ACCESS_FINE_LOCATION) {
            GaodeUtil().initLocation { location ->
                if (location != null && location.errorCode == 0) {
                    sendChat(5, AppUtil.toJsonCustom(ChatInfoExtBean().apply {
                        content = location.poiName
                        addressInfo = ChatInfoExtBean.AddressInfo().apply {
                            latitude = location.latitude
                            longitude = location.longitude
                        }
                    }))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RecordDialogFragment.RecordEvent) {
        // Only record events tagged with this page's mContext.hashCode() string are sent from
        // here.
        if (event.eventType != mContext.hashCode().toString()) return
        sendFile(3, DataInfoBean().apply {
            url = event.audioFilePath
            // The recorded seconds are stored as a Double duration in the file message JSON.
            duration = event.audioSeconds.toDouble()
        })
    }

    /** 收到本会话的消息推送时显示；通话的邀请与接听不显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // A message that cannot be parsed, or that lacks data or details, is ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        val info = data.details ?: return
        // Pushes for other conversations are skipped. So are the user's own messages, which
        // addChatMine has already shown.
        if (!isFromConversation(data.pushType, info) || info.sendUserId == getUserId(mContext)) return
        if (info.msgType == 5) {
            info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
            val extType = info.chatInfoExtBean?.msgType
            // Ext messages of types 2, 3 and 6 are not shown.
            if (extType == 2 || extType == 3 || extType == 6) return
        }
        addChat(info)
        // A no-op for groups. The private chat page marks the conversation read here.
        onReceiveChat()
    }

    /**
     * Group pushes carry pushType 3, and familyId is compared with conversationId as a string.
     */
    protected open fun isFromConversation(pushType: Int, info: ChatInfoBean): Boolean =
        pushType == 3 && info.familyId.toString() == conversationId

    protected open fun onReceiveChat() {
    }

    /** 聊天记录，第 1 页为最新的消息，下拉加载更早的 */
    open fun requestData(isFirst: Boolean) {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatJiluListByFamilyId(conversationId, if (isFirst) 1 else pageNum), mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    val srl = findViewById<SmartRefreshLayout>(R.id.srl)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, srl)
                    // Trace: on the first load pageNum goes 1→2; the next pull asks for 2 and
                    // moves to 3.
                    if (isFirst) pageNum = 1
                    pageNum++
                    val page = (t.data ?: arrayListOf()).reversed()
                    // On a first load the list is cleared before shownIds is built, so nothing is
                    // filtered out.
                    if (isFirst) mList.clear()
                    // Messages added since the first page shift the server's pages, so an older page
                    // can repeat shown messages: those are left out by their id.
                    val shownIds = mList.map { it.id }.toSet()
                    val data = page.filter { it.id !in shownIds }
                    mList.addAll(0, data)
                    mAdapter?.notifyDataSetChanged()
                    // A first load scrolls to the newest message. An older page scrolls to its
                    // last inserted row, which sits just above what was shown before.
                    findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(if (isFirst) mList.size - 1 else data.size - 1)
                    // Example: with a total of 45 and pages of 20, the third load brings mList to
                    // 45, so isLastPage becomes true. An empty page ends paging as well.
                    isLastPage = page.isEmpty() || mList.size >= t.total
                    srl.setEnableRefresh(!isLastPage)
                }

                override fun error(errorInfo: String?) {
                    // The refresh layout is passed on so the common error handling can deal with
                    // it.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupActivityCustom, errorInfo, findViewById(R.id.srl))
                }
            })
    }

    private fun addChat(info: ChatInfoBean) {
        mList.add(info)
        // Appends one row and scrolls to it, without redrawing the whole list.
        mAdapter?.notifyItemInserted(mList.size - 1)
        findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(mList.size - 1)
        // Called for every added message, so an empty or loading view gives way once the first
        // message arrives.
        showContentView()
    }

    /** 自己发出的消息，先显示再请求 */
    fun addChatMine(msgType: Int, content: String): ChatInfoBean {
        val info = ChatInfoBean()
        info.msgType = msgType
        info.content = content
        info.sendUserId = getUserId(mContext)
        info.sendUserHeadIcon = mContext.getUrl()
        info.sendUserNickname = mContext.getName()
        // The local time uses the same "yyyy-MM-dd HH:mm:ss" text form as the other sendTime
        // values.
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        addChat(info)
        return info
    }

    fun sendChat(msgType: Int, content: String) {
        // For text, sticker and ext messages, the shown content and the sent content are the same
        // string.
        requestSendChat(addChatMine(msgType, content), content)
    }

    /** 语音、视频：先上传文件，再发出带文件地址的消息；发送失败时消息里仍是本地文件，重发时再上传 */
    private fun sendFile(msgType: Int, dataInfo: DataInfoBean) {
        // The JSON holding the local path is kept, and the observer receives it later.
        val localContent = AppUtil.toJsonCustom(dataInfo)
        val info = addChatMine(msgType, localContent)
        // If the upload fails, the message gets status 1 and the list is redrawn. This replaces
        // the default failure toast.
        uploadFile(dataInfo.url, { info.messageStatus = 1; mAdapter?.notifyDataSetChanged() }) {
            dataInfo.url = it
            // After upload, the shown message holds the uploaded name in place of the local path
            // before the send request goes out.
            info.content = AppUtil.toJsonCustom(dataInfo)
            requestSendChat(info, localContent)
        }
    }

    /**
     * A loading dialog covers the upload, and it is closed on both success and failure.
     */
    private fun uploadFile(path: String, onFail: () -> Unit = { mContext.showToast("上传失败") }, onSuccess: (String) -> Unit) {
        showDialogLoading(true)
        OSSUploadUtil.uploadOss(this, path, "chat", object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                showDialogLoading(false)
                // The uploaded fileName, not filePath, is what goes on as the message url.
                onSuccess(fileName)
            }

            override fun onFail() {
                showDialogLoading(false)
                onFail()
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })
    }

    private fun requestSendChat(info: ChatInfoBean, localContent: String) {
        // The index is taken when the request is sent, and the observer receives it.
        val position = mList.indexOf(info)
        val body = BaseRequestBody.DeleteChatInfo()
        initChatReceiver(body)
        body.msgType = info.msgType.toString()
        body.content = info.content
        // Voice (3) and video (4) get observers that also receive the local content. Every other
        // type uses the text observer.
        val observer = when (info.msgType) {
            3 -> SendVoiceObserver(this, position, localContent, mContext)
            4 -> SendVodObserver(this, position, localContent, mContext)
            else -> SendTextObserver(this, position, mContext)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body), mContext, this, observer)
    }

    protected open fun initChatReceiver(body: BaseRequestBody.DeleteChatInfo) {
        // Group messages are addressed by familyId. The private chat page sets receiveUserId
        // instead.
        body.familyId = conversationId
    }

    /** 重发失败的消息：作为新消息再发一次 */
    fun requestRetrySendChat(info: ChatInfoBean) {
        // The failed entry is removed. The resend appears at the bottom as a new message with a
        // new time.
        mList.remove(info)
        mAdapter?.notifyDataSetChanged()
        if (info.msgType == 3 || info.msgType == 4) {
            // The stored file JSON is parsed back into a DataInfoBean. When the upload had failed,
            // its url is still the local path, so it is uploaded again.
            sendFile(info.msgType, Gson().fromJson(info.content, DataInfoBean::class.java))
        } else {
            sendChat(info.msgType, info.content)
        }
    }

    private fun requestAddBiaoqing(url: String) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().addBiaoqing(BaseRequestBody.ChatRoomInfo().apply { this.url = url }),
            mContext, this, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    mContext.showToast(t.msg)
                    // The server's message is shown as a toast, and the sticker panel reloads so
                    // the new sticker appears.
                    mFragmentEmoji?.initData()
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            })
    }
}
