// Stands in for the app's back end: verification codes, sign-up, log-in and the logged-in user's own profile.
package lanmenix.stub

import com.google.gson.JsonObject
import java.util.Random
import java.util.UUID

object UserRoutes {
    /** LoginBody.loginType: by password, by verification code ("3" is WeChat, whose SDK stand-in always cancels). */
    private const val LOGIN_BY_PASSWORD = "1"
    private const val LOGIN_BY_CODE = "2"

    /** UpdateUserInfo fields that PersonInfoBean reads under another name, and the flags that are not profile data. */
    private val renamed = mapOf("nickName" to "nickname", "headPortrait" to "headIcon")
    private val notStored = setOf("noCheckHeadPortrait", "isUpdateLocation")
    private val random = Random()

    fun register(routes: Routes) {
        routes.post("app/api/common/sendSmsCode/v1_0_0") {
            val phone = arg("phone")
            if (phone.isNullOrEmpty()) return@post fail(400, "请输入手机号")
            store.codes[phone] = (100000 + random.nextInt(900000)).toString()
            ok(msg = "验证码已发送")
        }
        routes.post("app/auth/toRegister/v1_0_0") {
            val phone = arg("phone") ?: ""
            val password = arg("password")
            when {
                store.userByPhone(phone) != null -> fail(400, "该手机号已注册")
                password.isNullOrEmpty() -> fail(400, "请设置密码")
                !useCode(phone) -> fail(400, "验证码错误")
                else -> ok(logIn(newAccount(phone, password)))
            }
        }
        routes.post("app/auth/toLogin/v1_0_0") {
            val phone = arg("phone") ?: ""
            val account = store.userByPhone(phone)
            when (arg("loginType")) {
                LOGIN_BY_PASSWORD -> when {
                    account == null -> fail(400, "该手机号未注册")
                    account.password == null -> fail(400, "尚未设置密码，请用验证码登录")
                    account.password != arg("password") -> fail(400, "密码错误")
                    else -> ok(logIn(account))
                }
                LOGIN_BY_CODE ->
                    if (useCode(phone)) ok(logIn(account ?: newAccount(phone, null))) else fail(400, "验证码错误")
                else -> fail(400, "不支持的登录方式")
            }
        }
        routes.get("app/api/user/getPresentUserInfo/v1_0_0") { ok(user!!.info) }
        routes.post("app/api/user/updUserInfo/v1_0_0") {
            for ((key, value) in body.entrySet()) if (key !in notStored) user!!.info.add(renamed[key] ?: key, value)
            ok(msg = "修改成功")
        }
    }

    /** A code is good once: the one last sent to the phone. */
    private fun Call.useCode(phone: String) =
        arg("code") != null && store.codes[phone] == arg("code") && store.codes.remove(phone) != null

    private fun Call.newAccount(phone: String, password: String?): Account {
        val info = JsonObject()
        val userId = store.nextId()
        info.addProperty("userId", userId)
        info.addProperty("recodeCode", userId.toString())
        info.addProperty("phone", phone)
        return Account(info, password).also { store.users[userId] = it }
    }

    /** A new session; answers the LoginInfoBean fields. */
    private fun Call.logIn(account: Account): JsonObject {
        val token = UUID.randomUUID().toString()
        store.sessions[token] = account.userId
        val info = JsonObject()
        info.addProperty("token", token)
        info.addProperty("isPerfectInfo", if (account.info["nickname"]?.asString.isNullOrEmpty()) 0 else 1)
        info.addProperty("isSetPassword", if (account.password == null) 0 else 1)
        info.addProperty("isBindingPhone", 1)
        return info
    }
}
