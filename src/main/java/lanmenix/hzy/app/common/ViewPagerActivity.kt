/*
 * Opens a single page chosen by the type extra: initView copies every extra into fields,
 * getFragment maps type to a fragment built from those fields, and the fragment replaces
 * fragment_layout. getFragment can also set titleStr, which decides whether this activity's own
 * header is shown. Types with no mapping close the activity at once.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatroom.PaihangbangListChatRoomFragment
import lanmenix.hzy.app.chatroom.PaihangbangTabChatRoomFragmentAll
import lanmenix.hzy.app.gonghui.GonghuiChengyTongjiTabFragment
import lanmenix.hzy.app.gonghui.GonghuiChengyuanTabFragment
import lanmenix.hzy.app.gonghui.GonghuiInfoJieshaoFragment
import lanmenix.hzy.app.gonghui.GonghuiInfoParentFragment
import lanmenix.hzy.app.gonghui.GonghuiShenpiTabFragment
import lanmenix.hzy.app.gonghui.GonghuiTabFragment
import lanmenix.hzy.app.gonghui.GonghuiYingshouTongjiTabFragment
import lanmenix.hzy.app.mine.GuanzhuFensiTabFragment
import lanmenix.hzy.app.mine.LianghaoShangchengFragment
import lanmenix.hzy.app.mine.ShouhuTabFragment
import lanmenix.hzy.app.video.comment.CommentListFragment

/**
 * 按 type 打开一个页面：getFragment 里按 type 取页面，页面从 objectId、objectId2、content、position 取参数；
 * 设了 titleStr 时显示标题栏，否则页面自带标题栏。未知的 type 直接关闭
 */
class ViewPagerActivity : BaseActivity() {

    companion object {
        /**
         * Only type is required; the other extras default to 0 or an empty string and are sent
         * every time.
         */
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
    /**
     * Stays empty unless getFragment sets it; only type 40 does.
     */
    private var titleStr = ""

    override fun getLayoutId(): Int = R.layout.common_activity_view_pager

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        objectId = intent.getIntExtra("objectId", 0)
        objectId2 = intent.getIntExtra("objectId2", 0)
        // A missing content extra becomes an empty string rather than null.
        content = intent.getStringExtra("content") ?: ""
        position = intent.getIntExtra("position", 0)
        // getFragment must run after the extras are read, since it builds fragments from objectId,
        // objectId2 and position, and before the header is set, since it may assign titleStr.
        val fragment = getFragment()
        if (fragment == null) {
            // finish() does not end this method, so the return prevents use of a null fragment.
            finish()
            return
        }
        val layoutHeader = findViewById<LayoutHeader>(R.id.layout_header)
        layoutHeader.setTitle(titleStr)
        // Empty titleStr hides this header, e.g. type 26 hides it while type 40 shows "评论".
        layoutHeader.visibility = if (titleStr.isEmpty()) View.GONE else View.VISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit()
    }

    private fun getFragment(): BaseFragment? {
        // Cases are listed out of numeric order; each type maps to exactly one fragment, and
        // several types share GonghuiShenpiTabFragment or GuanzhuFensiTabFragment with different
        // entry types.
        return when (type) {
            26 -> GonghuiTabFragment.newInstance()
            27 -> GonghuiInfoParentFragment.newInstance(objectId)
            28 -> GonghuiInfoJieshaoFragment.newInstance(objectId)
            29 -> GonghuiShenpiTabFragment.newInstance(objectId, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_SHENPI)
            30 -> GonghuiShenpiTabFragment.newInstance(objectId, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_TUIHUI)
            31 -> GonghuiChengyuanTabFragment.newInstance(objectId)
            32 -> GonghuiChengyTongjiTabFragment.newInstance(objectId)
            33 -> GonghuiShenpiTabFragment.newInstance(objectId, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI)
            34 -> GonghuiShenpiTabFragment.newInstance(objectId, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_MEILI_LIST)
            35 -> GonghuiYingshouTongjiTabFragment.newInstance(objectId)
            15 -> ShouhuTabFragment.newInstance()
            // Only type 16 passes position, and only type 23 passes objectId2.
            16 -> GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_FENSI_GUANZHU, position = position)
            17 -> GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_HAOYOU_LIST)
            18 -> GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_KANGUOWO_LIST)
            19 -> GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_HEIMINGDAN_LIST)
            25 -> LianghaoShangchengFragment.newInstance()
            23 -> PaihangbangListChatRoomFragment.newInstance(objectId, objectId2)
            24 -> PaihangbangTabChatRoomFragmentAll.newInstance()
            40 -> {
                // Setting titleStr here is a side effect that initView reads right after this
                // call.
                titleStr = "评论"
                CommentListFragment.newInstance(objectId)
            }
            else -> null
        }
    }
}
