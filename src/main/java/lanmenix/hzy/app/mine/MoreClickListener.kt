/*
 * Opens the more menu for the user shown in the fragment and carries out the chosen action. Type 1
 * opens the report screen for fragment.objectId. Type 2 adds the user to the blacklist or removes
 * them, depending on fragment.isShield. Type 3 shares the invite link to WeChat. The dialog gets
 * isShield when it is created, so it can reflect the current blocked state.
 */
package lanmenix.hzy.app.mine

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.shareContent

class MoreClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Ignores rapid repeat taps so several dialogs are not stacked.
        if (AppUtil.isFastClick()) return
        // 显示弹出窗
        val userMoreMenu: UserMoreDialogFragment = UserMoreDialogFragment.newInstance(fragment.isShield)
        userMoreMenu.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // Any type other than 1, 2 or 3 is ignored.
                when(type){
                    1->{
                        // 举报
                        JubaoActivity.newInstance(fragment.mContext,fragment.objectId,0,"举报")
                    }
                    2->{
                        // 拉黑
                        userMoreMenu.setClearAlpha(false)
                        // isShield 0 means not yet blocked, so the add request is sent; any other
                        // value sends the remove request.
                        if (fragment.isShield == 0){
                            // 拉黑
                            fragment.requestJiaruheimingdan()
                        }else{
                            // 解除拉黑
                            fragment.requestJiechuheimingdan()
                        }
                    }
                    3->{
                        // 分享
                        val mUrl = Constant.YAOQING_SHARE_URL
                        fragment.mContext.shareContent(SHARE_MEDIA.WEIXIN, mUrl,"点击立即下载夜聊音娱", "陌生人交友平台","")
                    }
                }
            }
        }
        // 显示
        userMoreMenu.show(fragment.mContext.supportFragmentManager, UserMoreDialogFragment::class.java.name)
    }
}
