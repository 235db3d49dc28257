/*
 * Hosts the five-tab home screen and also acts as the app-wide receiver for location results,
 * websocket pushes, chat-room pushes and chat-room music events, which arrive as EventBus events
 * handled on the main thread. initView builds the helpers, shows the daily dialog, checks for an
 * upgrade, reads the launch intent and builds the ViewPager with its tab bar. onResume then
 * re-requests location, the unread count and the websocket connection each time the screen
 * returns. Much of the state these handlers change lives in shared singletons rather than in this
 * class: ChatRoomInstance holds the current music id and info and the music list,
 * FloatChatCallUtil holds the active call partner, and FloatUtil holds the floating room info and
 * its buffered comments. onDestroyAct clears all of that shared state when AppStatus reports 1,
 * and it always releases the location client and the executors.
 */
package lanmenix.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.tencent.liteav.audio.TXAudioEffectManager

import hyz.app.gaodemaplibrary.GaodeUtil
import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.*
import hzy.app.networklibrary.util.image.*
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.base.App
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.chatcall.ChatCallInfoActivity
import lanmenix.hzy.app.chatcall.ChatCallInstance
import lanmenix.hzy.app.chatcall.FloatChatCallUtil
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.chatroom.ChatRoomInstance
import lanmenix.hzy.app.chatroom.ChatRoomMusicListFragment
import lanmenix.hzy.app.chatroom.FloatBaoxiangUtil
import lanmenix.hzy.app.chatroom.FloatGiftMsgUtil
import lanmenix.hzy.app.common.UpdateAppOperateUtil
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.custom.ChatGroupActivityCustom
import lanmenix.hzy.app.custom.ChatTabFragmentCustom
import lanmenix.hzy.app.custom.FloatMsgUtil
import lanmenix.hzy.app.faxian.GuangchangTabFragment
import lanmenix.hzy.app.float_.FloatUtil
import lanmenix.hzy.app.main.ChatRoomTabFragment
import lanmenix.hzy.app.main.LocationTipDialogFragment
import lanmenix.hzy.app.main.MainTabFragment
import lanmenix.hzy.app.mine.MineFragment
import lanmenix.hzy.app.mine.QiandaoDialogFragment
import lanmenix.hzy.app.util.*
import lanmenix.hzy.app.websocket.WebSocketChatRoomEvent
import lanmenix.hzy.app.websocket.WebSocketChatRoomUtil
import lanmenix.hzy.app.websocket.WebSocketEvent
import lanmenix.hzy.app.websocket.WebSocketUtil

/**
 * The five tab fragments are created fresh in initViewpager and kept both in their own fields and,
 * in tab order, in mList. Every tab index used in this class refers to a position in that list:
 * the default selection 2, the white or transparent bottom bar, and the indexOf lookups for the
 * unread badges.
 */
class MainActivity : AppBaseActivity() {
    //是否重新请求高德
    private var isForceRequest = false
    //首页fragment
    private var mMainTabFragment: MainTabFragment? = null
    //广场 fragment
    private var mGuangchangTabFragment: GuangchangTabFragment? = null
    //聊天室
    private var mChatRoomTabFragment: ChatRoomTabFragment? = null
    //消息
    private var mChatTabFragment: ChatTabFragmentCustom? = null
    //我的fragment
    private var mMineFragment: MineFragment? = null

    /**
     * Built in initViewpager over mList and the five tab titles, and attached to the
     * NoSlideViewPager.
     */
    private var mAdapter: FragmentAdapter? = null

    /**
     * Order matters here: index 0 is the home tab, 1 the square, 2 the chat room, 3 messages and 4
     * mine. The titles, the selector images and the setUnreadNum lookups all assume this order.
     */
    private val mList = ArrayList<BaseFragment?>()

    /**
     * Is true only while the tab listener is re-selecting the previous tab itself. The nested
     * onTabSelected call that this causes then skips the login check and the animation, and resets
     * the flag.
     */
    private var isAutoSelect: Boolean = false

    /**
     * Starts at 2 to match the initial setCurrentItem(2). It is updated on every accepted tab
     * selection and used as the tab to return to when a selection is rejected.
     */
    private var lastPosition = 2

    /**
     * Time in milliseconds of the last back press that showed the exit toast; onBackPressed
     * compares against it with a 2000 ms window.
     */
    private var exitTime: Long = 0

    //定位byCOM.AMAP.API.Location：
    private var mLocationClientGaode: AMapLocationClient? = null//定位发起端
    /**
     * Built once in initView and handed to gaodeUtil.initLocation when the client is first
     * created. onDestroyAct unregisters it before destroying the client.
     */
    private var mLocationListenerGaode: AMapLocationListener? = null//定位回调监听
    /**
     * requestLocation reaches the client only through this field with a safe call, so it must be
     * assigned in initView before any location request, or the client stays null.
     */
    private var gaodeUtil: GaodeUtil? = null//定位

    //定位、通知权限提示弹窗
    private var mFragmentLocation: LocationTipDialogFragment? = null
    private var mFragmentNotify: LocationTipDialogFragment? = null
    private var isOpenLocationDialog = false
    private var isOpenNotifyDialog = false
    private var isOpenQingshannianMoshi = false

    //请求定位接口次数
    var retryNum = 0

