package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * A settings row: a title on the left and its value on the right. The value is a text with an
 * arrow (the row is tapped to choose it) or, with contentIsEdit, an input field.
 */
class LayoutTextWithContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_layout_text_with_content, this)
    }

    val contentText: TextView = findViewById<TextView>(R.id.text_with_content_text)!!
    val contentEdit: EditText = findViewById<EditText>(R.id.text_with_content_edit)!!
    private val isEdit: Boolean

    /** The value shown or typed, "" when there is none. */
    val contentTextStr: String
        get() = (if (isEdit) contentEdit.text else contentText.text).toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (52 * resources.displayMetrics.density).toInt()
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent).apply {
            findViewById<TextView>(R.id.text_with_content_title)!!.text = getString(R.styleable.LayoutTextWithContent_contentTitle)
            contentText.hint = getString(R.styleable.LayoutTextWithContent_contentHint)
            contentEdit.hint = contentText.hint
            isEdit = getBoolean(R.styleable.LayoutTextWithContent_contentIsEdit, false)
            recycle()
        }
        contentText.visibility = if (isEdit) View.GONE else View.VISIBLE
        contentEdit.visibility = if (isEdit) View.VISIBLE else View.GONE
        findViewById<View>(R.id.text_with_content_arrow)!!.visibility = if (isEdit) View.GONE else View.VISIBLE
    }

    fun setContentStr(content: String?) {
        if (isEdit) contentEdit.setText(content ?: "") else contentText.text = content ?: ""
    }

    /**
     * A TextWatcher to extend, so that only the callbacks needed are overridden. With isBoldText
     * the typed text is bold while the hint stays regular.
     */
    open class LayoutTextWatch(private val editText: EditText, private val isBoldText: Boolean) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (isBoldText) editText.paint.isFakeBoldText = !s.isNullOrEmpty()
        }
    }
}
