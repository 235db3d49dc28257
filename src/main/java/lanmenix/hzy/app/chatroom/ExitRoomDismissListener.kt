/*
 * When the exit-room dialog is confirmed, builds a DataInfoBean from the pushed message's
 * front-page chat room id, its room type and the sender's head icon. It then hands the bean to the
 * fragment's requestIsNeedPasswordToutiao.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * "退出当前房间并加入新的房间"弹窗点击监听
 */
class ExitRoomDismissListener internal constructor(

    private val parent: ExitRoomClickListener
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        val bean = DataInfoBean()
        bean.chatRoomId = parent.info.details.msgInfoVo.frontPageChatRoomId
        bean.chatRoomType = parent.info.details.msgInfoVo.frontPageChatRoomType
        bean.avatarUrl = parent.info.details.sendUserInfo.headIcon
        parent.fragment.requestIsNeedPasswordToutiao(bean)
    }
}
