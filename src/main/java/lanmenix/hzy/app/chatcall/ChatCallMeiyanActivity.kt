/*
 * A settings screen on the generic title layout. It makes the window full screen with the header
 * kept clear of the status bar, and sets the header's title.
 */
package lanmenix.hzy.app.chatcall

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 通话美颜设置
 */
class ChatCallMeiyanActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ChatCallMeiyanActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_title

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("美颜设置")
    }
}
