/*
 * A vertical LinearLayout whose children all come from chatroom_item_tuijian_top_view.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import lanmenix.hzy.app.R

/**
 * 推荐列表的头部：横幅与五个推荐房间
 */
class TuijianTopViewLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's views directly into this layout.
        LayoutInflater.from(context).inflate(R.layout.chatroom_item_tuijian_top_view, this)
    }
}
