/*
 * The call screen. newInstance posts the peer's info as a sticky event, then starts the activity
 * with the ids as extras. initView reads those extras and places a ChatCallInfoFragment in the
 * container. The back key is handed to the fragment instead of closing the activity.
 */
package lanmenix.hzy.app.chatcall

import android.content.Intent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 语音/视频通话页：全屏显示 ChatCallInfoFragment，对方资料以 ChatCallUserInfoEvent 交给它
 */
class ChatCallInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * @param entryType 0 发起语音，1 收到语音，2 发起视频，3 收到视频
         * @param isFromFloat 1 来自悬浮窗点击，2 来自悬浮窗-余额不足
         */
        fun newInstance(mContext: BaseActivity, userId: Int, info: PersonInfoBean, entryType: Int, communicateTelephoneId: Int = 0, isFromFloat: Int = 0) {
            // Sticky, so the fragment, created only after the activity starts, still receives info
            // posted before it existed.
            EventBusUtil.postSticky(ChatCallInfoFragment.ChatCallUserInfoEvent().apply { userInfo = info })
            mContext.startActivity(Intent(mContext, ChatCallInfoActivity::class.java)
                .putExtra("userId", userId)
                .putExtra("entryType", entryType)
                .putExtra("communicateTelephoneId", communicateTelephoneId)
                .putExtra("isFromFloat", isFromFloat))
        }
    }

    private var fragment: ChatCallInfoFragment? = null

    override fun getLayoutId(): Int = R.layout.chatcall_activity_chatcall_info

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, false)
        // A missing extra defaults to 0.
        fragment = ChatCallInfoFragment.newInstance(intent.getIntExtra("userId", 0), intent.getIntExtra("entryType", 0),
            intent.getIntExtra("communicateTelephoneId", 0), intent.getIntExtra("isFromFloat", 0))
        // replace leaves exactly one call fragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout_chat_call, fragment!!).commit()
    }

    /** 通话页上不显示通话悬浮窗 */
    override fun startFloatView(): Boolean = false

    /** 返回键：通话中收起为悬浮窗，未接通时须挂断 */
    override fun onBackPressed() {
        // super is not called, so the activity does not finish itself here.
        fragment?.finishRoom()
    }
}
