/*
 * Shows a page with a create button; tapping it opens CreateMineChatRoomActivity and closes this
 * page.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 我的房间（还没有房间时）：去创建
 */
class MineChatRoomTempActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, MineChatRoomTempActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_activity_mine_chatroom_temp

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的房间")
        // Clicks for which AppUtil.isFastClick() returns true do nothing.
        findViewById<View>(R.id.create_text_mine_room).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                CreateMineChatRoomActivity.newInstance(mContext)
                // Calling finish() after starting the next page keeps this page out of the back
                // stack, so backing out of creation does not return here.
                finish()
            }
        }
    }
}
