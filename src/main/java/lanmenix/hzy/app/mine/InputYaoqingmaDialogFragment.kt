/*
 * Collects one piece of free text in a dialog. newInstance puts the title, hint and initial
 * content into the arguments. initView copies them into the title view and the edit box. Confirm
 * passes the current text to mOnDismissListener.onConfirmClick and then dismisses, while cancel
 * closes without calling the listener. It shares its layout with the password dialog but leaves
 * the edit box's input type as the layout defines it.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 输入一段文字（邀请码、标签等），确定时回调 onConfirmClick(content)
 */
class InputYaoqingmaDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(title: String, hint: String, content: String) = InputYaoqingmaDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("hint", hint)
                putString("content", content)
            }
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
        mView.findViewById<TextView>(R.id.title_text_input).text = arguments?.getString("title")
        edit.hint = arguments?.getString("hint")
        // Prefills the box with the content argument so an existing value can be edited in place.
        // A null argument leaves the box empty.
        edit.setText(arguments?.getString("content"))
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener {
            // Sends whatever the box holds, including an unchanged prefill or empty text. Any
            // check on the value is up to the listener.
            mOnDismissListener?.onConfirmClick(edit.text.toString())
            dismiss()
        }
        mView.findViewById<View>(R.id.tip_cancel_text).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5)
    }
}
