/*
 * A confirmation dialog built on BaseDialogFragment. newInstance puts the message into the
 * arguments under "content", and initView shows that text. initView also wires the confirm and
 * cancel views to onConfirmClick and onDismissClick on mOnDismissListener, and either button
 * dismisses the dialog afterwards. onStart centres the window, sizes it to fit the content and
 * makes it four fifths of the screen width wide.
 */
package hzy.app.networklibrary.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * 确认提示框：确定回调 onConfirmClick，取消回调 onDismissClick，然后关闭
 */
class TipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(content: String): TipDialogFragment = TipDialogFragment().apply {
            arguments = Bundle().apply { putString("content", content) }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_fragment_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call's return value is dropped; the view shown is mView as it stands after
        // initRootLayout.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_content_text)?.text = arguments?.getString("content")
        mView.findViewById<View>(R.id.tip_confirm_text)?.setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<View>(R.id.tip_cancel_text)?.setOnClickListener {
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Integer arithmetic truncates the width: a screen 1080 px wide gives 864 px, and one 1081
        // px wide gives 864 too.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5, android.R.style.Animation_Dialog)
    }
}
