/*
 * Blocks a user once the confirmation dialog is confirmed. It shows the loading dialog on the
 * fragment's context and sends fragment.objectId as toUserId to laheiPerson. On success it runs
 * the common next handling, shows the server's msg and marks the fragment as shielded. On failure
 * it only runs the common error handling.
 */
package lanmenix.hzy.app.mine

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 确认后拉黑该用户
 */
internal class JoinBlacklistListener(
    private val fragment: UserInfoFragment
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        // objectId is sent as text, so an id of 42 goes out as "42".
        body.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().laheiPerson(body),
            fragment.mContext,
            fragment as BaseView,
            object : HttpObserver<JPushBean>(fragment.mContext) {

                override fun next(t: BaseResponse<JPushBean?>) {
                    // The shared next helper runs before the toast and the flag change, with the
                    // same fragment and 1 as the error path.
                    BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // The flag is set only here, so a failed request leaves isShield unchanged.
                    fragment.isShield = 1
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1)
                }
            }
        )
    }
}
