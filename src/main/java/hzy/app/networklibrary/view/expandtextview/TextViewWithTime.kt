package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R

/**
 * A text followed by a small grey time: on the last line when it fits there, else on a line of
 * its own, so the time is never broken.
 */
class TextViewWithTime @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var textWidth = 0

    /** The width the text is laid out in, in px. */
    fun initWidth(width: Int) {
        textWidth = width
    }

    fun setTextWithTime(content: CharSequence?, time: String?) {
        val text = content ?: ""
        val timeText = time ?: ""
        val width = maxOf(if (textWidth > 0) textWidth else getWidth(), 1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
        val lastLineWidth = if (text.isEmpty()) 0f else layout.getLineWidth(layout.lineCount - 1)
        val timeWidth = paint.measureText("  $timeText") * TIME_SIZE
        val builder = SpannableStringBuilder(text).append(if (lastLineWidth + timeWidth > width) "\n" else "  ")
        val start = builder.length
        builder.append(timeText)
        builder.setSpan(RelativeSizeSpan(TIME_SIZE), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.view_text_tip)),
            start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(builder)
    }

    companion object {
        private const val TIME_SIZE = 0.8f
    }
}
