/*
 * When the unblock confirm dialog's OK is pressed, this shows a loading dialog on the chat page.
 * It then sends jiechuLahei with toUserId set to the page's conversationId and hands the reply to
 * its observer, along with this listener and the page context.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 解除拉黑弹窗的确定：对当前会话的对方发 jiechuLahei，结果由 ChatActivityCustomRequestJiechuheimingdanOnConfirm 处理
 */
class ChatActivityCustomRequestJiechuheimingdan(var custom: ChatActivityCustom) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        custom.mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiechuLahei(BaseRequestBody.ChatRoomInfo().apply {
            toUserId = custom.conversationId
        }), custom.mContext, custom, ChatActivityCustomRequestJiechuheimingdanOnConfirm(this, custom.mContext))
    }
}
