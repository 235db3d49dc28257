/*
 * Shows the contact details configured on the server as HTML. initView sets up the immersive
 * header and title, then calls retry. As a result, the first load and any later retry follow the
 * same path: show the loading view, fetch the text with getXieyi, and render it into the content
 * view.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 联系我们：显示后台配置的联系方式（getXieyi 的联系我们类型）
 */
class LianxiwomenActivity : AppBaseActivity() {

    companion object {
        /**
         * The type code passed to getXieyi to select the contact text. The same layout as the
         * agreement screen is reused.
         */
        private const val TYPE_LIANXIWOMEN = 3

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, LianxiwomenActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_xieyi

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("联系我们")
        // Delegates to retry so the first load and a retry after an error share one code path.
        retry()
    }

    override fun retry() {
        showEmptyLoading()
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(TYPE_LIANXIWOMEN), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity)
                // A null body renders as empty text. Legacy mode places block elements such as
                // paragraphs on separate lines.
                findViewById<TextView>(R.id.content_text).text = HtmlCompat.fromHtml(t.data ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianxiwomenActivity, errorInfo)
            }
        })
    }
}
