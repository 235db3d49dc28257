/*
 * A FrameLayout that inflates the tag item layout into itself when built and adds no other
 * behavior.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import lanmenix.hzy.app.R

/**
 * 小屋卡片上的一个标签
 */
class CheduiBiaoqianLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.chatroom_item_chedui_biaoqian, this)
    }
}
