/*
 * When the dialog is confirmed, this shows a loading dialog and sends jiechuLahei for the
 * fragment's objectId, and BlacklistObserver handles the reply.
 */
package lanmenix.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class JiechuheimingdanDismissListener(val fragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        // The request body carries only the target user, taken from the fragment's objectId.
        info.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiechuLahei(info), fragment.mContext,
                fragment, BlacklistObserver(this, fragment.mContext))
    }
}
