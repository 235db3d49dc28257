/*
 * Base activity for the app's screens that reacts to server pushes and session events. It listens
 * on the event bus for WebSocket pushes and shows gift or box floating views, but only on the
 * activity that is both in the foreground and on top. It also implements the base-class hooks for
 * token expiry, bans, real-name verification, profile completion and phone binding, either by
 * showing a tip dialog or by routing to login. Each tip dialog is guarded by a flag and a fragment
 * reference that its onDestroy callback clears, so only one of each kind is open at a time. Token
 * expiry tears down the shared chat, call and floating-view singletons before opening login.
 */
package lanmenix.hzy.app.base

import android.widget.FrameLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getIsShowTexiaoquanfu
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatcall.ChatCallInstance
import lanmenix.hzy.app.chatcall.FloatChatCallUtil
import lanmenix.hzy.app.chatroom.ChatRoomInstance
import lanmenix.hzy.app.chatroom.FloatBaoxiangUtil
import lanmenix.hzy.app.chatroom.FloatGiftMsgUtil
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.custom.FloatMsgUtil
import lanmenix.hzy.app.float_.FloatUtil
import lanmenix.hzy.app.login.LoginDealActivity
import lanmenix.hzy.app.login.LoginLayoutTaskActivity
import lanmenix.hzy.app.login.LoginUtil
import lanmenix.hzy.app.main.LocationTipDialogFragment
import lanmenix.hzy.app.mine.AboutUsActivity
import lanmenix.hzy.app.mine.UploadInfoActivity
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.video.TxVideoPlayFragment
import lanmenix.hzy.app.websocket.WebSocketAllEvent
import lanmenix.hzy.app.websocket.WebSocketChatRoomUtil
import lanmenix.hzy.app.websocket.WebSocketUtil

abstract class AppBaseActivity : BaseActivity() {

    /**
     * One flag per dialog kind. Each is set just before the dialog is shown, so a second request
     * arriving before the fragment reports it is showing is still rejected.
     */
    private var isOpenJubaoTipDialog = false
    private var isOpenLoginTip = false
    private var isOpenRenzhengTipDialog = false
    private var isOpenUpdateUserInfoTipDialog = false
    private var isOpenBindPhoneTipDialog = false

    /**
     * Kept so the isShowing check can detect a live dialog. Cleared together with the matching
     * flag in onDestroy.
     */
    private var mFragmentJubaoTip: LocationTipDialogFragment? = null
    private var mFragmentRenzhengTip: AppTipDialogFragment? = null
    private var mFragmentUpdateUserInfoTip: AppTipDialogFragment? = null
    private var mFragmentBindPhoneTip: AppTipDialogFragment? = null

