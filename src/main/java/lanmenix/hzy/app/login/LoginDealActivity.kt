/*
 * Handles the step that follows login, and entryType picks the path. For every type except the
 * base-info type, it hosts LoginFragmentByRegister with that type. For the base-info type, it
 * shows a nickname form that sends a profile update and then opens the main screen. Title and
 * entryType come from the extras that the factory sets.
 */
package lanmenix.hzy.app.login

import android.content.Intent
import android.view.View

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_activity_content.*

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 登录后的处理：修改密码（entryType 4）、绑定手机号（5）、完善资料（7）
 */
class LoginDealActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts from a BaseActivity. The title extra becomes the header text, and entryType
         * chooses between the embedded form and the nickname form.
         */
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, dealType: Int) {
            mContext.startActivity(
                Intent(mContext, LoginDealActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.login_activity_content

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        // If the extra is missing, the value is 0, and any value that is not the base-info type
        // leads to the embedded form.
        val entryType = intent.getIntExtra("entryType", 0)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true)
        layout_header.setTitle(intent.getStringExtra("title") ?: "")
        // The early return leaves the nickname layout hidden and its button unbound.
        if (entryType != Constant.ENTRY_TYPE_SET_BASE_INFO) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_layout_login, LoginFragmentByRegister.newInstance(entryType)).commit()
            return
        }
        //完善资料
        info_layout_login.visibility = View.VISIBLE
        info_confirm_text_login.setOnClickListener {
            // Taps inside the fast-click window are dropped, so one tap sends one update request.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val nickname = nickname_edit_login.text.toString()
            // Only an empty string is rejected. A nickname made only of spaces passes and is sent.
            if (nickname.isEmpty()) {
                showToast(mContext, "请输入昵称")
                return@setOnClickListener
            }
            requestUpdateInfo(nickname)
        }
    }

    private fun requestUpdateInfo(nickname: String) {
        // The loading dialog opens here. Both callbacks below hand off to the shared
        // BaseRequestUtil handlers with the same trailing argument, 1.
        showDialogLoading(true)
        val body = BaseRequestBody.UpdateUserInfo()
        body.nickName = nickname
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfo(body), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginDealActivity, null, 1)
                    // Opening the main screen happens only after a successful update. This
                    // activity is not finished here.
                    MainActivity.newInstance(mContext)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginDealActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Returning false tells the base activity not to start its floating view on this screen.
     */
    override fun startFloatView(): Boolean = false
}
