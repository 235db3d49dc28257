/*
 * Home tab listing chat rooms: a ViewPager with eight ChatRoomListFragment pages tied to a
 * TabLayout, plus search and leaderboard buttons. The root layout is built lazily. onCreateView,
 * setUserVisibleHint and onHiddenChanged each call initRootLayout only when the fragment is
 * visible and the root is not yet initialised. initView sets up the status-bar spacer and the
 * click handlers. initData builds the pager and its custom tab views.
 */
package lanmenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_fragment_chatroom_tab.view.*

import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatroom.ChatRoomListFragment
import lanmenix.hzy.app.common.SearchActivity
import lanmenix.hzy.app.common.ViewPagerActivity

/**
 *    desc   :主页房间页面
 */
class ChatRoomTabFragment : BaseFragment() {

    companion object {

        /**
         * @param entryType Int 进入类型
         */
        fun newInstance(entryType: Int = 0): ChatRoomTabFragment {
            // The entry type goes into the arguments Bundle so that it survives when the system
            // recreates the fragment.
            val fragment = ChatRoomTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** 进入类型 */
    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * This becomes false in onResume once the root layout has been initialised.
     */
    private var isFirstResume = true
    //房间
    private val mList = ArrayList<ChatRoomListFragment>()

    override fun getEmptyLayout(): View? =
        mView.root_layout_main_tab_room

    override fun getLayoutId(): Int = R.layout.main_fragment_chatroom_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getInt returns 0 when the key is missing, which matches the default value of the
            // field.
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only when the fragment is visible; otherwise the visibility
        // callbacks below build it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can fire before onCreateView has produced the view, so the method
        // returns early until it exists.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check keeps repeated visibility changes from building the root layout
        // twice.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The spacer view gets a top margin equal to the status bar height, which pushes the tab
     * content below the bar.
     */
    override fun initView(mView: View) {
        //设置高度
        viewSetLayoutParamsMarginLinear(
                mView.findViewById(R.id.view_temp_main_tab_room),
                0, AppUtil.getStatusHeight(mContext), 0, 0)

        //搜索房间
        mView.findViewById<ImageView>(R.id.sousou_img_room_tab)
                .setOnClickListener {
                    // isFastClick drops rapid repeated taps so the target screen is not opened
                    // twice.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    SearchActivity.newInstance(mContext, 4, 4, "搜索房间名称或ID")
                }
        //总榜
        mView.findViewById<ImageView>(R.id.zongbang_text_tab_room)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    ViewPagerActivity.newInstance(mContext, 24)
                }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * 顶部分类viewpager
     */
    private fun initViewpager() {
        // Both lists are rebuilt from scratch, so calling initData again does not add duplicate
        // pages.
        mList.clear()
        val list = ArrayList<String>()

        list.apply {
            add("推荐")
            add("热门")
            add("女生")
            add("男生")
            add("派单")
            add("点唱")
            add("交友")
            add("扩列")
        }

        //房间
        mList.apply {
            // Fragment i pairs with title i, for example "热门" with type 6. The type arguments are
            // not in ascending order, so any reordering must move the title and the fragment
            // together.
            add(ChatRoomListFragment.newInstance(0))
            add(ChatRoomListFragment.newInstance(6))
            add(ChatRoomListFragment.newInstance(1))
            add(ChatRoomListFragment.newInstance(2))
            add(ChatRoomListFragment.newInstance(8))
            add(ChatRoomListFragment.newInstance(3))
            add(ChatRoomListFragment.newInstance(7))
            add(ChatRoomListFragment.newInstance(5))
        }

        // The limit equals the page count of 8, so every page stays in memory and none is rebuilt
        // when the user swipes.
        mView.viewpager_main_tab_room
                .setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        mView.viewpager_main_tab_room.setAdapter(mAdapter)
        mView.tab_layout_main_tab_room.setupWithViewPager(mView.viewpager_main_tab_room)
        // setupWithViewPager makes one tab per adapter page; the loop stops early if getTabAt
        // returns null.
        for (i in 0 until mList.size) {
            val tab = mView.tab_layout_main_tab_room.getTabAt(i) ?: break
            val v: View = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = v
            v.apply {
                // The first tab starts with the image and tab_text2 showing and tab_text hidden,
                // and the other tabs start the opposite way. After that, the selected-state flags
                // let each widget switch its own visibility.
                findViewById<ImageViewApp>(R.id.tab_img)
                        .setVisibilityBySelected(true)
                findViewById<ImageViewApp>(R.id.tab_img)
                        .visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                findViewById<TextViewApp>(R.id.tab_text)
                        .setVisibilityBySelected(true)
                findViewById<TextViewApp>(R.id.tab_text).apply {
                    visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
                    setBoldBySelected(true)
                    text = list[i]
                    // The width is computed in pixels: 18dp per character plus 6dp. For example,
                    // "推荐" has 2 characters, giving dp2px(18)*2 + dp2px(6), which is about 42dp.
                    minWidth = AppUtil.dp2px(18F) * list[i].length + AppUtil.dp2px(6F)
                }
                findViewById<TextViewApp>(R.id.tab_text2)
                        .setVisibilityBySelected2(true)
                findViewById<TextViewApp>(R.id.tab_text2).apply {
                    visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                    setBoldBySelected(true)
                    text = list[i]
                    minWidth = AppUtil.dp2px(18F) * list[i].length + AppUtil.dp2px(6F)
                }
            }
            // Only tab 0 starts selected, matching the ViewPager's initial page 0.
            v.isSelected = i == 0
        }
    }

}
