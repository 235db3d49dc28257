/*
 * Listens for a base dialog's confirm with a payload and checks only whether that payload is a
 * KindInfoBean.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class KindInfoDismissListener : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(info: BaseDataBean) {
        if (info is KindInfoBean) {

        }
    }

}
