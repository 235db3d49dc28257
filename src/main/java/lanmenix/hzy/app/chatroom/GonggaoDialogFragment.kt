/*
 * Shows an editable notice in a centred dialog: newInstance stores the current text in the
 * arguments, initView puts it into the edit box, and the confirm button hands the edited text to
 * mOnDismissListener before closing. Cancel closes without any callback.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 编辑房间公告（房主、管理员、主持），确定时回调 onConfirmClick(公告)
 */
class GonggaoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(noticeText: String) = GonggaoDialogFragment().apply {
            arguments = Bundle().apply { putString("noticeText", noticeText) }
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_input_content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = "房间公告"
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        AppUtil.setLengthInputFilter(edit, 500)
        edit.hint = "请输入公告内容"
        // A missing "noticeText" argument gives null here, which an EditText shows as empty text.
        edit.setText(arguments?.getString("noticeText"))
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            // The text is passed as typed, so an empty box still reports an empty string; the
            // listener runs before dismiss().
            mOnDismissListener?.onConfirmClick(edit.text.toString())
            dismiss()
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The third argument is getDisplayW() * 4 / 5 in integer maths, e.g. 1080 gives 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
