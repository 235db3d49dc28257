/*
 * Shows a chat room's ranking screen as two swipeable tabs, a contribution list and a charm list,
 * under a header with a bracketed count. newInstance packs the room and role values into the
 * arguments and onCreate reads them back into fields, so onCreate must run before any list is
 * built. The layout is filled in lazily: onCreateView, setUserVisibleHint and onHiddenChanged each
 * call initRootLayout only while the fragment is visible and its root is not yet set up. The
 * BaseFragment hooks initView and initData then place the header and build the pager from those
 * stored fields.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lanmenix.hzy.app.R

/**
 * Both tabs get the same room id, role flags and owner id; only the list's entry type differs
 * between them.
 */
class PaihangbangTabChatRoomFragmentAll : BaseFragment() {
    // 房间ID号
    private var objectId: Int = 0
    // 主播编号（群主）
    private var ownerId: Int = 0
    // 入场类型
    private var entryType: Int = 0
    // 是否群主
    private var isOwner: Int = 0
    // 是否管理员
    private var isAdmin: Int = 0
    // 是否主播
    private var isEmcee: Int = 0
    // 总数
    private var total: Int = 0
    // 是否首次恢复
    private var isFirstResume = true
    // list
    private val mList: ArrayList<BaseFragment> = ArrayList()
    // fragment
    private lateinit var mFragment: PaihangbangListChatRoomFragmentAll
    private lateinit var mFragment2: PaihangbangListChatRoomFragmentAll

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Gives the base class the root LinearLayout to use as its empty-state container.
     */
    override fun getEmptyLayout(): View? = (getMView() as View).findViewById<LinearLayout>(R.id.root_layout)

    companion object {
        // Every value defaults to 0, so a caller that passes only objectId gets a viewer with no
        // owner, admin or emcee role and a count of 0.
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0,
                        isEmcee: Int = 0, ownerId: Int = 0,total:Int=0): PaihangbangTabChatRoomFragmentAll = PaihangbangTabChatRoomFragmentAll().apply {
            val bundle = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("isOwner", isOwner)
                putInt("total", total)
                putInt("ownerId", ownerId)
                putInt("isAdmin", isAdmin)
                putInt("isEmcee", isEmcee)
            }
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null, every field keeps its initial value of 0.
        arguments?.let { bundle ->
            objectId = bundle.getInt("objectId")
            ownerId = bundle.getInt("ownerId")
            isOwner = bundle.getInt("isOwner")
            total = bundle.getInt("total")
            isAdmin= bundle.getInt("isAdmin")
            isEmcee = bundle.getInt("isEmcee")
            entryType= bundle.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int = R.layout.chat_room_fragment_paihangbang_tab_all

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible fragment skips setup here; setUserVisibleHint or onHiddenChanged does it
        // once the fragment becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    /**
     *  当调用setUserVisibleHint后回调此方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early when isInitView reports false, so a visibility change that arrives before
        // the view exists leaves setup to onCreateView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * 当此fragment被隐藏时则回调此方法
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height to the placeholder view, so the header
        // content sits below the status bar.
        viewSetLayoutParamsMarginLinear((mView as View).findViewById(R.id.view_temp_paihangbang), 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        setTitleTipText(total)
    }

    override fun initData() {
          initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume becomes false only on a resume after the root layout has been set up;
        // earlier resumes leave it true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    //set title text
    fun setTitleTipText(total: Int){
        (getMView() as View).findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).setText("(" + total + ")")
    }

    /**
     * mList is cleared first, so running this again replaces the two pages rather than appending
     * two more; the titles list is built in the same order as the pages.
     */
    private fun initViewpager() {
        // 列表
        mList.clear()
        var mTitle = ArrayList<String>()
        mTitle.add("贡献榜")
        mTitle.add("魅力榜")
        mFragment = PaihangbangListChatRoomFragmentAll.newInstance(objectId,PaihangbangListChatRoomFragmentAll.ENTRY_TYPE_GONGXIAN,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment)
        mFragment2 = PaihangbangListChatRoomFragmentAll.newInstance(objectId,PaihangbangListChatRoomFragmentAll.ENTRY_TYPE_MEILI,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment2)

        (getMView() as View).findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // The adapter uses childFragmentManager, so the two list fragments are owned by this
        // fragment and not by the activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitle)
        (getMView() as View).findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        (getMView() as View).findViewById<XTabLayout>(R.id.tab_layout_duobao).setMainTab(true)
        (getMView() as View).findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager((getMView() as View).findViewById<ViewPager>(R.id.viewpager))
    }
}
