/*
 * Handles taps on the chat room user card's "more" button. After a fast-click guard, it opens
 * ChatRoomUserInfoMoreDialogFragment with the user bean and the current owner, admin, emcee,
 * shield and care flags read from the owning UserInfoDialogFragment. The dialog reports the chosen
 * action as an integer through onConfirmClick. The listener routes each code to
 * ViewPagerListActivity, JubaoActivity, the fragment's blacklist requests or requestCareUser, and
 * any other code is ignored.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.AppUtil

import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.mine.JubaoActivity
import lanmenix.hzy.app.util.requestCareUser

/**
 * Opens the "more" dialog for the chat room user and handles its actions.
 */
internal class MoreInfoClickListener
(private val userInfoFragment: UserInfoDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // When no chatRoomUserInfo is loaded, the tap does nothing, so the dialog is never shown
        // without a bean.
        val bean = userInfoFragment.chatRoomUserInfo ?: return
        val fragment = ChatRoomUserInfoMoreDialogFragment.newInstance(bean, userInfoFragment.isOwner,
                userInfoFragment.isAdmin, userInfoFragment.isEmcee, userInfoFragment.isShield, userInfoFragment.isCare)
        fragment.setClearAlpha(false)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick(type: Int) {
                when (type) {
                    // Code 1 acts only when isOwner is non-zero; for any other user it falls
                    // through silently.
                    1 -> if (userInfoFragment.isOwner != 0) {
                        ViewPagerListActivity.newInstance(userInfoFragment.mContext, 15, "管理员", 0, userInfoFragment.chatRoomId)
                    }
                    3 ->                         //举报
                        JubaoActivity.newInstance(userInfoFragment.mContext, userInfoFragment.objectId, 0)
                    4 -> {
                        //拉黑
                        fragment.setClearAlpha(false)
                        // The current isShield value picks the request: 0 calls
                        // requestJiaruheimingdan, any other value calls requestJiechuheimingdan.
                        if (userInfoFragment.isShield == 0) {
                            userInfoFragment.requestJiaruheimingdan()
                        } else {
                            userInfoFragment.requestJiechuheimingdan()
                        }
                    }
                    6 -> {
                        //关注
                        requestCareUser(userInfoFragment.mContext, (userInfoFragment.mContext as BaseView), bean.getSubjoinParameter() as BaseDataBean, 0, userInfoFragment.objectId, null, "", true)
                        // isCare is copied from the bean's subjoin parameter straight after
                        // requestCareUser is called, so the fragment's flag follows that object.
                        userInfoFragment.isCare = bean.getSubjoinParameter().getIsCare()
                    }
                    else -> {
                    }
                }
            }
        }
        fragment.show(userInfoFragment.mContext.getSupportFragmentManager(), ChatRoomUserInfoMoreDialogFragment::class.java!!.getName())
    }


}
