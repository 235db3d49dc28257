/*
 * An empty handler still makes the view clickable, so taps stop at the content and do not reach
 * the views beneath it.
 */
package lanmenix.hzy.app.custom

import android.view.View

/**
 * 送礼弹窗内容区吸收点击，不传到下面关闭弹窗的区域
 */
internal object ContentRootClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
