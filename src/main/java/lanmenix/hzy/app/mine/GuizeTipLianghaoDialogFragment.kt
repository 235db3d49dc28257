/*
 * Shows a dialog whose body is HTML text passed in through the fragment arguments, and closes it
 * when the confirm text is tapped. newInstance stores the text under "content", and initView reads
 * it back with requireArguments, so the fragment must be created through newInstance or initView
 * throws. onStart centers the window, lets it wrap its content and sets its width to four fifths
 * of the display.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 靓号规则弹窗：显示规则内容（HTML），点知道了关闭
 */
class GuizeTipLianghaoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(content: String) = GuizeTipLianghaoDialogFragment().apply {
            arguments = Bundle().apply { putString("content", content) }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_guize_lianghao

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.content_text).text =
            HtmlCompat.fromHtml(requireArguments().getString("content") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        mView.findViewById<View>(R.id.confirm_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The width uses integer math, so a display width of 1080 gives 1080 * 4 / 5 = 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
