/*
 * Login screen whose settings come only from the intent extras that newInstance writes. onCreate
 * reads them back before super.onCreate. When isFinishAll is true and dealType is 2, every
 * activity held by AppManager is closed first. When isFinishAll is false, the start_anim/out_anim
 * transition runs both on opening from an Activity and in finish().
 */
package lanmenix.hzy.app.login.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppManager

import kotlinx.android.synthetic.main.demo_activity_login.*

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

class OneKeyLoginActivity : AppBaseActivity() {

    companion object{
        private val TAG = OneKeyLoginActivity::class.java.simpleName

        /**
         *
         * @param entryType Int
         * @param dealType Int 处理类型
         * @param loginTipMsg String 登录提示信息
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFinishAll:Boolean = true,loginTipMsg:String? = "") {
            // A null loginTipMsg is stored as "", so onCreate always finds a String extra.
            val intent = Intent(mContext, OneKeyLoginActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isFinishAll", isFinishAll)
                    .putExtra("loginTipMsg", loginTipMsg ?: "")
            // A Context that is not an Activity, such as the Application, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
            // overridePendingTransition exists only on Activity, and it runs only when isFinishAll
            // is false.
            if (!isFinishAll && mContext is Activity) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    /** 进入类型 */
    private var entryType = 0
    /** 处理类型 */
    private var dealType = 0

    /** 登录提示信息 */
    private var loginTipMsg = ""

    /** 是否直接全部退出 */
    private var isFinishAll = true


    override fun getLayoutId(): Int = R.layout.demo_activity_login

    override fun initView() {
    }

    override fun getEmptyLayout(): View? =
        root_layout

    override fun finish() {
        super.finish()
        // isFinishAll is the value read from the intent in onCreate, so the exit animation matches
        // the entry animation chosen in newInstance.
        if (!isFinishAll) {
            mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    /**
     * Returns false to the base class hook for this screen.
     */
    override fun startFloatView(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        /** 进入类型 */
        entryType = intent.getIntExtra("entryType", entryType)
        /** 处理类型 */
        dealType = intent.getIntExtra("dealType", dealType)
        /** 登录提示信息 */
        loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        /** 是否直接全部退出 */
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)

        // This runs before super.onCreate, so the other activities are closed before the base
        // class sets up this screen.
        if (isFinishAll && dealType == 2) {
            AppManager.finishAllActivity()
        }

        super.onCreate(savedInstanceState)
    }
}
