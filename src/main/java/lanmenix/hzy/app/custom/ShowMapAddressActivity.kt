/*
 * Opens from a chat location message and shows the raw latitude and longitude under a "位置" header.
 */
package lanmenix.hzy.app.custom

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 聊天中发来的位置
 */
class ShowMapAddressActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, latitude: Double, longitude: Double, addressInfo: ChatInfoExtBean.AddressInfo?) {
            // Only the two coordinates are put in the intent.
            mContext.startActivity(Intent(mContext, ShowMapAddressActivity::class.java)
                .putExtra("latitude", latitude).putExtra("longitude", longitude))
        }
    }

    override fun getLayoutId(): Int = R.layout.custom_activity_show_map_address

    override fun initView() {
        // The header is laid out for full-screen immersive mode, with margins that clear the
        // status bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("位置")
        // A missing extra reads as 0.0, so the screen then shows zeros instead of failing.
        findViewById<TextViewApp>(R.id.address_text).text =
            "纬度 ${intent.getDoubleExtra("latitude", 0.0)}\n经度 ${intent.getDoubleExtra("longitude", 0.0)}"
    }
}
