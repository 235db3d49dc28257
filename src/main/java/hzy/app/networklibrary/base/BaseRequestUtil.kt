/*
 * Starts network calls and brings their results back to the main thread. getHttpApi rebuilds the
 * API from HttpClient whenever the base URL has changed since it was last built. Each requestApi*
 * method subscribes the observer on the main-thread scheduler. Unless told otherwise, it adds the
 * resulting Subscription to the page's CompositeSubscription, so the page's onDestroy cancels it.
 * nextInfoCommon and errorInfoCommon are the shared endings for success and failure: they close
 * the loading dialog, stop refresh and load-more, and then restore content or show the error.
 */
package hzy.app.networklibrary.base

import android.os.Handler
import android.os.Looper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 发起请求，结果回到主线程
 */
object BaseRequestUtil {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * An Executor that posts every task to the main Looper, turned into an Rx Scheduler, so
     * observer callbacks can touch views.
     */
    private val mainScheduler = Schedulers.from { mainHandler.post(it) }
    private var api: API? = null
    private var apiUrl = ""

    @get:JvmName("httpApiValue")
    val httpApi: API
        get() = getHttpApi()

    /** 服务器地址变化时重新创建 */
    fun getHttpApi(): API {
        val url = HttpClient.baseUrl
        // Compares against the URL used for the cached instance. Example: if HttpClient.baseUrl
        // changes from a test server to a live one, the next call creates a new API and later
        // calls reuse it.
        if (api == null || apiUrl != url) {
            api = HttpClient.create()
            apiUrl = url
        }
        return api!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> request(observable: Observable<out BaseResponse<out T>>, view: BaseView, observer: HttpObserver<T>, isBindView: Boolean = true) {
        // The cast only narrows the variance of the generic types, so the observer can subscribe.
        // Results are delivered with observeOn, so the request itself still runs wherever the
        // source observable runs.
        val subscription = (observable as Observable<BaseResponse<T>>).observeOn(mainScheduler).subscribe(observer)
        // A view that is not one of the three base classes is not bound, and its request runs to
        // completion even after the page closes.
        if (isBindView) when (view) {
            is BaseActivity -> view.subscription.add(subscription)
            is BaseFragment -> view.subscription.add(subscription)
            is BaseDialogFragment -> view.subscription.add(subscription)
        }
    }

    /** @param isBindView false 时请求不随页面关闭而取消 */
    fun <T> requestApiEntity(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>, isBindView: Boolean = true) =
        request(observable, view, observer, isBindView)

    fun <T> requestApiList(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>) =
        request(observable, view, observer)

    fun <T> requestApiString(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>) =
        request(observable, view, observer)

    /** @param isBindView false 时请求不随页面关闭而取消 */
    fun <T> requestApiAny(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>, isBindView: Boolean = true) =
        request(observable, view, observer, isBindView)

    fun <T> requestApiInt(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>) =
        request(observable, view, observer)

    fun <T> requestApiListString(observable: Observable<out BaseResponse<out T>>, context: BaseActivity, view: BaseView, observer: HttpObserver<T>) =
        request(observable, view, observer)

    /**
     * 请求成功：关闭加载框，结束刷新
     *
     * @param waitTime 0 时页面从加载状态恢复为内容
     */
    fun nextInfoCommon(context: BaseActivity, mActivity: BaseView, smartRefreshLayout: SmartRefreshLayout? = null, waitTime: Int = 0) {
        context.showDialogLoading(false)
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadmore()
        // A non-zero waitTime leaves the page's empty or loading state as it is, so the caller can
        // restore the content later.
        if (waitTime == 0) {
            mActivity.showContentView()
        }
    }

    /**
     * 请求失败：关闭加载框，结束刷新，提示原因
     *
     * @param waitTime 0 时页面显示失败状态，可点击重试
     */
    fun errorInfoCommon(context: BaseActivity, mActivity: BaseView, errorInfo: String?, smartRefreshLayout: SmartRefreshLayout? = null, waitTime: Int = 0) {
        context.showDialogLoading(false)
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadmore()
        // The toast is shown whatever waitTime is. Only the empty-layout error view depends on
        // waitTime being 0.
        showToast(context, errorInfo)
        if (waitTime == 0) {
            mActivity.showEmptyErrorView(errorInfo)
        }
    }
}
