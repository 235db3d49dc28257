/*
 * Turns each server reply and each request failure into calls to next or error, and opens
 * account-state dialogs on the hosting BaseActivity along the way. onNext branches on the status
 * code carried in the BaseResponse body. onError maps transport and HTTP exceptions to
 * resource-backed text. The isDisAllowFinish flag decides whether callbacks are suppressed once
 * the activity is finishing or destroyed, or once the optional fragment is detached. With the flag
 * false, the lifecycle is ignored and most status-specific dialogs are skipped.
 */
package hzy.app.networklibrary.base

import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import hzy.app.networklibrary.util.showToast
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * rx订阅管理，回调处理
 */
abstract class HttpObserver<T>(
    val mContext: BaseActivity,
    private val isDisAllowFinish: Boolean = true,
    val mFragment: Fragment? = null
) : BaseHttpObserver<T>() {

    /**
     * Nothing is done on completion; results are reported only from onNext and onError.
     */
    override fun onCompleted() {
    }

    //处理服务器返回数据
    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:${response.status}=======", "BaseResponse")
        // Both 200 and 0 count as success, and every other code is an application-level failure
        // even though the HTTP call itself succeeded.
        when (response.status) {
            200, 0 -> {
                // With isDisAllowFinish true, a reply arriving after the activity starts finishing
                // is dropped silently, and neither next nor error fires.
                if ((mContext.isFinishing || mContext.isDestroyed) && isDisAllowFinish)
                    return
                if (isDisAllowFinish) {
                    // A fragment host adds a second guard: if the fragment is no longer added or
                    // has lost its activity, the reply is dropped too, even while the activity may
                    // still be alive.
                    mFragment?.let {
                        if (it.activity == null || !it.isAdded) {
                            return
                        }
                    }
                }
                next(response)
            }
            // Token expiry is reported whatever isDisAllowFinish is; with the flag false it still
            // shows the toast and calls error, but skips the lifecycle check and tokenInvalid.
            401 -> { //token失效
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                    // A null or empty server msg falls back to the token_invalid_text resource;
                    // the branches below apply the same rule with their own defaults.
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: mContext.getString(R.string.token_invalid_text)
                    showToast(mContext, msg)
                    mContext.tokenInvalid(msg)
                    error(msg)
                } else {
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: mContext.getString(R.string.token_invalid_text)
                    showToast(mContext, msg)
                    error(msg)
                }
            }

            // The 504, 505, 506 and 998 branches act only when isDisAllowFinish is true; otherwise
            // the branch ends with no dialog and no call to next or error, so the caller gets no
            // callback at all.
            504 -> { //提示实名认证
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: "请先完成实名认证"
                    if (response.data is BaseDataBean) {
                        // The dialog receives the status code along with the message, so the
                        // activity can tell this case from the other callers of renzhengTipDialog.
                        mContext.renzhengTipDialog(msg, response.status)
                    } else
                        mContext?.renzhengTipDialog(msg, response.status)
                    error(msg)
                }
            }

            505 -> { //绑定手机号
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: "请绑定手机号"
                    if (response.data is BaseDataBean) {
                        mContext.bindPhoneTipDialog(msg)
                    } else
                        mContext.bindPhoneTipDialog(msg)

                    error(msg)
                }
            }
            506 -> { //完善基本资料
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: "请完善基本资料"
                    if (response.data is BaseDataBean) {
                        mContext.updateUserInfoTipDialog(msg)
                    } else
                        mContext.updateUserInfoTipDialog(msg)

                    error(msg)
                }
            }

            998 -> { //已举报|已封号
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                    val msg: String =
                        response.msg?.takeIf { it.isNotEmpty() }
                            ?: mContext.getString(R.string.token_invalid_text)

                    // For 998, the ban details are read from the payload only when it is a
                    // BaseDataBean, and bannedEndTime and bannedCause are passed to jubaoFenghao;
                    // any other payload, including null, passes empty strings for both.
                    if (response.data is BaseDataBean)
                        mContext.jubaoFenghao(
                            msg,
                            (response.data as BaseDataBean).bannedEndTime,
                            (response.data as BaseDataBean).bannedCause
                        )
                    else
                        mContext.jubaoFenghao(msg, "", "")
                    error(msg)
                }
            }

            else -> { //其他错误
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed)
                        return
                }
                // Unknown statuses check the raw msg twice. A message containing the upgrade
                // phrase opens renzhengTipDialog with the status code and still falls through to
                // error.
                var msg: String = response.msg ?: ""
                if (msg.isNotEmpty() && msg.contains("请升级最新版本")) {
                    mContext.renzhengTipDialog(msg, response.status)
                }
                msg = response.msg ?: ""
                // The match is case-insensitive, so a msg such as "API Not Supported" is replaced
                // by the fixed install-latest text before it reaches error.
                if (msg.isNotEmpty() && msg.contains(
                        "not supported",
                        true
                    )
                ) {
                    msg = "请安装最新版APP";
                }
                // An empty message becomes the fuwuqi_neibu_yichang_text resource, so error always
                // receives non-empty text here.
                error(
                    if (msg.isEmpty()) mContext.getString(R.string.fuwuqi_neibu_yichang_text) else msg
                )
            }
        }
    }

    //处理网络异常
    override fun onError(e: Throwable) {
        // The handler is wrapped so that any exception thrown while building or delivering the
        // message, including one from error itself, is printed instead of escaping the observer.
        try {
            LogUtil.show("e.message:${e.message}==", "请求日志")
            // Messages are delivered when the lifecycle is ignored or the activity is still alive;
            // otherwise only the logging runs.
            if (!isDisAllowFinish || !(mContext.isFinishing || mContext.isDestroyed)) {
                // Connectivity is checked first, so while offline every exception type is reported
                // as no_internet_text, whatever its class.
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    error(mContext.getString(R.string.no_internet_text))
                } else {
                    when (e) {
                        is HttpException -> {
                            // HTTP 404 maps straight to the fixed install-latest text without
                            // reading the body.
                            if (e.code() == 404)
                                error("请安装最新版APP")
                            else {
                                val code = e.code()
                                val msg = e.message
                                val errorInfo: String? =
                                    e?.response()?.errorBody()?.string()
                                LogUtil.show(
                                    "e.code()：$code=====e.message:$msg==e.response()?.errorBody():=$errorInfo",
                                    "请求日志"
                                )
                                when (errorInfo.isNullOrEmpty()) {
                                    false -> {
                                        try {
                                            //解析服务器响应的异常信息对象，获取到msg展示
                                            val resultInfo = Gson().fromJson(
                                                errorInfo,
                                                object : TypeToken<BaseResponse<T>>() {}.type
                                            ) as? BaseResponse<T>
                                            val resultMsg = resultInfo?.msg
                                            //异常信息为空则加载默认信息
                                            val message =
                                                if (resultMsg.isNullOrEmpty()) mContext.getString(
                                                    R.string.fuwuqi_yichang_text
                                                ) else {
                                                    // Applies the same "not supported" rewrite as
                                                    // unknown statuses in onNext, so both paths show the
                                                    // same install-latest text.
                                                    if (resultMsg.contains(
                                                            "not supported",
                                                            true
                                                        )
                                                    ) {
                                                        "请安装最新版APP";
                                                    } else {
                                                        resultMsg
                                                    }
                                                }
                                            error(message)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            error(mContext.getString(R.string.fuwuqi_yichang_text))
                                        }
                                    }
                                    else -> {
                                        // A missing or empty error body gives the generic
                                        // fuwuqi_yichang_text.
                                        error(
                                            mContext.getString(R.string.fuwuqi_yichang_text)
                                        )
                                    }
                                }
                            }
                        }
                        is JsonParseException -> {
                            // A Gson parse failure of a successful reply arrives here, because
                            // JsonParseException is not an IOException.
                            error(mContext.getString(R.string.json_geshi_cuowu_text))
                        }
                        is SocketException -> {
                            error(mContext.getString(R.string.socket_exception_text))
                        }
                        is SocketTimeoutException -> {
                            error(mContext.getString(R.string.wangluo_buhao_text))
                        }
                        is IOException -> {
                            error(mContext.getString(R.string.io_exception_text))
                        }
                        else -> {
                            // Any other throwable has its stack trace printed and is shown with
                            // the generic fuwuqi_yichang_text.
                            e.printStackTrace()
                            error(mContext.getString(R.string.fuwuqi_yichang_text))
                        }
                    }
                }
            }
            // Log.wtf runs for every failure, including ones whose callback was suppressed by the
            // lifecycle guard.
            Log.wtf("HttpObserver", e)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
