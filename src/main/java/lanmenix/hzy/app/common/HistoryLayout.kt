/*
 * Inflates the history-text item layout into itself, so it can be created from code or XML.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import lanmenix.hzy.app.R

class HistoryLayout(context : Context , attributeSet: AttributeSet?=null) : FrameLayout(context,attributeSet) {

    init {
        init(context)
    }

    private fun init(mContext: Context){
        // Inflating with this as the root attaches the children and returns this, so the next line
        // sizes the HistoryLayout itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.common_item_history_text,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
