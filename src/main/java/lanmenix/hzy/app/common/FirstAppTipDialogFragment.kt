/*
 * Shows a first-launch notice dialog with tappable policy links in its text. newInstance stores a
 * cancelable flag in the arguments, and onCreate copies it into isCancel. initView then uses
 * isCancel to decide whether outside taps and the back key close the dialog. onCreateView runs
 * initRootLayout and initData before returning mView. onStart measures the root layout to size the
 * window. Both buttons notify mOnDismissListener and then dismiss, so the caller learns which
 * choice was made.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class FirstAppTipDialogFragment : BaseDialogFragment() {

    /**
     * Starts as true, but onCreate overwrites it from the arguments, which newInstance always
     * sets.
     */
    private var isCancel = true

    companion object{
        /**
         * The default of false makes the dialog ignore outside taps and the back key unless the
         * caller passes true.
         */
        fun newInstance(isCancel: Boolean = false):FirstAppTipDialogFragment{
            val dialog = FirstAppTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists; afterwards, becoming visible builds the root once if
        // it is not yet initialized.
        if(!isInitView()){
            return
        }
        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // Outside-touch dismissal follows the same flag the key listener checks.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key while the dialog is not cancelable
        dialog?.setOnKeyListener { di, i, keyEvent ->
            i==KeyEvent.KEYCODE_BACK&&!isCancel
        }
        // Caps the width at the display width minus 24dp per side; for example, a 1080px display
        // at 3x density gives 1080 - 144 = 936px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2
        val yinsiTextView = mView.findViewById<TextViewApp>(R.id.yinsi_text)
        yinsiTextView.maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2
        // These three arrays are parallel and indexed together. The bracketed text is what gets
        // searched and linked, the plain text is passed as the page title, and the id picks the
        // action.
        val arrayTitle = arrayOf("《隐私政策》","《用户服务协议》")
        val arrayStr = arrayOf("隐私政策","用户服务协议")
        val arrayId = arrayOf(2, 1)

        yinsiTextView.setText(
                putStrMultiClick(yinsiTextView,mContext,arrayTitle,arrayStr,arrayId,"点击查看完整的《隐私政策》和《用户服务协议》")
        )
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The listener is called before dismiss, so it still runs while the fragment is
            // attached.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Measuring with 0, 0 uses UNSPECIFIED in both directions, so measuredHeight is the
        // content's natural height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // The height is the smaller of 4/5 of the display and the content height; for example, on
        // a 2000px display, content of 1800 gets 1600 and content of 900 keeps 900.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    /**
     * Every literal occurrence of each keyword gets a click span and a color span. If the weak
     * reference yields no activity, the text comes back with no spans and no movement method.
     */
    private fun putStrMultiClick(textView: TextView, context: BaseActivity, keyword: Array<String>, titles: Array<String>,
                                 ids: Array<Int>, strtext: CharSequence): SpannableString {
        val activityReference: WeakReference<BaseActivity> = WeakReference(context)
        val activity = activityReference.get()
        val spanStr = SpannableString(strtext)

        if (activity != null) {
            // Clickable spans only receive taps when a link movement method is set; the
            // transparent highlight hides the press highlight.
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            textView.highlightColor = resources.getColor(R.color.transparent)
            for ((i, str) in keyword.withIndex()) {
                val title = titles[i]
                // Quoting makes the bracket characters match literally rather than as regex
                // syntax.
                val pattern = Pattern.compile(Pattern.quote(str))
                val matcher = pattern.matcher(spanStr)
                while (matcher.find()){
                    val start = matcher.start()
                    val end = matcher.end()
                    val clickable = object : MyClickableSpan(){
                        override fun onClick(widget: View) {
                            // i is the captured keyword index, so each span keeps its own id and
                            // title. Id 2 opens the web page; any other id opens XieyiActivity.
                            when (val id = ids[i]) {
                                2 -> {
                                    WebViewActivity.newInstance(mContext as Context,"http://203.0.113.10:8080/ylyy_agreement.html","隐私政策")
                                }
                                else -> {
                                    XieyiActivity.newInstance(context as Context,id,title)
                                }
                            }
                        }
                    }
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                    spanStr.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spanStr
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_first_app
    }

    private fun initData() {


    }
}
