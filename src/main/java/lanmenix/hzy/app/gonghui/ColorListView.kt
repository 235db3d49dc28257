/*
 * Draws a horizontal bar split into colored segments taken from a list of KindInfoBean, with each
 * segment labelled in white at its center. setSegmentPart replaces the list and asks for a redraw.
 */
package lanmenix.hzy.app.gonghui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 分段色条：每段从 start% 画到 end%，用段的颜色，段名写在段中间
 */
class ColorListView(context: Context, attributeSet: AttributeSet? = null) : View(context, attributeSet) {

    private val partList = ArrayList<KindInfoBean>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSegmentPart(list: ArrayList<KindInfoBean>) {
        partList.clear()
        partList.addAll(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = AppUtil.dp2px(10f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        for (part in partList) {
            // Example: with a width of 300, start 20 and end 50 give a rectangle from 60 to 150,
            // and its label is centered at 105.
            val left = width * part.start / 100f
            val right = width * part.end / 100f
            paint.color = part.color
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
            paint.color = Color.WHITE
            // ascent is negative, so this baseline centers the text vertically. A null name is
            // drawn as an empty label.
            canvas.drawText(part.name ?: "", (left + right) / 2, (height - paint.ascent() - paint.descent()) / 2, paint)
        }
    }
}
