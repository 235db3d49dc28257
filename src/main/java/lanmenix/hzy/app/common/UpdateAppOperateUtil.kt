/*
 * Compares a server version with the installed app and, only when the server's is higher, shows an
 * AppTipDialogFragment whose confirm button opens the download URL with ACTION_VIEW.
 */
package lanmenix.hzy.app.common

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast

object UpdateAppOperateUtil {

    /**
     * 服务器的版本号大于本应用的 versionCode 时提示下载（在浏览器打开下载地址）；
     * 没有新版本时，isShowToast 为 true 才提示已是最新版本
     */
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        @Suppress("DEPRECATION")
        val versionCode = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode
        // Equal counts as up to date, e.g. server 12 with installed 12 returns here, while 13
        // shows the dialog.
        if (info.versionCode <= versionCode) {
            if (isShowToast) {
                mContext.showToast("当前已是最新版本")
            }
            return
        }
        AppTipDialogFragment.newInstance("发现新版本，是否下载更新？", "版本更新", confirmText = "下载", cancelText = "稍后").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Only confirm is handled; cancel just closes the dialog.
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
