/*
 * A centered low-balance prompt. Its confirm button forwards to the opener's listener and closes
 * the dialog; cancel only closes it.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 金币余额不足提示：去充值回调 onConfirmClick()，由打开者跳转钱包
 */
class ChongzhiTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): ChongzhiTipDialogFragment = ChongzhiTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.custom_fragment_dialog_chongzhi_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // There is no fast-click guard here, unlike the other dialogs; dismiss follows the
        // callback.
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Width is four fifths of the display, so a 1080 px screen gives 864 px. The dialog is
        // centered and uses the platform dialog animation.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
