/*
 * Shows an agreement text that is fetched by type. newInstance passes the type and title as
 * extras. initView sets the header title, shows the loading state and starts the request, and
 * retry repeats those same two steps. The reply's data string is HTML and is rendered as styled
 * text in content_text.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R

/**
 * 协议：按 type 取协议内容（HTML）显示为文字
 */
class XieyiActivity : BaseActivity() {

    companion object {
        fun newInstance(mContext: Context, type: Int, title: String) {
            val intent = Intent(mContext, XieyiActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_xieyi

    /**
     * The root layout is handed to the base activity as the area for its empty and loading states.
     */
    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // A missing type extra is sent as 0.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(intent.getIntExtra("type", 0)), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity)
                    // A null body renders as empty text. FROM_HTML_MODE_LEGACY separates
                    // block-level elements with blank lines.
                    findViewById<TextView>(R.id.content_text).text = HtmlCompat.fromHtml(t.data ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo)
                }
            })
    }
}
