/*
 * Offers two options in a bottom sheet; an option's position in the id list is both the value it
 * reports and the value compared with the stored type to mark it selected.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 上麦模式：自由上麦（0）或申请上麦（1），选中后回调 onConfirmClick(type)
 */
class ShangmaimoshiDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(wheatServingType: Int) = ShangmaimoshiDialogFragment().apply {
            arguments = Bundle().apply { putInt("wheatServingType", wheatServingType) }
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_shangmai_moshi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Missing arguments give 0, selecting the first option; a type outside 0..1 leaves neither
        // option selected.
        val type = arguments?.getInt("wheatServingType") ?: 0
        listOf(R.id.ziyou_shangmai_text, R.id.shenqing_shangmai_text).forEachIndexed { index, id ->
            val view = mView.findViewById<View>(id)
            view.isSelected = index == type
            view.setOnClickListener {
                // Reports the index even when that option was already selected, e.g. tapping
                // shenqing_shangmai_text reports 1.
                mOnDismissListener?.onConfirmClick(index)
                dismiss()
            }
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Width is passed as -1, unlike the centred dialogs, which pass four fifths of the display
        // width.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, -1, R.style.AnimToUp)
    }
}
