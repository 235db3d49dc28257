/*
 * DialogFragment base class built on the same lifecycle as BaseFragment. The layout is inflated
 * once in onCreateView and reused if the view is created again, and initRootLayout runs initView
 * once. The host must be a BaseActivity: the loading dialog is borrowed from it, and onAttach
 * casts to it. setDialogHeight sizes and places the window after the dialog exists. Results flow
 * back through mOnDismissListener, whose onDismiss and onDestroy are called from the matching
 * lifecycle methods. Requests bound to `subscription` are cancelled in onDestroy, and onDestroyAct
 * runs at most once, from onPause when the dialog is being removed or else from onDestroy.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription

/**
 * DialogFragment 基类：布局、加载状态同 BaseFragment，窗口大小由 setDialogHeight 设置，
 * 结果通过 mOnDismissListener 回传
 */
abstract class BaseDialogFragment : DialogFragment(), BaseView, KeyBoardUtil.OnSoftKeyBoardVisibleListener {

    /** 弹窗的结果回调，方法都有空实现，按需重写 */
    interface OnDismissListener {
        /**
         * Every listener method has an empty body, so an implementer overrides only the overloads
         * that its dialog actually calls.
         */
        fun onConfirmClick() {
        }

        fun onConfirmClick(content: String) {
        }

        fun onConfirmClick(type: Int) {
        }

        fun onConfirmClick(info: BaseDataBean) {
        }

        fun onConfirmClick(type: Int, info: BaseDataBean) {
        }

        fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
        }

        fun onConfirmClick(content: String, code: Int) {
        }

        fun onConfirmClick(content: String, contentNumber: String) {
        }

        fun onConfirmClick(code: Int, content: String, contentYouhui: String) {
        }

