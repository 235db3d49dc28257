/*
 * A TuijianViewLayout1 that also sets its background from bean.imgResources before filling the
 * card.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity

/**
 * 推荐列表顶部的小房间卡片，底色取 bean.imgResources
 */
class TuijianViewLayout2(context: Context, attrs: AttributeSet? = null) : TuijianViewLayout1(context, attrs) {

    override fun setData(fragment: ChatRoomListFragment, mContext: BaseActivity, bean: DataInfoBean) {
        // This must be a drawable resource id; 0 removes the background.
        setBackgroundResource(bean.imgResources)
        super.setData(fragment, mContext, bean)
    }
}
