package hzy.app.networklibrary.view

import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R
import org.greenrobot.eventbus.EventBus

/**
 * The message input. It holds "@name" mentions as coloured spans that carry the user id, and
 * posts a [BackPressedEvent] when the back key closes the keyboard.
 */
class MsgEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    /** The ids of the mentions still in the text, in text order, joined by ",". */
    val userIdString: String
        get() = text.getSpans(0, text.length, AtSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .joinToString(",") { it.userId }

    /** Inserts maskText + showText (e.g. "@" + nickname) and a space at the cursor as one mention. */
    fun addAtSpan(maskText: String?, showText: String?, userId: String) {
        val atText = (maskText ?: "") + (showText ?: "")
        val start = maxOf(selectionStart, 0)
        text.insert(start, "$atText ")
        text.setSpan(
            AtSpan(userId, ContextCompat.getColor(context, R.color.main_color)),
            start, start + atText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(BackPressedEvent())
        }
        return super.onKeyPreIme(keyCode, event)
    }

    class BackPressedEvent

    private class AtSpan(val userId: String, color: Int) : ForegroundColorSpan(color)
}
