/*
 * Binds each ChatInfoBean to one item layout. Notice messages show only a text line, other
 * messages pick a side by comparing the sender with the current user, and initContent fills the
 * bubble from msgType. Every tap goes through clickItem, which drops fast repeats and hands the
 * listener a BaseParams with one value. Voice messages share one MediaManager, and playingId
 * records which message it last started. Tapping a red packet sent by someone else queries the
 * server, claims the packet when it is not yet drawn, and then reports type 7.
 */
package hzy.app.chatlibrary.chat

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

/**
 * 聊天消息列表。消息 msgType：1 文字、2 图片、3 语音、4 视频（内容为 DataInfoBean 的 Json）、
 * 5 扩展消息（内容为 ChatInfoExtBean 的 Json：红包、礼物、位置、通话记录）。
 * 点击交给 ChatDataListener.clickItem：1 头像、2 位置、3 视频、4 重发、5 通话记录、6 自己的红包、7 领取到的红包、10 提示消息
 */
class ChatRecyclerDataCustom(private val mContext: BaseActivity, private val mList: ArrayList<ChatInfoBean>,
                             private val listener: ChatDataListener) :
    BaseRecyclerAdapter<ChatInfoBean>(R.layout.chat_item_chat_custom, mList) {

    /**
     * Receives every tap from the list as a request type, with its value in valueDataList.
     */
    interface ChatDataListener {
        fun clickItem(params: BaseParams)
    }

    companion object {
        /** 客服的用户 id */
        const val FROM_KEFU_ID = "1"

        /** 提示消息（请文明聊天）的发送者 id */
        const val FROM_NOTICE_ID = -888
    }

    /**
     * Id of the message whose voice was last started, or -1 before any. It is not cleared when
     * playback ends, which is why it is always checked together with isPlaying.
     */
    private var playingId = -1
    /**
     * One player serves the whole list and has no listener. Starting another voice releases the
     * previous player first, so at most one message plays.
     */
    private val mMediaManager = MediaManager(null)

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val info = mList[position]
        val timeText = view.findViewById<TextViewApp>(R.id.time_text)
        val time = info.sendTime ?: ""
        // The time header appears on the first row and whenever the first 16 characters of
        // sendTime differ from the previous row's. Two messages that agree in those 16 characters
        // share one header, and an empty time hides it.
        timeText.visibility = if (time.isNotEmpty() && (position == 0 || mList[position - 1].sendTime?.take(16) != time.take(16))) View.VISIBLE else View.GONE
        timeText.text = time.take(16)
        val noticeText = view.findViewById<TextViewApp>(R.id.notice_text)
        val msgLayout = view.findViewById<LinearLayout>(R.id.msg_layout)
        // Notice rows return early. The lines below must restore both views, because recycled
        // views keep the visibility set here.
        if (info.sendUserId == FROM_NOTICE_ID) {
            noticeText.visibility = View.VISIBLE
            msgLayout.visibility = View.GONE
            noticeText.text = info.content
            noticeText.setOnClickListener { clickItem(10, info) }
            return
        }
        noticeText.visibility = View.GONE
        msgLayout.visibility = View.VISIBLE
        val isMine = info.sendUserId == getUserId(mContext)
        msgLayout.gravity = if (isMine) Gravity.END else Gravity.START
        val headerLeft = view.findViewById<ImageView>(R.id.header_icon_left)
        val headerRight = view.findViewById<ImageView>(R.id.header_icon_right)
        headerLeft.visibility = if (isMine) View.GONE else View.VISIBLE
        headerRight.visibility = if (isMine) View.VISIBLE else View.GONE
        // The own avatar comes from the stored user, not from the message.
        if (isMine) headerRight.setCircleImageUrl(mContext.getUrl()) else headerLeft.setCircleImageUrl(info.sendUserHeadIcon)
        // Only the other side's avatar gets a tap action, reported as type 1 with the message.
        headerLeft.setOnClickListener { clickItem(1, info) }
        val statusText = view.findViewById<TextViewApp>(R.id.status_text)
        // The resend text shows only for own messages with messageStatus 1, and its tap is type 4.
        statusText.visibility = if (isMine && info.messageStatus == 1) View.VISIBLE else View.GONE
        statusText.setOnClickListener { clickItem(4, info) }
        initContent(view, info, isMine)
    }

    private fun initContent(view: View, info: ChatInfoBean, isMine: Boolean) {
        val contentText = view.findViewById<TextViewApp>(R.id.content_text)
        val photoImg = view.findViewById<ImageView>(R.id.photo_img)
        val bubble = view.findViewById<LinearLayout>(R.id.bubble_layout)
        // text, photo and click start as null on every bind, so a recycled row never keeps the
        // previous message's content or tap action.
        var text: String? = null
        var photo: String? = null
        var click: (() -> Unit)? = null
        when (info.msgType) {
            1 -> text = info.content
            2 -> photo = info.content
            3 -> {
                val voice = getDataInfo(info)
                // The duration falls back to 0 when the content does not parse or has no duration.
                text = "▶ ${voice?.duration?.toInt() ?: 0}″"
                click = { playVoice(info, voice?.url) }
            }
            4 -> {
                text = "[视频]"
                // The content is parsed again at tap time. The parsed DataInfoBean, not the
                // message, is reported as type 3, and content that does not parse makes the tap do
                // nothing.
                click = { getDataInfo(info)?.let { clickItem(3, it) } }
            }
            5 -> {
                // The parsed extension is cached on the bean so later binds skip parsing. A null
                // result is not cached and is parsed again on the next bind.
                val ext = info.chatInfoExtBean ?: AppUtil.getChatExtBean(info.content)
                info.chatInfoExtBean = ext
                when {
                    ext == null -> text = info.content
                    ext.redPacketInfo != null -> {
                        text = "[金币] ${AppUtil.formatPrice(ext.redPacketInfo.money)}金币"
                        // Own packets are reported as type 6. Packets from others go through the
                        // server query below.
                        click = { if (isMine) clickItem(6, info) else requestHongbaoInfo(info, ext.redPacketInfo) }
                    }
                    ext.giftInfo != null -> {
                        text = "[礼物] ${ext.giftInfo.name ?: ""}"
                        photo = ext.giftInfo.url
                    }
                    ext.addressInfo != null -> {
                        text = "[位置] ${ext.content ?: ""}"
                        click = { clickItem(2, info) }
                    }
                    else -> {
                        text = ext.content
                        click = { clickItem(5, info) }
                    }
                }
            }
            else -> text = info.content
        }
        contentText.visibility = if (text == null) View.GONE else View.VISIBLE
        contentText.text = text
        photoImg.visibility = if (photo == null) View.GONE else View.VISIBLE
        photoImg.setImageURL(photo)
        bubble.setOnClickListener { click?.invoke() }
    }

    /**
     * Returns null when the content is null or is not valid JSON for DataInfoBean.
     */
    private fun getDataInfo(info: ChatInfoBean): DataInfoBean? = try {
        Gson().fromJson(info.content, DataInfoBean::class.java)
    } catch (e: Exception) {
        null
    }

    private fun clickItem(requestType: Int, value: Any) {
        // A tap that AppUtil.isFastClick reports as too fast is dropped.
        if (AppUtil.isFastClick()) {
            return
        }
        listener.clickItem(BaseParams().apply {
            this.requestType = requestType
            this.valueDataList = arrayListOf(value)
        })
    }

    /** 点击正在播放的语音时暂停，否则从头播放 */
    private fun playVoice(info: ChatInfoBean, url: String?) {
        // Tapping the playing message pauses it. Tapping it again starts from the beginning,
        // because after the pause isPlaying is false and playSound runs.
        if (mMediaManager.isPlaying && playingId == info.id) {
            mMediaManager.pause()
        } else if (!url.isNullOrEmpty()) {
            playingId = info.id
            mMediaManager.playSound(url)
        }
    }

    fun release() {
        mMediaManager.release()
    }

    /** 对方发来的红包：已领取的直接显示结果，未领取的先领取 */
    private fun requestHongbaoInfo(info: ChatInfoBean, redPacketInfo: RedPacketInfo) {
        // The loading dialog opens here, and both error paths close it and show the server's
        // message.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getHongbaoInfoMsg(redPacketInfo.redPacketId), mContext, mContext as BaseView,
            object : HttpObserver<RedPacketInfo>(mContext) {
                override fun next(t: BaseResponse<RedPacketInfo>) {
                    // Only isDrawDown 0 leads to claiming. A null data also takes the result path
                    // without claiming.
                    if (t.data?.isDrawDown == 0) {
                        requestLingquHongbao(info, redPacketInfo)
                    } else {
                        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
                        showHongbao(info)
                    }
                }

                override fun error(errorInfo: String?) {
                    mContext.showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            })
    }

    /**
     * Goes straight to the listener without the fast-click check, so a reply that arrives soon
     * after the tap is never dropped.
     */
    private fun showHongbao(info: ChatInfoBean) = listener.clickItem(BaseParams().apply {
        requestType = 7
        valueDataList = arrayListOf(info)
    })

    /** 领取对方发来的红包，成功后显示领取结果 */
    private fun requestLingquHongbao(info: ChatInfoBean, redPacketInfo: RedPacketInfo) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.lingquHongbaoChatMsg(BaseRequestBody.ChatRoomInfo().apply {
            redPacketId = redPacketInfo.redPacketId.toString()
        }), mContext, mContext as BaseView, object : HttpObserver<RedPacketInfo>(mContext) {
            override fun next(t: BaseResponse<RedPacketInfo>) {
                BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
                showHongbao(info)
            }

            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }
}
