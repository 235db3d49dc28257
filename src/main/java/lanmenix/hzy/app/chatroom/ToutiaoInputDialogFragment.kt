/*
 * Collects up to 50 characters of text in a centred dialog and, while it is open, asks the server
 * for getToutiaoConfig so that the content and price appear as the edit box hint. Send passes the
 * typed text to mOnDismissListener and closes; cancel only closes.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 上头条：显示头条价格（getToutiaoConfig），发送时回调 onConfirmClick(内容)
 */
class ToutiaoInputDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = ToutiaoInputDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_input_content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = "上头条"
        mView.findViewById<TextView>(R.id.confirm_text).text = "发送"
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        AppUtil.setLengthInputFilter(edit, 50)
        // Sending does not wait for the config request, so the text can be reported before the
        // hint has been filled.
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            mOnDismissListener?.onConfirmClick(edit.text.toString())
            dismiss()
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getToutiaoConfig(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // A null data field gives an empty content part and a price of 0.0 passed to
                    // formatPrice.
                    edit.hint = "${t.data?.content ?: ""}（${AppUtil.formatPrice(t.data?.price ?: 0.0)}金币/条）"
                }

                // Failures are ignored, leaving the hint as the layout set it.
                override fun error(errorInfo: String?) {
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // The width argument is getDisplayW() * 4 / 5, e.g. 1080 gives 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
