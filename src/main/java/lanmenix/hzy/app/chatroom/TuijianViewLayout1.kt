/*
 * Fills a card from a DataInfoBean: setData sets the rounded cover, the name and the click action,
 * then calls setDataRedu, which can also be called alone to refresh only the heat count and the
 * lock icon.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import lanmenix.hzy.app.R

/**
 * 推荐列表顶部的房间卡片：封面、房间名、热度、密码锁；点击进入房间
 */
open class TuijianViewLayout1(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.chatroom_item_tuijian_view, this)
    }

    open fun setData(fragment: ChatRoomListFragment, mContext: BaseActivity, bean: DataInfoBean) {
        findViewById<ImageView>(R.id.content_image_tuijian).setImageURLRound(bean.avatarUrl, AppUtil.dp2px(8f), true, 0, 0, R.drawable.default_placeholder_chatroom)
        findViewById<TextView>(R.id.name_text_tuijian).text = bean.name
        setDataRedu(bean)
        // Each setData call replaces the previous click listener, so the card acts on the last
        // bean given; fast clicks are ignored.
        setOnClickListener {
            if (!AppUtil.isFastClick()) fragment.requestIsNeedPassword(bean)
        }
    }

    /** 只刷新热度与密码锁 */
    fun setDataRedu(bean: DataInfoBean) {
        findViewById<TextView>(R.id.redu_text_tuijian).text = AppUtil.getFormatNumber(bean.heat)
        // Negative heat hides the count, e.g. -1 is hidden while 0 is shown as formatted.
        findViewById<TextView>(R.id.redu_text_tuijian).visibility = if (bean.heat < 0) View.GONE else View.VISIBLE
        // The lock shows for any non-empty password.
        findViewById<ImageView>(R.id.suo_img_tuijian).visibility = if (bean.password.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
