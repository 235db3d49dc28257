package lanmenix.hzy.app.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton

/**
 * An icon button whose art is a plain placeholder shape: it writes its word (contentDescription) over the shape, in its
 * android:textColor (white by default) and android:textSize (12sp by default). It is an ImageView and an ImageButton, as
 * the code that finds it needs, with no button background.
 */
class WordImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs, 0) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.textColor))
        textSize = typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics))
        color = typedArray.getColor(1, Color.WHITE)
        typedArray.recycle()
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription ?: return
        canvas.drawText(word.toString(), width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
