/*
 * When the exit prompt is confirmed, copies the pushed message's front-page room id, room type and
 * sender head icon into a new DataInfoBean. It then passes that bean to
 * ChatRoomFragment.requestIsNeedPasswordToutiao.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ToutiaoExitDismissListener internal constructor(private val clickListener: ToutiaoExitClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {

        var bean = DataInfoBean()
        bean.chatRoomId = clickListener.info.details.msgInfoVo.frontPageChatRoomId
        bean.chatRoomType = clickListener.info.details.msgInfoVo.frontPageChatRoomType
        bean.avatarUrl = clickListener.info.details.sendUserInfo.headIcon
        clickListener.chatRoomFragment.requestIsNeedPasswordToutiao(bean)
    }
}
