/*
 * Asks CommentUtilInstance to show the join request dialog for a motorcade when its card is
 * tapped. The motorcade info and its chat room id both come from the pushed message.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 车队-申请加入车队点击事件
 */
internal class MotorcadeCheduiClickListener(private val commentUtil: CommentUtilInstance, private val info: JPushBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        commentUtil.requestAddCheduiDialog(info.details.motorcadeInfo, info.details.motorcadeInfo.chatRoomId)
    }
}
