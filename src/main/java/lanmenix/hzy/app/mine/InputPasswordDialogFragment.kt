/*
 * Asks for a room password in a dialog and hands the typed text to
 * mOnDismissListener.onConfirmClick before the dialog closes. newInstance stores only the room's
 * name, and initView shows it as the title. The hint and input type are fixed here rather than
 * passed in. Cancel just dismisses without calling the listener.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 进入有密码的房间前输入密码，确定时回调 onConfirmClick(密码)
 */
class InputPasswordDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info: DataInfoBean) = InputPasswordDialogFragment().apply {
            // Only the name is copied into the arguments, so nothing else from the bean is
            // available inside the dialog.
            arguments = Bundle().apply { putString("name", info.name) }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_input

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val edit = mView.findViewById<EditText>(R.id.content_edit_input)
        mView.findViewById<TextView>(R.id.title_text_input).text = arguments?.getString("name")
        edit.hint = "请输入房间密码"
        // Combining the number class with the password variation gives a digit keypad and masks
        // what is typed.
        edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener {
            // Passes the raw text with no check, so it may be empty. If no listener is set, the
            // safe call drops the value and the dialog still closes.
            mOnDismissListener?.onConfirmClick(edit.text.toString())
            dismiss()
        }
        mView.findViewById<View>(R.id.tip_cancel_text).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is four fifths of the screen width from the display metrics, so a 1080 px wide
        // screen gives an 864 px wide dialog.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5)
    }
}
