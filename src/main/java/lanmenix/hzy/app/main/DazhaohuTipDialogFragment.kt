/*
 * Shows the recommended users' nicknames in one dialog. Confirm hands that same list back through
 * the listener and then closes. Cancel only closes, and the list is set on the instance by the
 * factory before the view is built.
 */
package lanmenix.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 今日缘分：推荐的用户，确定后向他们打招呼
 */
class DazhaohuTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(list: ArrayList<PersonInfoBean>) = DazhaohuTipDialogFragment().apply {
            this.list = list
        }
    }

    private var list = ArrayList<PersonInfoBean>()

    override fun getLayoutId(): Int = R.layout.base_fragment_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Nicknames are joined with "、", so two users produce the header line followed by "A、B". A
        // null nickname adds an empty entry.
        mView.findViewById<TextView>(R.id.tip_content_text).text = "今日缘分\n" + list.joinToString("、") { it.nickname ?: "" }
        mView.findViewById<TextView>(R.id.tip_confirm_text).text = "打招呼"
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener {
            // Passing the list back lets the receiver greet exactly the users who were shown.
            mOnDismissListener?.onConfirmClick(list)
            dismiss()
        }
        // Cancel dismisses without calling the listener, unlike confirm.
        mView.findViewById<View>(R.id.tip_cancel_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The width is four fifths of the screen width taken from the resources' display metrics,
        // and the height wraps the content.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, resources.displayMetrics.widthPixels * 4 / 5)
    }
}
