/*
 * Dismiss listener whose confirm callback does nothing.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 忽略确认点击的弹窗监听
 */
internal class EmptyDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {}
}
