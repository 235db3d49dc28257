/*
 * Shows a confirmation dialog that lists the chosen members by nickname and ID, and reports the
 * user's choice through the base class's dismiss listener before it closes. The factory puts the
 * list straight on the new instance, and initView reads it when the root layout is built, so the
 * list has to be in place before the view is created.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

/**
 * 独家签约提示：列出公会 objectId 里所选的成员，确定回调 onConfirmClick
 */
class QianyueTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(objectId: Int, list: ArrayList<PersonInfoBean>) = QianyueTipDialogFragment().apply {
            this.list = list
        }
    }

    private var list = ArrayList<PersonInfoBean>()

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_app_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_title_text).text = "独家签约"
        // Each member becomes its own line in the form nickname(ID:code), and a null nickname or
        // code becomes empty text. An empty list leaves only the question line.
        mView.findViewById<TextView>(R.id.tip_content_text).text = "确定与以下成员签订独家签约吗？签约后退会需30天等待期\n" +
            list.joinToString("\n") { "${it.nickname ?: ""}(ID:${it.recodeCode ?: ""})" }
        mView.findViewById<TextView>(R.id.tip_confirm_text).text = "签约"
        // The listener is called first and the dialog is dismissed afterwards. The listener is
        // nullable, so a dialog with no listener simply closes.
        mView.findViewById<TextView>(R.id.tip_confirm_text).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextView>(R.id.tip_cancel_text).setOnClickListener {
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is four fifths of the display width, using integer division, so 1080 px gives
        // 864 px. The height wraps the content.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
