/*
 * A generic tip dialog whose text comes from the arguments. Entry type 3 ignores the content and
 * builds a ban notice from the cause and end time. The cancelable flag set at creation also hides
 * the cancel button, so a non-cancelable dialog can only be closed through confirm. Both buttons
 * call the listener before dismissing.
 */
package lanmenix.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 提示弹窗：定位、通知权限提示，及封号通知（entryType 3）
 */
class LocationTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(entryType: Int, content: String?, isCancel: Boolean, bannedEndTime: String? = null, bannedCause: String? = null) =
            LocationTipDialogFragment().apply {
                // initView reads isCancelable to show or hide the cancel button, so it is set
                // here, before the view exists.
                isCancelable = isCancel
                // The string values may be null. They are stored as given and replaced with empty
                // text or used as-is when read.
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putString("content", content)
                    putString("bannedEndTime", bannedEndTime)
                    putString("bannedCause", bannedCause)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.base_fragment_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // requireArguments throws if the fragment was created without the factory.
        val arguments = requireArguments()
        // For type 3, a missing cause or end time shows as blank after its label.
        mView.findViewById<TextView>(R.id.tip_content_text).text = if (arguments.getInt("entryType") == 3) {
            "你的账号已被封禁\n原因：${arguments.getString("bannedCause") ?: ""}\n解封时间：${arguments.getString("bannedEndTime") ?: ""}"
        } else {
            // For every other type the stored content is shown, and null content leaves the text
            // empty.
            arguments.getString("content")
        }
        // The cancel button is hidden when the dialog cannot be cancelled, so back, outside taps
        // and the button are all disabled together.
        mView.findViewById<View>(R.id.tip_cancel_text).visibility = if (isCancelable) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<View>(R.id.tip_cancel_text).setOnClickListener {
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is four fifths of the screen width, for example 720 px gives 576 px, and the
        // height wraps the content.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5)
    }
}
