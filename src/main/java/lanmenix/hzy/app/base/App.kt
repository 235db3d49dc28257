/*
 * The app's Application. onCreate registers a lifecycle callback that shows the first-run tip on a
 * resumed BaseActivity while the stored first-resume flag is set. The private-message WebSocket is
 * created lazily, only when a login token exists, and the same instance is reused after that.
 */
package lanmenix.hzy.app.base

import android.app.Activity
import android.os.Bundle
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.getToken as getLoginToken
import lanmenix.hzy.app.common.FirstAppTipDialogFragment
import lanmenix.hzy.app.websocket.WebSocketUtil

/**
 * 应用
 */
class App : hzy.app.networklibrary.base.App() {

    /** 私信 WebSocket */
    var webSocketUtil: WebSocketUtil? = null
        private set

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(FirstResumeCallbacks())
    }

    /** 极光推送：此环境没有推送服务，无需初始化 */
    fun initJpush() {
    }

    /** 已登录时连接私信 WebSocket，已连接时不重复连接 */
    fun startWebSocketService() {
        // Without a token nothing is created, and webSocketUtil stays null.
        if (getLoginToken(this).isEmpty()) {
            return
        }
        if (webSocketUtil == null) {
            webSocketUtil = WebSocketUtil()
        }
        // An existing instance is reused, so each call reaches the same object.
        webSocketUtil?.startConnect()
    }

    /**
     * 首次打开应用：第一个页面显示时弹出隐私提示，同意后才加载 SDK 数据（HttpClient.isAllowLoadSdk），不同意则退出
     */
    private class FirstResumeCallbacks : ActivityLifecycleCallbacks {
        private var isShowTip = false

        override fun onActivityResumed(activity: Activity) {
            // Only BaseActivity pages qualify, since the dialog needs their
            // supportFragmentManager. isShowTip limits the tip to one showing per process, even if
            // it has not been answered.
            if (isShowTip || activity !is BaseActivity || !getFirstResumeApp(activity)) {
                return
            }
            // This is set before showing, so a resume while the dialog is up does not open a
            // second one.
            isShowTip = true
            FirstAppTipDialogFragment.newInstance().apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Agreeing clears the stored flag, so later launches skip the tip.
                        // Refusing closes every activity and leaves the flag set, so the tip shows
                        // again next launch.
                        setFirstResumeApp(activity, false)
                    }

                    override fun onDismissClick() {
                        AppManager.finishAllActivity()
                    }
                }
            }.show(activity.supportFragmentManager, FirstAppTipDialogFragment::class.java.name)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
