/*
 * Shows the notice read-only in a centred dialog with a single confirm button; unlike the editing
 * dialog it reports nothing to a listener and only closes.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 房间公告（只读），没有公告时显示"暂无公告"
 */
class GonggaoTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(noticeText: String) = GonggaoTipDialogFragment().apply {
            arguments = Bundle().apply { putString("noticeText", noticeText) }
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_app_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_title_text).text = "房间公告"
        // takeUnless turns both a missing argument and an empty string into null, so either case
        // falls back to the "暂无公告" text.
        mView.findViewById<TextView>(R.id.tip_content_text).text = arguments?.getString("noticeText").takeUnless { it.isNullOrEmpty() } ?: "暂无公告"
        // Hiding the cancel button leaves confirm, which only calls dismiss(), as the one button.
        mView.findViewById<View>(R.id.tip_cancel_text).visibility = View.GONE
        mView.findViewById<TextView>(R.id.tip_confirm_text).text = "知道了"
        mView.findViewById<View>(R.id.tip_confirm_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Same sizing as the editing dialog: the width argument is getDisplayW() * 4 / 5, e.g. 720
        // gives 576.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
