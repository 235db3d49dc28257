// Stands in for the app's back end: verification codes, sign-up, log-in and out, password and phone, the logged-in user's
// own profile, and the account states that refuse a session's calls (ban 998, no phone 505, no profile 506, real-name
// check required 504).
package lanmenix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Random
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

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
                    banned(account) -> bannedAtLogin(account)
                    else -> ok(logIn(account))
                }
                LOGIN_BY_CODE -> when {
                    !useCode(phone) -> fail(400, "验证码错误")
                    account != null && banned(account) -> bannedAtLogin(account)
                    else -> ok(logIn(account ?: newAccount(phone, null)))
                }
                else -> fail(400, "不支持的登录方式")
            }
        }
        routes.post("app/auth/toUpdPassword/v1_0_0") {
            val phone = arg("phone") ?: ""
            val account = store.userByPhone(phone)
            when {
                account == null -> fail(400, "该手机号未注册")
                arg("password").isNullOrEmpty() -> fail(400, "请设置密码")
                !useCode(phone) -> fail(400, "验证码错误")
                else -> {
                    account.password = arg("password")
                    ok(logIn(account), msg = "密码修改成功")
                }
            }
        }
        routes.post("app/api/user/bindingPhone/v1_0_0") {
            val phone = arg("phone") ?: ""
            when {
                phone.isEmpty() -> fail(400, "请输入手机号")
                store.userByPhone(phone).let { it != null && it !== user } -> fail(400, "该手机号已被绑定")
                !useCode(phone) -> fail(400, "验证码错误")
                else -> {
                    user!!.info.addProperty("phone", phone)
                    ok(loginInfo(user, request.getHeader(Call.TOKEN_KEY)!!), msg = "绑定成功")
                }
            }
        }
        routes.post("app/api/logout/toLogout/v1_0_0") {
            store.sessions.remove(request.getHeader(Call.TOKEN_KEY))
            ok(msg = "已退出登录")
        }
        routes.get("app/api/user/getPresentUserInfo/v1_0_0") { ok(MineRoutes.person(this, user!!)) }
        routes.post("app/api/user/updUserInfo/v1_0_0") {
            for ((key, value) in body.entrySet()) if (key !in notStored) user!!.info.add(renamed[key] ?: key, value)
            ok(msg = "修改成功")
        }
    }

    /** Paths a refused account may still call: public ones, completing the profile, binding a phone, real-name check. */
    private val alwaysAllowed = listOf("app/api/common/", "app/api/user/getPresentUserInfo/", "app/api/user/updUserInfo/",
        "app/api/user/bindingPhone/", "app/api/user/realPersonAuth/", "app/api/user/realNameAuthCallback/")

    /**
     * The answer that refuses a logged-in call because of its account's state (logging out always passes), or null:
     * a ban; a WeChat account (thirdOpenId) without phone; a signed-up account (phone) without nickname; an account an
     * admin sent to the real-name check ("realNameRequired" 1) until it passes it ("isRealPersonAuth" 1).
     */
    fun refusal(call: Call, path: String): MockResponse? {
        val account = call.user ?: return null
        val info = account.info
        return when {
            path.startsWith("app/api/logout/") -> null
            banned(account) -> {
                val data = JsonObject()
                data.add("bannedEndTime", info["bannedEndTime"])
                data.add("bannedCause", info["bannedCause"])
                call.respond(998, "账号已被封禁", data, 0)
            }
            alwaysAllowed.any { path.startsWith(it) } -> null
            info.has("thirdOpenId") && !info.has("phone") -> call.fail(505, "请绑定手机号")
            info.has("phone") && info["nickname"]?.asString.isNullOrEmpty() -> call.fail(506, "请完善基本资料")
            info["realNameRequired"]?.asInt == 1 && info["isRealPersonAuth"]?.asInt != 1 -> call.fail(504, "请先完成实名认证")
            else -> null
        }
    }

    private fun Call.bannedAtLogin(account: Account) = fail(400, "账号已被封禁：${account.info["bannedCause"].asString}")

    /** An admin's ban: info "bannedCause" and "bannedEndTime" (yyyy-MM-dd HH:mm:ss), in force until that time. */
    private fun banned(account: Account) =
        account.info.has("bannedCause") && account.info["bannedEndTime"].asString > MineRoutes.now()

    /** A code is good once: the one last sent to the phone. */
    private fun Call.useCode(phone: String) =
        arg("code") != null && store.codes[phone] == arg("code") && store.codes.remove(phone) != null

    private fun Call.newAccount(phone: String, password: String?): Account {
        val info = JsonObject()
        val userId = store.nextId()
        info.addProperty("userId", userId)
        info.addProperty("recodeCode", userId.toString())
        info.addProperty("phone", phone)
        info.add("photoAlbum", JsonArray())
        return Account(info, password).also { store.users[userId] = it }
    }

    /** A new session; answers the LoginInfoBean fields. */
    private fun Call.logIn(account: Account): JsonObject {
        val token = UUID.randomUUID().toString()
        store.sessions[token] = account.userId
        return loginInfo(account, token)
    }

    private fun loginInfo(account: Account, token: String): JsonObject {
        val info = JsonObject()
        info.addProperty("token", token)
        info.addProperty("isPerfectInfo", if (account.info["nickname"]?.asString.isNullOrEmpty()) 0 else 1)
        info.addProperty("isSetPassword", if (account.password == null) 0 else 1)
        info.addProperty("isBindingPhone", if (account.info["phone"] == null) 0 else 1)
        return info
    }
}
