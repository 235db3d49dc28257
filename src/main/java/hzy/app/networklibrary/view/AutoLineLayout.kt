/*
 * Measures and places children in wrapping rows, and onMeasure and onLayout use the same break
 * rule, so the rows measured are the rows laid out. GONE children are skipped in both passes. Each
 * child's size includes its margins, and a row is as tall as its tallest child. The layout-params
 * overrides make every child carry MarginLayoutParams, which both passes cast to.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/** Lays its children out left to right and wraps to a new line when a child no longer fits. */
class AutoLineLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit, every child fits on one row.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Children are measured against the parent's whole spec with no used space passed in,
            // so a MATCH_PARENT child takes the full row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
            // A row breaks only when it already holds something, so a child wider than maxWidth
            // still gets a row of its own. With maxWidth 300 and three 120-wide children, the
            // third starts row two, because 240 + 120 > 300.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
            usedWidth = maxOf(usedWidth, lineWidth)
        }
        // Adds the last row, which the loop never closes.
        usedHeight += lineHeight
        // resolveSize keeps the given size under EXACTLY and takes the smaller of the two under
        // AT_MOST.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The right edge in local coordinates; rows match onMeasure's when the final width equals
        // the measured width.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            // Same break rule as onMeasure: x greater than paddingLeft means the row is not empty.
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + params.leftMargin
            val top = y + params.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childWidth
            // Row height includes the margins, matching childHeight in onMeasure.
            lineHeight = maxOf(lineHeight, child.measuredHeight + params.topMargin + params.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Params that fail this check are converted by generateLayoutParams(p), so the casts in both
     * passes hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