    /**
     * A fix whose latitude is exactly 0.0 counts as a failure. For example, after the tenth
     * failure retryNum is 10 and one more request is made; the eleventh failure makes it 11, so no
     * further request follows until something else calls requestLocation, such as a later
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        if (event.latitude == 0.0) {
            //定位失败
            ++retryNum
            if (retryNum <= 10) {//最多请求10次
                requestLocation(event.isForceRequest)
            }
            LogUtil.show("定位失败 retryNum:$retryNum   event.isForceRequest:${event.isForceRequest}", "请求定位address")
        } else {
            LogUtil.show("定位成功 retryNum:$retryNum  Mainactivity.isForceRequest:$isForceRequest     event.isForceRequest:${event.isForceRequest}", "请求定位address")
            retryNum = 0
            // Province, city and district are read through context-based helpers, not from the
            // event; only longitude and latitude come from the event itself.
            val provice = getProvinceLocation(mContext)
            val city = getCityLocation(mContext)
            val area = getDistrictLocation(mContext)
            requestUploadLocation(event.longitude, event.latitude, provice, city, area, getLocationPoiName(mContext),isForceRequest)
            // Clearing the flag here makes a forced request apply to just the next successful
            // upload. Later automatic requests then go out unforced.
            if (isForceRequest) {
                isForceRequest = false
            }
        }
    }
    
    //上传定位信息
    private fun requestUploadLocation(jingdu: Double, weidu: Double, province: String, city: String, county: String, address: String, isForceRequest:Boolean= false) {
        // Skips the upload entirely unless isLoginOnly() holds for the context, so no request is
        // made for that state.
        if (!mContext.isLoginOnly()) return
        val requestBody = BaseRequestBody.UpdateUserInfo().apply {
            // The first parameter is written to longitude and the second to latitude, so callers
            // must pass longitude first, as the RefreshLocation handler does; both are formatted
            // with API.formatLatLon.
            latitude = API.formatLatLon.format(weidu)
            longitude = API.formatLatLon.format(jingdu)
            this.province = province
            this.city = city
            this.area = county
            // Sent as the string "1", because the request body fields are strings.
            isUpdateLocation = 1.toString()//是否是更新定位
        }
        // Both callbacks are empty, so the server's reply and any error are dropped, and nothing
        // retries the upload here.
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.updateUserInfo(requestBody),
                mContext,
                this,
                object : HttpObserver<String>(mContext) {
                    override fun error(errorInfo: String) {
                    }
                    override fun next(t: BaseResponse<String>) {
                    }
                }
        )
    }

    //获取定位
    fun requestLocation(isForceRequest: Boolean = false) {
        // Stored before the permission check so that the RefreshLocation handler sees it when the
        // fix arrives, whether the client already existed or is created after a grant.
        this.isForceRequest = isForceRequest
        //需要：COARSE_LOCATION和FINE_LOCATION权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The first call creates the client through gaodeUtil. Later calls stop and restart
            // the existing client instead, so that each request produces a new fix without
            // building a second client.
            if (mLocationClientGaode == null) {
                mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
            } else {
                mLocationClientGaode?.stopLocation()
                mLocationClientGaode?.startLocation()
            }
        } else {
            //未授权
            //当前时间 - 用户取消授权时间  >  2天  才去请求一次 地理信息权限
            val jujueQuxianTime = getJujueQuxianTimeLocation(mContext)
            // Milliseconds since the user last denied the location permission, as stored by the
            // denial callbacks below.
            val time = System.currentTimeMillis() - jujueQuxianTime
            // Prompts again only when forced or after at least 48 hours. For example, a denial 30
            // hours ago gives no prompt, while a denial 50 hours ago gives one.
            if (isForceRequest || FormatTimeUtil.getHoursByMs(time) >= 48.toLong()) {//超出2*24小时
                // The grant callback repeats the create-or-restart step above. Both denial paths,
                // with or without asking again, store the current time, which restarts the 48-hour
                // window.
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {
                        if (mLocationClientGaode == null) {
                            mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
                        } else {
                            mLocationClientGaode?.stopLocation()
                            mLocationClientGaode?.startLocation()
                        }
                    }

                    override fun deniedAskPermission(name: String) {
                        setJujueQuxianTimeLocation(mContext, System.currentTimeMillis())
                        openLocationTipDialog()
                    }

                    override fun deniedNoAskPermission(name: String) {
                        setJujueQuxianTimeLocation(mContext, System.currentTimeMillis())
                        openLocationTipDialog()
                    }

                }, "查找附近的人，需要访问 \"位置权限\"", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * The root layout of activity_main serves as the view for empty or error states.
     */
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout_main_act)

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    fun setTabMineImg() {
    }

    /**
     * The order of steps matters. The executor instance must exist before onDestroyAct destroys
     * it. Leftover chat room and call sessions are exited at startup. gaodeUtil and its listener
     * must exist before onResume calls requestLocation. The launch intent is read through initData
     * before the ViewPager is built.
     */
    override fun initView() {
        executorObjInstance = ExecutorObjInstance()

        (application as? App)?.initJpush()
        ChatRoomInstance.exitRoom(this)
        ChatCallInstance.exitRoom(this)
        AudioVibratorUtils.initPlayVoice(mContext.applicationContext)
        
        gaodeUtil = GaodeUtil()
        mLocationListenerGaode = GaodeUtil.LocationListener(this)
        openQingshangnianTipDiaolog()
        openNotifyTipDialog()

        //获取地区列表信息
        ExecutorObj.newExecutorService().execute{
            OptionData.getAreaList(mContext)
        }

        findViewById<FrameLayout>(R.id.bot_layout_main_act).setBackgroundColor(resources.getColor(R.color.main_white_color))
        //拦截底部栏的点击
        findViewById<FrameLayout>(R.id.bot_layout_main_act).setOnClickListener(NoOpClickListener)

        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true ,R.color.white , false)
        // With ADJUST_NOTHING the soft keyboard neither resizes nor pans this window, so the tab
        // bar stays where it is when a fragment opens the keyboard.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        requestUpgrade()
        initData()
        initViewpager()

    }

    /**
     * Runs when the activity receives a new intent while it already exists, and passes that intent
     * through the same scheme and push handling that initData applies to the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========", "scheme")
        getSchemeData(intent)
        jPush(intent)
    }

    private fun getPhoneInfo() {
    }

    private fun initData() {
        //极光推送
        jPush(intent)

        getSchemeData(intent)

    }

    /**
     * Handling order: a status of 401 shows the message, or a default text when the message is
     * empty, calls tokenInvalid and stops. pushType 11 posts PaySuccessEvent. pushTypes 1, 2 and 3
     * go through the private-message branch. After that, call-related pushes are handled only
     * while a floating call is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        var bean = AppUtil.getWebSocketBean(event.message)
        LogUtil.show("WebSocketEvent ${javaClass.name}  推送baseResponse?.status:${bean?.status} ", "WebSocketUtil")
        if (bean?.status == 401) {//token失效
            val msg = if (bean.msg.isNullOrEmpty()) mContext.getString(R.string.token_invalid_text) else bean.msg
            showToast(mContext, msg)
            mContext.tokenInvalid(msg)
            return
        }

        val data = bean?.data
        if (data?.pushType == 11) {//充值成功
            EventBusUtil.post(PaySuccessEvent())
        }

        //收到普通私聊消息
        if (data != null && (data.pushType == 2 || data.pushType == 1 || data.pushType == 3)) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")
            // item is the same object as data.details, so every field set below lands on the
            // pushed bean itself. The only newly computed value is chatInfoExtBean, parsed from
            // content, and the later checks read that value.
            val item = data.details
            //别人发来的 msgType为5 的消息
            if (data.details!!.sendUserId != getUserId(mContext) && data.details!!.msgType == 5) {
                item.id = data.details!!.id
                item.msgType = data.details!!.msgType
                item.sendUserId = data.details!!.sendUserId
                item.sendUserHeadIcon = data.details!!.sendUserHeadIcon
                item.sendUserNickname = data.details!!.sendUserNickname
                item.content = data.details!!.content
                item.sendTime = data.details!!.sendTime
                //是否是群打招呼总消息
                item.isFamily = data.details!!.isFamily
                item.familyId = data.details!!.familyId
                item.familyName = data.details!!.familyName
                item.familyHeadIcon = data.details!!.familyHeadIcon
                item.familySendMsgUserNicknameNew = data.details!!.familySendMsgUserNicknameNew
                item.chatInfoExtBean =  AppUtil.getChatExtBean(item.content)

                //接收到音视频通话
                if (item.chatInfoExtBean != null && (item.chatInfoExtBean!!.msgType== 2 || item.chatInfoExtBean!!.msgType== 3)) {
                    //如果是音视频 单独处理
                    val personInfoBean = PersonInfoBean()
                    personInfoBean.userId = item.sendUserId
                    personInfoBean.headIcon = item.sendUserHeadIcon
                    personInfoBean.nickname = item.sendUserNickname
                    if (item.chatInfoExtBean!!.msgType == 2) {
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity){
                            ChatCallInfoActivity.newInstance(
                                     topActivity,
                                    personInfoBean.userId,
                                    personInfoBean,
                                    1,
                                    item.chatInfoExtBean!!.communicateTelephoneId
                            )
                        }
                    } else {//3视频
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity){
                            ChatCallInfoActivity.newInstance(
                                     topActivity,
                                    personInfoBean.userId,
                                    personInfoBean,
                                    3,
                                    item.chatInfoExtBean!!.communicateTelephoneId
                            )
                        }
                    }
                }
            }
            if (data.pushType == 1 || data.pushType == 3) {
                // Notification is on when there is no extension bean, or when its msgType is
                // outside 2 to 7. For example, plain text notifies, while an extension with
                // msgType 7 does not. pushType 2 never reaches this block.
                var isNotify = item.chatInfoExtBean == null || (item.chatInfoExtBean!!.msgType == 2 || item.chatInfoExtBean!!.msgType == 3 || item.chatInfoExtBean!!.msgType == 4 || item.chatInfoExtBean!!.msgType == 5 || item.chatInfoExtBean!!.msgType == 6|| item.chatInfoExtBean!!.msgType == 7).not()

                // Suppresses the notification when the matching chat screen is in the foreground
                // with this conversation open. Private chats are matched by sender id and group
                // chats (pushType 3) by familyId, both compared as strings with the screen's
                // conversationId.
                if (data.pushType == 1 && AppManager.isForeground(mContext, ChatActivityCustom::class.java.name) && item.sendUserId.toString() == ChatActivityCustom.conversationId) {
                    isNotify = false
                }
                if (data.pushType == 3 && AppManager.isForeground(mContext, ChatGroupActivityCustom::class.java.name) && item.familyId.toString() == ChatGroupActivityCustom.conversationId) {
                    isNotify = false
                }
                // Sound and the floating message banner are governed by two separate settings, so
                // either one, both or neither may fire for the same message.
                if (isNotify && getMessageNotify(mContext)) {
                    AudioVibratorUtils.playVoice(mContext.applicationContext, true, 4, false, false)
                }
                if (isNotify && getMessageNotifyFloat(mContext)) {//私聊消息浮动窗
                    FloatMsgUtil.chatInfo = data.details
                    FloatMsgUtil.startFloatView(AppManager.findTopActivity()?:mContext)
                }
            }
        }//end if 私聊消息

        //收到视频语音通话消息
        if (AppManager.isActivityRunning(this, ChatCallInfoActivity::class.java.name)) return
        // Reached only when the call screen is not running, as checked just above, and only while
        // FloatChatCallUtil holds a call partner, which means the call is shown as a floating
        // window.
        var chatCallPersonInfo = FloatChatCallUtil.callPersonInfo
        if (chatCallPersonInfo != null && data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")
            // pushType 10 reopens the call screen with the stored partner, entry type and call id
            // plus the extra argument 2.
            if (data.pushType == 10) {//接听通话
                val topActivity = AppManager.findTopActivity()
                if (topActivity is BaseActivity){
                    ChatCallInfoActivity.newInstance(
                        topActivity,
                        chatCallPersonInfo.userId,
                        chatCallPersonInfo,
                        chatCallPersonInfo.entryType,
                        chatCallPersonInfo.communicateTelephoneId,
                        2
                    )
                }
            }else if (data.pushType == 1) {//系统消息
                // This return leaves the whole handler, so messages from anyone other than the
                // current call partner are ignored here.
                if (data.details!!.sendUserId != chatCallPersonInfo.userId) return //不是当前正在聊天的用户
                val item = data.details
                item.id = data.details!!.id
                item.msgType = data.details!!.msgType
                item.sendUserId = data.details!!.sendUserId
                item.sendUserHeadIcon = data.details!!.sendUserHeadIcon
                item.sendUserNickname = data.details!!.sendUserNickname
                item.content = data.details!!.content
                item.sendTime = data.details!!.sendTime
                //格式内容
                item.chatInfoExtBean =  AppUtil.getChatExtBean(item.content)
                // An extension msgType of 7 ends the call. The local and remote video views are
                // stopped only when the float came from a video call, then the partner is cleared,
                // the float is stopped and the call room is exited. pushType 12 runs the same
                // teardown.
                if (item.chatInfoExtBean != null && item.chatInfoExtBean!!.msgType== 7) {//挂断回调
                    showToast(mContext, "对方已挂断")
                    if (FloatChatCallUtil.isFromShipinTonghua()) {
                        ChatCallInstance.stopLocalPreview(mContext)
                        ChatCallInstance.stopAllRemoteView(mContext)
                    }
                    FloatChatCallUtil.callPersonInfo = null
                    FloatChatCallUtil.stopFloatView()
                    ChatCallInstance.exitRoom(mContext)
                }
            }else if (data.pushType == 12) {//取消/结束通话
                showToast(mContext, "通话结束")
                if (FloatChatCallUtil.isFromShipinTonghua()) {
                    ChatCallInstance.stopLocalPreview(mContext)
                    ChatCallInstance.stopAllRemoteView(mContext)
                }
                FloatChatCallUtil.callPersonInfo = null
                FloatChatCallUtil.stopFloatView()
                ChatCallInstance.exitRoom(mContext)
            }
        }//end if 视频语音通话消息
    }

    //聊天室消息  在MainAct监听 后续逻辑在MainAct处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        // Returns at once while ChatRoomActivity is running, so these pushes are handled here only
        // when the room is minimised to the float. Then only pushes whose chatRoomId string equals
        // the floating room's id are processed.
        if (AppManager.isActivityRunning(this, ChatRoomActivity::class.java.name)) return
        var chatRoomInfo = FloatUtil.getChatRoomInfo()
        if (chatRoomInfo != null) {
            var bean = AppUtil.getWebSocketBean(event.message)
            val data = bean?.data
            if (data != null && data.chatRoomId == chatRoomInfo.chatRoomDetails!!.chatRoomId.toString()) {
                LogUtil.show("WebSocketEvent ChatRoomFragment  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")
                when (data.pushType) {
                    // Most push types are just appended to FloatUtil.commentList, keeping the
                    // room's messages buffered while the room screen is closed.
                    1 -> {                    //用户发言消息
                        FloatUtil.commentList.add(data)
                    }
                    3 -> {                    //公屏消息
                        FloatUtil.commentList.add(data)
                    }
                    4 -> {                    //用户上麦消息
                        // Role switches apply only when the push concerns the current user. Going
                        // up to the mic checks sendUserId, while going down checks toUserId and
                        // also stops any music that is playing.
                        if (data.details!!.sendUserId == getUserId(mContext)) {
                            ChatRoomInstance.switchRole(mContext, 20)//主播
                        }
                    }
                    5 -> {                    //用户下麦消息
                        if (data.details!!.toUserId == getUserId(mContext)) {
                            ChatRoomInstance.switchRole(mContext, 21)//观众
                            if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                                ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                                ChatRoomInstance.currentMusicId = 0
                                ChatRoomInstance.currentMusicInfo = null
                            }
                        }
                    }
                    25 -> {                    //更新倒计时消息
                        FloatUtil.commentList.add(data)
                    }
                    // Full room teardown: stop the music, exit the room, store the close flag
                    // before closing the chat-room socket, call FloatUtil.requestTuichuRoom, then
                    // clear the floating room info and its float. The kick path below does the
                    // same steps except requestTuichuRoom.
                    21 -> {                    //关闭聊天室
                        showToastCenterText(mContext, "房间已关闭")
                        ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                        ChatRoomInstance.currentMusicId = 0
                        ChatRoomInstance.currentMusicInfo = null
                        ChatRoomInstance.exitRoom(mContext)
                        setCloseWebSocketChatRoomFromMainAct(mContext, true)
                        WebSocketChatRoomUtil.getInstance()?.closeConnect()
                        FloatUtil.requestTuichuRoom(mContext)
                        FloatUtil.setChatRoomInfo(null)
                        FloatUtil.stopFloatView()
                    }
                    6 -> {                    //禁麦消息
                        // A mute also pauses the current music and marks it as loading. The unmute
                        // branch resumes the music only when currentMusicInfo.isClickPause is 0,
                        // and clears the loading mark.
                        if (data.details!!.toUserId == getUserId(mContext)) {
                            ChatRoomInstance.muteLocalAudio(mContext,true)
                            if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                                ChatRoomInstance.tRTCCloud.audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                                ChatRoomInstance.currentMusicInfo?.isLoading = true
                            }
                        }
                    }
                    7 -> {                    //解除禁麦消息
                        if (data.details!!.toUserId == getUserId(mContext)) {
                            ChatRoomInstance.muteLocalAudio(mContext,false)
                            if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                                if (ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                                    ChatRoomInstance.tRTCCloud.audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                                    ChatRoomInstance.currentMusicInfo?.isLoading = false
                                }
                            }
                        }
                    }
                    12 -> {                    //踢出房间消息
                        FloatUtil.commentList.add(data)
                        if (data.details!!.toUserId == getUserId(mContext)) {
                            showToastCenterText(mContext, "你被踢出房间了")
                            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                            ChatRoomInstance.currentMusicId = 0
                            ChatRoomInstance.currentMusicInfo = null
                            ChatRoomInstance.exitRoom(mContext)
                            setCloseWebSocketChatRoomFromMainAct(mContext, true)
                            WebSocketChatRoomUtil.getInstance()?.closeConnect()
                            FloatUtil.setChatRoomInfo(null)
                            FloatUtil.stopFloatView()
                        }
                    }
                    322 -> {                    //公屏 踢出房间消息
                        FloatUtil.commentList.add(data)
                    }
                    29 -> {                    //聊天室全麦禁言
                        FloatUtil.commentList.add(data)
                    }
                    16 -> {                    //打开盲盒
                        // The room id and name are copied onto details before buffering, so the
                        // entry carries them on its own. A gift float is shown only when this
                        // activity is the top BaseActivity.
                        data.details!!.chatRoomId = data.chatRoomId
                        data.details!!.chatRoomName = data.chatRoomName
                        FloatUtil.commentList.add(data)
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            var isFloatGiftMsg = false
                            // Uses openGift's price when openGift is present and giftInfo's price
                            // otherwise. For example, a price of 5200 shows the float, while 13140
                            // or more does not.
                            isFloatGiftMsg = if (data.details!!.openGift != null) {
                                data.details!!.openGift.price < 13140
                            }else{
                                data.details!!.giftInfo.price < 13140
                            }
                            if (isFloatGiftMsg) {
                                FloatGiftMsgUtil.chatInfo = data.details
                                FloatGiftMsgUtil.startFloatView(topActivity)
                            }
                        }
                    }
                    22 -> {                    //系统房主邀请上麦消息
                        FloatUtil.commentList.add(data)
                    }
                    23 -> {                    //房主抱某人上麦消息
                        FloatUtil.commentList.add(data)
                    }
                    30 -> {                    //清屏消息
                        // Empties the buffered comments instead of appending this push.
                        FloatUtil.commentList.clear()
                    }
                    14 -> {                    //主播抱某人上麦消息
                        FloatUtil.commentList.add(data)
                    }
                    15 -> {                    //管理员抱某人上麦消息
                        FloatUtil.commentList.add(data)
                    }
                }//end when
            }//endif
        }
    }

    //选中的音乐
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.SelectMusicInfoEvent) {
        var musicInfo = event.info
        if (musicInfo != null) {
            if (ChatRoomInstance.currentMusicId != 0) {
                ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            }
            ChatRoomInstance.currentMusicInfo = musicInfo
            ChatRoomInstance.currentMusicId = musicInfo.musicId
            ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId, ChatRoomInstance.currentMusicVolume)
            ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId, ChatRoomInstance.currentMusicVolume)

            if (ChatRoomInstance.currentMusicId != 0) {
                // The observer callbacks write to ChatRoomInstance.currentMusicInfo at the time
                // they fire, not to the musicInfo captured here. A late callback therefore updates
                // whichever track is current at that moment.
                ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicObserver(ChatRoomInstance.currentMusicId, object : TXAudioEffectManager.TXMusicPlayObserver {
                    override fun onStart(id: Int, errCode: Int) {
                        when (errCode) {
                            0 -> { // 播放开始
                                // A successful start clears the loading mark and resets isComplete
                                // to 0. A failed start only clears the loading mark.
                                ChatRoomInstance.currentMusicInfo?.isLoading = false
                                ChatRoomInstance.currentMusicInfo?.isComplete = 0
                            }
                            else -> // 播放失败
                                ChatRoomInstance.currentMusicInfo?.isLoading = false
                        }
                    }

                    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
                    }

                    override fun onComplete(id: Int, errCode: Int) {
                        // A clean finish sets isComplete to 1, while an error only clears the
                        // loading mark.
                        if (errCode == 0) {
                            // 播放结束
                            ChatRoomInstance.currentMusicInfo?.isComplete = 1
                        } else {
                            // 播放失败
                            ChatRoomInstance.currentMusicInfo?.isLoading = false
                        }
                    }
                })
            }

            val params = TXAudioEffectManager.AudioMusicParam(ChatRoomInstance.currentMusicId, getProxyUrl(mContext,musicInfo.musicUrl ,false))
            params.publish = true // 推流出去
            ChatRoomInstance.tRTCCloud.audioEffectManager.startPlayMusic(params)
        }
    }

    //音乐播放完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.MusicPlayInfoEvent) {
        // Ignored while ChatRoomInstance.musicFragmentIsShowing is set; otherwise a nonzero
        // isComplete advances the playlist.
        if (ChatRoomInstance.musicFragmentIsShowing) return
        if (event.isComplete != 0) {//音乐播完了
            completeMusic()
        }
    }

    //音乐播放完成
    private fun completeMusic() {
        // Marks every selected entry in the shared list as complete before nextMusicPlay moves the
        // selection on.
        ChatRoomInstance.musicList.forEach {
            if (it.isSelectBase) {
                it.isComplete = 1
            }
        }
        //更新当前音乐
        ChatRoomInstance.currentMusicInfo?.isComplete = 1
        //播放下一首
        nextMusicPlay()
    }

    //播放下一首，已是最后一首时回到第一首
    private fun nextMusicPlay() {
        //当前选中的音乐
        var currentSelectIndex = -1
        // The loop keeps overwriting the index, so if several entries are selected the last one
        // wins. When none is selected the index stays at -1 and nothing further is played.
        for (index in ChatRoomInstance.musicList.indices) {
            val it = ChatRoomInstance.musicList[index]
            if (it.isSelectBase) {
                currentSelectIndex = index
            }
        }
        if (currentSelectIndex != -1) {
            var infoTemp: DataInfoBean? = null
            // For example, with three tracks the selection moves from index 1 to 2, and from 2 it
            // wraps to 0. Exactly one entry is left selected either way.
            if (currentSelectIndex < ChatRoomInstance.musicList.size - 1) {
                currentSelectIndex++
                //当前选中的音乐
                for (index in ChatRoomInstance.musicList.indices) {
                    val it = ChatRoomInstance.musicList[index]
                    it.isSelectBase = index == currentSelectIndex
                    if (it.isSelectBase) infoTemp = it
                }
            }else {
                //当前选中的音乐
                for (index in ChatRoomInstance.musicList.indices) {
                    val it = ChatRoomInstance.musicList[index]
                    it.isSelectBase = index == 0
                    if (it.isSelectBase) infoTemp = it
                }
            }
            // The next track's flags are reset and a SelectMusicInfoEvent is posted for it. The
            // handler above then receives that event and starts playback, which keeps the playlist
            // looping.
            infoTemp?.let {
                it.isLoading = false
                it.isComplete = 0
                val item = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                item.info = it
                EventBusUtil.post(item)
            }
        }
    }


    private fun jPush(intent: Intent?) {

    }

    /**
     * Logs each part of the intent's URI. The path segments are joined with "+++" for the log, so
     * "/a/b" logs as "a+++b". Both the id and type query parameters must be non-empty before they
     * are looked at.
     */
    private fun getSchemeData(intent: Intent?) {
        if (intent == null) {
            return
        }
        //获取Intent中的Uri数据
        val uri: Uri? = intent.data
        if (uri != null) {
            var flyUrl = uri.toString()
            LogUtil.show("完整的url信息" + flyUrl, "scheme")
            //scheme部分
            var scheme = uri.scheme
            LogUtil.show("scheme部分" + scheme, "scheme")
            //host部分
            var host = uri.host
            LogUtil.show("host部分" + host, "scheme")
            //port部分
            var port = uri.port
            LogUtil.show("port部分" + port, "scheme")
            //authority部分
            var authority = uri.authority
            LogUtil.show("authority部分" + authority, "scheme")
            //访问路径
            var path = uri.path
            LogUtil.show("访问路径" + path, "scheme")
            //访问路径分段
            var segments = uri.pathSegments
            var pathSegments = ""
            segments?.run {
                forEach {
                    if (pathSegments.isEmpty()) {
                        pathSegments = it
                    }else{
                        pathSegments = pathSegments + "+++" + it
                    }
                }
            }
            LogUtil.show("访问路径pathSegments    $pathSegments", "scheme")
            //Query部分
            var query = uri.query
            LogUtil.show("Query部分    $query", "scheme")
            //获取指定参数值
            val id = uri.getQueryParameter("id")
            val type = uri.getQueryParameter("type")
            if (!id.isNullOrEmpty() && !type.isNullOrEmpty()) {
                LogUtil.show("获取指定参数值id    $id", "scheme")
                LogUtil.show("获取指定参数值type    $type", "scheme")
                when(type) {
                    "0" -> {
                        try {
                            Integer.parseInt(id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    "1" -> {
                        try {
                            Integer.parseInt(id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        }
    }
    fun setViewPagerIsDisAllowSlide( isDisAllowSlide: Boolean) {

    }

    /**
     * Clears the closed-from-main flag before asking App to start the service, the reverse of
     * stopWebSocketService. It is called on every onResume.
     */
    fun startWebSocketService() {
        setCloseWebSocketFromMainAct(this, false)
        (application as? App)?.startWebSocketService()
    }

    /**
     * Does nothing unless the application is an App. Otherwise it stores the closed flag first and
     * then closes the connection.
     */
    private fun stopWebSocketService() {
        //停止连接 websocket
        val application = this.application
        if (application is App) {
            setCloseWebSocketFromMainAct(this, true)
            application.webSocketUtil?.closeConnect()
        }
    }


    companion object {
        /**
         * Starts MainActivity from the given activity. When isRecreate is true it applies the
         * start_anim and out_anim transition just after starting.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            val intent = Intent(mContext, MainActivity::class.java)
            mContext.startActivity(intent)
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    private fun checkLastRecordPart() {
    }

    /**
     * On a fresh start, with no saved state, it finishes the activities AppManager tracks before
     * the base onCreate runs. When restored from saved state it leaves them alone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
    }

    /**
     * The shared room, call, socket and float state is torn down only when
     * AppStatus.getAppStatus() returns 1. The location client, the executors and AppUtil's
     * last-activity reference are released in every case.
     */
    override  fun onDestroyAct () {
        if (AppStatus.getAppStatus() == 1) {
            ChatRoomInstance.musicFragmentIsShowing = false
            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
            ChatRoomInstance.exitRoom(this)
            setCloseWebSocketChatRoomFromMainAct(this, true)
            WebSocketChatRoomUtil.getInstance()?.closeConnect()
            FloatUtil.requestTuichuRoom(this)
            stopWebSocketService()
            FloatUtil.setChatRoomInfo(null)
            FloatUtil.stopFloatView()
            ChatCallInstance.exitRoom(this)
            FloatChatCallUtil.callPersonInfo = null
            FloatChatCallUtil.stopFloatView()
            FloatMsgUtil.chatInfo = null
            FloatMsgUtil.stopFloatView()
            FloatGiftMsgUtil.chatInfo = null
            FloatGiftMsgUtil.stopFloatView()
            FloatBaoxiangUtil.chatInfo = null
            FloatBaoxiangUtil.stopFloatView()
        }

        // Releases the client in order: unregister the listener, stop, destroy, then null the
        // field so that no later requestLocation reuses it.
        mLocationClientGaode?.unRegisterLocationListener(mLocationListenerGaode)
        mLocationClientGaode?.stopLocation()
        mLocationClientGaode?.onDestroy()
        mLocationClientGaode = null

        ExecutorObj.destroy()
        executorObjInstance?.destroy()
        AppUtil.setLastActNull()
    }

    /**
     * Created in initView and destroyed in onDestroyAct.
     */
    private var  executorObjInstance : ExecutorObjInstance? = null


    /**
     * 打开 签到提醒
     */
    private fun openQingshangnianTipDiaolog(){
        //打开 签到提醒
        openQiandaoTipDiaolog()
    }

    /**
     * 打开 签到提醒
     */
    private fun openQiandaoTipDiaolog(){
        // Shows at most once per calendar day by comparing yyyy-MM-dd strings of now and the
        // stored time, with 0 treated as never shown. For example, a stored time of 23:50
        // yesterday and a current time of 00:10 give different dates, so the dialog shows.
        val tipTime  = getQiandaoDialogTip(mContext)

        LogUtil.show("openQiandaoTipDiaolog："+ tipTime +"  " + toCustomFormat(tipTime, getSimpleDateFormat("yyyy-MM-dd")), "日期提醒")

        //同一天不再显示
        if(tipTime==0.toLong() || (toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd")) != toCustomFormat(tipTime, getSimpleDateFormat("yyyy-MM-dd")))){
            // The time is saved before the dialog is shown, so a second call on the same day skips
            // the dialog even if it was never dismissed.
            setQiandaoDialogTip(mContext , System.currentTimeMillis())

            val mFragmentLingquliwu = QiandaoDialogFragment.newInstance()
            mFragmentLingquliwu.setMOnDismissListener(QiandaoDismissListener())
            mFragmentLingquliwu.show(mContext.supportFragmentManager , QiandaoDialogFragment::class.java.name)

        }
    }


    /**
     * Lets the "greeting sent" toast appear only once per activity instance, even when
     * requestSendChatContent succeeds for many users.
     */
    internal var isDazhaohuToast: Boolean = false
    /**
     * Set as soon as the greeting list is requested, so openDazhaohuTipTipDiaolog runs its request
     * at most once per activity instance.
     */
    internal var isOpenDazhaohuDialog: Boolean = false
    private fun openDazhaohuTipTipDiaolog(){
        if (isOpenDazhaohuDialog) {//一次应用只执行一遍
            return
        }

        // Uses the same once-per-day date comparison as the sign-in dialog, with a separate stored
        // time from getJinriyuanfenTip.
        val tipTime = getJinriyuanfenTip(mContext)

        LogUtil.show("openDazhaohuTipTipDiaolog："+ tipTime +"  " + toCustomFormat(tipTime, getSimpleDateFormat("yyyy-MM-dd")), "日期提醒")

        //同一天不再显示
        if (tipTime==0.toLong() || (toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd")) != toCustomFormat(tipTime, getSimpleDateFormat("yyyy-MM-dd")))) {
            isOpenDazhaohuDialog = true
            //请求接口 获取打招呼的列表信息
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.dazhaohuListRandom(),
                mContext,
                mContext,
                DazhaohuObserver(this, mContext)
            )
        }
    }

    //打招呼
    internal fun requestSendChatContent(userId: Int) {
        // Sends message type "1" with ChatConstant.dazhaohuMsg as the content to the given user.
        // Every failure shows its error text, while a success toasts only the first time.
        val requestBody = BaseRequestBody.DeleteChatInfo().apply {
            this.receiveUserId = userId.toString()
            this.msgType = 1.toString()
            this.content = ChatConstant.dazhaohuMsg
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(requestBody),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext){
                override fun error(errorInfo: String) {
                    showToast(mContext, errorInfo)
                }
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    if (!isDazhaohuToast) {
                        isDazhaohuToast = true
                        showToastCenterText(mContext, "已向对方打招呼")
                    }
                }
            }
        )
    }

    /**
     * 请求礼物列表
     */
    private fun requestLiwuList() {
        // Called only on the first onResume. The reply is handled by RequestLiwuObserver.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getGiftListAndKindListMessage(),
            mContext,
            mContext,
            RequestLiwuObserver(this, mContext)
        )


    }

    /**
     * 请求版本更新信息
     */
    private fun requestUpgrade() {

        // On success the upgrade info is passed to UpdateAppOperateUtil.checkAndroidO when
        // present, and errors are ignored. onActivityResult runs this again after an OK result for
        // request code 10012.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getUpgradeInfo()
            , mContext
            , this
            , object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun error(errorInfo: String) {

                }

                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    val upgradeInfo = t.data
                    upgradeInfo?.let {
                        UpdateAppOperateUtil.checkAndroidO(this@MainActivity , it)
                    }
                }
            }

        )
    }

    private fun initViewpager() {
        val tabImageList = ArrayList<Int>()
        mList.clear()
        val tabTitleList = ArrayList<String>()
        tabTitleList.add("首页")
        tabTitleList.add("广场")
        tabTitleList.add("聊天室")
        tabTitleList.add("消息")
        tabTitleList.add("我的")
        tabImageList.add(R.drawable.main_tab1_selector)
        tabImageList.add(R.drawable.main_tab2_selector)
        tabImageList.add(R.drawable.main_tab3_selector)
        tabImageList.add(R.drawable.main_tab4_selector)
        tabImageList.add(R.drawable.main_tab5_selector)
        mMainTabFragment = MainTabFragment.newInstance()
        mGuangchangTabFragment = GuangchangTabFragment.newInstance()
        mChatRoomTabFragment = ChatRoomTabFragment.newInstance()
        mChatTabFragment = ChatTabFragmentCustom.newInstance()//消息
        mMineFragment = MineFragment.newInstance()//我的
        mList.add(mMainTabFragment)
        mList.add(mGuangchangTabFragment)
        mList.add(mChatRoomTabFragment)
        mList.add(mChatTabFragment)
        mList.add(mMineFragment)

        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not rebuild them.
        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList as List<BaseFragment>, tabTitleList)
        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout_main_act).tabMode = 1
        findViewById<XTabLayout>(R.id.tab_layout_main_act).setupWithViewPager(findViewById<NoSlideViewPager>(R.id.viewpager_main_act))
        // Starts on the chat room page without animation. This matches lastPosition's initial 2
        // and the custom view selected below.
        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).setCurrentItem(2,false)//初始位置

        // Splits the screen width, minus 12 dp on each side, evenly across the tabs. For example,
        // a 1080 px screen where 12 dp is 36 px gives (1080 − 72) / 5, about 201 px per tab.
        val itemWidth = (AppUtil.getDisplayW() - AppUtil.dp2px( 12f) * 2)/ mList.size

        for (i in 0 until mList.size) {
            // A missing tab returns from initViewpager entirely, which would also skip attaching
            // the selection listener below.
            val tab = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(i) ?: return
            val rootView = LayoutInflater.from(mContext).inflate(R.layout.common_item_tab_img_text, null)
            //设置tab自定义布局
            tab.customView = rootView
            //动态设置frame layout的宽度
            rootView.findViewById<FrameLayout>(R.id.tab_root_layout).viewSetLayoutParamsWh(
                itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rootView.findViewById<ImageView>(R.id.tab_img).visibility = View.VISIBLE
            rootView.findViewById<CircleImageView>(R.id.tab_img_mine).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.tab_img).setImageResource(tabImageList[i])
            rootView.findViewById<TextViewApp>(R.id.tab_text).text = tabTitleList[i]
            rootView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            //默认选中第三个
            rootView.apply {
                // Only the third tab's custom view starts selected, matching the initial page.
                isSelected = i == 2
            }
        }

        (findViewById<ImageView>(R.id.publish_img_tip_main_act)).setImageResource(R.drawable.default_placeholder)

        findViewById<XTabLayout>(R.id.tab_layout_main_act)
            .setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                // The bottom bar is white for tabs 0 to 3 and transparent (color 0) for tab 4.
                override fun onTabSelected(tab: XTabLayout.Tab) {
                    if (tab.position <= 3)
                        findViewById<FrameLayout>(R.id.bot_layout_main_act).setBackgroundColor(resources.getColor(R.color.main_white_color))
                    else
                        findViewById<FrameLayout>(R.id.bot_layout_main_act).setBackgroundColor(0)

                    // When isNoLoginToLogin(false) returns false on a user selection, the previous
                    // tab is re-selected with isAutoSelect set. The nested onTabSelected call then
                    // skips this check, records the tab, plays no animation and resets the flag.
                    if (!isAutoSelect && !mContext.isNoLoginToLogin(false)) {
                        isAutoSelect = true
                        val position = lastPosition
                        findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position)?.select()//切回之前的位置
                        return
                    }

                    lastPosition = tab.position
                    if (!isAutoSelect) {
                        // 非自动选中时播放动画
                        initAnimator(tab.getmView())
                    }
                    isAutoSelect = false

                    findViewById<NoSlideViewPager>(R.id.viewpager_main_act).setCurrentItem(tab.position, false)

                    if (tab.position != 2) {
                        AppUtil.setFullScreenImmersion(mContext.immersionBar() ,mContext, true, true ,R.color.white , false)
                    }else {
                        AppUtil.setFullScreenImmersion(mContext.immersionBar() ,mContext, true, true ,R.color.white , false)
                    }
                }

                override fun onTabUnselected(tab: XTabLayout.Tab) {

                }

                // Re-tapping the current tab replays the animation and calls clickBottomRefresh on
                // every fragment that reports isUserVisible.
                override fun onTabReselected(tab: XTabLayout.Tab) {
                    // 选中加载动画
                    initAnimator(tab.getmView())

                    for (fragment in mList) {
                        if (fragment != null && fragment.isUserVisible()) {
                            fragment.clickBottomRefresh()
                        }
                    }

                }

            })

    }

    /**
     * Scrolls with animation only for positions 0 through mList.size − 1, which is 0 to 4; any
     * other value is ignored.
     */
    fun setCurrentViewpagerItem(position: Int) {
        if (position >= 0 && position <= mList.size - 1) {
            findViewById<NoSlideViewPager>(R.id.viewpager_main_act).setCurrentItem(position, true)
        }
    }

    private fun openLocationTipDialog() {
    }

    private fun openNotifyTipDialog() {
    }

    /**
     * The messages tab is found through indexOf(mChatTabFragment), which is 3. For example, 150
     * shows "99+", 7 shows "7", and 0 or less hides the badge with INVISIBLE so the tab keeps its
     * layout.
     */
    fun setUnreadNum(unReadNum: Int) {
        var view = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(mList.indexOf(mChatTabFragment))//消息未读
        view?.customView?.let {
            var unreadNumTextTab = it.findViewById<TextViewApp>(R.id.unread_num_text_tab)
            if (unReadNum > 0) {
                unreadNumTextTab?.visibility = View.VISIBLE
                if (unReadNum > 99) {
                    unreadNumTextTab?.text = "99+"
                }else{
                    unreadNumTextTab?.text = unReadNum.toString()
                }
            }else{
                unreadNumTextTab?.visibility = View.INVISIBLE
            }
        }
    }

    //发现模块中的消息未读
    fun setUnreadNumFaxian(unReadNum: Int) {
        // Same badge rules as setUnreadNum, applied to the square tab at
        // indexOf(mGuangchangTabFragment), which is 1.
        var view = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(mList.indexOf(mGuangchangTabFragment))//广场页面未读
        view?.customView?.let {
            var unreadNumTextTab = it.findViewById<TextViewApp>(R.id.unread_num_text_tab)
            if (unReadNum > 0) {
                unreadNumTextTab?.visibility = View.VISIBLE
                if (unReadNum > 99) {
                    unreadNumTextTab?.text = "99+"
                }else{
                    unreadNumTextTab?.text = unReadNum.toString()
                }
            }else{
                unreadNumTextTab?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every resume resets the StringUtil vod fields and the stored input phone, refreshes the
     * unread count, clears the app badge and starts the websocket. Location is requested only on
     * later resumes and only when both permissions are already granted, so no prompt appears from
     * here. The first resume requests the gift list instead.
     */
    override fun onResume() {
        super.onResume()
        MinganciUtil.refreshMinganci(mContext)
        getPhoneInfo()

        StringUtil.vodActionId = 0
        StringUtil.vodMusicId = 0
        StringUtil.vodTopicId = 0
        StringUtil.vodTopicName = ""
        setInputPhone(mContext, "")

        if (!isFirstResume) {//请求位置信息
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation()
            }
        }else {
            requestLiwuList()
        }

        requestUnreadNum()//每次到主页 请求未读消息数

        isFirstResume = false
        AppUtilJava.setBadgeNum(mContext, 0)//清除应用角标的通知消息
        startWebSocketService()
    }

    /**
     * True until the end of the first onResume; it decides between the gift-list request and the
     * location request.
     */
    private var isFirstResume = true//是否首次onResume
    private fun requestUnreadNum() {

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.xitongxiaoxiUnreadNum(),
            mContext,
            this,
            object : HttpObserver<NotifyListInfoBean>(mContext){
                override fun next(t: BaseResponse<NotifyListInfoBean>) {
                    t.data?.apply {
                        // The badge on the messages tab shows the sum of the chat, view-record,
                        // greeting and system-message unread counts; on error the badge is left
                        // unchanged.
                        val unreadNum = (
                            chatUnreadCount+
                            toViewRecordsUnreadCount +
                            greetUnreadCount+
                            sysMsgNoReadCount)
                        setUnreadNum(unreadNum)
                    }
                }
                override fun error(errorInfo: String) {
                }
            }
        )
    }

    /**
     * A second back press within 2000 ms exits. For example, pressing at 0 ms shows the toast and
     * pressing again at 1500 ms exits, while a second press at 2500 ms only shows the toast again.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast(this, getString(R.string.zaici_dianji_tuichu_str) + getString(R.string.app_name))
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    fun fabuAction() {
    }

    /** 处理返回结果的回调
     * @param requestCode 启动时的请求码
     * @param resultCode 结果码
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base handler runs first so fragments and the base class still receive results. Then
        // an OK result for request code 10012 triggers a new upgrade check.
        super.onActivityResult(requestCode, resultCode, data)
        //返回后重新检查版本更新
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            requestUpgrade()
        }
    }
}
