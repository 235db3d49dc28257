/*
 * Builds a confirm/cancel dialog entirely from the arguments Bundle: newInstance writes every
 * option, and initView reads them back, applying each colour, background and text size only when
 * it is non-zero. Each button first calls its own listener method, then onDismiss with the dialog
 * and the clicked view, then closes. The listener comes from the base class and may be null, in
 * which case the buttons only close.
 */
package lanmenix.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 提示框：确定回调 onConfirmClick，取消回调 onDismissClick，两者都再回调 onDismiss(弹窗, 点击的按钮, "")，然后关闭。
 * 颜色、背景、字号传 0 时用布局里的默认值
 */
class AppTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Colour and background parameters are resource ids, not colour values; 0 in any of them,
         * or in either text size, keeps the layout's own value.
         */
        fun newInstance(
            content: String, title: String = "", contentColor: Int = 0, isCancelable: Boolean = true,
            isCanceledOnTouchOutside: Boolean = true, confirmText: String = "确定", cancelText: String = "取消",
            confirmColor: Int = 0, cancelColor: Int = 0, confirmBg: Int = 0, cancelBg: Int = 0,
            isHideCancel: Boolean = false, titleTextSize: Int = 0, contentTextSize: Int = 0
        ): AppTipDialogFragment = AppTipDialogFragment().apply {
            arguments = Bundle().apply {
                putString("content", content)
                putString("title", title)
                putInt("contentColor", contentColor)
                putBoolean("isCancelable", isCancelable)
                putBoolean("isCanceledOnTouchOutside", isCanceledOnTouchOutside)
                putString("confirmText", confirmText)
                putString("cancelText", cancelText)
                putInt("confirmColor", confirmColor)
                putInt("cancelColor", cancelColor)
                putInt("confirmBg", confirmBg)
                putInt("cancelBg", cancelBg)
                putBoolean("isHideCancel", isHideCancel)
                putInt("titleTextSize", titleTextSize)
                putInt("contentTextSize", contentTextSize)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_app_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // requireArguments() throws IllegalStateException when no arguments were set, so the
        // dialog must be built through newInstance or given the same keys.
        val args = requireArguments()
        isCancelable = args.getBoolean("isCancelable")
        // dialog may be null here; in that case the outside-touch setting is skipped.
        dialog?.setCanceledOnTouchOutside(args.getBoolean("isCanceledOnTouchOutside"))
        val titleText = mView.findViewById<TextView>(R.id.tip_title_text)
        titleText.text = args.getString("title")
        // An empty title, which is the default, hides the title row entirely.
        titleText.visibility = if (titleText.text.isEmpty()) View.GONE else View.VISIBLE
        val contentText = mView.findViewById<TextView>(R.id.tip_content_text)
        contentText.text = args.getString("content")
        val confirmText = mView.findViewById<TextView>(R.id.tip_confirm_text)
        confirmText.text = args.getString("confirmText")
        val cancelText = mView.findViewById<TextView>(R.id.tip_cancel_text)
        cancelText.text = args.getString("cancelText")
        cancelText.visibility = if (args.getBoolean("isHideCancel")) View.GONE else View.VISIBLE
        setTextColor(contentText, args.getInt("contentColor"))
        setTextColor(confirmText, args.getInt("confirmColor"))
        setTextColor(cancelText, args.getInt("cancelColor"))
        if (args.getInt("confirmBg") != 0) confirmText.setBackgroundResource(args.getInt("confirmBg"))
        if (args.getInt("cancelBg") != 0) cancelText.setBackgroundResource(args.getInt("cancelBg"))
        // Assigning textSize sets the size in sp, e.g. 16 gives 16sp.
        if (args.getInt("titleTextSize") != 0) titleText.textSize = args.getInt("titleTextSize").toFloat()
        if (args.getInt("contentTextSize") != 0) contentText.textSize = args.getInt("contentTextSize").toFloat()
        confirmText.setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            // The view passed is the clicked button, so a listener handling onDismiss can tell
            // confirm from cancel; the third argument is always empty here.
            mOnDismissListener?.onDismiss(this, it, "")
            dismiss()
        }
        cancelText.setOnClickListener {
            mOnDismissListener?.onDismissClick()
            mOnDismissListener?.onDismiss(this, it, "")
            dismiss()
        }
    }

    /**
     * colorRes must be a color resource id because it is resolved with ContextCompat.getColor; 0
     * leaves the current colour.
     */
    private fun setTextColor(textView: TextView, colorRes: Int) {
        if (colorRes != 0) textView.setTextColor(ContextCompat.getColor(mContext, colorRes))
    }

    override fun onStart() {
        super.onStart()
        // The width argument is getDisplayW() * 4 / 5 with integer division, e.g. 1080 gives 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
