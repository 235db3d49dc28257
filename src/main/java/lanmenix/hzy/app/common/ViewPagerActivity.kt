package lanmenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R

/**
 * 按 type 打开一个页面：getFragment 里按 type 取页面，页面从 objectId、objectId2、content、position 取参数；
 * 设了 titleStr 时显示标题栏，否则页面自带标题栏。未知的 type 直接关闭
 */
class ViewPagerActivity : BaseActivity() {

    companion object {
        fun newInstance(mContext: Context, type: Int, objectId: Int = 0, objectId2: Int = 0, content: String = "", position: Int = 0) {
            val intent = Intent(mContext, ViewPagerActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("objectId", objectId)
            intent.putExtra("objectId2", objectId2)
            intent.putExtra("content", content)
            intent.putExtra("position", position)
            mContext.startActivity(intent)
        }
    }

    private var type = 0
    private var objectId = 0
    private var objectId2 = 0
    private var content = ""
    private var position = 0
    private var titleStr = ""

    override fun getLayoutId(): Int = R.layout.common_activity_view_pager

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        objectId = intent.getIntExtra("objectId", 0)
        objectId2 = intent.getIntExtra("objectId2", 0)
        content = intent.getStringExtra("content") ?: ""
        position = intent.getIntExtra("position", 0)
        val fragment = getFragment()
        if (fragment == null) {
            finish()
            return
        }
        val layoutHeader = findViewById<LayoutHeader>(R.id.layout_header)
        layoutHeader.setTitle(titleStr)
        layoutHeader.visibility = if (titleStr.isEmpty()) View.GONE else View.VISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit()
    }

    private fun getFragment(): BaseFragment? {
        return when (type) {
            else -> null
        }
    }
}
