/*
 * On confirm, clears the activity's toast flag, then asks the activity to send chat content once
 * per listed user; an empty list sends nothing.
 */
package lanmenix.hzy.app

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class DazhaohuDismissListener(private val observer: DazhaohuObserver) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
        observer.activity.isDazhaohuToast = false
        for (bean in list) {
            observer.activity.requestSendChatContent(bean.userId)
        }
    }
}
