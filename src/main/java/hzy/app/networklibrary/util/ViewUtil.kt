/*
 * Configures refresh containers and sets size, margins and a clear icon on views. The layout
 * helpers change the view's existing LayoutParams in place and assign them back so the view asks
 * for a new layout. The margin helpers do nothing when the params are not MarginLayoutParams.
 * setDrawable and setRect work as a pair on one EditText: the first shows the end icon only while
 * there is text, and the second clears the text when a touch ends over that icon.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 列表、布局参数与输入框的界面工具
 */
object ViewUtil {

    /** 下拉刷新 + 列表：isItemAnimator 为 false 时去掉条目动画 */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isEnableLoadmore: Boolean, isItemAnimator: Boolean = true) {
        srl.setEnableLoadmore(isEnableLoadmore)
        if (!isItemAnimator) {
            // A null animator turns off item animations, including the cross-fade on
            // notifyItemChanged.
            recyclerView.itemAnimator = null
        }
    }

    /** 下拉刷新 + NestedScrollView */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nsv: NestedScrollView, isEnableLoadmore: Boolean, isNestedScrolling: Boolean = true) {
        srl.setEnableLoadmore(isEnableLoadmore)
        nsv.isNestedScrollingEnabled = isNestedScrolling
    }
}

/** 只持有条目 View 的 ViewHolder */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)

fun View.viewSetLayoutParamsWh(width: Int, height: Int) {
    /**
     * Reusing the existing params keeps their type and margins and changes only width and height;
     * new plain params are made only when the view has none yet.
     */
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    /**
     * Assigning back goes through setLayoutParams, which requests a layout; changing the fields
     * alone would not.
     */
    layoutParams = params
}

/**
 * Renamed on the JVM because this and the extension would otherwise share the signature (View,
 * int, int).
 */
@JvmName("viewSetLayoutParamsWhOf")
fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

/**
 * Shared by the three margin helpers below, which differ only in name; any parent whose children
 * use MarginLayoutParams works with each of them.
 */
private fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}

/** 父布局为 LinearLayout 时设置外边距 */
fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)

/**
 * Renamed on the JVM to avoid clashing with the extension's signature.
 */
@JvmName("viewSetLayoutParamsMarginLinearOf")
fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) =
    view.viewSetLayoutParamsMarginLinear(left, top, right, bottom)

/** 父布局为 FrameLayout 时设置外边距 */
fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)

/** 父布局为 RecyclerView 时设置外边距 */
fun View.viewSetLayoutParamsMarginRecycler(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)

/** 有内容时在输入框右侧显示删除图标 */
fun Context.setDrawable(context: Context, editText: EditText, drawableRes: Int) {
    // An empty field passes null and removes the icon; otherwise the drawable is given its
    // intrinsic size as bounds, which setRect later reads.
    val drawable = if (editText.text.isNullOrEmpty()) null else ContextCompat.getDrawable(context, drawableRes)
    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

/** 点到输入框右侧的删除图标时清空内容 */
fun setRect(context: Context, editText: EditText, event: MotionEvent) {
    // Index 2 is the right-side drawable; with none set, the touch is ignored.
    val drawable = editText.compoundDrawables[2] ?: return
    // Only the x position is tested: a touch released to the right of width minus paddingRight
    // minus the icon width clears the text. With width 600, paddingRight 20 and icon 40, any x of
    // 540 or more clears.
    if (event.action == MotionEvent.ACTION_UP &&
        event.x >= editText.width - editText.paddingRight - drawable.bounds.width()
    ) {
        // The icon stays until setDrawable is called again on the now-empty field.
        editText.setText("")
    }
}

/**
 * Renamed on the JVM to avoid clashing with the top-level setRect.
 */
@JvmName("setRectOf")
fun Context.setRect(editText: EditText, event: MotionEvent) = setRect(this, editText, event)
