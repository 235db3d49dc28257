/*
 * Handles a tap on a user's follow button. Repeated fast taps are dropped. Otherwise it passes the
 * fragment's context, the fragment's objectId and the guanzhu_text view from the given layout to
 * requestCareUser. It then sets that view's selected state from the bean's
 * subjoinParameter.isCare.
 */
package lanmenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.requestCareUser

/**
 * 关注
 */
internal class FollowClickListener(
    private val layout: FrameLayout,
    private val fragment: UserInfoFragment,
    private val bean: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(
            fragment.mContext,
            fragment.mContext as BaseView,
            bean.subjoinParameter as BaseDataBean,
            0,
            fragment.objectId,
            layout.findViewById(R.id.guanzhu_text) as TextViewApp,
            ""
        )
        (layout.findViewById(R.id.guanzhu_text) as TextViewApp).isSelected =
            bean.subjoinParameter.isCare != 0

    }

}
