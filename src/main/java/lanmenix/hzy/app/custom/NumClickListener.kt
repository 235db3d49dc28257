/*
 * Handles taps on the gift quantity control of a SendGiftDialogFragment. When
 * owner.isBaoxiangSelect() is false, it opens a numeric input dialog prefilled with the current
 * num_text value, writes the confirmed value back to num_text and asks the owner to recalculate
 * the price. Otherwise it marks num_text selected and opens SendGiftNumDialogFragment, whose
 * dismissal is handled by a SendGiftNumDialogListener given the same owner, view and dialog.
 */
package lanmenix.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.InputContentDialogFragment

internal class NumClickListener(private val withView: View, private val owner: SendGiftDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {

        // Returns early when AppUtil.isFastClick reports a rapid repeat tap, so that tap opens no
        // dialog.
        if (AppUtil.isFastClick()) {
            return
        }

        if (!owner.isBaoxiangSelect()) {

            val childFragmentManager = owner.childFragmentManager
            val withNum = withView.findViewById<TextViewApp>(R.id.num_text)
            // The dialog is prefilled with the quantity currently shown and opened with isNum set
            // to true.
            val newInstance =
                    InputContentDialogFragment.newInstance("", "自定义数量", withNum.text.toString(), 4, isNum = true, keyboardHide = false, clearAlpha = false, isTransparent = true, 1)
            newInstance.clearAlpha = false
            newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty input falls back to a quantity of one
                    if (content.isEmpty()) {
                        val withView = withView.findViewById<TextViewApp>(R.id.num_text)
                        withView.text = 1.toString()
                    } else {
                        val withView = withView.findViewById<TextViewApp>(R.id.num_text)
                        withView.text = content
                    }
                    // Reads back the text just written, so calcPrice receives 1 for empty input or
                    // the typed number otherwise; for example, confirming "5" calls calcPrice(5).
                    val withView = withView.findViewById<TextViewApp>(R.id.num_text)
                    owner.calcPrice(withView.text.toString().toInt())

                }
            }
            newInstance.show(childFragmentManager, InputContentDialogFragment::class.java.name)


        } else {

            val withView = withView.findViewById<TextViewApp>(R.id.num_text)
            withView.isSelected = true
            // This picker is shown on the activity's fragment manager, while the input dialog
            // above uses the owner's child fragment manager.
            val newInstance = SendGiftNumDialogFragment.newInstance(AppUtil.dp2px(20f), AppUtil.dp2px(70f))
            newInstance.mOnDismissListener = SendGiftNumDialogListener(owner, this.withView, newInstance)
            newInstance.show(owner.mContext.supportFragmentManager, SendGiftNumDialogFragment::class.java.name)

        }
    }

}
