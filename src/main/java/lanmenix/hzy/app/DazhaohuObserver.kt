/*
 * Handles the server's person-list response. Both success and error clear the activity's
 * open-dialog flag. A non-empty list records the current time through setJinriyuanfenTip and shows
 * a tip dialog, and that dialog's dismiss listener holds this observer so it can reach the
 * activity on confirm.
 */
package lanmenix.hzy.app

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.setJinriyuanfenTip

import lanmenix.hzy.app.main.DazhaohuTipDialogFragment

class DazhaohuObserver(val activity: MainActivity, baseActivity: BaseActivity) :
    HttpObserver<ArrayList<PersonInfoBean>>(baseActivity) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        activity.isOpenDazhaohuDialog = false
        val data = t.data
        // Null or empty data shows no dialog and records no time.
        if (data != null && data.isNotEmpty()) {
            val time = System.currentTimeMillis()
            setJinriyuanfenTip(mContext, time)
            val dialog = DazhaohuTipDialogFragment.newInstance(data)
            dialog.mOnDismissListener = DazhaohuDismissListener(this)
            dialog.show(mContext.supportFragmentManager, DazhaohuTipDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        activity.isOpenDazhaohuDialog = false
    }
}
