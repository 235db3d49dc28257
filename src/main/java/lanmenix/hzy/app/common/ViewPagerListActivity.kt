/*
 * Works like ViewPagerActivity but never changes its header's visibility, and titles the header
 * from the title extra: type picks the fragment, and type 29 passes entryType into
 * ShangchengTabFragment. Types other than 17 and 29 close the activity.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.QianbaoInfoFragment
import lanmenix.hzy.app.mine.ShangchengTabFragment

/**
 * 带标题栏的页面：getFragment 里按 type 取页面，页面从 entryType、objectId、objectId2 取参数。未知的 type 直接关闭
 */
class ViewPagerListActivity : BaseActivity() {

    companion object {
        /**
         * title has no default and is required; entryType, objectId and objectId2 default to 0.
         */
        fun newInstance(mContext: Context, type: Int, title: String, entryType: Int = 0, objectId: Int = 0, objectId2: Int = 0) {
            val intent = Intent(mContext, ViewPagerListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            intent.putExtra("objectId2", objectId2)
            mContext.startActivity(intent)
        }
    }

    private var type = 0
    private var entryType = 0
    private var objectId = 0
    private var objectId2 = 0

    override fun getLayoutId(): Int = R.layout.common_activity_view_pager

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        entryType = intent.getIntExtra("entryType", 0)
        objectId = intent.getIntExtra("objectId", 0)
        objectId2 = intent.getIntExtra("objectId2", 0)
        val fragment = getFragment()
        // The return after finish() stops setup before the header and the fragment transaction
        // touch a null fragment.
        if (fragment == null) {
            finish()
            return
        }
        // A missing title extra becomes an empty title; unlike ViewPagerActivity, this activity
        // never changes the header's visibility.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit()
    }

    private fun getFragment(): BaseFragment? {
        // The same numbers can mean different pages in ViewPagerActivity, e.g. 17 and 29 map to
        // other fragments there.
        return when (type) {
            17 -> QianbaoInfoFragment.newInstance()
            29 -> ShangchengTabFragment.newInstance(entryType)
            else -> null
        }
    }
}
