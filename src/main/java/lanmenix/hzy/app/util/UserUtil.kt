/*
 * Two helpers for login and following. isNoLoginToLogin treats a non-empty token as logged in;
 * otherwise it opens the login task screen and returns false so callers can stop, and the Context
 * extension just forwards to it. requestCareUser flips the follow state before sending the
 * careUser request and flips it back in error, so the UI does not wait on the network.
 */
package lanmenix.hzy.app.util

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import lanmenix.hzy.app.login.LoginLayoutTaskActivity

/**
 * 未登录时打开登录页
 *
 * @param isShowToast 是否提示先登录
 * @return 是否已登录
 */
fun isNoLoginToLogin(mContext: Context, isShowToast: Boolean = true): Boolean {
    if (getToken(mContext).isNotEmpty()) {
        return true
    }
    if (isShowToast) {
        showToast(mContext, "请先登录")
    }
    LoginLayoutTaskActivity.newInstance(mContext, 1, 2, true, true)
    return false
}

/**
 * The JVM name keeps the extension distinct from the top-level function, which has the same
 * parameter types once compiled.
 */
@JvmName("isNoLoginToLoginOf")
fun Context.isNoLoginToLogin(isShowToast: Boolean = true): Boolean = isNoLoginToLogin(this, isShowToast)

/**
 * 关注或取消关注用户：info 的 isCare 和 view 的选中状态立即切换（调用方随即按 isCare 刷新界面），请求失败时改回
 *
 * @param info 带 isCare 的 DataInfoBean 或 PersonInfoBean
 * @param type 关注类型，0 用户
 * @param tipContent 成功后的提示，为空时用服务器返回的 msg
 * @param isShowToast 成功后是否提示
 */
fun requestCareUser(
    mContext: BaseActivity, baseView: BaseView, info: BaseDataBean, type: Int, userId: Int, view: View?,
    tipContent: String, isShowToast: Boolean = false
) {
    // Toggles isCare between 0 and 1, where any non-zero value becomes 0, and mirrors the result
    // into the view's selected state. For other bean types it returns early, leaving both the bean
    // and the view untouched.
    fun switchCare() {
        val isCare = when (info) {
            is DataInfoBean -> (if (info.isCare == 0) 1 else 0).also { info.isCare = it }
            is PersonInfoBean -> (if (info.isCare == 0) 1 else 0).also { info.isCare = it }
            else -> return
        }
        view?.isSelected = isCare != 0
    }
    // Runs once before the request and again in error, so a failure restores the earlier state,
    // for example 0 to 1 and back to 0.
    switchCare()
    val requestBody = BaseRequestBody.GuanzhuInfo().apply { toUserId = userId.toString() }
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.careUser(requestBody), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                if (isShowToast) {
                    // An empty tipContent falls back to the server's msg.
                    showToast(mContext, tipContent.ifEmpty { t.msg })
                }
            }

            override fun error(errorInfo: String?) {
                switchCare()
                showToast(mContext, errorInfo)
            }
        })
}
