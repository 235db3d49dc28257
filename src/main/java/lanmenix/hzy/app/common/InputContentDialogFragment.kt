/*
 * Edits one text value in a centred dialog set up from the arguments Bundle, except clearAlpha,
 * which newInstance assigns to the instance instead. initView applies the input limits, fills the
 * box and puts the cursor at its end, and may raise the keyboard; both buttons hide the keyboard
 * before reporting to mOnDismissListener and closing.
 */
package lanmenix.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import lanmenix.hzy.app.R

/**
 * 输入框弹窗：确定时回调 onConfirmClick(输入的内容)，取消回调 onDismissClick；标题为空时不显示
 *
 * @param isNum 只能输入数字
 * @param keyboardHide 打开时不弹出软键盘
 * @param clearAlpha 关闭时立即去掉背景变暗
 * @param isTransparent 背景不变暗
 */
class InputContentDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            title: String, hint: String, content: String, maxLength: Int, isNum: Boolean, keyboardHide: Boolean,
            clearAlpha: Boolean, isTransparent: Boolean, maxLines: Int
        ): InputContentDialogFragment = InputContentDialogFragment().apply {
            // clearAlpha lives on the object, not in the Bundle, so initView does not read it back
            // the way it reads the other options.
            this.clearAlpha = clearAlpha
            arguments = Bundle().apply {
                putString("hint", hint)
                putString("title", title)
                putString("content", content)
                putInt("maxLength", maxLength)
                putBoolean("isNum", isNum)
                putBoolean("keyboardHide", keyboardHide)
                putBoolean("isTransparent", isTransparent)
                putInt("maxLines", maxLines)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_input_content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        val titleText = mView.findViewById<TextView>(R.id.title_text)
        titleText.text = args.getString("title")
        titleText.visibility = if (titleText.text.isEmpty()) View.GONE else View.VISIBLE
        val contentEdit = mView.findViewById<EditText>(R.id.content_edit)
        // isNum picks AppUtil.setNumberEdittext, otherwise setLengthInputFilter; both receive
        // maxLength.
        if (args.getBoolean("isNum")) {
            AppUtil.setNumberEdittext(contentEdit, args.getInt("maxLength"))
        } else {
            AppUtil.setLengthInputFilter(contentEdit, args.getInt("maxLength"))
        }
        contentEdit.maxLines = args.getInt("maxLines")
        contentEdit.hint = args.getString("hint")
        contentEdit.setText(args.getString("content"))
        // Places the cursor after any prefilled text, e.g. "abc" leaves it at index 3.
        contentEdit.setSelection(contentEdit.text.length)
        if (!args.getBoolean("keyboardHide")) {
            // Posted to the view's queue so the keyboard request runs after initView returns
            // rather than during view setup.
            contentEdit.post { EditTextUtil.showSoft(mContext, contentEdit) }
        }
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            // Hiding the keyboard comes before the callback and dismiss() on both buttons.
            EditTextUtil.hideSoft(mContext, contentEdit)
            // The text is reported as typed, including an empty string.
            mOnDismissListener?.onConfirmClick(contentEdit.text.toString())
            dismiss()
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener {
            EditTextUtil.hideSoft(mContext, contentEdit)
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // isTransparent is inverted into isDimBehind, so true means no dimming; the width argument
        // is getDisplayW() * 4 / 5, e.g. 1080 gives 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5,
            android.R.style.Animation_Dialog, isDimBehind = !requireArguments().getBoolean("isTransparent"))
    }
}
