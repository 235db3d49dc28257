/*
 * Handles the reply to a greeting sent from a list row. On success it shows a centred toast, marks
 * the row's bean with chatBtnType = 1 and redraws that row. On failure it toasts the error text.
 */
package lanmenix.hzy.app.faxian

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

class DongtaiListSendChatObserver(
    private val fragment: DongtaiListFragment,
    private val info: DataInfoBean,
    private val pos: Int,
    context: BaseActivity
) :
    HttpObserver<ChatInfoBean>(context) {


    override fun next(t: BaseResponse<ChatInfoBean>) {
        mContext.showToastCenterText("已向对方打招呼")
        // The bean is changed in place, so notifyItemChanged(pos) only shows it while info still
        // sits at pos.
        info.chatBtnType = 1
        fragment.mAdapter?.notifyItemChanged(pos)
    }


    override fun error(errorInfo: String?) {
        mContext.showToast(errorInfo)
    }
}
