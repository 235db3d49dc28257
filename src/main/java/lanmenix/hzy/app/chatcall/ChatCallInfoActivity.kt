package lanmenix.hzy.app.chatcall

import android.content.Intent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 语音/视频通话页
 */
class ChatCallInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * @param entryType 0 发起语音，1 收到语音，2 发起视频，3 收到视频
         * @param callStatus 2 对方已接听
         */
        fun newInstance(mContext: BaseActivity, userId: Int, info: PersonInfoBean, entryType: Int, communicateTelephoneId: Int = 0, callStatus: Int = 0) {
            mContext.startActivity(Intent(mContext, ChatCallInfoActivity::class.java)
                .putExtra("userId", userId)
                .putExtra("nickname", info.nickname)
                .putExtra("entryType", entryType)
                .putExtra("communicateTelephoneId", communicateTelephoneId)
                .putExtra("callStatus", callStatus))
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_title

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("nickname") ?: "")
    }
}
