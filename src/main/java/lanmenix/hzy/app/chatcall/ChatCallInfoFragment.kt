/*
 * Runs one voice or video call screen between the current user and the user in objectId, through
 * outgoing ringing, incoming ringing, the live call, and hand-off to a floating window. The entry
 * type and float origin read in onCreate decide which ringtone, layout and first requests initView
 * starts. Server requests create, cancel, reject, accept or end the call record held in
 * communicateTelephoneId, and the click handlers pair each with a chat message whose JSON
 * extension carries a call msgType from 2 to 7. The other side's replies arrive as WebSocketEvent
 * pushes, and the RTC layer reports room entry and exit through ChatCallCloudEvent; a successful
 * entry switches the screen to the in-call layout and restarts the duration counter. isDestroyAct,
 * set only by finishAct, decides whether onDestroyAct tears down the room and float view or leaves
 * the call running for the float window.
 */
package lanmenix.hzy.app.chatcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.App
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.custom.ChongzhiTipDialogFragment
import lanmenix.hzy.app.custom.HuodongLingquDialogFragment
import lanmenix.hzy.app.custom.SendGiftDialogFragment
import lanmenix.hzy.app.mine.QianbaoInfoFragment
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.websocket.WebSocketEvent

/**
 * Built through newInstance; onCreate reads its arguments before any view is created, so
 * entryType, isFromFloat, objectId and the initial record id are fixed before initView branches on
 * them.
 */
class ChatCallInfoFragment : BaseFragment() {

    /**
     * 進入類型
     */
    private var entryType: Int = 0

    /**
     * 1:来自悬浮窗点击,2:来自悬浮窗-余额不足
     */
    private var isFromFloat = 0

    /**
     * 通话记录id
     */
    private var communicateTelephoneId = 0

    /**
     * Also used as the remote user id for the video view, as receiveUserId for every request, as
     * half of the room id, and as the only sender whose pushes this page reacts to.
     */
    private var objectId = 0 //对方用户id

    /**
     * 是否开始通话
     */
    private var isTonghuazhong = false

    /**
     * 是否退出房间中
     */
    private var isExitingLastRoom = false

    /**
     * 通话页面信息
     */
    private var userInfo: PersonInfoBean? = null

    private var timerUtilTimeCall: TimerUtil? = null
    private val requestTimeDelayDurationCall = 1000L //啓動爲真實時間延時毫秒數

    private val requestTimePeriodDurationCall = 1000L //啓動爲循環執行時間間隔毫秒數

    /**
     * Set once and never reset, so enterRoom runs at most once through requestEnterRoom even when
     * the answer click and a msgType 6 push both arrive.
     */
    private var isEnterRoom = false

    /**
     * In-flight guard for the cancel request; cleared in both next and error, so a tap during a
     * pending request is dropped but a later one can send again.
     */
    private var isQuxiaotonghuaing = false

    /**
     * In-flight guard for the end-call request, cleared on success and on error alike.
     */
    private var isJieshutonghuaing = false

    /**
     * In-flight guard for the accept/reject request, cleared on success and on error alike.
     */
    private var isChulitonghuaing = false

    /**
     * Start delay for the duration timer, with a 1000 ms period; each tick adds one to timeTotal,
     * which is shown as seconds.
     */
    private var requestCountTimeDelayDuration = 0L
    private val requestCountTimeDuration = 1000L
    //通话持续时间
    private var timeTotal = 0

    /**
     * 是否结束通话并销毁页面
     */
    private var isDestroyAct = false
    /**
     * Drives timeTotal; the same timer also ends an unanswered outgoing call at 20 ticks.
     */
    private var timerUtilCountTime: TimerUtil? = null

