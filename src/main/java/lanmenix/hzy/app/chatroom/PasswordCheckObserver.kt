/*
 * Handles the reply to a room-password lookup made before entering a chat room: an empty or
 * missing password opens ChatRoomActivity for info.chatRoomId directly, otherwise a password
 * dialog gates entry.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import lanmenix.hzy.app.mine.InputPasswordDialogFragment

class PasswordCheckObserver(private val fragment: ChatRoomListFragment, private val info: DataInfoBean, activity: BaseActivity) : HttpObserver<String>(activity) {

    //成功回调
    override fun next(t: BaseResponse<String>) {
        // Called first on both success and failure, before any dialog or navigation.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val password = t.data
        if (!password.isNullOrEmpty()) {
            //如果聊天室密码不为空，显示输入密码对话框
            val dialog = InputPasswordDialogFragment.newInstance(info)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // Exact, case-sensitive string comparison against the server's password; a
                    // wrong entry shows a toast and does not open the room.
                    if (content == password) {
                        //如果密码正确
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                    } else {
                        //toast
                        mContext.showToastCenterText("密码错误")
                    }
                }
            }
            dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId)
        }
    }

    //失败回调
    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // Falls back to a generic failure message when the server supplies none.
        mContext.showToastCenterText(errorInfo ?: "请求失败")
    }

}
