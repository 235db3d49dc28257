/*
 * Hosts a UserInfoFragment in fragment_layout. It passes on the userId and entryType extras that
 * newInstance puts in the intent, and either missing extra falls back to 0.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 用户主页：全屏显示 UserInfoFragment
 */
class UserInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * entryType defaults to 0 when callers omit it.
         */
        fun newInstance(mContext: Context, userId: Int, entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java).putExtra("userId", userId).putExtra("entryType", entryType))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_user_info

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, false)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout,
            UserInfoFragment.newInstance(intent.getIntExtra("userId", 0), intent.getIntExtra("entryType", 0))).commit()
    }
}
