/*
 * A floating chest banner view that inflates its item layout into itself when constructed. Its
 * getters expose the round image, the marquee content text and the inner frame so callers can fill
 * and animate them.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText

import lanmenix.hzy.app.R

class FloatBaoxiangViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {

        // Inflating with this as the root attaches the layout and returns this, so view is the
        // FrameLayout itself. The params then make it match the parent's width and wrap its
        // content's height.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_baoxiang_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each getter runs findViewById on every access and caches nothing. floatContentText is looked
     * up as MarqueeText but exposed as a plain TextView.
     */
    val floatImageView: CircleImageView get() {
        return view.findViewById(R.id.float_view_msg)
    }

    val floatContentText: TextView get() {
        return view.findViewById<MarqueeText>(R.id.content_text_float_msg)
    }

    val floatLayout: FrameLayout get() {
        return view.findViewById(R.id.float_view_msg_layout)
    }
}
