/*
 * On confirm, sends the `laheiPerson` request with the conversation id as `toUserId`. On success
 * it shows the server's message and sets `custom.isShield` to 1. Both results pass through the
 * shared `BaseRequestUtil` helpers with `custom` and mode 1.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ChatActivityCustomRequestJiaruheimingdan(var custom: ChatActivityCustom)
    : BaseDialogFragment.OnDismissListener {

    /**
     * The loading dialog is shown before the request is built. The common success and error
     * helpers are handed `custom` afterwards.
     */
    override fun onConfirmClick() {
        custom.mContext.showDialogLoading(true)
        BaseRequestUtil
                .requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(
                        BaseRequestBody.ChatRoomInfo().apply {
                            toUserId = custom.conversationId
                        }
                )
                        , custom.mContext, custom,
                        object : HttpObserver<JPushBean>(custom.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mContext, custom, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // The flag changes only after a successful reply, so a failed
                                // request leaves `isShield` as it was.
                                custom.isShield = 1
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
                            }
                        }
                )
    }
}
