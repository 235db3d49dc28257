/*
 * Hides a container's content behind a centred loading, empty or error panel and later puts the
 * content back. The first show records each child's visibility, hides every child and adds the
 * panel over the whole layout. Later show calls only update the spinner, the text and the retry
 * flag. showContent removes the panel and restores the recorded visibilities. A click on the panel
 * calls retry only if the latest show passed isRetry true.
 */
package hzy.app.networklibrary.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 页面的加载中、无数据、失败状态：隐藏内容，显示状态提示；失败时点击重试
 */
class EmptyLayoutHelper(private val layout: ViewGroup, private val retry: () -> Unit) {

    private val progressBar = ProgressBar(layout.context)
    private val textView = TextView(layout.context).apply { gravity = Gravity.CENTER }
    private val stateView = LinearLayout(layout.context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(progressBar)
        addView(textView)
    }
    /**
     * Each child's visibility from before the panel was added, keyed by the view; showContent uses
     * it to restore them and then clears it.
     */
    private val hiddenViews = HashMap<View, Int>()
    private var isRetry = false

    init {
        stateView.setOnClickListener {
            if (isRetry) {
                retry()
            }
        }
    }

    fun show(isLoading: Boolean, text: String, isRetry: Boolean) {
        this.isRetry = isRetry
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        textView.text = text
        // Children are hidden and recorded only while the panel is detached, because a second pass
        // would store GONE over the saved visibilities and would also catch the panel itself.
        if (stateView.parent == null) {
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                hiddenViews[child] = child.visibility
                child.visibility = View.GONE
            }
            layout.addView(stateView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** 状态提示下移 */
    fun setLoadingContentLayoutMargin(top: Int) {
        stateView.setPadding(0, top, 0, 0)
    }

    fun isShowing(): Boolean = stateView.parent != null

    fun showContent() {
        if (stateView.parent != null) {
            layout.removeView(stateView)
            for ((view, visibility) in hiddenViews) {
                view.visibility = visibility
            }
            hiddenViews.clear()
        }
    }
}
