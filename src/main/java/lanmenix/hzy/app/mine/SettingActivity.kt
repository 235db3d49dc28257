/*
 * Builds the settings menu. Each row gets a click handler through the onClick helper, which opens
 * another screen or asks for logout confirmation. The helper applies the same fast-click guard to
 * every row. Logout shows a confirmation dialog, and only its confirm callback calls tokenInvalid.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.main.VipDuihuanActivity

/**
 * 设置：隐私设置、黑名单、兑换码、关于我们、退出登录
 */
class SettingActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_setting

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")
        onClick(R.id.yinsi_setting_text) { YinsiSettingActivity.newInstance(mContext) }
        onClick(R.id.heimingdan_setting_text) { ViewPagerActivity.newInstance(mContext, 19) }
        onClick(R.id.duihuanma_setting_text) { VipDuihuanActivity.newInstance(mContext) }
        onClick(R.id.guanyu_setting_text) { AboutUsActivity.newInstance(mContext) }
        onClick(R.id.tuichu_setting_text) {
            val dialog = AppTipDialogFragment.newInstance("确定退出登录吗？", "退出登录")
            // The listener is attached before show so the confirm tap has a target.
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Runs only when the user confirms. Cancelling closes the dialog with no
                    // further action.
                    tokenInvalid(null)
                }
            }
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    /**
     * Wraps setOnClickListener with the fast-click check, so a double tap opens a screen once.
     */
    private fun onClick(id: Int, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener {
            if (!AppUtil.isFastClick()) action()
        }
    }
}
