/*
 * Opens UserInfoActivity for the objectId held by UserInfoDialogFragment, skipping taps that
 * AppUtil.isFastClick flags, then dismisses the parent when it is a
 * ChatRoomUserInfoDialogFragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import androidx.fragment.app.Fragment

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import lanmenix.hzy.app.mine.UserInfoActivity

internal class UserInfoClickListener(private val parent: Fragment, private val userInfoFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : View.OnClickListener {



    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(userInfoFragment.mContext, userInfoFragment.objectId)
        // Other parent types are left open, and info is never read.
        if (parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
