/*
 * A FrameLayout that inflates mine_item_tag_layout into itself when constructed.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import lanmenix.hzy.app.R

class TagLayout(context: Context,
                attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tag_layout, this)
        // inflate with a root returns that root, so this sets WRAP_CONTENT (−2) on the TagLayout
        // itself.
        view.layoutParams = ViewGroup.LayoutParams((-2), (-2))
    }

}
