package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 上传资料（实名认证等）
 */
class UploadInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, title: String) {
            mContext.startActivity(Intent(mContext, UploadInfoActivity::class.java).putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_title

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
    }
}
