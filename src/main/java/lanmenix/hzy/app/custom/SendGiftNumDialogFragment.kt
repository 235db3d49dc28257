/*
 * A small popup of send quantities anchored at the bottom-right of the screen. Each child row of
 * root_layout reports its 1-based position to the opener's listener and then closes the dialog.
 * Which amount each position means comes from the row order in the layout, so reordering the rows
 * changes the reported codes.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 送礼数量选择：第 i 行回调 onConfirmClick(i)，1..6 为 1、10、66、188、520、1314，7 为自定义数量
 *
 * @param x 距屏幕右边的距离
 * @param y 距屏幕底部的距离
 */
class SendGiftNumDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(x: Int, y: Int): SendGiftNumDialogFragment = SendGiftNumDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("x", x)
                putInt("y", y)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.custom_fragment_dialog_send_gift_num

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val layout = mView.findViewById<LinearLayout>(R.id.root_layout)
        // Every child of the root layout becomes a choice, so adding a row adds a new code.
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).setOnClickListener {
                // i is a fresh value on each loop pass, so each row reports its own position plus
                // 1; the first row reports 1.
                mOnDismissListener?.onConfirmClick(i + 1)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Gravity is bottom-end, and x and y from the arguments are passed on as the offsets from
        // those edges; width follows the content.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
            requireArguments().getInt("x"), requireArguments().getInt("y"), false)
    }
}