    //接收WebSocket推送消息
    //推送类型 14:全服礼物消息 15:包厢消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // Every live activity subscribes, so this check and the top-activity check below keep a
        // push from being handled by background instances.
        if (!AppManager.isForeground(this, javaClass.name)) {
            return
        }
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        // A null bean or null data ends handling silently.
        val data = webSocketBean?.data ?: return
        when (data.pushType) {
            14 -> {
                // The incoming details are tagged with room info and isFromAll = 1 before being
                // handed to FloatGiftMsgUtil. It is the same object, so the float view sees these
                // fields.
                val chatInfo = data.details
                chatInfo.chatRoomId = data.chatRoomId
                chatInfo.chatRoomName = data.chatRoomName
                chatInfo.isFromAll = 1
                val topActivity = AppManager.findTopActivity()
                if (topActivity is BaseActivity && topActivity == this) {
                    FloatGiftMsgUtil.chatInfo = data.details
                    FloatGiftMsgUtil.startFloatView(topActivity)
                    //特效全服设置
                    if (getIsShowTexiaoquanfu(this) != 0) {
                        //自己发的不显示
                        if (chatInfo.sendUserId == getUserId(this)){
                            // Returning here skips only the animation for the user's own gift. The
                            // banner stays up.
                            return
                        }
                        val decorView = window?.decorView
                        // The animation needs a fresh FrameLayout laid over the window content,
                        // which is only possible when the decor view is itself a FrameLayout.
                        if (decorView is FrameLayout) {
                            val frameLayout = FrameLayout(topActivity)
                            decorView.addView(frameLayout)
                            ModuleUtil.loadGiftAnimation(
                                this, chatInfo.giftInfo.gifUrl, "",
                                null, frameLayout
                            )
                        }
                    }
                }
            }
            15 -> {
                // Stored even when this activity is not on top, so the latest box message is kept
                // for a later startFloatView.
                FloatBaoxiangUtil.chatInfo = data.details
                val topActivity = AppManager.findTopActivity()
                if (topActivity is BaseActivity && topActivity == this) {
                    FloatBaoxiangUtil.startFloatView(topActivity)
                }
            }
        }
    }

    /**
     * 异地登录提示
     */
    private fun openLoginTipDialog(loginTipMsg: String) {
        // Only messages containing "异地" open this dialog. Nothing in this class clears
        // isOpenLoginTip, so it shows at most once per activity instance.
        if (isOpenLoginTip || !loginTipMsg.contains("异地")) {
            return
        }
        isOpenLoginTip = true
        AppTipDialogFragment.newInstance(
            "你的账号在另一台设备登录，如非你本人操作，请修改密码或忽略", "登录提示", R.color.gray_3,
            true, false, "修改密码", "忽略", R.color.main_color, R.color.gray_6,
            R.drawable.maincolor_big_bg_selector, R.drawable.corner_big_gray_ec_gradient,
            false, 0, 16
        ).apply {
            // Both buttons go to LoginLayoutTaskActivity. Only the confirm path also passes the
            // original message along.
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    LoginLayoutTaskActivity.newInstance(
                        this@AppBaseActivity, 1, 2,
                        true, true, loginTipMsg
                    )
                }

                override fun onDismissClick() {
                    LoginLayoutTaskActivity.newInstance(
                        this@AppBaseActivity, 1,
                        2, true, true
                    )
                }
            }
        }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 请求退出登录
     */
    override fun requestTuichuDenglu() {
        // Skipped when isLoginOnly is false.
        if (!isLoginOnly()) {
            return
        }

        //后台退出登录
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().tuichudenglu(), this, this,
            object : HttpObserver<String>(this) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    /**
     * token失效
     *
     * @param msg 失效原因
     */
    override fun tokenInvalid(msg: String?) {
        // Called before clearLoginInfo, so the isLoginOnly check inside requestTuichuDenglu runs
        // against the state before clearing.
        requestTuichuDenglu()

        LoginUtil.clearLoginInfo(this)

        //关闭WebSocket
        val app = application
        if (app is App) {
            // The flag is set before closeConnect so it is already in place when the connection
            // closes.
            setCloseWebSocketFromMainAct(this, true)
            val webSocketUtil: WebSocketUtil? = app.webSocketUtil
            webSocketUtil?.closeConnect()
        }

        //停止背景音乐
        ChatRoomInstance.musicFragmentIsShowing = false
        // Must read currentMusicId before it is reset to 0 on the next line.
        ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null

        //退出聊天房
        ChatRoomInstance.exitRoom(this)
        // Same order as the main socket: the flag is set first, then the chat room socket is
        // closed.
        setCloseWebSocketChatRoomFromMainAct(this, true)
        val webSocketChatRoomUtil: WebSocketChatRoomUtil? = WebSocketChatRoomUtil.getInstance()
        webSocketChatRoomUtil?.closeConnect()
        FloatUtil.requestTuichuRoom(this)

        // Runs after the room and socket teardown above has been started.
        ExecutorObj.destroy()

        //隐藏聊天房悬浮窗
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()

        //挂断当前通话
        ChatCallInstance.exitRoom(this)
        //隐藏通话
        FloatChatCallUtil.callPersonInfo = null
        FloatChatCallUtil.stopFloatView()

        //隐藏私信
        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()

        //隐藏礼物消息悬浮窗
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()

        //隐藏包厢悬浮窗
        FloatBaoxiangUtil.chatInfo = null
        FloatBaoxiangUtil.stopFloatView()

        // Example: a message like "账号异地登录" opens the tip dialog, and login opens from its buttons.
        // A null or empty message, or any other text, opens login right away.
        if (!msg.isNullOrEmpty() && msg.contains("异地")) {
            openLoginTipDialog(msg)
        } else {
            LoginLayoutTaskActivity.newInstance(this, 1, 2, true, true)
        }
    }

    /**
     * 举报封号弹框
     *
     * @param msg 封号原因
     */
    override fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        // The ban message is not passed to the dialog. It is used only when confirm calls
        // tokenInvalid.
        openJubaoTipDialog(msg, bannedEndTime, bannedCause)
    }

    /**
     * 开启举报封号提示弹框
     *
     * @param msg 封号原因
     */
    private fun openJubaoTipDialog(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        // Three guards: foreground, the pending flag, and a dialog that is already showing. Any
        // one of them drops the request.
        if (!AppManager.isForeground(this, javaClass.name)) {
            return
        }

        if (isOpenJubaoTipDialog) {
            return
        }

        if (mFragmentJubaoTip?.dialog?.isShowing == true) {
            return
        }

        isOpenJubaoTipDialog = true
        mFragmentJubaoTip = LocationTipDialogFragment.newInstance(
            3,
            null, false, bannedEndTime, bannedCause
        )
        mFragmentJubaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Confirming logs the user out through the full tokenInvalid teardown. If msg
                // contains "异地", that teardown then opens the login tip dialog.
                tokenInvalid(msg)
            }

            // Resetting both fields here is what allows a later ban notice to open a new dialog.
            override fun onDestroy() {
                isOpenJubaoTipDialog = false
                mFragmentJubaoTip = null
            }
        }

        mFragmentJubaoTip?.show(
            supportFragmentManager,
            LocationTipDialogFragment::class.java.name
        )
    }

    /**
     * 实名认证提示弹框
     *
     * @param msg 提示内容
     */
    override fun renzhengTipDialog(msg: String?, entryType: Int) {
        openRenzhengTipDialog(msg, entryType)
    }

    /**
     * 实名认证提示弹框
     *
     * @param msg 提示内容
     */
    private fun openRenzhengTipDialog(msg: String?, entryType: Int) {
        if (!AppManager.isForeground(this, javaClass.name)) {
            return
        }

        if (isOpenRenzhengTipDialog) {
            return
        }
        if (mFragmentRenzhengTip?.dialog?.isShowing == true) {
            return
        }

        isOpenRenzhengTipDialog = true
        // Example: a null msg shows "请先完成实名认证" with the 去认证 buttons.
        val msgTip = if (msg.isNullOrEmpty()) "请先完成实名认证" else msg
        // The same substring test runs again in onConfirmClick, so the button labels and the
        // confirm action always match.
        mFragmentRenzhengTip = if (msgTip.contains("请升级最新版本")) {
            AppTipDialogFragment.newInstance(
                msgTip, "温馨提示", R.color.gray_3,
                true, true, "去升级", "稍后升级"
            )
        } else {
            AppTipDialogFragment.newInstance(
                msgTip, "温馨提示", R.color.gray_3,
                true, true, "去认证", "稍后认证"
            )
        }
        mFragmentRenzhengTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (msgTip.contains("请升级最新版本")) {
                    // The upgrade path opens AboutUsActivity. Every other message goes to
                    // UploadInfoActivity.
                    AboutUsActivity.newInstance(mContext, true)
                } else {
                    UploadInfoActivity.newInstance(this@AppBaseActivity, "实名认证")
                }
            }

            override fun onDestroy() {
                isOpenRenzhengTipDialog = false
                mFragmentRenzhengTip = null
            }

            // Dismissing does nothing beyond closing; onDestroy still clears the guards.
            override fun onDismissClick() {
            }
        }

        mFragmentRenzhengTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun updateUserInfoTipDialog(msg: String?) {
        openUpdateUserInfoTipDialog(msg)
    }

    /**
     * Same guard pattern as the verification dialog. A null or empty msg falls back to "请完善基本资料".
     */
    private fun openUpdateUserInfoTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) {
            return
        }

        if (isOpenUpdateUserInfoTipDialog) {
            return
        }
        if (mFragmentUpdateUserInfoTip?.dialog?.isShowing == true) {
            return
        }

        isOpenUpdateUserInfoTipDialog = true
        mFragmentUpdateUserInfoTip = AppTipDialogFragment.newInstance(
            if (msg.isNullOrEmpty()) "请完善基本资料" else msg,
            "温馨提示", R.color.gray_3, true, true, "去完善", "稍后完善"
        )
        mFragmentUpdateUserInfoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Opens LoginDealActivity with the profile title and the arguments 7 and 1.
                LoginDealActivity.newInstance(this@AppBaseActivity, "完善资料", 7, 1)
            }

            override fun onDestroy() {
                isOpenUpdateUserInfoTipDialog = false
                mFragmentUpdateUserInfoTip = null
            }

            override fun onDismissClick() {
            }
        }

        mFragmentUpdateUserInfoTip?.show(
            supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    override fun bindPhoneTipDialog(msg: String?) {
        openBindPhoneTipDialog(msg)
    }

    /**
     * Same guard pattern again. A null or empty msg falls back to "请绑定手机号".
     */
    private fun openBindPhoneTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) {
            return
        }

        if (isOpenBindPhoneTipDialog) {
            return
        }
        if (mFragmentBindPhoneTip?.dialog?.isShowing == true) {
            return
        }

        isOpenBindPhoneTipDialog = true
        mFragmentBindPhoneTip = AppTipDialogFragment.newInstance(
            if (msg.isNullOrEmpty()) "请绑定手机号" else msg,
            "温馨提示", R.color.gray_3, true, true, "去绑定", "稍后绑定"
        )
        mFragmentBindPhoneTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The title comes from a string resource, and the arguments 5 and 1 select this
                // screen's flow.
                LoginDealActivity.newInstance(
                    this@AppBaseActivity,
                    getString(R.string.bind_phone_str), 5, 1
                )
            }

            override fun onDestroy() {
                isOpenBindPhoneTipDialog = false
                mFragmentBindPhoneTip = null
            }

            override fun onDismissClick() {
            }
        }

        mFragmentBindPhoneTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()

        // The chat room and call floating views are restored on each resume, but only when the
        // base class's startFloatView() allows it.
        if (startFloatView()) {
            FloatUtil.startFloatView(this)

            FloatChatCallUtil.startFloatView(this)
        }

        // Runs on every resume, whether or not the float views were started.
        AppUtilJava.memoryData()
    }

    /**
     * 分享结果
     *
     * @param vodId  视频id
     * @param userId 分享的用户id
     */
    override fun shareResult(vodId: Int?, userId: Int?) {
        // Null and 0 are both treated as "no video", and no request is sent.
        if (vodId == null || vodId == 0) {
            return
        }

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().vodZhuanfa(vodId), this, this,
            object : HttpObserver<String>(this) {
                override fun error(errorInfo: String?) {
                }

                // The count event is posted only on success. A missing userId is sent as 0.
                override fun next(t: BaseResponse<String>) {
                    EventBusUtil.post(TxVideoPlayFragment.FenxiangNumEvent().apply {
                        this.vodId = vodId
                        this.userId = userId ?: 0
                    })
                }
            }
        )
    }

    /**
     * 是否重启应用时销毁所有
     */
    override fun restartAllAct(): Boolean {
        // Fixed answer for every subclass unless one overrides it again.
        return false
    }

    /**
     * 页面失去焦点是否销毁页面
     */
    override fun isDestroyActOnPause(): Boolean {
        // Returns true for every subclass unless one overrides it again.
        return true
    }

}
