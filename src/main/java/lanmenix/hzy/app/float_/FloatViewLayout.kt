/*
 * Builds the floating view for a minimized chat room by inflating float_item_float_view into this
 * FrameLayout and exposing its children. Each getter looks up its view by id at call time. Callers
 * fill and animate the rings, the cover, the name and the close button themselves.
 */
package lanmenix.hzy.app.float_

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.view.CircleImageView
import lanmenix.hzy.app.R

/**
 * 聊天室最小化后的悬浮窗：旋转的房间封面、两圈扩散的光环、房间名与关闭按钮
 */
class FloatViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.float_item_float_view, this)
    }

    fun getAnimView1(): View = findViewById(R.id.anim_view1_float)

    fun getAnimView2(): View = findViewById(R.id.anim_view2_float)

    fun getAnimView4Bg(): View = findViewById(R.id.anim_view_bg_float)

    fun getFloatImageView(): CircleImageView = findViewById(R.id.float_view)

    fun getNameTextView(): TextView = findViewById(R.id.name_text_float)

    fun getCloseImage(): ImageView = findViewById(R.id.close_img_float)
}
