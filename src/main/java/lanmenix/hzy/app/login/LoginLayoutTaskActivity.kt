package lanmenix.hzy.app.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 登录：手机号 + 验证码
 */
class LoginLayoutTaskActivity : AppBaseActivity() {

    companion object {
        /**
         * @param entryType 1 验证码登录
         * @param dealType 2 关闭其他页面后登录
         * @param loginTipMsg 登录提示，如异地登录
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, dealType: Int, isFinishAll: Boolean = true, isTokenInvalid: Boolean = false, loginTipMsg: String = "") {
            mContext.startActivity(Intent(mContext, LoginLayoutTaskActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("loginTipMsg", loginTipMsg))
        }
    }

    override fun getLayoutId(): Int = R.layout.login_activity_plain

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.getIntExtra("dealType", 0) == Constant.DEAL_TYPE_TO_FINISH_ALL) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("登录")
        val loginTipMsg = intent.getStringExtra("loginTipMsg")
        if (!loginTipMsg.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tip_text_login).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tip_text_login).text = loginTipMsg
        }
        findViewById<View>(R.id.send_code_text_login).setOnClickListener {
            if (!AppUtil.isFastClick()) requestSendCode(mContext, phone())
        }
        findViewById<View>(R.id.confirm_text_login).setOnClickListener {
            if (!AppUtil.isFastClick()) requestLogin()
        }
    }

    private fun phone() = findViewById<EditText>(R.id.phone_edit_login).text.toString()

    private fun requestLogin() {
        val body = BaseRequestBody.LoginBody().apply {
            loginType = Constant.ENTRY_TYPE_LOGIN_BY_CODE.toString()
            phone = phone()
            code = findViewById<EditText>(R.id.code_edit_login).text.toString()
        }
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().login(body), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginLayoutTaskActivity, null, 1)
                val info = t.data ?: return
                LoginUtil.setLoginInfo(mContext, info)
                LoginUtil.dealLoginData(mContext, info)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginLayoutTaskActivity, errorInfo, null, 1)
            }
        })
    }
}

/** 发送验证码 */
internal fun requestSendCode(mContext: BaseActivity, phone: String) {
    BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(BaseRequestBody.SendCodeBody().also { it.phone = phone }),
        mContext, mContext, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                showToast(mContext, t.msg)
            }

            override fun error(errorInfo: String) {
                showToast(mContext, errorInfo)
            }
        })
}
