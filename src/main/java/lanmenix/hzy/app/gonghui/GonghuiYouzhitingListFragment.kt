/*
 * Shows a paged, pull-to-refresh list of chat rooms from gonghuiYouzhiRoomList in a ranked style,
 * and opens a room when a row is tapped. The root layout is built lazily, either in onCreateView
 * or the first time setUserVisibleHint reports the fragment visible. initView connects refresh to
 * requestData(true) and load-more to requestData(false). Every response goes through initViewData,
 * which updates the list shared with the adapter, the page counter and the last-page flag. A tap
 * first asks the server for the room password, then opens ChatRoomActivity directly or after the
 * password dialog.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.Date

import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.mine.InputPasswordDialogFragment

class GonghuiYouzhitingListFragment: BaseFragment() {
    private var isFirstResume = true
    /**
     * Backing list shared by reference with the adapter; initViewData mutates it and then notifies
     * the adapter, so adapter positions index straight into it.
     */
    private val mList by lazy {
        ArrayList<DataInfoBean>()
    }
    /**
     * Null until initView runs; the null-safe calls in initViewData skip notification rather than
     * fail before then.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var objectId = 0
    private var entryType = 0
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by newInstance; Bundle.getInt yields 0 for a missing key,
        // matching the factory defaults.
        arguments?.run {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    companion object{
        fun newInstance(objectId: Int = 0, entryType: Int = 0): GonghuiYouzhitingListFragment {
            val fragment = GonghuiYouzhitingListFragment()
            // Values go into arguments rather than fields so the fragment framework restores them
            // when it recreates the fragment.
            fragment.arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
            return fragment
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Works only after the root layout exists and refresh is enabled; it scrolls to the top,
        // triggers a refresh with the header drag rate set to 1, then restores it to 2.5.
        if(!isInitRoot()){
            return
        }
        if(mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh){
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }

        // Returns if the fragment is hidden or the root is already built, so this path builds the
        // root at most once and only on first visibility.
        if(!isVisibleToUser || isInitRoot()){
            return
        }
        initRootLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible here, building waits for setUserVisibleHint.
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //刷新加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // Shows the full-area loading placeholder before the first page arrives; retry follows the
        // same sequence.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        if(isFirstResume){
            isFirstResume = false
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if(!isInitRoot()){
            return
        }
        // An empty list gets the full-area loading view; a non-empty list shows a dialog only if
        // the fragment is visible, otherwise it reloads silently.
        if(mList.isEmpty()){
            showEmptyLoading()
        }else if(isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true){
        // Page 1 on refresh, otherwise getPageNum(), which initViewData has already advanced past
        // the last loaded page; after the first page it is 2.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().gonghuiYouzhiRoomList(if (isFirst) 1 else getPageNum()), mContext, this
                , object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, mView.findViewById(R.id.srl))
                // A response with null data skips initViewData, so the list and paging state stay
                // unchanged.
                t.data?.run {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiYouzhitingListFragment, errorInfo
                    , mView.findViewById(R.id.srl))
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Trace: a first load sets 1 then increments to 2; a load-more of page 2 leaves 3, so the
        // counter always names the next page to fetch.
        if (isFirst) setPageNum(1)
        setPageNum(getPageNum()+1)
        //更新数据
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll so the insert notification covers exactly the appended rows, e.g.
        // 20 existing plus 20 new gives an insert at 20 of 20 items.
        val start = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        // Only possible after a first-page load that returned nothing, since load-more never
        // clears the list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example with total 45 and pages of 20: sizes run 20, 40, 45, and only the third page
        // marks the last page, which also switches load-more off.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }

    //设置recycler属性
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows scroll through the RecyclerView padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        // Converted once and reused as the avatar corner radius for every row.
        val radius = AppUtil.dp2px(8f)

        // Formatted once when the adapter is created from the current year and month, so the
        // header keeps that month while the list stays alive.
        val monthTip = getSimpleDateFormat("yyyy年M月").format(Date())
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_youzhiting_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    if (position in 0 until list.size) {
                        val data = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.type_text_paihang).text = "${monthTip}优质厅"
                    // The header text shows only on the first row, so it reads as one heading
                    // above the list.
                    itemView.findViewById<TextViewApp>(R.id.type_text_paihang).visibility = if(position == 0) View.VISIBLE else View.GONE
                    // The rank number is hidden on every row, though its text and colour are still
                    // set below.
                    itemView.findViewById<TextViewApp>(R.id.position_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.position_text).text = (position+1).toString()
                    itemView.findViewById<CircleImageView>(R.id.image_view).setImageURLRound(bean.getAvatarUrl(), radius)
                    // Positions 0, 1 and 2 each get their own colour for rank text and avatar
                    // border; all later rows share gray. Both are set on every bind because row
                    // views are recycled.
                    when(position){
                        0 ->{
                            itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.color_gonghui1))
                            itemView.findViewById<CircleImageView>(R.id.image_view).setBorderColor(itemView.resources.getColor(R.color.color_gonghui1))
                        }
                        1 ->{
                            itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.color_gonghui2))
                            itemView.findViewById<CircleImageView>(R.id.image_view).setBorderColor(itemView.resources.getColor(R.color.color_gonghui2))
                        }
                        2 ->{
                            itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.color_gonghui3))
                            itemView.findViewById<CircleImageView>(R.id.image_view).setBorderColor(itemView.resources.getColor(R.color.color_gonghui3))
                        }
                        else ->{
                            itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.gray_3))
                            itemView.findViewById<CircleImageView>(R.id.image_view).setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.getName()

                    // A positive label type wins: 1 gives meizhouzhixing, any other positive value
                    // gives jinrizhixing. Otherwise the chat room type picks the icon, and
                    // unlisted types such as 4 or 6 fall back to the type-1 icon.
                    val imgId = if(bean.getLabelType() > 0){
                        if(bean.getLabelType() == 1) R.drawable.meizhouzhixing else R.drawable.jinrizhixing
                    }else{
                        when(bean.getChatRoomType()){
                            1 -> R.drawable.yuyinfang_nvsheng
                            2 -> R.drawable.yuyinfang_nansheng
                            3 -> R.drawable.yuyinfang_dianchang
                            5 -> R.drawable.yuyinfang_kuolie
                            7 -> R.drawable.yuyinfang_jiaoyou
                            8 -> R.drawable.yuyinfang_paidan
                            else -> R.drawable.yuyinfang_nvsheng
                        }
                    }

                    itemView.findViewById<ImageView>(R.id.room_type_tip_img).setImageResource(imgId)
                    itemView.findViewById<TextViewApp>(R.id.name_text_bot).text = "ID：${bean.getThirdId()}"
                    itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = bean.getOnlineUserCount().toString()
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Drops rapid repeat taps so one tap cannot start two password requests.
                if(AppUtil.isFastClick()){
                    return
                }
                requestIsNeedPassword(list[position])
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val anim = recyclerView.itemAnimator
        // A zero change duration makes rebinds of existing rows update without the fade animation.
        anim?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /** 获取是否需要密码加入房间   */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // A loading dialog covers the password lookup; both outcomes below make the same shared
        // completion call before acting on the result.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.getChatRoomId()), mContext, this
            , object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, waitTime = 1)
                    val data = t.data
                    // A null or empty password means the room opens at once; otherwise the dialog
                    // must return text exactly equal to the server string.
                    if (data.isNullOrEmpty()) {
                        ChatRoomActivity.newInstance(mContext, info.getChatRoomId())
                    } else {
                        val fragment = InputPasswordDialogFragment.newInstance(info)
                        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                // Case-sensitive exact match; on a mismatch only a toast is shown
                                // and the room is not opened.
                                if (content == data) {
                                    ChatRoomActivity.newInstance(mContext, info.getChatRoomId())
                                } else {
                                    mContext.showToastCenterText("密码错误")
                                }
                            }
                        })
                        // Uses the dialog class name as the fragment manager tag.
                        fragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYouzhitingListFragment, waitTime = 1)
                    // Lookup failures only show the server message; no room is opened.
                    mContext.showToastCenterText(errorInfo)
                }
            })
    }

    override fun getLayoutId(): Int {
        // This layout must contain the srl and recycler_view ids looked up throughout the
        // fragment.
        return R.layout.common_fragment_recycler_srl
    }
}
