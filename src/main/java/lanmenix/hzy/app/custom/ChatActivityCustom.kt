/*
 * A one-to-one chat page built on the family group chat page. It reuses the base message list,
 * sending and push handling, and overrides the hooks that differ: which open-conversation field is
 * set, how pushes are matched, how the receiver is set, and read marking. On top of that it adds
 * block/unblock, chat settings, gold sending, gifts, and voice or video calls. A call needs two
 * things first: toUserInfo, and the per-minute prices from requestTonghuaConfig. Gold and gift
 * results come back as EventBus events and are added to the list as msgType 5 messages.
 */
package lanmenix.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatcall.ChatCallInfoActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.util.ModuleUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 私聊：对方资料、拉黑与解除、聊天设置、发金币与领取、语音/视频通话，其余同群聊
 */
class ChatActivityCustom : ChatGroupActivityCustom() {

    /**
     * This field is separate from the group page's companion field of the same name. Its value is
     * written only through setOpenConversationId.
     */
    companion object {
        /** 打开着的会话：对方的用户 id */
        var conversationId = ""

        fun newInstance(mContext: Context, nickname: String?, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatActivityCustom::class.java)
                .putExtra("name", nickname).putExtra("conversationId", conversationId))
        }
    }

    /** 发金币成功：evenType 为发起页面的 hashCode */
    class SendHongbaoEvent {
        /**
         * eventInfo compares this with the page's mContext.hashCode() string, so only the page
         * that opened the send screen adds the message.
         */
        var evenType = ""
            private set
        var type = 0
            private set
        /**
         * Placed as redPacketInfo in the ext JSON of the shown message.
         */
        var info: RedPacketInfo? = null
            private set

        fun setEvenType(evenType: String) {
            this.evenType = evenType
        }

        fun setType(type: Int) {
            this.type = type
        }

        fun setInfo(info: RedPacketInfo) {
            this.info = info
        }
    }

    /** 通话页送出礼物 */
    class SendGiftInfoEvent {
        /**
         * Matched against the open page's conversationId by every subscribed private chat page.
         */
        var conversationId = ""
        var giftInfo: GiftListInfoBean.GiftListBean? = null
    }

    /**
     * The call button does nothing while this is null.
     */
    var toUserInfo: PersonInfoBean? = null
    var isFriend = 0
    var toUserName = ""
    var toUserHeadIcon = ""
    /**
     * Per-minute gold prices passed to the call dialog. They stay 0.0 until the config reply
     * arrives with data.
     */
    var videoMinutesGold = 0.0
    var voiceMinutesGold = 0.0
    /**
     * Skips the reload on the first resume, which comes right after initView has started its own
     * loading.
     */
    private var isFirstResume = true
    /**
     * This becomes true only when the config reply carries data. A failed reply leaves it false,
     * so the next call tap asks again instead of opening the dialog.
     */
    private var isTonghuaConfigLoaded = false

    /** 是否已拉黑对方，标题栏的按钮随之显示“拉黑”或“解除拉黑” */
    var isShield = 0
        set(value) {
            // The setter looks up lahei_text every time, so it must not be set before the layout
            // is inflated.
            field = value
            findViewById<TextViewApp>(R.id.lahei_text).text = if (value != 0) "解除拉黑" else "拉黑"
        }

    override fun initView() {
        // The base initView hides action_layout, the block and settings buttons, and
        // header_icon_right. super must therefore run first so the lines below can show them
        // again. Customer service chats keep block and settings hidden.
        super.initView()
        findViewById<View>(R.id.action_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.lahei_text).visibility = if (isKefu()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.shezhi_text).visibility = if (isKefu()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.header_icon_right).visibility = View.VISIBLE
        findViewById<View>(R.id.lahei_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val fragment = AppTipDialogFragment.newInstance(if (isShield != 0) "确定解除拉黑吗？" else "确定加入黑名单吗？")
            // The listener is chosen from isShield at the moment of the tap: unblock when already
            // blocked, block otherwise.
            fragment.mOnDismissListener = if (isShield != 0) ChatActivityCustomRequestJiechuheimingdan(this) else ChatActivityCustomRequestJiaruheimingdan(this)
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        findViewById<View>(R.id.shezhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatSettingActivityCustom.newInstance(mContext, conversationId)
        }
        findViewById<View>(R.id.tonghua_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openTonghuaDialog()
        }
        findViewById<View>(R.id.hongbao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The page's hashCode string travels to the send screen and returns in
            // SendHongbaoEvent.evenType.
            FahongbaoActivity.newInstance(mContext, conversationId, mContext.hashCode().toString())
        }
        findViewById<View>(R.id.liwu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGiftDialog()
        }
        // Here and wherever conversationId.toInt() appears, the id must parse as an Int, or toInt
        // throws.
        requestTonghuaConfig()
    }

    /** 送礼：送出的礼物进会话并播放特效，开出的宝箱显示奖品，余额不足去充值 */
    private fun openGiftDialog() {
        val fragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, conversationId.toInt())
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                // Only gift beans are handled. Any other bean returns without posting or
                // animating.
                if (info !is GiftListInfoBean.GiftListBean) return
                // Posted rather than added directly, so every open private chat with this user,
                // including this one, shows the gift through eventInfo.
                EventBusUtil.post(SendGiftInfoEvent().also {
                    it.conversationId = conversationId
                    it.giftInfo = info
                })
                // When the gift has an openGift, that item's gif plays; otherwise the gift's own
                // gif plays.
                ModuleUtil.loadGiftAnimation(mContext, (info.openGift ?: info).gifUrl, "", null, findViewById(R.id.list_layout))
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info !is GiftListInfoBean.GiftListBean) return
                // The claim dialog opens only when something came out. Its second argument is 1
                // when only dress-up items were won and 0 when the gift list is non-empty.
                if (!info.openGiftList.isNullOrEmpty() || !info.openDressUpList.isNullOrEmpty()) {
                    HuodongLingquDialogFragment.newInstance(info, if (info.openGiftList.isNullOrEmpty()) 1 else 0)
                        .show(supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
                }
            }

            override fun onConfirmClick() {
                // This no-argument confirm leads to the recharge tip. The gift dialog is left open
                // behind it, with its clear-alpha flag set to false.
                fragment.setClearAlpha(false)
                val tip = ChongzhiTipDialogFragment.newInstance()
                tip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        ViewPagerListActivity.newInstance(mContext, 17, "钱包")
                    }
                }
                tip.show(supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
            }
        }
        fragment.show(supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * Item clicks go to ChatItemClickListener, replacing the base listener, which only resends
     * failed messages.
     */
    override fun getChatDataListener(): ChatRecyclerDataCustom.ChatDataListener = ChatItemClickListener(this)

    /** 客服会话 */
    fun isKefu(): Boolean = conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID

    /**
     * Lets outside code redraw the whole list. It does nothing while the adapter is still null.
     */
    fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun setOpenConversationId(id: String) {
        // The qualified name is needed. Inside this class the plain conversationId resolves to the
        // inherited intent-backed property, not this companion field.
        ChatActivityCustom.conversationId = id
    }

    override fun onResume() {
        super.onResume()
        // Each later resume re-fetches the other user's info with isFromChatList false.
        if (!isFirstResume) requestConversationInfo(false)
        isFirstResume = false
    }

    override fun requestData(isFirst: Boolean) {
        // Paging works as in the base class (page 1 on the first load, pageNum afterwards), but it
        // asks for the one-to-one record list and ChatListObserver handles the reply.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatJiluList(conversationId, if (isFirst) 1 else pageNum), mContext, this,
            ChatListObserver(this, isFirst, mContext))
    }

    /**
     * 对方资料
     *
     * @param isFromChatList 客服会话首次加载后加欢迎语
     * @param isShowUserInfo 加文明聊天提示
     */
    fun requestConversationInfo(isFromChatList: Boolean, isShowUserInfo: Boolean = false) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()), mContext, this,
            ChatActivityCustomRequestConversationInfo(this, isFromChatList, isShowUserInfo, mContext))
    }

    private fun requestTonghuaConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getTonghuaConfig(conversationId.toInt()), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // A reply without data changes nothing.
                    t.data?.let {
                        videoMinutesGold = it.videoMinutesGold
                        voiceMinutesGold = it.voiceMinutesGold
                        isTonghuaConfigLoaded = true
                    }
                }

                // Errors are ignored on purpose. The flag stays false, and the next call tap
                // retries.
                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun openTonghuaDialog() {
        val info = toUserInfo ?: return
        // When the prices are not loaded, this tap only re-requests them, and a later tap opens
        // the dialog.
        if (!isTonghuaConfigLoaded) {
            requestTonghuaConfig()
            return
        }
        val fragment = ChatYuyinshipinDialogFragment.newInstance(videoMinutesGold, voiceMinutesGold, info)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // A dialog type of 1 is passed to the call page as 2, and every other type as 0.
                ChatCallInfoActivity.newInstance(mContext, conversationId.toInt(), info, if (type == 1) 2 else 0)
            }
        }
        fragment.show(supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
    }

    /**
     * A one-to-one push is pushType 1 whose sender id, as a string, equals this conversation. The
     * base family check does not apply here.
     */
    override fun isFromConversation(pushType: Int, info: ChatInfoBean): Boolean =
        pushType == 1 && info.sendUserId.toString() == conversationId

    /** 页面打开时收到的消息即为已读 */
    override fun onReceiveChat() {
        // Called after each pushed message is shown. The reply and any error are ignored.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().setChatYidu(BaseRequestBody.DeleteChatInfo().apply {
            receiveUserId = conversationId
        }), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun initChatReceiver(body: BaseRequestBody.DeleteChatInfo) {
        // Messages are addressed to the other user through receiveUserId. familyId is left unset.
        body.receiveUserId = conversationId
    }

    /**
     * 金币消息的弹窗
     *
     * @param type 2 自己发出的，3 领取到的
     */
    fun openHongbaoJinbiDialog(money: Double, type: Int) {
        // Only type 3 gives the received text. Every other value, not just 2, gives the sent text.
        val content = if (type == 3) "领取成功，${AppUtil.formatPrice(money)}金币已存入余额" else "你发出了${AppUtil.formatPrice(money)}金币"
        AppTipDialogFragment.newInstance(content, "金币", isHideCancel = true)
            .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** 发出的金币由服务端作为消息发给对方，这里只显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        if (event.evenType != mContext.hashCode().toString()) return
        // Added through addChatMine only, so no send request is made from this page.
        addChatMine(5, AppUtil.toJsonCustom(ChatInfoExtBean().apply { redPacketInfo = event.info }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        if (event.conversationId != conversationId) return
        // A gift message is only displayed. addChatMine makes no request.
        addChatMine(5, AppUtil.toJsonCustom(ChatInfoExtBean().apply { giftInfo = event.giftInfo }))
    }
}
