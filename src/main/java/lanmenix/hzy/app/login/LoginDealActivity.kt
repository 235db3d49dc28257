package lanmenix.hzy.app.login

import android.content.Intent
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 登录后的处理：完善资料（昵称），或绑定手机号
 */
class LoginDealActivity : AppBaseActivity() {

    companion object {
        /**
         * @param entryType 7 完善资料，5 绑定手机号
         * @param dealType 1 普通处理
         */
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, dealType: Int) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java)
                .putExtra("title", title)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType))
        }
    }

    private var entryType = 0

    override fun getLayoutId(): Int = R.layout.login_activity_plain

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        entryType = intent.getIntExtra("entryType", 0)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        findViewById<TextView>(R.id.confirm_text_login).text = "确定"
        if (entryType == Constant.ENTRY_TYPE_SET_BASE_INFO) {
            findViewById<View>(R.id.phone_edit_login).visibility = View.GONE
            findViewById<View>(R.id.code_layout_login).visibility = View.GONE
            findViewById<View>(R.id.nickname_edit_login).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.send_code_text_login).setOnClickListener {
            if (!AppUtil.isFastClick()) requestSendCode(mContext, text(R.id.phone_edit_login))
        }
        findViewById<View>(R.id.confirm_text_login).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (entryType == Constant.ENTRY_TYPE_SET_BASE_INFO) requestUpdateInfo() else requestBindPhone()
        }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    private fun requestUpdateInfo() {
        val nickname = text(R.id.nickname_edit_login)
        if (nickname.isEmpty()) {
            showToast(mContext, "请输入昵称")
            return
        }
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfo(BaseRequestBody.UpdateUserInfo().also { it.nickName = nickname }),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginDealActivity, null, 1)
                    MainActivity.newInstance(mContext)
                    finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginDealActivity, errorInfo, null, 1)
                }
            })
    }

    private fun requestBindPhone() {
        val body = BaseRequestBody.BindPhoneBody().also {
            it.phone = text(R.id.phone_edit_login)
            it.code = text(R.id.code_edit_login)
        }
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(body), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginDealActivity, null, 1)
                showToast(mContext, t.msg)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginDealActivity, errorInfo, null, 1)
            }
        })
    }
}
