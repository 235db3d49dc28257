/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view height on
 * every global layout. KeyboardLayoutListener does the measuring, records the height in StringUtil
 * while the keyboard is open, and reports only changes. KeyBoardUtil and KeyboardHeightProvider
 * each wrap one listener, attaching it on add or start and detaching it on remove or close. A
 * listener attaches itself in its constructor, so callers must call the matching remove or close
 * to stop its callbacks.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.util.StringUtil

/**
 * 软键盘显示、隐藏与高度：监听 view 所在窗口的可见区域
 */
internal class KeyboardLayoutListener(private val view: View, private val onChange: (Boolean, Int) -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * -1 never equals a computed height, so the first layout always reports, even with the
     * keyboard closed (height 0).
     */
    private var lastHeight = -1

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val rootHeight = view.rootView.height
        // The keyboard counts as open when the hidden strip at the bottom is more than a fifth of
        // the root height. With root 2000 and visible bottom 1200, 800 > 400 means open with
        // height 800; with bottom 1900, the 100 px strip counts as closed, height 0.
        val isShow = rootHeight - rect.bottom > rootHeight / 5
        val height = if (isShow) rootHeight - rect.bottom else 0
        if (height != lastHeight) {
            lastHeight = height
            if (isShow) {
                StringUtil.setKeyboardHeight(height)
            }
            onChange(isShow, height)
        }
    }

    fun remove() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

class KeyBoardUtil {

    interface OnSoftKeyBoardVisibleListener {
        fun showKeyBoard(isShow: Boolean, height: Int)
    }

    private var layoutListener: KeyboardLayoutListener? = null

    /**
     * Replaces any earlier listener, so each KeyBoardUtil reports to one listener at a time.
     */
    fun addOnSoftKeyBoardVisibleListener(context: Context, rootView: View, listener: OnSoftKeyBoardVisibleListener) {
        removeListener()
        layoutListener = KeyboardLayoutListener(rootView) { isShow, height -> listener.showKeyBoard(isShow, height) }
    }

    fun removeListener() {
        layoutListener?.remove()
        layoutListener = null
    }
}

/** 页面的软键盘高度 */
class KeyboardHeightProvider(private val activity: Activity, private val observer: KeyboardHeightObserver) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private var layoutListener: KeyboardLayoutListener? = null

    fun start() {
        close()
        // Observes the decor view, so the whole window is measured whichever view has focus.
        layoutListener = KeyboardLayoutListener(activity.window.decorView) { isShow, height ->
            observer.onKeyboardHeightChanged(isShow, height)
        }
    }

    fun close() {
        layoutListener?.remove()
        layoutListener = null
    }
}
