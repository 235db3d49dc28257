package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The app's input field. */
class EditTextApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs)
