package hzy.app.networklibrary.view

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A link span drawn without underline and without the link colour; the caller colours it. */
abstract class MyClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
