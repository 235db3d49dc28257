package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 用户主页
 */
class UserInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, userId: Int, entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java).putExtra("userId", userId).putExtra("entryType", entryType))
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_title

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("个人主页")
    }
}