        fun onConfirmClick(code: Int, position: Int, content: String, ateId: String, count: Int, bean: PersonInfoBean?) {
        }

        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        }

        fun onConfirmClick(code: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {
        }

        fun onDismissClick() {
        }

        /** 弹窗关闭 */
        fun onDismiss() {
        }

        fun onDismiss(dialogFragment: BaseDialogFragment, v: View, dialogType: String) {
        }

        fun onDismiss(isOk: Boolean, type: Int) {
        }

        /** 弹窗销毁 */
        fun onDestroy() {
        }
    }

    /**
     * A host that is not a BaseActivity makes the cast in onAttach throw ClassCastException, so
     * this property is always set before onCreate.
     */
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

    /**
     * Paging state for subclasses that load lists. It starts at page 1 and is not reset by this
     * class.
     */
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

    @get:JvmName("mOnDismissListenerValue")
    @set:JvmName("mOnDismissListenerValue")
    var mOnDismissListener: OnDismissListener? = null

    fun getMOnDismissListener(): OnDismissListener? = mOnDismissListener

    fun setMOnDismissListener(mOnDismissListener: OnDismissListener?) {
        this.mOnDismissListener = mOnDismissListener
    }

    /** 关闭时立即去掉背景变暗；关闭后紧接着打开另一个弹窗时设为 false，背景不闪 */
    @set:JvmName("clearAlphaValue")
    var clearAlpha = true

    fun setClearAlpha(clearAlpha: Boolean) {
        this.clearAlpha = clearAlpha
    }

    /** 以本弹窗为页面发起的请求，clear 后不再回调 */
    val subscription = CompositeSubscription()

    private var mEmptyLayoutHelper: EmptyLayoutHelper? = null
    private var isDestroyAct = false

    abstract fun getLayoutId(): Int

    open fun getEmptyLayout(): View? = null

    abstract fun initView(mView: View)

    /** 加载失败后点击重试 */
    open fun retry() {
    }

    /** 软键盘显示或隐藏 */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    /** 弹窗暂停时是否释放资源（弹窗关闭时） */
    open fun isDestroyActOnPause(): Boolean = true

    /** 释放弹窗资源，只调用一次 */
    open fun onDestroyAct() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fragment onAttach runs before onCreate and onCreateView, so mContext is ready before any
        // subclass code runs.
        mContext = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title area, so the window shows only the inflated layout.
        setStyle(STYLE_NO_TITLE, 0)
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A View can have only one parent. The view kept from an earlier onCreateView is detached
        // from its old container first, or adding it again would throw IllegalStateException.
        if (isInitView) {
            (mView.parent as? ViewGroup)?.removeView(mView)
        } else {
            mView = inflater.inflate(getLayoutId(), container, false)
            isInitView = true
        }
        return mView
    }

    /**
     * Subclasses call this themselves. The isInitRoot flag makes later calls return early, so
     * initView sees each view only once.
     */
    fun initRootLayout() {
        if (isInitRoot) {
            return
        }
        isInitRoot = true
        initView(mView)
    }

    fun isUserVisible(): Boolean = userVisibleHint && !isHidden

    /**
     * 设置弹窗窗口
     *
     * @param x 窗口在 gravity 方向上的横向偏移
     * @param y 窗口在 gravity 方向上的纵向偏移
     * @param isDimBehind 背景是否变暗
     */
    fun setDialogHeight(height: Int, gravity: Int = Gravity.BOTTOM, width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        animStyle: Int = 0, x: Int = 0, y: Int = 0, isDimBehind: Boolean = true) {
        // Returns without doing anything if the dialog or its window does not exist yet, so this
        // must be called after the dialog has been created.
        val window = dialog?.window ?: return
        // The transparent background lets the layout's own shape and margins show, instead of the
        // default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(width, height)
        // The attributes are read, changed and assigned back, because the window applies layout
        // parameters only when they are set. An animStyle of 0 keeps whatever animation the window
        // already has.
        window.attributes = window.attributes.also {
            it.gravity = gravity
            it.x = x
            it.y = y
            if (animStyle != 0) {
                it.windowAnimations = animStyle
            }
        }
        if (isDimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /** 弹窗内容距窗口边缘的距离 */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        // The padding is set on the window's decor view, so it insets the whole content from the
        // window edges.
        dialog?.window?.decorView?.setPadding(left, top, right, bottom)
    }

    fun showDialogLoading(isShow: Boolean) {
        // Uses the host activity's single loading dialog rather than creating one per dialog.
        mContext.showDialogLoading(isShow)
    }

    private fun emptyLayoutHelper(): EmptyLayoutHelper? {
        if (mEmptyLayoutHelper == null) {
            // Same lazy rule as in BaseActivity: a missing or non-ViewGroup empty layout makes
            // every empty-state call do nothing.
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

    /** 弹窗处于加载等状态时才显示失败 */
    override fun showEmptyErrorView(errorInfo: String?) {
        // Shows the error only if a loading or no-data state is already visible. Otherwise the
        // content stays as it is.
        mEmptyLayoutHelper?.takeIf { it.isShowing() }?.show(false, "${errorInfo ?: ""}\n点击重试", true)
    }

    override fun showContentView() {
        mEmptyLayoutHelper?.showContent()
    }

    /**
     * 弹窗关闭时提前释放资源
     *
     * @param isForce 弹窗未关闭时也释放
     */
    fun destroyActOnPause(isForce: Boolean = false) {
        // isRemoving is true while dismiss() tears the fragment down, so with the default
        // isDestroyActOnPause() the release happens on close. isForce covers onDestroy, and
        // isDestroyAct keeps it to one call.
        if ((isForce || isRemoving || activity?.isFinishing == true) && !isDestroyAct) {
            isDestroyAct = true
            onDestroyAct()
        }
    }

    override fun dismiss() {
        // The dim flag is cleared before the close animation. With clearAlpha set to false, the
        // dim stays until the next dialog takes over.
        if (clearAlpha) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the no-argument onDismiss of the listener is called here. The other overloads are
        // left for subclasses to call with their results.
        mOnDismissListener?.onDismiss()
    }

    override fun onPause() {
        super.onPause()
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    /**
     * Releases resources and notifies the listener before cancelling pending requests and
     * unregistering from EventBus.
     */
    override fun onDestroy() {
        destroyActOnPause(true)
        mOnDismissListener?.onDestroy()
        subscription.clear()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