    /**
     * Start delay and period for the low-balance countdown timer below.
     */
    private var requestCountTimeDelayDurationYue = 0L
    private val requestCountTimeDurationYue = 1000L
    private val timeTotalYueDaojishi = 60
    /**
     * Starts at 60 and only the countdown lowers it, so any value below 60 means the countdown has
     * run at least one tick; a recharge event puts it back to 60.
     */
    private var timeTotalYue = timeTotalYueDaojishi //余额不足倒计时
    private var timerUtilCountTimeYue: TimerUtil? = null
    /**
     * Held so openChongzhiJinbiDialog can skip opening a second recharge prompt while one is
     * showing; nulled when that dialog is destroyed.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var videoRemoteViewIsBig = true

    /**
      * 获取Fragment 布局的根视图
      */
    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<LinearLayout?>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_fragment_chatcall_info
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so absent arguments mean an outgoing voice call
     * (type 0), no record yet and a fresh, non-float entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getArguments()?.let {
            entryType = it.getInt(PARAM_TYPE_ENTRY)
            isFromFloat = it.getInt(PARAM_TYPE_FROM_FLOAT)
            objectId = it.getInt(PARAM_INFO_ID)
            communicateTelephoneId = it.getInt(PARAM_INFO_COMMUNICATE_TELEPHONE_ID)
        }
    }

    /**
     * 是否来自语音通话
     */
    private fun isFromYuyinTonghua(): Boolean {
        return (entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN)
    }

    /**
     * 是否来自视频通话
     */
    private fun isFromShipinTonghua(): Boolean {
        return (entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN)
    }

    /**
     * 是否主动发起，非主动接电话（待接听状态）
     */
    private fun isFromFaqiTonghua(): Boolean {
        // For the four defined entry types exactly one of isFromFaqiTonghua and
        // isFromShoudaoTonghua is true; any other value makes both false, and the hang-up handler
        // then takes the caller path.
        return (entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN)
    }

    /**
     * 是否对方发起，非主动接电话（待接听状态）
     */
    private fun isFromShoudaoTonghua(): Boolean {
        return (entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot().not()) return
    }

    /**
     * Builds the root layout the first time the page becomes visible after its views exist;
     * onCreateView covers the case where it is already visible when created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView().not()) return
        if (isVisibleToUser) {
            if (isInitRoot().not()) {
                initRootLayout()
            }
        }
    }
    /**
     * The tick of this timer has an empty body, so starting or cancelling it changes no state
     * shown in this class.
     */
    private fun initTimeUtilCall() {
        timerUtilTimeCall = TimerUtil(object : TimerUtil.TimerListener {

            override fun periodTime() {
            }

        })
    }

    /**
     * Cancels before starting so that the float-restore path and the room-entry path, which both
     * call this, restart the schedule instead of adding to it.
     */
    private fun startTimeUtilCall() {
        cancelTimeUtilCall()
        timerUtilTimeCall?.startTimer(mContext, requestTimeDelayDurationCall, requestTimePeriodDurationCall)
    }

    private fun cancelTimeUtilCall() {
        timerUtilTimeCall?.cancelTime()
    }

    /**
     * Timers and the ringtone always stop here. Only when finishAct set isDestroyAct are video
     * previews stopped, float state cleared and the RTC room exited; after finishRoom
     * (isDestroyAct false) the room stays joined and FloatChatCallUtil keeps userInfo so the
     * floating window can carry on the call.
     */
    override fun onDestroyAct() {
        cancelTimeUtilCall()
        cancelTimerCountTimeYue()
        cancelTimerCountTime()
        AudioVibratorUtils.stopVoice(mContext.applicationContext)
        if (isDestroyAct) {
            if (isFromShipinTonghua()) {
                ChatCallInstance.stopLocalPreview(mContext)
                ChatCallInstance.stopAllRemoteView(mContext)
            }
            FloatChatCallUtil.setCallPersonInfo(null)
            FloatChatCallUtil.stopFloatView()
            requestExitRoom()
        }
        AppUtil.setLastActNull()
    }

    /**
     * 余额不足时显示提示；通话中时转为悬浮窗并关闭页面
     * 始终返回true
     */
    fun finishRoom(): Boolean {
        // While the low-balance countdown is running the page refuses to minimise and shows the
        // tip again; for example with 45 seconds left the user stays on this page.
        if (timeTotalYue < timeTotalYueDaojishi) {
            (mView as View).findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.VISIBLE
            return true
        }
        // Saves entry type, record id and elapsed seconds into userInfo so the floating window can
        // reopen this page with FLOAT_FROM_TYPE_VIEW_CLICK and startTimerCountTime can continue
        // from the saved timeTotal. Before the call is connected this does nothing, yet the method
        // still returns true.
        if (isTonghuazhong) {
            isDestroyAct = false
            userInfo?.entryType = entryType
            userInfo?.communicateTelephoneId = communicateTelephoneId
            userInfo?.timeTotal = timeTotal
            FloatChatCallUtil.setCallPersonInfo(userInfo)
            AppManager.clearCurrentActivity(mContext)
            mContext.finish()
        }
        return true
    }

    /**
     * isDestroyAct must be set before finish so that onDestroyAct performs the full teardown: exit
     * room, stop video, drop the float view.
     */
    private fun finishAct() {
        isDestroyAct = true
        mContext.finish()
    }

    /**
     * Both float origins mean the call was already connected, so initView takes the in-call path
     * rather than ringing again.
     */
    private fun isFromFloatViewClick(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_VIEW_CLICK || isFromFloat == FLOAT_FROM_TYPE_YUE_BUZU
    }

    /**
     * 来自悬浮窗-余额不足
     */
    private fun isFromFloatViewYuebuzu(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_YUE_BUZU
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return (mView as View)
    }

    /**
     * Float state is cleared first because this page now owns the call. The three timers are
     * created before any start call, since the start methods use safe calls and would silently do
     * nothing on a null timer.
     */
    override fun initView(mView: View) {
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatChatCallUtil.setIsShipinTonghua(isFromShipinTonghua())
        initTimeUtilCall()
        initTimerCountTime()
        initTimerCountTimeYue()
        //状态栏高度留白
        mView.findViewById<View>(R.id.view_temp_chat_call).viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0, 0)

        // Filled only if eventInfo(ChatCallUserInfoEvent) has already set userInfo; otherwise
        // avatar and name keep their layout defaults.
        userInfo?.let {
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(it.getHeadIcon())
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.getNickname()
        }

        // The remaining settings put the page into the ringing state: tips hidden, duration hidden
        // and the action row INVISIBLE so it still takes its space.
        mView.findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = GONE
        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView.findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.GONE
            }
        })
        mView.findViewById<TextViewApp>(R.id.quchongzhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }
        })

        mView.findViewById<LinearLayout>(R.id.qiehuan_tip_layout).visibility = GONE
        mView.findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = GONE
        mView.findViewById<TextViewApp>(R.id.hujiao_tip_text).visibility = VISIBLE
        mView.findViewById<TextViewApp>(R.id.tonghua_shichang_tip_text).visibility = View.GONE

        mView.findViewById<TextViewApp>(R.id.tonghua_shichang_tip_text).text = "通话时长"
        mView.findViewById<TextViewApp>(R.id.tonghua_shichang_text).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.INVISIBLE

        // Both video surfaces exist only for video calls; for voice calls they are GONE and the
        // avatar and name stay shown.
        mView.findViewById<TXCloudVideoView>(R.id.video_view).visibility = if (isFromShipinTonghua()) VISIBLE else GONE
        mView.findViewById<TXCloudVideoView>(R.id.video_view_remote).visibility = if (isFromShipinTonghua()) VISIBLE else GONE
        // Video calls draw text over the camera picture, so all labels are switched to white.
        if (isFromShipinTonghua()) {
            mView.findViewById<TextViewApp>(R.id.name_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.hujiao_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.tonghua_shichang_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.tonghua_shichang_text).setTextColor(mView.resources.getColor(R.color.white))

            mView.findViewById<TextViewApp>(R.id.jingyin_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yangshengqi_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.shouqi_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.guaduan_tip_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.jieting_tip_text).setTextColor(mView.resources.getColor(R.color.white))
        }

        // Answering marks the record accepted (status 1), tells the caller with msgType 6, and
        // joins the room; the caller joins when that msgType 6 arrives through the WebSocket push.
        mView.findViewById<TextViewApp>(R.id.jieting_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                requestChuliTonghua(1)
                requestSendAudioRequest(6, "[接收通话]")
                requestEnterRoom()
            }
        })
        mView.findViewById<TextViewApp>(R.id.shouqi_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                finishRoom()
            }
        })
        // Before connection the receiver rejects (status 2, msgType 5) and the caller cancels
        // (msgType 4); once connected either side ends the call (msgType 7). The page closes from
        // requestSendAudioRequest's callback for these three types, whether the send succeeds or
        // fails.
        mView.findViewById<TextViewApp>(R.id.guaduan_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (isFromShoudaoTonghua()) {
                    if (isTonghuazhong) {
                        requestJieshuTonghua()
                        requestSendAudioRequest(7, "[通话结束]")
                    } else {
                        requestChuliTonghua(2)
                        requestSendAudioRequest(5, "[拒绝通话]")
                    }
                } else {
                    if (isTonghuazhong) {
                        requestJieshuTonghua()
                        requestSendAudioRequest(7, "[通话结束]")
                    } else {
                        requestQuxiaoTonghua()
                        requestSendAudioRequest(4, "[取消通话]")
                    }
                }
            }
        })
        // The button's selected state mirrors whether local audio is muted, read back from
        // ChatCallInstance instead of kept in a field.
        mView.findViewById<TextViewApp>(R.id.jingyin_tip_text).isSelected = ChatCallInstance.isMuteLocalAudio()
        mView.findViewById<TextViewApp>(R.id.jingyin_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                val isSelected = !ChatCallInstance.isMuteLocalAudio()
                ChatCallInstance.muteLocalAudio(mContext, isSelected)
                v?.isSelected = isSelected
            }
        })
        // Selected means speaker (route 0). On click, if the current route is not 0 it switches to
        // 0 and selects; if it is 0 it switches to 1 and deselects, so the flag always matches the
        // new route.
        mView.findViewById<TextViewApp>(R.id.yangshengqi_tip_text).isSelected = ChatCallInstance.getAudioRoute() == 0
        mView.findViewById<TextViewApp>(R.id.yangshengqi_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                val mIsSpeaker = ChatCallInstance.getAudioRoute() != 0
                // 0:扬声器 1:听筒
                val route = if (mIsSpeaker) 0 else 1
                ChatCallInstance.setAudioRoute(mContext, route)
                v?.isSelected = mIsSpeaker
            }
        })
        mView.findViewById<TextViewApp>(R.id.liwu_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                sendGiftDialog()
            }
        })
        mView.findViewById<TextViewApp>(R.id.qiehuan_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ChatCallInstance.switchCamera(mContext)
            }
        })

        // Stops any earlier preview or remote rendering before this page starts its own.
        if (isFromShipinTonghua()) {
            ChatCallInstance.stopLocalPreview(mContext)
            ChatCallInstance.stopAllRemoteView(mContext)
        }
        // Fresh entry. The caller hears ringtone 2 and starts the duration counter at once so it
        // can give up at 20 ticks; with a record id already passed in only the call message is
        // sent, otherwise requestFaqiTonghua creates the record and sends the message from its
        // success callback. The receiver hears ringtone 3 and gets the answer button.
        if (isFromFloatViewClick().not()) {
            if (isFromFaqiTonghua()) {
                AudioVibratorUtils.playVoice(
                        mContext.applicationContext,
                        true,
                        2,
                        false,
                        true)
                startTimerCountTime()

                mView.findViewById<TextViewApp>(R.id.hujiao_tip_text).text = "正在呼叫..."
                mView.findViewById<LinearLayout>(R.id.jieting_tip_layout).visibility = View.GONE
                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.findViewById<TXCloudVideoView>(R.id.video_view))
                }
                if (communicateTelephoneId > 0) {
                    requestSendAudioRequest(if (isFromYuyinTonghua()) 2 else 3, if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]")
                } else {
                    requestFaqiTonghua()
                }
            } else {
                AudioVibratorUtils.playVoice(
                        mContext.applicationContext,
                        true,
                        3,
                        false,
                        true)
                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.findViewById<TXCloudVideoView>(R.id.video_view))
                }
                mView.findViewById<TextViewApp>(R.id.hujiao_tip_text).text = "正在呼叫你..."
                mView.findViewById<LinearLayout>(R.id.jieting_tip_layout).visibility = View.VISIBLE
            }
        }

        // Reopened from the float window with the call already live: the local preview shrinks to
        // 108 by 168 dp with 16 dp margins, the remote user fills the screen, and the counter
        // resumes from userInfo.timeTotal. No enterRoom call is made on this path.
        if (isFromFloatViewClick()) {
            isTonghuazhong = true
            if (isFromShipinTonghua()) {
                mView.findViewById<FrameLayout>(R.id.video_view_layout).viewSetLayoutParamsWh(AppUtil.dp2px(108f), AppUtil.dp2px(168f))
                val marginInt = AppUtil.dp2px(16f)
                mView.findViewById<FrameLayout>(R.id.video_view_layout).viewSetLayoutParamsMarginFrame(marginInt, marginInt, marginInt, marginInt)

                ChatCallInstance.startLocalPreview(mContext, mView.findViewById<TXCloudVideoView>(R.id.video_view))
                ChatCallInstance.setRemoteRenderParams(mContext, "$objectId")
                ChatCallInstance.startRemoteView(mContext, "$objectId", mView.findViewById<TXCloudVideoView>(R.id.video_view_remote))
                mView.findViewById<LinearLayout>(R.id.qiehuan_tip_layout).visibility = VISIBLE
                mView.findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = VISIBLE
                mView.findViewById<CircleImageView>(R.id.header_icon_img).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.name_text).visibility = View.GONE
            }

            AudioVibratorUtils.stopVoice(mContext.applicationContext)
            mView.findViewById<TextViewApp>(R.id.hujiao_tip_text).visibility = GONE
            mView.findViewById<TextViewApp>(R.id.tonghua_shichang_tip_text).visibility = VISIBLE
            mView.findViewById<TextViewApp>(R.id.tonghua_shichang_text).visibility = VISIBLE

            mView.findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.VISIBLE
            startTimeUtilCall()
            startTimerCountTime()
            mView.findViewById<LinearLayout>(R.id.jieting_tip_layout).visibility = View.GONE
        }

        // The float window was opened because of low balance, so the tip and its countdown start
        // immediately from 60 on this new fragment.
        if (isFromFloatViewYuebuzu()) {
            mView.findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.VISIBLE
            startTimerCountTimeYue()
        }
    }

    /**
     * Plays the gift's gifUrl animation over root_layout_parent.
     */
    private fun loadGiftAnim(giftInfo: GiftListInfoBean.GiftListBean) {
        ModuleUtil.loadGiftAnimation(mContext,
                giftInfo.gifUrl, "",
                null,
                (mView as View).findViewById<FrameLayout>(R.id.root_layout_parent)
        )
    }

    /**
     * The picked-gift callback posts SendGiftInfoEvent with the peer id and plays the openGift
     * animation when one is attached, else the gift's own. The typed callback opens the claim
     * dialog only when openGiftList is non-empty, and the no-argument callback opens the recharge
     * prompt.
     */
    private fun sendGiftDialog() {
        val fragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, objectId)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    val event = ChatActivityCustom.SendGiftInfoEvent()
                    event.conversationId = objectId.toString()
                    event.giftInfo = info
                    EventBusUtil.post(event)
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGiftList != null && info.openGiftList.isNotEmpty()) {
                        HuodongLingquDialogFragment.newInstance(info)
                                .show(mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
                    }
                }
            }

            override fun onConfirmClick() {
                fragment.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        })
        fragment.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * Returns early while a recharge prompt is already showing; onDestroy clears the reference so
     * the next call builds a fresh dialog.
     */
    private fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Creates the call record: type "1" for voice, "2" for video. On success the returned id is
     * stored and the call message (msgType 2 or 3) is sent; if no usable id comes back (no data,
     * or id 0 or below) the page shows a failure toast and closes, and a request error closes it
     * too.
     */
    private fun requestFaqiTonghua() {
        //发起通话
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = "$objectId"
        info.type = if (isFromYuyinTonghua()) "1" else "2"
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi()
                        .faqitonghua(info),
                mContext,
                this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallInfoFragment, null, 1)
                        t.data?.let {
                            communicateTelephoneId = it.communicateTelephoneId

                            requestSendAudioRequest(if (isFromYuyinTonghua()) 2 else 3, if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]")
                        }
                        if (communicateTelephoneId <= 0) {
                            mContext.showToast("发起通话失败")
                            finishAct()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatCallInfoFragment, errorInfo, null, 1)
                        finishAct()
                    }
                })
    }

    /**
     * Skipped without a record id. The page itself is closed by the msgType 4 message sent
     * alongside this call, not by this request's callbacks.
     */
    private fun requestQuxiaoTonghua() {
        //取消通话
        if (communicateTelephoneId <= 0) return
        if (isQuxiaotonghuaing) return
        isQuxiaotonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        info.communicateTelephoneId = "$communicateTelephoneId"
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi()
                        .quxiaoTonghua(info),
                mContext,
                this,
                object : HttpObserver<ChatInfoBean>(mContext, false) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        isQuxiaotonghuaing = false
                    }

                    override fun error(errorInfo: String?) {
                        isQuxiaotonghuaing = false
                    }
                }, false)
    }

    /**
     * Skipped without a record id; closing the page is left to the msgType 7 message sent
     * alongside.
     */
    private fun requestJieshuTonghua() {
        //通话结束
        if (communicateTelephoneId <= 0) return
        if (isJieshutonghuaing) return
        isJieshutonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        info.communicateTelephoneId = "$communicateTelephoneId"
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi()
                        .jieshuTonghua(info),
                mContext,
                this,
                object : HttpObserver<ChatInfoBean>(mContext, false) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        isJieshutonghuaing = false
                    }

                    override fun error(errorInfo: String?) {
                        isJieshutonghuaing = false
                    }
                }, false)
    }

    /**
     * status is 1 when the answer button is used and 2 when the receiver rejects.
     */
    private fun requestChuliTonghua(status: Int) {
        //处理通话
        if (communicateTelephoneId <= 0) return
        if (isChulitonghuaing) return
        isChulitonghuaing = true
        val info = BaseRequestBody.DeleteChatInfo()
        info.communicateTelephoneId = "$communicateTelephoneId"
        info.status = "$status"
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi()
                        .chuliTonghuaStatus(info),
                mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext, false) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        isChulitonghuaing = false
                    }

                    override fun error(errorInfo: String?) {
                        isChulitonghuaing = false
                    }
                }, false)
    }

    private fun requestTonghuaInfo() {
        if (communicateTelephoneId <= 0) return
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi()
                        .tonghuaInfo(communicateTelephoneId),
                mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallInfoFragment, null, 1)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatCallInfoFragment, errorInfo, null, 1)
                    }
                })
    }

    /**
     * Clears the close flag before asking App to start the socket service; if the application is
     * not App, only the flag changes.
     */
    private fun startWebSocketService() {
        mContext.setCloseWebSocketFromMainAct(false)
        val app = (mContext.application as? App)
        app?.startWebSocketService()
    }

    /**
     * 通话页面用户信息
     */
    class ChatCallUserInfoEvent {
        /**
         * Carries the peer's profile into this page before initView uses it for avatar and name.
         */
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Sticky subscription, so a post made before this page subscribed is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallUserInfoEvent) {
        userInfo = event.userInfo
    }

    /**
     * Removes every sticky event, not just ChatCallUserInfoEvent, so a later page does not receive
     * this call's profile again.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Posted after every call message this page sends, carrying the locally built ChatInfoBean.
     */
    class SendChatInfoEvent {
        var data: ChatInfoBean? = null
    }

    /**
     * pushType 10 starts the low-balance countdown, 12 ends the call, and 1 is a chat message;
     * only messages sent by objectId are handled, and their call msgType closes the page (4, 5, 7)
     * or joins the room (6).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val bean = AppUtil.getWebSocketBean(event.message)
        val data = bean?.data
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")
            if (data.pushType == 10) {
                (mView as View).findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.VISIBLE
                startTimerCountTimeYue()
            } else if (data.pushType == 1) {
                if (data.details.sendUserId != objectId) return
                val chatInfoBean = data.details
                chatInfoBean.id = data.details.id
                chatInfoBean.msgType = data.details.msgType
                chatInfoBean.sendUserId = data.details.sendUserId
                chatInfoBean.sendUserHeadIcon = data.details.sendUserHeadIcon
                chatInfoBean.sendUserNickname = data.details.sendUserNickname
                chatInfoBean.content = data.details.content
                chatInfoBean.sendTime = data.details.sendTime
                chatInfoBean.setChatInfoExtBean(AppUtil.getChatExtBean(chatInfoBean.content))

                if (chatInfoBean.chatInfoExtBean != null) {
                    // 4:取消通话 5:拒绝通话 6:接听通话 7:通话结束
                    when (chatInfoBean.chatInfoExtBean.msgType) {
                        4 -> {
                            mContext.showToast("取消通话")
                            finishAct()
                        }

                        5 -> {
                            mContext.showToast("拒绝通话")
                            finishAct()
                        }

                        6 -> {
                            requestEnterRoom()
                        }

                        7 -> {
                            mContext.showToast("对方已挂断")
                            finishAct()
                        }
                    }
                }

                // Gift animations are played only while this activity is in the foreground; the
                // call-state handling above runs either way.
                if (AppManager.isForeground(mContext, mContext.javaClass.name).not()) return

                // Only type 5 messages with content are parsed for giftInfo; the openGift variant
                // is preferred when present, as in sendGiftDialog.
                if (chatInfoBean.content.isNullOrEmpty().not() && chatInfoBean.msgType == 5) {
                    chatInfoBean.setChatInfoExtBean(AppUtil.getChatExtBean(chatInfoBean.content))
                    if (chatInfoBean.chatInfoExtBean != null) {
                        if (chatInfoBean.chatInfoExtBean.giftInfo != null) {
                            if (chatInfoBean.chatInfoExtBean.giftInfo.openGift != null) {
                                loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo.openGift)
                            } else {
                                loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo)
                            }
                        }
                    }
                }
            } else if (data.pushType == 12) {
                mContext.showToast("通话结束")
                finishAct()
            }
        }
    }

    /**
     * Each tick adds one. The no-answer check uses equality, so it fires once, at exactly 20
     * ticks, and only while not connected. The label is fed milliseconds, e.g. 75 ticks becomes
     * 75000 ms.
     */
    private fun initTimerCountTime() {
        timerUtilCountTime = TimerUtil(object : TimerUtil.TimerListener {

            override fun periodTime() {
                timeTotal++

                if (isTonghuazhong.not() && timeTotal == 20) {
                    mContext.showToast("对方未响应")
                    requestQuxiaoTonghua()
                    requestSendAudioRequest(4, "[取消通话]")
                }

                (mView as View).findViewById<TextViewApp>(R.id.tonghua_shichang_text).text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
            }

        })
    }

    /**
     * A float reopen continues from the saved count (saved 42, next tick shows 43); every other
     * start, including the one at room entry, resets to 0, so ringing time is not counted as call
     * time.
     */
    private fun startTimerCountTime() {
        cancelTimerCountTime()
        if (isFromFloatViewClick()) {
            timeTotal = userInfo?.timeTotal ?: 0
        } else {
            timeTotal = 0
        }
        timerUtilCountTime?.startTimer(mContext, requestCountTimeDelayDuration, requestCountTimeDuration)
    }

    private fun cancelTimerCountTime() {
        timerUtilCountTime?.cancelTime()
    }

    /**
     * After a recharge the countdown stops and goes back to 60, which also lets finishRoom
     * minimise the page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        if (isInitRoot().not()) return
        //充值成功后关闭余额不足提示
        cancelTimerCountTimeYue()
        (mView as View).findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.GONE
        timeTotalYue = timeTotalYueDaojishi
    }

    /**
     * Each tick lowers the count and shows it as e.g. "59s"; on the tick that reaches exactly 0
     * the tip is hidden and the call is ended with a msgType 7 message.
     */
    private fun initTimerCountTimeYue() {
        timerUtilCountTimeYue = TimerUtil(object : TimerUtil.TimerListener {

            override fun periodTime() {
                timeTotalYue--
                (mView as View).findViewById<TextViewApp>(R.id.daojishi_text_yue).text = "$timeTotalYue" + "s"
                if (timeTotalYue == 0) {
                    mContext.showToast("余额不足，自动挂断")
                    (mView as View).findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility = View.GONE
                    requestJieshuTonghua()
                    requestSendAudioRequest(7, "[通话结束]")
                }
            }

        })
    }

    /**
     * Does not reset timeTotalYue, so a repeated start continues from the current value rather
     * than from 60.
     */
    private fun startTimerCountTimeYue() {
        //余额不足弹窗-倒计时
        timerUtilCountTimeYue?.startTimer(mContext, requestCountTimeDelayDurationYue, requestCountTimeDurationYue)
    }

    private fun cancelTimerCountTimeYue() {
        timerUtilCountTimeYue?.cancelTime()
    }

    /**
     * 发送音视频消息
     */
    private fun requestSendAudioRequest(msgType: Int, content: String) {
        // The message is always chat type 5; the call action lives in the JSON extension with its
        // msgType and record id, e.g. msgType 6 with content "[接收通话]". The receiving side reads
        // that extension in eventInfo(WebSocketEvent).
        val chatInfoBean = ChatInfoBean()
        chatInfoBean.msgType = 5
        chatInfoBean.sendUserId = getUserId(mContext)
        chatInfoBean.sendUserHeadIcon = mContext.getUrl()
        chatInfoBean.sendUserNickname = mContext.getName()
        val chatExtBean = ChatInfoExtBean()
        chatExtBean.content = content
        chatExtBean.msgType = msgType
        chatExtBean.communicateTelephoneId = communicateTelephoneId
        chatInfoBean.content = AppUtil.toJsonCustom(chatExtBean)
        // sendTime uses the local clock in "yyyy-MM-dd HH:mm:ss" form.
        chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = "$objectId"
        info.msgType = "${chatInfoBean.msgType}"
        info.content = chatInfoBean.content

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        val event = SendChatInfoEvent()
                        event.data = chatInfoBean
                        EventBusUtil.post(event)
                        // 取消、拒绝、结束通话后关闭页面
                        if (msgType == 4 || msgType == 5 || msgType == 7) {
                            finishAct()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (msgType == 4 || msgType == 5 || msgType == 7) {
                            finishAct()
                        }
                    }
                })
    }

    /**
     * Shows the loading state and reruns requestData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //进入房间
    private fun requestEnterRoom() {
        // The room id joins the smaller user id then the larger, so both sides compute the same
        // id; users 25 and 103 both get "25103".
        if (isEnterRoom) return
        isEnterRoom = true
        val roomId = if (objectId < getUserId(mContext)) "" + objectId + getUserId(mContext) else "" + getUserId(mContext) + objectId
        ChatCallInstance.enterRoom(mContext, roomId, isFromYuyinTonghua())
    }

    /**
     * Called only from onDestroyAct when isDestroyAct is set.
     */
    private fun requestExitRoom() {
        ChatCallInstance.exitRoom(mContext)
    }

    /**
     * 请求接口
     */
    private fun requestData(isShowDialog: Boolean = true) {
        // Makes no network request: it resets paging to 1 when asked and reports completion
        // through nextInfoCommon so the base class leaves its loading state.
        if (isShowDialog) {
            setPageNum(1)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * Event 1 shows an error toast only in debug builds; 2 is room entry; 3 is room exit; 8 marks
     * that the next exit should be followed by re-entry; 5, 6 and 9 are remote join, remote leave
     * and audio route change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInstance.ChatCallCloudEvent) {
        when (event.eventType) {
            1 -> {
                if (LogUtil.DEBUG && event.code != 0) mContext.showToast(event.msg)
            }

            2 -> {
                if (event.result > 0) {
                    LogUtil.show("进入房间成功，耗时：${event.result}ms", "请求腾讯云")
                } else {
                    LogUtil.show("进入房间失败，result：${event.result}", "请求腾讯云")
                    return
                }
                // result above 0 is the time taken to enter, in ms; 0 or below is logged and the page stays as it is.
                // This branch switches the page to the in-call layout and starts the call timers.
                isTonghuazhong = true
                if (isFromShipinTonghua()) {
                    (mView as View).findViewById<FrameLayout>(R.id.video_view_layout).viewSetLayoutParamsWh(AppUtil.dp2px(108f), AppUtil.dp2px(168f))
                    val marginInt = AppUtil.dp2px(16f)
                    (mView as View).findViewById<FrameLayout>(R.id.video_view_layout).viewSetLayoutParamsMarginFrame(marginInt, marginInt, marginInt, marginInt)

                    ChatCallInstance.setRemoteRenderParams(mContext, "$objectId")
                    ChatCallInstance.startRemoteView(mContext, "$objectId", (mView as View).findViewById<TXCloudVideoView>(R.id.video_view_remote))
                    (mView as View).findViewById<LinearLayout>(R.id.qiehuan_tip_layout).visibility = VISIBLE
                    (mView as View).findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = VISIBLE
                    (mView as View).findViewById<CircleImageView>(R.id.header_icon_img).visibility = View.GONE
                    (mView as View).findViewById<TextViewApp>(R.id.name_text).visibility = View.GONE
                }

                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                (mView as View).findViewById<TextViewApp>(R.id.hujiao_tip_text).visibility = GONE
                (mView as View).findViewById<TextViewApp>(R.id.tonghua_shichang_tip_text).visibility = VISIBLE
                (mView as View).findViewById<TextViewApp>(R.id.tonghua_shichang_text).visibility = VISIBLE

                (mView as View).findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.VISIBLE
                startTimeUtilCall()
                startTimerCountTime()
            }

            3 -> {
                // Set by event 8: after the earlier room is left, the same room id is entered
                // again directly, bypassing the isEnterRoom guard.
                if (isExitingLastRoom) {
                    isExitingLastRoom = false
                    val roomId = if (objectId < getUserId(mContext)) "" + objectId + getUserId(mContext) else "" + getUserId(mContext) + objectId
                    ChatCallInstance.enterRoom(mContext, roomId, isFromYuyinTonghua())
                } else {
                    AudioVibratorUtils.stopVoice(mContext.applicationContext)
                    LogUtil.show("退出房间成功 event.reason:${event.reason}", "请求腾讯云")
                }
            }

            4 -> {
                if (LogUtil.DEBUG && event.code != 0) mContext.showToast("切换角色失败")
            }

            5 -> {
                LogUtil.show("主播进入房间 userId:${event.userId}", "请求腾讯云")
            }

            // The remote user leaving only stops the ringtone and logs the reason code (1 timeout,
            // 2 kicked, 3 off mic, other voluntary); closing the page relies on msgType 7 or push
            // 12.
            6 -> {
                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                if (event.reason == 1) {
                    LogUtil.show("主播超时退出房间 userId:${event.userId}", "请求腾讯云")
                } else if (event.reason == 2) {
                    LogUtil.show("主播被踢出房间 userId:${event.userId}", "请求腾讯云")
                } else if (event.reason == 3) {
                    LogUtil.show("主播下麦 userId:${event.userId}", "请求腾讯云")
                } else {
                    LogUtil.show("主播主动退出房间 userId:${event.userId}", "请求腾讯云")
                }
            }

            9 -> {
                LogUtil.show("扬声器切换，oldRoute：${event.oldRoute}    newRoute：${event.newRoute}", "请求腾讯云")
            }

            8 -> {
                isExitingLastRoom = true
            }
        }
    }

    /**
     * First load; later resumes repeat requestData from onResume.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Passed to the base class so its pause handling does not treat this page as one to destroy on
     * pause.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Lets onResume skip requestData on the first resume, which initData already covers.
     */
    private var isFirstResume = true
    /**
     * Keeps the screen on during the call and restarts the socket service on every resume, since
     * pushes drive the call state.
     */
    override fun onResume() {
        super.onResume()
        if (isInitRoot().not()) return
        (mView as View).findViewById<LinearLayout>(R.id.root_layout).keepScreenOn = true
        if (isFirstResume.not()) {
            requestData()
        }
        isFirstResume = false
        startWebSocketService()
    }

    override fun onPause() {
        super.onPause()
        if (isInitRoot().not()) return
        // While connected and not finishing, the call state is saved to FloatChatCallUtil so
        // leaving the page still leaves the float window able to resume the call.
        if (isTonghuazhong && isDestroyAct.not()) {
            userInfo?.entryType = entryType
            userInfo?.communicateTelephoneId = communicateTelephoneId
            userInfo?.timeTotal = timeTotal
            FloatChatCallUtil.setCallPersonInfo(userInfo)
        }
        destroyActOnPause()
    }

    companion object {

        /**
         * 发起语音通话
         */
        const val ENTRY_TYPE_FAQI_TONGHUA_YUYIN = 0

        /**
         * 接收语音通话
         */
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN = 1

        /**
         * 发起视频通话
         */
        const val ENTRY_TYPE_FAQI_TONGHUA_SHIPIN = 2

        /**
         * 接收视频通话
         */
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN = 3

        /**
         * Argument keys read back in onCreate.
         */
        private const val PARAM_TYPE_ENTRY = "entryType"    //进入类型
        private const val PARAM_INFO_ID = "objectId"

        private const val PARAM_TYPE_FROM_FLOAT = "isFromFloat" //1:来自悬浮窗点击,2:来自悬浮窗-余额不足
        private const val PARAM_INFO_COMMUNICATE_TELEPHONE_ID = "communicateTelephoneId"//通话记录id

        /**
         * Values of isFromFloat; 0 means a normal entry.
         */
        const val FLOAT_FROM_TYPE_VIEW_CLICK = 1//来自悬浮窗点击
        const val FLOAT_FROM_TYPE_YUE_BUZU = 2//余额不足

        /**
         * A communicateTelephoneId of 0 makes an outgoing call create its record through
         * requestFaqiTonghua; a positive id skips that and only sends the call message.
         */
        fun newInstance(objectId: Int, entryType: Int, communicateTelephoneId: Int = 0, isFromFloat: Int = 0) =
                ChatCallInfoFragment().apply {
                    arguments = Bundle().apply {
                        putInt(PARAM_TYPE_ENTRY, entryType)
                        putInt(PARAM_INFO_ID, objectId)
                        putInt(PARAM_TYPE_FROM_FLOAT, isFromFloat)
                        putInt(PARAM_INFO_COMMUNICATE_TELEPHONE_ID, communicateTelephoneId)
                    }
                }
    }
}
