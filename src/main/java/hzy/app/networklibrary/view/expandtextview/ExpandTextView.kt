package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R

/**
 * A text that is cut to a number of lines with a "全文" link when it is longer (setCloseText), or
 * shown whole with a "收起" link (setExpandText). Tapping a link calls the button listener, which
 * decides which of the two to show next.
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var textWidth = 0
    private var closeMaxLines = Int.MAX_VALUE
    private var mButtonClickListener: OnButtonClickListener? = null

    /** The width the text is laid out in, in px. */
    fun initWidth(width: Int) {
        textWidth = width
    }

    /** The line count of the cut text; the expanded text is not limited. */
    override fun setMaxLines(maxLines: Int) {
        closeMaxLines = maxLines
    }

    fun setmButtonClickListener(listener: OnButtonClickListener?) {
        mButtonClickListener = listener
    }

    fun setCloseText(content: String?) {
        val text = content ?: ""
        val layout = layoutOf(text)
        if (layout.lineCount <= closeMaxLines) {
            setText(text)
            return
        }
        val suffix = "...$CLOSE_BUTTON"
        val lastLineStart = layout.getLineStart(closeMaxLines - 1)
        val lastLine = text.substring(lastLineStart, layout.getLineEnd(closeMaxLines - 1)).trimEnd('\n')
        val fitCount = paint.breakText(lastLine, true, layoutWidth() - paint.measureText(suffix), null)
        setText(withButton(text.substring(0, lastLineStart + fitCount) + "...", CLOSE_BUTTON, false))
    }

    fun setExpandText(content: String?) {
        val text = content ?: ""
        setText(if (layoutOf(text).lineCount <= closeMaxLines) text else withButton("$text ", EXPAND_BUTTON, true))
    }

    private fun layoutWidth() = if (textWidth > 0) textWidth else width

    private fun layoutOf(text: String): Layout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, maxOf(layoutWidth(), 1)).build()

    private fun withButton(shown: String, button: String, isExpand: Boolean): CharSequence {
        val builder = SpannableStringBuilder(shown).append(button)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mButtonClickListener?.onClick(this@ExpandTextView, isExpand)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.main_color)
                ds.isUnderlineText = false
            }
        }, shown.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    interface OnButtonClickListener {
        /** isExpand: whether the text was shown whole when its link was tapped. */
        fun onClick(view: View, isExpand: Boolean)
    }

    companion object {
        private const val CLOSE_BUTTON = "全文"
        private const val EXPAND_BUTTON = "收起"
    }
}
