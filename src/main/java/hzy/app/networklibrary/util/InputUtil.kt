/*
 * Holds small input helpers that share state across the whole process. These are: the selections
 * made when publishing a video, the last soft keyboard height, soft keyboard show and hide calls
 * through InputMethodManager, a word list matched against text, and a link movement method that
 * swallows long presses. KeyboardLayoutListener writes the keyboard height while the keyboard is
 * open, and callers read it back with getKeyBoardHeight. The word list loads from resources on the
 * first check and can be reloaded with refreshMinganci. Nothing here is saved, so every value
 * starts again at 0 or empty in a new process.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * 输入相关：软键盘、敏感词、可长按的链接文字
 */
object StringUtil {

    /** 发布视频时选中的动作、音乐、话题 */
    var vodActionId = 0
    var vodMusicId = 0
    var vodTopicId = 0
    var vodTopicName = ""

    /**
     * Backing field shared by every caller in the process; it is never saved, so it is 0 again in
     * a new process.
     */
    private var keyBoardHeight = 0

    fun dp2px(dp: Float): Int = AppUtil.dp2px(dp)

    /** 最近一次弹出的软键盘高度，未弹出过为 0 */
    fun getKeyBoardHeight(): Int = keyBoardHeight

    /**
     * Stores whatever is given, including 0; KeyboardLayoutListener calls this only while the
     * keyboard is open, so closing the keyboard keeps the last open height.
     */
    fun setKeyboardHeight(height: Int) {
        keyBoardHeight = height
    }
}

object EditTextUtil {

    /**
     * The service is looked up on every call; nothing is cached.
     */
    private fun inputManager(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun showSoft(context: Context, editText: EditText) {
        // Focus comes first because showSoftInput only shows the keyboard for the view that has
        // input focus; SHOW_IMPLICIT lets the system decline when the user did not ask explicitly.
        editText.requestFocus()
        inputManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides by the EditText's window token, so it closes the keyboard for that window whichever
     * view in it has focus.
     */
    fun hideSoft(context: Context, editText: EditText) {
        inputManager(context).hideSoftInputFromWindow(editText.windowToken, 0)
    }

    @Suppress("DEPRECATION")
    fun toggleSoft(context: Context) {
        // Flips the keyboard's current state; the call itself does not tell whether it ends up
        // shown or hidden.
        inputManager(context).toggleSoftInput(0, 0)
    }
}

/** 敏感词：列表在 R.array.util_minganci */
object MinganciUtil {

    /**
     * Empty means not loaded yet; blank entries are dropped because contains("") is true for any
     * text and would flag everything.
     */
    private var words: List<String> = emptyList()

    fun refreshMinganci(context: Context) {
        words = context.resources.getStringArray(R.array.util_minganci).filter { it.isNotBlank() }
    }

    fun isContainMinganci(context: Context, content: String?): Boolean {
        // Loads lazily on the first check; if the array has no non-blank entries, the list stays
        // empty and the resource is read again on every call.
        if (words.isEmpty()) {
            refreshMinganci(context)
        }
        // Null or empty content is never flagged; matching is a case-insensitive substring test,
        // so the word "ab" flags "xABy".
        return !content.isNullOrEmpty() && words.any { content.contains(it, true) }
    }
}

/** 链接文字：长按时不触发链接点击，留给 TextView 的长按 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    /**
     * Time of the last ACTION_DOWN; getInstance hands out one shared object, so every TextView
     * using it shares this field.
     */
    private var downTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis()
        } else if (event.action == MotionEvent.ACTION_UP &&
            System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()
        ) {
            // A press held at least the long-press timeout is consumed here: the selection is
            // cleared and super never sees the UP, so no link click fires. With a 500 ms timeout,
            // an UP 600 ms after DOWN is consumed, while an UP after 200 ms goes on to
            // LinkMovementMethod.
            Selection.removeSelection(buffer)
            return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /**
         * Created on first use and then reused; Kotlin's lazy is synchronized by default, so
         * concurrent first calls still get one instance.
         */
        private val sInstance by lazy { LongClickAbleLinkMovementMethod() }

        fun getInstance(): LongClickAbleLinkMovementMethod = sInstance
    }
}
