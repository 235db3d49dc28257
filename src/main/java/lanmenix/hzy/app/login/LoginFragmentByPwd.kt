/*
 * A single phone-based form serves several flows. The entryType argument decides which inputs are
 * visible and what the button says. The send-code link requests a verification code, and the
 * confirm button validates the input and then calls requestSubmit. requestSubmit is open so
 * LoginFragmentByRegister can swap in a different request. requestLoginInfo is the shared tail: on
 * success it stores the returned login info and passes it to LoginUtil. onCreate reads the
 * arguments before initRootLayout triggers initView, so the visibility choices see the right
 * entryType.
 */
package lanmenix.hzy.app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_fragment_login.view.*

import lanmenix.hzy.app.R
import rx.Observable

/**
 * 手机号登录：密码登录（entryType 2）或验证码登录（entryType 1）
 */
open class LoginFragmentByPwd : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int): LoginFragmentByPwd {
            val fragment = LoginFragmentByPwd()
            // The entry type travels in the arguments Bundle so it survives fragment recreation,
            // and onCreate reads it back.
            fragment.arguments = Bundle().apply { putInt("entryType", entryType) }
            return fragment
        }
    }

    /** 进入类型 */
    protected var entryType = 0

    override fun getLayoutId(): Int = R.layout.login_fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType stays at its default of 0.
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // The code row is hidden only for password login. The password field is hidden for code
        // login and for phone binding. Every other type shows both, so register asks for phone,
        // code and password.
        mView.code_layout_login.visibility = if (entryType == Constant.ENTRY_TYPE_LOGIN_BY_PWD) View.GONE else View.VISIBLE
        mView.pwd_edit_login.visibility =
            if (entryType == Constant.ENTRY_TYPE_LOGIN_BY_CODE || entryType == Constant.ENTRY_TYPE_BIND_PHONE) View.GONE else View.VISIBLE
        mView.confirm_text_login.text = when (entryType) {
            Constant.ENTRY_TYPE_REGISTER -> "注册"
            Constant.ENTRY_TYPE_UPDATE_PWD, Constant.ENTRY_TYPE_BIND_PHONE -> "确定"
            else -> "登录"
        }
        //发送验证码
        mView.send_code_text_login.setOnClickListener {
            // Fast repeated taps are ignored, so only one code request is sent.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone = mView.phone_edit_login.text.toString()
            if (phone.isEmpty()) {
                showToast(mContext, "请输入手机号")
                return@setOnClickListener
            }
            requestSendCode(phone)
        }
        mView.confirm_text_login.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val phone = mView.phone_edit_login.text.toString()
            val code = mView.code_edit_login.text.toString()
            val password = mView.pwd_edit_login.text.toString()
            // Only the first failing check is shown, and the checks run in this order: phone, then
            // the code if its row is visible, then the password if it is visible, then agreement
            // to the terms. The terms check applies only when the host is
            // LoginAppbarLayoutActivity. With any other host, the safe cast gives null and the
            // check is skipped.
            val tip = when {
                phone.isEmpty() -> "请输入手机号"
                mView.code_layout_login.visibility == View.VISIBLE && code.isEmpty() -> "请输入验证码"
                mView.pwd_edit_login.visibility == View.VISIBLE && password.isEmpty() -> "请输入密码"
                (mContext as? LoginAppbarLayoutActivity)?.isAgreeXieyi() == false -> getString(R.string.yuedu_tongyi_xieyi_str)
                else -> ""
            }
            // An empty tip means every check passed.
            if (tip.isNotEmpty()) {
                showToast(mContext, tip)
                return@setOnClickListener
            }
            // Loading opens before the request. The success and error paths in requestLoginInfo
            // both go through the shared handlers.
            showDialogLoading(true)
            requestSubmit(phone, code, password)
        }
    }

    override fun initData() {
    }

    /**
     * No loading dialog is shown. On success the server message appears as a toast, and on failure
     * the error text does.
     */
    private fun requestSendCode(phone: String) {
        val body = BaseRequestBody.SendCodeBody()
        body.phone = phone
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(body), mContext, this,
            object : HttpObserver<String>(mContext, mFragment = this) {
                override fun next(t: BaseResponse<String>) {
                    showToast(mContext, t.msg)
                }

                override fun error(errorInfo: String) {
                    showToast(mContext, errorInfo)
                }
            })
    }

    /** 登录方式 1 密码，2 验证码 */
    open fun requestSubmit(phone: String, code: String, password: String) {
        // Password login sends the password with loginType "1". Every other entry type that
        // reaches this base version sends the code with loginType "2", and any typed password is
        // not sent.
        val body = BaseRequestBody.LoginBody()
        body.phone = phone
        if (entryType == Constant.ENTRY_TYPE_LOGIN_BY_PWD) {
            body.password = password
            body.loginType = "1"
        } else {
            body.code = code
            body.loginType = "2"
        }
        requestLoginInfo(BaseRequestUtil.getHttpApi().login(body))
    }

    /**
     * 登录、注册、修改密码、绑定手机号后保存登录信息，进入首页或完善资料
     */
    protected fun requestLoginInfo(observable: Observable<BaseResponse<LoginInfoBean>>) {
        // On success, the shared handler runs first. The login bean is then stored and dispatched
        // only if data is non-null. Null data leaves the user on this screen.
        BaseRequestUtil.requestApiEntity(observable, mContext, this,
            object : HttpObserver<LoginInfoBean>(mContext, mFragment = this) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByPwd, null, 1)
                    t.data?.let {
                        // The bean is saved first, and the same bean is then passed to
                        // dealLoginData.
                        LoginUtil.setLoginInfo(mContext, it)
                        LoginUtil.dealLoginData(mContext, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByPwd, errorInfo, null, 1)
                }
            })
    }
}
