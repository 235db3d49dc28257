/*
 * Activity base class that wires each page into shared services. onCreate registers the page with
 * AppManager and, when the page has subscriber methods, with EventBus. It then inflates
 * getLayoutId() and calls initView(), unless the app is being rebuilt from saved state. It also
 * owns one loading dialog and a lazily built empty-state helper, which BaseFragment and
 * BaseDialogFragment reuse through showDialogLoading. Network subscriptions that BaseRequestUtil
 * adds to `subscription` are cleared in onDestroy. This stops late responses from reaching a dead
 * page.
 */
package hzy.app.networklibrary.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.getToken as getLoginToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.subscriptions.CompositeSubscription

/**
 * Activity 基类
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * The JvmName renames this property's getter on the JVM, so it does not clash with the
     * explicit getMContext() that Java callers use.
     */
    @get:JvmName("mContextValue")
    val mContext: BaseActivity
        get() = this

    fun getMContext(): BaseActivity = this

    private var mDialogLoading: Dialog? = null
    private var mEmptyLayoutHelper: EmptyLayoutHelper? = null
    /**
     * Guards onDestroyAct so that it runs at most once, whether it is reached from onPause or from
     * onDestroy.
     */
    private var isDestroyAct = false

    /** 以本页面发起的请求，clear 后不再回调 */
    val subscription = CompositeSubscription()

    abstract fun getLayoutId(): Int

    open fun getEmptyLayout(): View? = null

    abstract fun initView()

    /** 加载失败后点击重试 */
    open fun retry() {
    }

    /** 页面失去焦点时是否销毁 */
    open fun isDestroyActOnPause(): Boolean = false

    /** 释放页面资源，只调用一次 */
    open fun onDestroyAct() {
    }

    /** 是否显示悬浮窗 */
    open fun startFloatView(): Boolean = true

    /** 应用被系统回收后重启时是否重新打开应用 */
    open fun restartAllAct(): Boolean = true

    open fun requestWxLogin(platformAccount: String, name: String, url: String) {
    }

    open fun requestTuichuDenglu() {
    }

    open fun tokenInvalid(msg: String?) {
    }

    open fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
    }

    open fun renzhengTipDialog(msg: String?, entryType: Int) {
    }

    open fun updateUserInfoTipDialog(msg: String?) {
    }

    open fun bindPhoneTipDialog(msg: String?) {
    }

    open fun shareResult(vodId: Int?, userId: Int?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.addActivity(this)
        // Only public methods, including inherited ones, are scanned. EventBus.register throws
        // when a class has no public @Subscribe method, so pages without one are never registered.
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this)
        }
        // A non-null bundle means the page is being rebuilt from saved state. Every tracked
        // activity is finished and the launcher intent is started again, and the return skips
        // setContentView and initView. If the package has no launch intent, the page is built
        // normally.
        if (savedInstanceState != null && restartAllAct()) {
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                AppManager.finishAllActivity()
                startActivity(it)
                return
            }
        }
        setContentView(getLayoutId())
        initView()
    }

    /** 沉浸式状态栏设置的对象：本页窗口 */
    fun immersionBar(): Window = window

    fun isLoginOnly(): Boolean = getLoginToken(this).isNotEmpty()

    fun showDialogLoading(isShow: Boolean) {
        if (isShow) {
            // One dialog is created on first use and reused afterwards. Showing it while the
            // activity is finishing would risk a window leak, so that case is skipped.
            if (mDialogLoading == null) {
                mDialogLoading = Dialog(this).apply { setContentView(ProgressBar(context)) }
            }
            if (!isFinishing) {
                mDialogLoading?.show()
            }
        } else {
            mDialogLoading?.dismiss()
        }
    }

    private fun emptyLayoutHelper(): EmptyLayoutHelper? {
        if (mEmptyLayoutHelper == null) {
            // If getEmptyLayout() is null or not a ViewGroup, null is returned and nothing is
            // cached. The show calls then do nothing, and the next call tries again.
            val layout = getEmptyLayout() as? ViewGroup ?: return null
            mEmptyLayoutHelper = EmptyLayoutHelper(layout) { retry() }
        }
        return mEmptyLayoutHelper
    }

    fun showEmptyLoading() {
        emptyLayoutHelper()?.show(true, "加载中...", false)
    }

    fun showEmptyNoDataView(text: String = "暂无数据") {
        emptyLayoutHelper()?.show(false, text, false)
    }

    /** 页面处于加载等状态时才显示失败 */
    override fun showEmptyErrorView(errorInfo: String?) {
        // This uses the field directly, not the lazy builder, so an error appears only if a
        // loading or no-data state is already on screen. Example: errorInfo null gives the text
        // "\n点击重试", and the final true is passed for a failed load.
        mEmptyLayoutHelper?.takeIf { it.isShowing() }?.show(false, "${errorInfo ?: ""}\n点击重试", true)
    }

    override fun showContentView() {
        mEmptyLayoutHelper?.showContent()
    }

    /**
     * 页面结束时提前释放资源
     *
     * @param isForce 页面未结束时也释放
     */
    fun destroyActOnPause(isForce: Boolean = false) {
        // onPause passes false, so resources are released early only when the activity is
        // finishing. onDestroy passes true, so the release still happens exactly once.
        if ((isForce || isFinishing) && !isDestroyAct) {
            isDestroyAct = true
            onDestroyAct()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy, while the window still exists. Clearing
     * `subscription` unsubscribes pending requests, so their callbacks no longer reach this page.
     */
    override fun onDestroy() {
        mDialogLoading?.dismiss()
        destroyActOnPause(true)
        AppManager.removeActivity(this)
        subscription.clear()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/** 页面有 @Subscribe 方法时才注册 EventBus */
internal fun hasSubscriber(page: Any): Boolean = page.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
