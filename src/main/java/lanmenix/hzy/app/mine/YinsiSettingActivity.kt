/*
 * Shows a single switch whose selected state mirrors whether READ_PHONE_STATE is granted. Taps are
 * handled by ShebeiOnClickListener.
 */
package lanmenix.hzy.app.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R

/**
 * 隐私设置：设备标识符开关，开着表示已允许读取设备信息
 */
class YinsiSettingActivity : BaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, YinsiSettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_yinsi_setting

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("隐私设置")
        findViewById<ImageView>(R.id.shebei_biaoshifu).setOnClickListener(ShebeiOnClickListener(this))
    }

    override fun onResume() {
        // Re-checked on every resume, so the switch follows a permission change made in system
        // settings or through the click handler while the screen was away.
        super.onResume()
        findViewById<ImageView>(R.id.shebei_biaoshifu).isSelected =
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }
}
