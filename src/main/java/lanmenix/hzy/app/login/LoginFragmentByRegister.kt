/*
 * Reuses the parent's form, validation and result handling, and changes only the request that
 * requestSubmit builds. Phone binding sends phone and code. Register and password update send
 * phone, code and password. Every path ends in requestLoginInfo, so results are stored and routed
 * in the same way as a login.
 */
package lanmenix.hzy.app.login

import android.os.Bundle

import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.Constant

/**
 * 手机号 + 验证码：注册（entryType 3）、修改密码（4）、绑定手机号（5）
 */
class LoginFragmentByRegister : LoginFragmentByPwd() {

    companion object {
        fun newInstance(entryType: Int): LoginFragmentByRegister {
            val fragment = LoginFragmentByRegister()
            // A separate factory is needed so the instance is this subclass. The key "entryType"
            // matches what the parent's onCreate reads.
            fragment.arguments = Bundle().apply { putInt("entryType", entryType) }
            return fragment
        }
    }

    override fun requestSubmit(phone: String, code: String, password: String) {
        // Binding returns early, so it never builds the register body.
        if (entryType == Constant.ENTRY_TYPE_BIND_PHONE) {
            val body = BaseRequestBody.BindPhoneBody()
            body.phone = phone
            body.code = code
            requestLoginInfo(BaseRequestUtil.getHttpApi().bindPhone(body))
            return
        }
        val body = BaseRequestBody.RegisterBody()
        body.phone = phone
        body.code = code
        body.password = password
        // Any entryType other than register goes to updatePwd, including types the host did not
        // expect.
        requestLoginInfo(
            if (entryType == Constant.ENTRY_TYPE_REGISTER) BaseRequestUtil.getHttpApi().register(body)
            else BaseRequestUtil.getHttpApi().updatePwd(body)
        )
    }
}
