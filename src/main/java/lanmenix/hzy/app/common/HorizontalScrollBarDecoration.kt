/*
 * Draws a small horizontal scroll indicator centered at the bottom of a RecyclerView, on top of
 * its items. A 24dp gray track is drawn first. A 6dp thumb in the main color follows the scroll
 * fraction. When the content cannot scroll, the whole track is painted in the main color.
 */
package lanmenix.hzy.app.common

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val mHorizontalScrollBarHeight = AppUtil.dp2px(3f)
        val mHorizontalScrollBarWidth = AppUtil.dp2px(24f)
        val mHorizontalScrollBarWidthSelect = AppUtil.dp2px(6f)
        // The left edge of the track sits half the track width left of the center.
        val startx = (parent.width / 2 - mHorizontalScrollBarWidth / 2).toFloat()
        // The line is 3dp above the bottom edge. Because a stroke is centered on its path, half of
        // its thickness falls on each side of y.
        val y = (parent.height - AppUtil.dp2px(0f) - mHorizontalScrollBarHeight).toFloat()
        // Gray track centered at the bottom, thumb drawn over it in the main color
        val mHorizontalScrollBarPaint = Paint()
        mHorizontalScrollBarPaint.isAntiAlias = true
        mHorizontalScrollBarPaint.color = parent.resources.getColor(R.color.gray_eb)
        // Round caps extend each end by half the stroke width beyond the given endpoints.
        mHorizontalScrollBarPaint.strokeCap = Paint.Cap.ROUND
        mHorizontalScrollBarPaint.strokeWidth = mHorizontalScrollBarHeight.toFloat()
        c.drawLine(startx, y, startx + mHorizontalScrollBarWidth, y, mHorizontalScrollBarPaint)
        val scrollExtent = parent.computeHorizontalScrollExtent()
        val scrollRange = parent.computeHorizontalScrollRange()
        val scrollOffset = parent.computeHorizontalScrollOffset()
        val temp = (scrollRange - scrollExtent).toFloat()
        // This is positive only when the content is wider than the visible extent.
        if (temp > 0) {
            // The thumb travels the track width minus its own width. For example, at 3x density,
            // 72 - 18 = 54px; an offset of 500 out of 1000 scrollable moves it 27px.
            val distanceX = (mHorizontalScrollBarWidth - mHorizontalScrollBarWidthSelect) * (scrollOffset / temp)
            mHorizontalScrollBarPaint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(startx + distanceX, y, startx + mHorizontalScrollBarWidthSelect + distanceX, y, mHorizontalScrollBarPaint)
        }else{
            mHorizontalScrollBarPaint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(startx, y, startx + mHorizontalScrollBarWidth, y, mHorizontalScrollBarPaint)
        }
    }


}
