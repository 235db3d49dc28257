/*
 * Opens the user page of the comment's author when the avatar is tapped, ignoring rapid repeat
 * taps.
 */
package lanmenix.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.mine.UserInfoActivity

/** 评论者头像：打开其主页 */
class HeaderIconClickListener(private val adapter: MainCommentAdapter, private val bean: DataInfoBean, position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext, bean.userId, 0)
    }
}
