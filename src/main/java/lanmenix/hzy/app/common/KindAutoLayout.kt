/*
 * Inflates the tip-text item layout into itself and exposes its text view and inner content layout
 * for callers to fill.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

class KindAutoLayout(context : Context ,attributeSet: AttributeSet?= null) : LinearLayout(context,attributeSet) {

    private lateinit var view : View

    init {
        init(context)
    }

    private fun init(mContext: Context){
        // Inflating into this returns this, so view is the layout itself and later lookups search
        // its new children.
        view = LayoutInflater.from(mContext).inflate(R.layout.common_item_auto_tip_text,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each call runs a fresh findViewById lookup rather than using a cached reference.
     */
    fun getTextItem() : TextView = view.findViewById<TextViewApp>(R.id.text_item_auto_tip)

    fun getTextLayout() : LinearLayout = view.findViewById(R.id.content_layout_auto_tip)
}
