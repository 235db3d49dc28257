package lanmenix.hzy.app.login

import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.addUser
import lanmenix.hzy.app.app
import lanmenix.hzy.app.click
import lanmenix.hzy.app.closeApp
import lanmenix.hzy.app.launchApp
import lanmenix.hzy.app.logInAs
import lanmenix.hzy.app.nextActivity
import lanmenix.hzy.app.openedActivity
import lanmenix.hzy.app.startStandIn
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.FirstAppTipDialogFragment
import lanmenix.hzy.app.idleUntil
import lanmenix.hzy.app.main.LocationTipDialogFragment
import lanmenix.hzy.app.mine.SettingActivity
import lanmenix.hzy.app.mine.UploadInfoActivity
import lanmenix.stub.Account
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = startStandIn()

    @After
    fun tearDown() {
        closeApp()
        server.shutdown()
    }

    private fun launchMain() = launchApp() as MainActivity

    /**
     * getTabAt gives null for a position past the tab count, which the !! turns into a failure.
     */
    private fun MainActivity.tab(position: Int) = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position)!!.select()

    /** The app logged in as a user with this phone and nickname. */
    private fun logIn(phone: String, nickname: String) = server.addUser(nickname, phone).also { logInAs(it) }

    /** An account on the stand-in that has not logged in on this phone. */
    private fun account(phone: String, password: String?, nickname: String) = Account(JsonObject().apply {
        addProperty("userId", server.store.nextId())
        addProperty("phone", phone)
        addProperty("nickname", nickname)
    }, password).also { server.store.users[it.userId] = it }

    /** The logged-in user's account, for the states an admin or a WeChat sign-up leaves. */
    private fun loggedIn(phone: String, nickname: String) = server.store.users[logIn(phone, nickname)]!!

    /** Logged out, tapping 我的 on the main screen asks for login: the code login screen. */
    private fun openLogin(): LoginLayoutTaskActivity {
        // Tab 4 is 我的, which asks a logged-out user to log in.
        launchMain().tab(4)
        return nextActivity(LoginLayoutTaskActivity::class.java)
    }

    /** 密码登录/注册 on the login screen, with the agreement ticked or not. */
    private fun openAppbar(isAgree: Boolean = true): LoginAppbarLayoutActivity {
        click(openLogin().findViewById(R.id.pwd_login_text_login))
        // Ticking the agreement is a tap on its layout; isAgree false leaves it unticked.
        return nextActivity(LoginAppbarLayoutActivity::class.java).also { if (isAgree) click(it.findViewById(R.id.agree_layout)) }
    }

    private fun form(activity: BaseActivity, type: Class<out BaseFragment>): View {
        // Matching on the exact class, not subclasses, and waiting until the fragment is attached
        // before its view is read.
        idleUntil { activity.supportFragmentManager.fragments.any { it.javaClass == type } }
        return (activity.supportFragmentManager.fragments.first { it.javaClass == type } as BaseFragment).mView
    }

    /** Fills a login fragment's form (asking the stand-in for a code when it has a code field) and taps its button. */
    private fun submit(form: View, phone: String, password: String = "", code: String? = null) {
        form.findViewById<EditText>(R.id.phone_edit_login).setText(phone)
        // Only forms showing a code field get a code; the password forms go straight on.
        if (form.findViewById<View>(R.id.code_layout_login).visibility == View.VISIBLE) {
            // Cleared so the wait below cannot be met by an older toast with the same text.
            ShadowToast.reset()
            click(form.findViewById(R.id.send_code_text_login))
            // The app's answer, whose toast would otherwise come over the next step's.
            toast("验证码已发送")
            form.findViewById<EditText>(R.id.code_edit_login).setText(code ?: server.lastCode(phone))
        }
        // The default empty password lets the empty-field checks be reached.
        form.findViewById<EditText>(R.id.pwd_edit_login).setText(password)
        click(form.findViewById(R.id.confirm_text_login))
    }

    private fun toast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Confirms the prompt of this class that the screen shows with this text. */
    private fun confirm(activity: BaseActivity, type: Class<out BaseDialogFragment>, content: String) {
        var tip: BaseDialogFragment? = null
        // Polled because the prompt may not yet be attached or have its view built; isInitView
        // guards reading mView too early.
        idleUntil {
            tip = activity.supportFragmentManager.fragments.filterIsInstance(type)
                .firstOrNull { it.isInitView() && it.mView.findViewById<TextView>(R.id.tip_content_text).text.contains(content) }
            tip != null
        }
        click(tip!!.mView.findViewById(R.id.tip_confirm_text))
    }

    @Test
    fun registerByCodeThenCompleteProfile() {
        // The register form sets the password and then asks for the profile on LoginDealActivity.
        submit(form(openAppbar(), LoginFragmentByRegister::class.java), "13900000001", "secret1")
        val deal = openedActivity(LoginDealActivity::class.java)
        deal.findViewById<EditText>(R.id.nickname_edit_login).setText("小明")
        click(deal.findViewById(R.id.info_confirm_text_login))
        openedActivity(MainActivity::class.java)
        val account = server.store.userByPhone("13900000001")!!
        assertEquals("secret1", account.password)
        assertEquals("小明", account.info["nickname"].asString)
        assertEquals(account.userId, server.store.sessions[getToken(app)])
    }

    @Test
    fun logInByCodeLandsOnMainWithTheUsersData() {
        val account = account("13900000002", null, "老王")
        // The code login form is the login screen's own content layout rather than a fragment.
        submit(openLogin().findViewById(R.id.content_layout_login), "13900000002")
        openedActivity(MainActivity::class.java)
        // The user id is saved after the user's data loads, so it is awaited.
        idleUntil { getUserId(app) == account.userId }
        assertEquals(account.userId, server.store.sessions[getToken(app)])
    }

    @Test
    fun logInByPassword() {
        val account = account("13900000003", "pw1234", "老李")
        submit(form(openAppbar(), LoginFragmentByPwd::class.java), "13900000003", "pw1234")
        openedActivity(MainActivity::class.java)
        assertEquals(account.userId, server.store.sessions[getToken(app)])
    }

    @Test
    fun weixinLoginNeedsTheAgreementAndIsCancelled() {
        // Installing the WeChat package lets the app offer its login.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val appbar = openAppbar(false)
        click(appbar.findViewById(R.id.weixin_imgbtn))
        // Without the agreement the app only shows the agreement string.
        toast(app.getString(R.string.yuedu_tongyi_xieyi_str))
        click(appbar.findViewById(R.id.agree_layout))
        click(appbar.findViewById(R.id.weixin_imgbtn))
        toast("微信授权已取消")
        assertEquals("", getToken(app))
        assertTrue(server.store.sessions.isEmpty())
    }

    @Test
    fun changePasswordByCodeLogsIn() {
        val account = account("13900000004", "old111", "小张")
        click(openLogin().findViewById(R.id.forget_pwd_text_login))
        // Forgotten password opens LoginDealActivity with the register fragment, which changes the
        // password and logs in.
        submit(form(nextActivity(LoginDealActivity::class.java), LoginFragmentByRegister::class.java), "13900000004", "new222")
        openedActivity(MainActivity::class.java)
        assertEquals("new222", account.password)
        assertEquals(account.userId, server.store.sessions[getToken(app)])
    }

    @Test
    fun logOutFromSettings() {
        logIn("13900000005", "小赵")
        val main = launchMain()
        // 我的 stores each profile it loads, at the start and again when shown: both come before the log-out.
        val name = main.findViewById<TextView>(R.id.name_text_mine)
        idleUntil { name.text == "小赵" }
        // Cleared so the wait below proves that showing 我的 reloaded the profile.
        name.text = ""
        main.tab(4)
        idleUntil { name.text == "小赵" }
        click(main.findViewById(R.id.setting_text))
        val setting = openedActivity(SettingActivity::class.java)
        click(setting.findViewById(R.id.tuichu_setting_text))
        confirm(setting, AppTipDialogFragment::class.java, "确定退出登录吗？")
        openedActivity(LoginLayoutTaskActivity::class.java)
        assertEquals("", getToken(app))
        assertEquals(0, getUserId(app))
        // Both screens are finished on log-out and the login screen opens.
        assertTrue(main.isFinishing && setting.isFinishing)
        idleUntil { server.calledPaths().any { it.endsWith("/logout/toLogout/v1_0_0") } }
    }

    /** A 401 from any call logs out to the login screen; back from there keeps browsing logged out. */
    @Test
    fun endedSessionReturnsToLogin() {
        logIn("13900000015", "小陈")
        val main = launchMain()
        // With all sessions cleared, the token no longer matches, so the next call is refused with
        // 401.
        server.store.sessions.clear()
        main.tab(4)
        val login = openedActivity(LoginLayoutTaskActivity::class.java)
        assertEquals("", getToken(app))
        assertTrue(main.isFinishing)
        login.onBackPressed()
        // Back from the login screen opens MainActivity again, still logged out.
        nextActivity(MainActivity::class.java)
    }

    @Test
    fun noPhoneOpensBindPhone() {
        val account = loggedIn("13900000006", "小孙").apply {
            // No phone but a third-party open id gives a WeChat-style account, which the app asks
            // to bind a phone.
            info.remove("phone")
            info.addProperty("thirdOpenId", "wx-1")
        }
        confirm(launchMain(), AppTipDialogFragment::class.java, "请绑定手机号")
        // Binding uses the register fragment with a code and no password.
        submit(form(nextActivity(LoginDealActivity::class.java), LoginFragmentByRegister::class.java), "13900000016")
        openedActivity(MainActivity::class.java)
        assertEquals("13900000016", account.info["phone"].asString)
    }

    @Test
    fun noProfileOpensCompleteProfile() {
        // An empty nickname counts as an incomplete profile.
        logIn("13900000007", "")
        confirm(launchMain(), AppTipDialogFragment::class.java, "请完善基本资料")
        val deal = nextActivity(LoginDealActivity::class.java)
        // The profile section of LoginDealActivity is shown.
        assertEquals(View.VISIBLE, deal.findViewById<View>(R.id.info_layout_login).visibility)
    }

    @Test
    fun realNameCheckPromptOpensTheCheck() {
        // A realNameRequired of 1 makes the app ask for the check before anything else.
        loggedIn("13900000011", "小钱").info.addProperty("realNameRequired", 1)
        confirm(launchMain(), AppTipDialogFragment::class.java, "请先完成实名认证")
        nextActivity(UploadInfoActivity::class.java)
    }

    @Test
    fun banNoticeConfirmedLogsOut() {
        loggedIn("13900000008", "小周").info.apply {
            addProperty("bannedCause", "违规发言")
            // An end time far ahead keeps the ban in force.
            addProperty("bannedEndTime", "2099-01-01 00:00:00")
        }
        // The ban notice is a LocationTipDialogFragment, and confirming it logs out.
        confirm(launchMain(), LocationTipDialogFragment::class.java, "封禁")
        openedActivity(LoginLayoutTaskActivity::class.java)
        assertEquals("", getToken(app))
    }

    @Test
    fun firstStartAsksForTheAgreementBeforeDeviceData() {
        // Marks a first start, so the agreement dialog opens and no device data is sent before it.
        setFirstResumeApp(app, true)
        // The device name stays empty until the agreement is accepted.
        assertEquals("", HttpClient.deviceNameValue)
        val main = launchMain()
        idleUntil { main.supportFragmentManager.fragments.any { it is FirstAppTipDialogFragment } }
        click((main.supportFragmentManager.fragments.first { it is FirstAppTipDialogFragment } as BaseDialogFragment)
            .mView.findViewById(R.id.confirm_text))
        assertFalse(getFirstResumeApp(app))
        // Accepting clears the first-start flag and allows the SDKs to load.
        assertTrue(HttpClient.isAllowLoadSdk)
    }

    @Test
    fun emptyFieldsAreCheckedBeforeAnyRequest() {
        val login = openLogin()
        // A code request with no phone is refused locally.
        click(login.findViewById(R.id.send_code_text_login))
        toast("请输入手机号")
        // submit requests a code first, then enters the given empty code.
        submit(login.findViewById(R.id.content_layout_login), "13900000009", code = "")
        toast("请输入验证码")
        submit(form(openAppbar(), LoginFragmentByPwd::class.java), "13900000009")
        toast("请输入密码")
        assertTrue(server.calledPaths().none { it.endsWith("/toLogin/v1_0_0") })
    }

    @Test
    fun wrongCodeAndTakenPhoneAreRefused() {
        account("13900000010", "pw1234", "小吴")
        // An existing phone with a wrong code is refused.
        submit(openLogin().findViewById(R.id.content_layout_login), "13900000010", code = "000000")
        toast("验证码错误")
        submit(form(openAppbar(), LoginFragmentByRegister::class.java), "13900000010", "pw5678")
        // Registering an existing phone is refused, and no token is stored.
        toast("该手机号已注册")
        assertEquals("", getToken(app))
    }
}
