package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

class DiaoyuObserver constructor(private val fragment: ChatRoomFragment, activity: BaseActivity) : HttpObserver<Int>(activity) {

    override fun next(t: BaseResponse<Int>) {
        val data = t.data
        fragment.mView.findViewById<View>(R.id.diaoyu_rukou_tip_img).visibility = if (data == null || data != 0) View.VISIBLE else View.GONE

        if (data != null) {
            if (data == 0 && fragment.mChoujiangDialogFragment != null && fragment.mChoujiangDialogFragment!!.dialog != null && fragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
                fragment.mChoujiangDialogFragment!!.dismiss()
            }
        }

        fragment.mView.findViewById<View>(R.id.diaoyu_rukou_tip_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (fragment.mChoujiangDialogFragment != null && fragment.mChoujiangDialogFragment!!.dialog != null && fragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
                    fragment.mChoujiangDialogFragment!!.dismiss()
                }
                fragment.mChoujiangDialogFragment = ChoujiangDialogFragment.newInstance(fragment.objectId)
                if (fragment.mChoujiangDialogFragment != null) {
                    fragment.mChoujiangDialogFragment!!.show(mContext.supportFragmentManager, ChoujiangDialogFragment::class.java.name)
                }
            }

        })

    }

    override fun error(errorInfo: String?) {
        fragment.mView.findViewById<View>(R.id.diaoyu_rukou_tip_img).visibility = View.GONE

        if (fragment.mChoujiangDialogFragment != null && fragment.mChoujiangDialogFragment!!.dialog != null && fragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
            fragment.mChoujiangDialogFragment!!.dismiss()
        }
    }

}
