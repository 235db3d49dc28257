/*
 * Shows the anti-fraud notice screen, started through newInstance. initView sets up an immersive
 * full-screen header and a title. It then restyles the greeting phrase within the layout's preset
 * content text.
 */
package lanmenix.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.faxian_activity_fangzhapian.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 防诈骗公告
 */
class FangzhapianActivity : AppBaseActivity() {

    companion object {
        /**
         * The Intent carries no extras; the screen's content comes entirely from its layout.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, FangzhapianActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    /**
     * root_layout serves as the container for empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fangzhapian
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }


    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext() as Context,layout_header,true)
        layout_header.setTitle("防诈骗公告")
        // Passes the phrase, the current text, color_1f35f8 and a 16dp size to
        // AppUtil.putStrSearch; its result replaces the text.
        content_text.text = AppUtil.putStrSearch(getMContext() as Context,"亲爱的用户：",content_text.text,R.color.color_1f35f8,AppUtil.dp2px(16f))
    }

    override fun onResume() {
        super.onResume()
    }

}
