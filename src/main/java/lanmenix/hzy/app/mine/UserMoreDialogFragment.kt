/*
 * Bottom dialog offering report, recommend-to-friend, blacklist toggle and cancel for a user.
 * newInstance stores the cancelable flag and the blacklist state in arguments, which onCreate
 * reads back before the view is built. Each action button reports its code through
 * mOnDismissListener and then dismisses. onStart measures the root layout and passes its natural
 * height to setDialogHeight so the dialog fits its content.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

//用户更多操作弹窗
class UserMoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Action codes passed to onConfirmClick so the listener knows which button was pressed.
         */
        const val JUBAO=1
        const val HEIMINGDAN=2
        const val TUIJIAN_HAOYOU=3
        /**
         * isShield 0 means the user is not blacklisted, which gives the label "加入黑名单"; any other
         * value gives "解除黑名单".
         */
        fun newInstance(isShield:Int,isCancel:Boolean = true): UserMoreDialogFragment {
            val params = UserMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("isShield",isShield)
            params.arguments = bundle
            return params
        }
    }

    /**
     * Defaults used if the fragment was created without arguments.
     */
    private var isCancel=true
    private var isShield=0

    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val bundle = this.arguments
        if (bundle != null) {
            isCancel =bundle.getBoolean("isCancel")
            isShield =bundle.getInt("isShield")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!this.isInitView()) return

        // Builds the root only once, and only after the view exists and the fragment is visible.
        if (this.isUserVisible() && !this.isInitRoot()) {
            this.initRootLayout()
            this.initData()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        this.initRootLayout()
        this.initData()

        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        // When isCancel is false, both outside taps and Back leave the dialog open.
        dialog?.setCanceledOnTouchOutside(isCancel)//点击Dialog外部是否关闭
        // Returning true for Back when not cancelable consumes the key so the dialog stays.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // The empty listener makes the content area clickable, so taps inside it are consumed
        // there and do not reach the parent views.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            }
        })

        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener(object : View.OnClickListener{//举报
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())return
                // If no listener is set, the call is skipped, but the dialog still dismisses.
                mOnDismissListener?.onConfirmClick(JUBAO)
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.tuijian_haoyou).setOnClickListener(object : View.OnClickListener{//推荐给好友
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())return
                mOnDismissListener?.onConfirmClick(TUIJIAN_HAOYOU)
                dismiss()
            }
        })
        // With isShield 0 the label reads "加入黑名单"; with 1 it reads "解除黑名单".
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setText(if(isShield==0)"加入黑名单" else "解除黑名单")
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener(object : View.OnClickListener{//黑名单
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())return
                mOnDismissListener?.onConfirmClick(HEIMINGDAN)
                dismiss()
            }
        })
        // Cancel dismisses without calling the listener.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener{//取消
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())return
                dismiss()
            }
        })





    }



    override fun onStart() {
        super.onStart()




        (mView as View).findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);





        this.setDialogHeight((mView as View).findViewById<FrameLayout>(R.id.root_layout).measuredHeight,80,-1,R.style.AnimToUp,0,0,true)
    }


    override fun onResume() {
        super.onResume()
        if (!this.isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_user_fragment_more_dialog
    }

    private fun initData() {
    }



}
