/*
 * Decides how a chat room is entered. After the shared BaseRequestUtil.nextInfoCommon step, a
 * non-empty data string is used as the room's password: an input dialog compares what the user
 * types against it and opens ChatRoomActivity only on an exact match. A null or empty value opens
 * the room at once. An error runs the same shared step and then toasts the error text.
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

class NeedPasswordObserver constructor(private val fragment: ChatRoomFragment, private val info : DataInfoBean, activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        // This runs before data is read, so it happens whether or not a password follows.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        val data = t.data

        if (!data.isNullOrEmpty()) {

            val inputPasswordDialogFragment = InputPasswordDialogFragment.newInstance(info)
            inputPasswordDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The check is a plain string equality, so it is case-sensitive and exact. A
                    // mismatch only shows a toast and opens nothing.
                    if (content == data) {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId)
                    } else {
                        showToastCenterText(mContext, "密码错误")
                    }
                }
            }
            inputPasswordDialogFragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId)
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // A fixed message stands in when errorInfo is null.
        showToastCenterText(mContext, errorInfo ?: "请求失败")
    }
}
