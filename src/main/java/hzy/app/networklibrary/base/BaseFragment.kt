/*
 * Fragment base class with a lazy-load contract. onCreateView inflates getLayoutId() once and
 * returns the same view later, detached from any old parent. The subclass calls initRootLayout
 * when the page becomes visible, and initView and then initData run once. Loading and empty states
 * go through the host BaseActivity and a lazily built empty-state helper. Requests added to
 * `subscription` are cancelled and EventBus is unregistered in onDestroy. onDestroyAct runs once,
 * on pause while the fragment is being removed or its activity is finishing, or else on destroy.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription

/**
 * Fragment 基类
 *
 * 懒加载：onCreateView 只加载布局（isInitView），子类在页面可见时调用 initRootLayout，
 * 执行一次 initView 与 initData（isInitRoot）
 */
abstract class BaseFragment : Fragment(), BaseView {

    @get:JvmName("mContextValue")
    lateinit var mContext: BaseActivity
        private set

    fun getMContext(): BaseActivity = mContext

    @get:JvmName("mViewValue")
    lateinit var mView: View
        private set

    fun getMView(): View = mView

    @get:JvmName("isInitViewValue")
    var isInitView = false
        private set

    fun isInitView(): Boolean = isInitView

    @get:JvmName("isInitRootValue")
    var isInitRoot = false
        private set

    fun isInitRoot(): Boolean = isInitRoot

    @get:JvmName("pageNumValue")
    @set:JvmName("pageNumValue")
    var pageNum = 1

    fun getPageNum(): Int = pageNum

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    @get:JvmName("isLastPageValue")
    @set:JvmName("isLastPageValue")
    var isLastPage = false

    fun isLastPage(): Boolean = isLastPage

    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /**
     * Search text kept for subclasses. Nothing in this class reads it.
     */
    var keyWord = ""

    private var mEmptyLayoutHelper: EmptyLayoutHelper? = null
    private var isDestroyAct = false

    /** 以本页面发起的请求，clear 后不再回调 */
    val subscription = CompositeSubscription()

    abstract fun getLayoutId(): Int

    open fun getEmptyLayout(): View? = null

    abstract fun initView(mView: View)

    abstract fun initData()

    /** 加载失败后点击重试 */
    open fun retry() {
    }

    /** 再次点击底部导航时刷新 */
    open fun clickBottomRefresh() {
    }

    open fun requestSearchData(isFirst: Boolean) {
    }

    open fun refreshData() {
    }

    /** 页面暂停时是否释放资源（页面结束时） */
    open fun isDestroyActOnPause(): Boolean = true

    /** 释放页面资源，只调用一次 */
    open fun onDestroyAct() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mContext = context as BaseActivity
    }

    /** 布局只加载一次，重建视图时复用 */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the first inflated view. It is removed from its previous parent, because a View
        // attached to a parent cannot be added to another.
        if (isInitView) {
            (mView.parent as? ViewGroup)?.removeView(mView)
        } else {
            mView = inflater.inflate(getLayoutId(), container, false)
            isInitView = true
        }
        return mView
    }

    /**
     * The flag is set before initView runs, so a repeated call made during initialisation returns
     * at once. initView always runs before initData.
     */
    fun initRootLayout() {
        if (isInitRoot) {
            return
        }
        isInitRoot = true
        initView(mView)
        initData()
    }

    /**
     * True only when the fragment is marked visible to the user and is not hidden by a
     * FragmentTransaction.
     */
    fun isUserVisible(): Boolean = userVisibleHint && !isHidden

    fun showDialogLoading(isShow: Boolean) {
        mContext.showDialogLoading(isShow)
    }

    /**
     * Public unlike the activity's version, so subclasses can reach the helper. It returns null
     * when getEmptyLayout() gives no ViewGroup.
     */
    fun emptyLayout(): EmptyLayoutHelper? {
        if (mEmptyLayoutHelper == null) {
            val layout = getEmptyLayout() as? ViewGroup ?: return null
            mEmptyLayoutHelper = EmptyLayoutHelper(layout) { retry() }
        }
        return mEmptyLayoutHelper
    }

    fun showEmptyLoading() {
        emptyLayout()?.show(true, "加载中...", false)
    }

    fun showEmptyNoDataView(text: String = "暂无数据") {
        emptyLayout()?.show(false, text, false)
    }

    /** 页面处于加载等状态时才显示失败 */
    override fun showEmptyErrorView(errorInfo: String?) {
        // Shows the error only over an empty state that is already visible, never over content
        // that is already loaded.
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
        // On pause, resources are released only if the fragment is being removed or its activity
        // is finishing. onDestroy forces the release, and the flag allows one call.
        if ((isForce || isRemoving || activity?.isFinishing == true) && !isDestroyAct) {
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

    override fun onDestroy() {
        // Unregistering comes first here, so no EventBus event can arrive while resources are
        // being released.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        destroyActOnPause(true)
        subscription.clear()
        super.onDestroy()
    }
}
