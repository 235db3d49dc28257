package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import lanmenix.hzy.app.R

/**
 * 每日签到弹窗
 */
class QiandaoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = QiandaoDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.base_fragment_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_content_text).text = "每日签到"
        mView.findViewById<TextView>(R.id.tip_confirm_text).text = "签到"
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener {
            requestQiandao()
        }
        mView.findViewById<View>(R.id.tip_cancel_text).setOnClickListener {
            dismiss()
        }
    }

    private fun requestQiandao() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().qiandao(), mContext, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                showToast(mContext, t.msg)
                dismiss()
            }

            override fun error(errorInfo: String) {
                showToast(mContext, errorInfo)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5)
    }
}
