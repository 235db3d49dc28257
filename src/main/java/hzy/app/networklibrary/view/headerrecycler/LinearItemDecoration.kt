/*
 * Draws a solid bar of height span under each list row and reserves exactly that gap through item
 * offsets, so rows are pushed apart and the bar fills the gap. getItemOffsets and onDraw both ask
 * hasLine, which keeps the reserved space and the drawn bars in step row by row. Builder turns
 * dimension resources into pixels when each setter runs, and the colour resource into a colour
 * only in build. Left unset, the span is 0 and the colour transparent, so nothing shows.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines under the rows of a vertical list, inset from the left and right, optionally not
 * under the last row. Made with [Builder].
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val isShowLastLine: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A row that is being removed has NO_POSITION and gets no line. Example with
        // isShowLastLine false and 5 items: positions 0 to 3 get a line and position 4 does not.
        // With no adapter the limit is -1, so no row qualifies.
        return position != RecyclerView.NO_POSITION &&
                (isShowLastLine || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only bottom space is reserved; the bar is drawn into it.
        outRect.set(0, 0, 0, if (hasLine(view, parent)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The bar spans the parent's content width, narrowed by the two insets.
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            // The bar starts below the child's bottom margin, which is where the offset gap from
            // getItemOffsets begins.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + span).toFloat(), paint)
        }
    }

    /** Sizes are dimension resources and the colour a colour resource. */
    class Builder(private val context: Context) {
        private var span = 0
        private var leftPadding = 0
        private var rightPadding = 0
        private var isShowLastLine = true
        private var colorResource = android.R.color.transparent

        fun setSpan(spanResource: Int): Builder = apply { span = context.resources.getDimensionPixelSize(spanResource) }

        fun setLeftPadding(paddingResource: Int): Builder =
            apply { leftPadding = context.resources.getDimensionPixelSize(paddingResource) }

        fun setRightPadding(paddingResource: Int): Builder =
            apply { rightPadding = context.resources.getDimensionPixelSize(paddingResource) }

        fun setShowLastLine(isShowLastLine: Boolean): Builder = apply { this.isShowLastLine = isShowLastLine }

        fun setColorResource(colorResource: Int): Builder = apply { this.colorResource = colorResource }

        /**
         * The colour is resolved here, once, from the context passed to Builder.
         */
        fun build(): LinearItemDecoration = LinearItemDecoration(
            span, leftPadding, rightPadding, isShowLastLine, ContextCompat.getColor(context, colorResource)
        )
    }
}
