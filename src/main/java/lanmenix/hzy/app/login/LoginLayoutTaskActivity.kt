/*
 * The login screen hosts LoginFragmentByPwd with the given entry type and links to password login,
 * registration and forgot password. Extras change its behaviour. When dealType is the finish-all
 * type and isFinishAll is set, all activities tracked by AppManager are finished before setup. A
 * non-empty loginTipMsg is shown and the password-change screen opens at once. isBackToMain makes
 * the back key open the main screen.
 */
package lanmenix.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.login_activity_content.*

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 登录页：验证码登录，可转到密码登录/注册、忘记密码
 */
class LoginLayoutTaskActivity : AppBaseActivity() {

    companion object {
        /**
         * @param entryType 进入类型，1 验证码登录
         * @param dealType 处理类型，2 登录失效
         * @param isFinishAll dealType 为 2 时是否结束所有页面
         * @param isBackToMain 返回时是否回到首页（未登录浏览）
         * @param loginTipMsg 登录提示信息（异地登录），有提示时打开修改密码
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFinishAll: Boolean, isBackToMain: Boolean,
                        loginTipMsg: String = "") {
            // All five values go into extras. loginTipMsg defaults to an empty string, which means
            // no tip is shown.
            mContext.startActivity(
                Intent(mContext, LoginLayoutTaskActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isFinishAll", isFinishAll)
                    .putExtra("isBackToMain", isBackToMain)
                    .putExtra("loginTipMsg", loginTipMsg)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.login_activity_content

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, and both conditions must hold. If dealType matches but
        // isFinishAll is false, the other activities are left alone.
        if (intent.getIntExtra("dealType", 0) == Constant.DEAL_TYPE_TO_FINISH_ALL && intent.getBooleanExtra("isFinishAll", false)) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true)
        layout_header.setTitle(getString(R.string.login_tip_str))
        link_layout_login.visibility = View.VISIBLE
        // The hosted form receives the entryType extra, which is 0 when the extra is missing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_layout_login, LoginFragmentByPwd.newInstance(intent.getIntExtra("entryType", 0))).commit()
        //密码登录、注册
        pwd_login_text_login.setOnClickListener {
            // Navigation happens only when the tap is not a fast repeat.
            if (!AppUtil.isFastClick()) {
                LoginAppbarLayoutActivity.newInstance(mContext, Constant.ENTRY_TYPE_LOGIN_BY_PWD, Constant.DEAL_TYPE_TO_NORMAL)
            }
        }
        //忘记密码
        forget_pwd_text_login.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                LoginDealActivity.newInstance(mContext, "修改密码", Constant.ENTRY_TYPE_UPDATE_PWD, Constant.DEAL_TYPE_TO_NORMAL)
            }
        }
        // A null extra is treated as empty.
        val loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        if (loginTipMsg.isNotEmpty()) {
            tip_text_login.visibility = View.VISIBLE
            tip_text_login.text = loginTipMsg
            // The password-change screen opens on top right away, and this login screen stays
            // underneath showing the tip text.
            LoginDealActivity.newInstance(mContext, "修改密码", Constant.ENTRY_TYPE_UPDATE_PWD, Constant.DEAL_TYPE_TO_NORMAL)
        }
    }

    override fun onBackPressed() {
        // When isBackToMain is set, super is not called, so back opens the main screen instead of
        // closing this activity.
        if (intent.getBooleanExtra("isBackToMain", false)) {
            MainActivity.newInstance(mContext)
        } else {
            super.onBackPressed()
        }
    }

    override fun startFloatView(): Boolean = false
}
