/*
 * Runs the login screen: a tab layout over a view pager holding the password-login and
 * registration fragments, plus a WeChat login button and an agreement checkbox that must be ticked
 * before WeChat login proceeds. Opening it with dealType 2 closes all other activities before
 * setup. After the first layout pass it measures the content area and the agreement strip, sizes
 * the login panel from them, and keyboard callbacks then resize that panel using the saved
 * heights. requestWxLogin sends a WeChat account to the login API and either opens phone binding,
 * completes login, or shows the error.
 */
package lanmenix.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.weixinLogin

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_appbar.*

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.XieyiActivity

class LoginAppbarLayoutActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private val mList = ArrayList<BaseFragment>()
    private var entryType = 0
    private var dealType = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Created and started in initView with this activity as observer, and closed in onDestroy.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null//键盘高度监听处理
    /**
     * Both heights stay 0 until the runnable posted in initViewType measures them.
     */
    private var xieyiHeight = 0//协议高度
    private var loginHeight = 0//登录内容高度
    private var isShowKeyboard = false//是否弹出键盘

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_appbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras fall back to the fields' current value, 0.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)

        // Per newInstance, 2 means the login expired, so other screens are closed before base
        // setup runs.
        if (dealType == 2) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), view_temp_login, true, true)
        // The provider reports to onKeyboardHeightChanged, which depends on the heights measured
        // in initViewType.
        keyboardHeightProvider = KeyboardHeightProvider(getMContext(), this)
        keyboardHeightProvider?.start()

        // initViewType must run before initViewpager and initData. It wires the header, the
        // agreement controls and the height measurement.
        initViewType()
        initViewpager()
        initData()
    }

    /**
     * The panel height is loginHeight minus the stored keyboard height from AppUtil, not the
     * height argument. For example, with loginHeight 1200, xieyiHeight 150 and keyboard 600, the
     * panel is 600 while the keyboard shows and 1050 once it hides.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show(
                "showKeyBoard====isShow:" + isShow + "=====height:" + height,
                "location"
        )
        isShowKeyboard = isShow

        // Keyboard events that arrive before the post-layout measurement are ignored, so the panel
        // never gets a negative or zero-based height.
        if (loginHeight == 0) {
            return
        }

        if (isShow) {//高度-软键盘高度
            viewSetLayoutParamsWh(
                    login_parent_layout,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    loginHeight - AppUtil.getKeyBoardHeight()
            )
        } else {//高度-协议高度
            viewSetLayoutParamsWh(
                    login_parent_layout,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    loginHeight - xieyiHeight
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        // ExecutorObj is torn down together with this screen.
        ExecutorObj.destroy()
    }

    /**
     * 是否已同意用户协议，协议未展示时视为同意
     */
    fun isAgreeXieyi(): Boolean {
        // Any hidden container in the chain counts as agreed. Only when all three are visible does
        // the checkbox state decide.
        if (xieyi_content_layout.visibility != View.VISIBLE) return true
        if (xieyi_layout.visibility != View.VISIBLE) return true
        if (agree_layout.visibility != View.VISIBLE) return true//不需要展示用户协议
        return agree_img.isSelected
    }

    /**
     * 初始化登录方式
     */
    private fun initViewType() {
        // The header and its two buttons appear only in debug builds. There they switch the stored
        // base URL between the local and online servers.
        layout_header.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        layout_header.backImg.visibility = View.VISIBLE
        layout_header.backText.visibility = View.GONE
        layout_header.fabiaoText.text = "本地"
        layout_header.fabiaoText.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        layout_header.fabiaoText2.text = "线上"
        layout_header.fabiaoText2.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        layout_header.fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // true selects the local URL. The online button passes false.
                setHttpUrlLocal(getMContext(), true)
                showToast(getMContext(), "使用本地Url")
            }
        })
        layout_header.fabiaoText2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                setHttpUrlLocal(getMContext(), false)
                showToast(getMContext(), "使用线上Url")
            }
        })

        denglu_tip_layout.visibility = View.GONE

        // post runs after layout, so login_parent_layout_parent has its real height. measure(0, 0)
        // uses UNSPECIFIED specs, giving the agreement strip's natural height. For example, a
        // parent of 1200 and a strip of 150 leave the panel at 1050.
        login_parent_layout_parent.post(object : Runnable {
            override fun run() {
                loginHeight = login_parent_layout_parent.height
                xieyi_layout.measure(0, 0)
                xieyiHeight = xieyi_layout.measuredHeight
                LogUtil.show("login_parent_layout_parent.height:" + loginHeight + " xieyi_layout.height:" + xieyiHeight, "loginHeight")
                viewSetLayoutParamsWh(
                        login_parent_layout,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        loginHeight - xieyiHeight
                )
            }
        })

        //微信登录
        weixin_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // WeChat login is blocked with a toast until isAgreeXieyi passes.
                if (!isAgreeXieyi()) {
                    showToast(getMContext(), getString(R.string.yuedu_tongyi_xieyi_str))
                    return
                }
                weixinLogin(getMContext())
            }
        })

        //用户协议
        yonghuxieyi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Type 1 with the user agreement title. The privacy policy button below passes 2.
                XieyiActivity.newInstance(getMContext(),
                        1,
                        getString(R.string.yonghu_xieyi_str_title)
                )
            }
        })

        //隐私政策
        yinsizhengce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(getMContext(),
                        2,
                        getString(R.string.yinsi_zhengce_str_title)
                )
            }
        })

        // The box starts unchecked on every setup, so the user must tap agree_layout to agree.
        agree_img.isSelected = false

        // Each tap on the whole row flips the selected state that isAgreeXieyi reads.
        agree_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                agree_img.isSelected = !agree_img.isSelected
            }
        })

    }

    /**
     * 初始化ViewPager
     */
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding the fragments twice. Titles are matched
        // to fragments by index: login at 0, register at 1.
        mList.clear()
        val tileList = ArrayList<String>()
        tileList.add(getString(R.string.login_tip_str))
        tileList.add(getString(R.string.zhuce_tip_str))
        mList.add(LoginFragmentByPwd.newInstance(2))
        mList.add(LoginFragmentByRegister.newInstance(3))

        // With a limit equal to the page count (2), both fragments stay alive while switching
        // tabs.
        viewpager.offscreenPageLimit = mList.size //预加载数量
        mAdapter = FragmentAdapter(supportFragmentManager, mList, tileList)
        viewpager.adapter = mAdapter

        // The tab labels come from the adapter's title list.
        tab_layout.setupWithViewPager(viewpager)
    }

    /**
     * Sends the WeChat account as thirdOpenId with loginType "3". The loading dialog is closed on
     * every success and error path.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        val body = BaseRequestBody.LoginBody()
        body.thirdOpenId = platformAccount
        body.loginType = "3"

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().login(
                        body
                ),
                getMContext(),
                this,
                object : HttpObserver<LoginInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        showDialogLoading(false)
                        // If the response has no data, only the loading dialog is closed and the
                        // user stays on this screen.
                        t.data?.let { item ->
                            LoginUtil.setLoginInfo(getMContext(), item)

                            // Login info is saved before the branch, so both routes see it. 0
                            // opens LoginDealActivity with the bind-phone title and arguments 5
                            // and 1. Any other value hands the bean to LoginUtil.dealLoginData.
                            when (item.isBindingPhone) {//0未绑定手机
                                0 -> {
                                    LoginDealActivity.newInstance(
                                            getMContext(),
                                            getString(R.string.bind_phone_str),
                                            5,
                                            1
                                    )
                                }
                                else -> {
                                    LoginUtil.dealLoginData(getMContext(), item)

                                }
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {

                        // A message containing the ban keyword gets a dialog with the server text
                        // and a single acknowledge button. Null, empty or other errors fall
                        // through to a toast.
                        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")) {//账号被封禁
                            showDialogLoading(false)
                            AppTipDialogFragment.newInstance(
                                    errorInfo,
                                    "",
                                    R.color.gray_3,
                                    true,
                                    true,
                                    "知道了",
                                    "取消",
                                    R.color.main_color,
                                    R.color.gray_6,
                                    R.drawable.maincolor_big_bg_selector,
                                    R.drawable.corner_big_gray_ec_gradient,
                                    true
                            ).show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
                        } else {
                            showDialogLoading(false)
                            showToast(getMContext(), errorInfo)
                        }

                    }

                }
        )
    }

    private fun loginTemp() {
        // Opens MainActivity directly, with no login request.
        MainActivity.newInstance(getMContext())
    }

    private fun initData() {
    }


    override fun startFloatView(): Boolean {
        // This screen reports false to the base class's float-view check.
        return false
    }

    companion object {
        /**
         * Puts the two extras that onCreate reads. Passing dealType 2 closes every other activity
         * when this screen opens.
         */
        fun newInstance(
                mContext: Context,
                entryType: Int,
                dealType: Int//2代表登录失效，需结束所有页面
        ) {
            mContext.startActivity(
                    Intent(mContext, LoginAppbarLayoutActivity::class.java)
                            .putExtra("entryType", entryType)
                            .putExtra("dealType", dealType)
            )
        }
    }


}
