/*
 * Takes the response to a chat room password check and decides whether to open ChatRoomActivity
 * for info.chatRoomId. The response data is treated as the room's password. When it is null or
 * empty, the room opens at once. Otherwise an InputPasswordDialogFragment asks for the password
 * and compares the input locally.
 */
package lanmenix.hzy.app.mine

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import lanmenix.hzy.app.chatroom.ChatRoomActivity

/**
 * 进入聊天室前校验密码，无密码时直接进入，请求失败时不进入
 */
internal class PasswordCheckObserver(
    private val fragment: UserInfoFragment,
    private val info: DataInfoBean,
    activity: BaseActivity
) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String?>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        val s = t.data
        // A data value of "" or null counts as having no password, so both open the room directly.
        if (s.isNullOrEmpty()) {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId)
        } else {
            val passwordDialog = InputPasswordDialogFragment.newInstance(info)
            passwordDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The match must be exact: "1234 " with a trailing space does not equal
                    // "1234", so it shows the wrong-password toast.
                    if (content == s) {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                    } else {
                        mContext.showToastCenterText("密码错误")
                    }
                }
            })
            passwordDialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        // The error path also calls nextInfoCommon, not errorInfoCommon, and then shows a toast.
        // No room is opened.
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        mContext.showToastCenterText(errorInfo ?: "网络异常，请重试")

    }
}
