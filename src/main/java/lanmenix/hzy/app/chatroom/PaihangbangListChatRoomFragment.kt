/*
 * Shows one chat room's ranking board, of the kind chosen by entryType, for a day, week or month
 * period picked with three tab views. newInstance packs the arguments and onCreate reads them
 * back. The root is built in onCreateView when the page is already visible, or in
 * setUserVisibleHint when it first becomes visible. initData shows the loading state and starts
 * the first load. requestData fetches the whole board, moves the first three entries into fixed
 * podium slots and passes the rest to initViewData, which fills mList for the RecyclerView
 * adapter. The tab views' selected flags are the only stored period state, so every tab click
 * updates them before requesting.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin

class PaihangbangListChatRoomFragment: BaseFragment() {
    companion object {
        /**
         * Packs the room id, board kind, the viewer's role flags and the room owner's id into the
         * arguments Bundle. Every value except objectId defaults to 0, so a bare call gives the
         * entryType 0 board for a viewer with no role.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0
        ): PaihangbangListChatRoomFragment {
            val args = Bundle()
            val fragment = PaihangbangListChatRoomFragment()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isOwner", isOwner)
            args.putInt("ownerId", ownerId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = args
            return fragment
        }

        /**
         * Values of entryType, which is passed unchanged as the third argument of the bangdanList
         * request.
         */
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_GONGXIAN = 1
        //排行榜列表
    }
    /**
     * Loading and empty states are drawn inside root_layout; mView must already be inflated or the
     * !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)!!
    }
    override fun getLayoutId() = R.layout.chat_room_fragment_paihangbang_list_all
    private var objectId = 0//直播Id
    private var ownerId = 0//直播房间主人的id
    private var isOwner = 0//当前用户是否是房主  1是 0否
    private var isAdmin = 0//当前用户是否是房管   1是 0否
    private var isEmcee = 0//当前用户是否是主持   1是 0否
    private var entryType = 0//0 魅力榜  1 贡献榜


    /**
     * Reads back the values newInstance stored. A missing key gives 0 from getInt, and null
     * arguments leave every field at 0, which matches the newInstance defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            entryType = getInt("entryType")
        }
    }
    /**
     * True only for the ENTRY_TYPE_GONGXIAN board.
     */
    private fun isFromTuhao():Boolean{
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(isInitRoot()) return
    }
    /**
     * Lazy setup for paged use. Nothing happens until the view exists, and the root is initialised
     * only once, the first time the page becomes visible while it is still uninitialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) return


        if(isVisibleToUser && !isInitRoot()){
            initRootLayout()
        }
    }
    /**
     * Builds the root at once only when the page is already visible. Otherwise setUserVisibleHint
     * does it later, so setup is deferred for pages that are not on screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View?{
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible())//可见的话 立即初始化  不可见的时候 在切换页面的时候初始化
            initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Clears stored sticky events each time the fragment starts.
        EventBusUtil.removeAllSticky()
    }
    /**
     * Receives the chat room info on the main thread and keeps the latest value in chatRoomInfo.
     * Because the subscription is sticky, an event posted before subscribing can still be
     * delivered.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent){
        chatRoomInfo = event.chatRoomInfo
    }
    private var chatRoomInfo:DataInfoBean? = null

    override fun initView(mView: View) {
        // Sets up the list and the three period tabs. The day tab starts selected, so the first
        // request asks for period 1. The podium slots stay hidden until a response fills them.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))


        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view),mList)

        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout).viewSetLayoutParamsMarginFrame(0,AppUtil.dp2px(16f),0,0)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setSelected(true)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.gray_3))
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setSelected(false)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setSelected(false)
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))
        // Each tab listener does nothing if its tab is already selected. Otherwise it moves the
        // selected state, background and text colour to itself and clears the other two before
        // requesting, because getDateRequestType reads the selection when the request is built.
        mView.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener {
            if(it!!.isSelected)
                return@setOnClickListener

            it.setSelected(true)
            it.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            (it as TextView).setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))

            // Reloads from the first page, under the loading dialog, for the newly chosen period.
            showDialogLoading(true)
            requestData(true)
        }
        // Week tab: same steps as the day tab, making 2 the period sent with the request.
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener {
            if(it!!.isSelected)
                return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))

            it.setSelected(true)
            it.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            (it as TextView).setTextColor(mView.resources.getColor(R.color.gray_3))


            mView.findViewById<TextViewApp>(R.id.yuebang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))

            showDialogLoading(true)
            requestData(true)
        }
        // Month tab: same steps again, making 3 the period sent with the request.
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener {
            if(it!!.isSelected)
                return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.ribang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setSelected(false)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white_alpha_40))


            it.setSelected(true)
            it.setBackgroundResource(R.drawable.corner_big_bg_maincolor)
            (it as TextView).setTextColor(mView.resources.getColor(R.color.gray_3))

            showDialogLoading(true)
            requestData(true)
        }

        // Podium slots start hidden. requestData shows each slot only when a first-load response
        // contains that rank.
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setVisibility(View.GONE)
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setVisibility(View.GONE)
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setVisibility(View.GONE)

        // The no-data text also acts as a retry button; isFastClick drops rapid repeat taps.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setOnClickListener {
            if(AppUtil.isFastClick())
                return@setOnClickListener
            showDialogLoading(true)
            requestData(true)
        }
    }
/**
 * Maps the selected tab to the period sent with the request: day is 1, week is 2, and anything
 * else is 3. If neither the day nor the week tab is selected, the month board is requested.
 */
private fun getDateRequestType():Int{
       return if(mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected)// 1 是日榜 2是周榜 3 月榜
                1
            else if(mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected)// 1 是日榜 2是周榜 3 月榜
                2
            else
                3
    }
    override fun initData() {
        // First load: shows the full empty-layout loading state, then requests from page 1.
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Turns false on the first resume after the root is set up; resumes before that leave it true.
     */
    private var isFirstResume:Boolean = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot())
            return

        isFirstResume = false
    }
    override fun retry() {
        // Reloads from page 1 only when mContext.isNoLoginToLogin() returns true; otherwise
        // nothing is shown or requested.
        if(mContext.isNoLoginToLogin()){
            showEmptyLoading()
            requestData(true)
        }
    }
    fun setAppbarHeight(isSetToolBarHeight:Boolean){
        // Does nothing before the root is initialised. When true, the toolbar takes
        // bg_tip_layout's height; when false, it collapses to 0. A width of -1 is MATCH_PARENT.
        if(!isInitRoot())
            return
        if(isSetToolBarHeight){
            var h = mView!!.findViewById<FrameLayout>(R.id.bg_tip_layout).height
            // Before layout the height is still 0, so the tip layout is measured with unspecified
            // specs to get its natural height. A spec of 0 means MeasureSpec.UNSPECIFIED with no
            // size.
            if (h <=0) {
                mView!!.findViewById<FrameLayout>(R.id.bg_tip_layout).measure(0,0)
                h = mView!!.findViewById<FrameLayout>(R.id.bg_tip_layout).measuredHeight
            }
            mView!!.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(-1, h)
        }else{
            mView!!.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(-1, 0)
        }

    }
    //页面刷新  页面调用
    fun requestData(isFirst: Boolean = true) {
        // isFirst resets paging to the first page, and initViewData advances pageNum after each
        // response. One call requests the board for objectId, the selected period and entryType.
        if (isFirst) {
            pageNum = 1
        }

        // Hides any earlier no-data or error text while the request is in flight.
        mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setVisibility(View.GONE)

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.bangdanList(objectId,getDateRequestType(),entryType),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Drops the response if the fragment was detached while waiting, because the
                    // handlers below touch mView and resources.
                    if(activity==null || !isAdded) return

                    BaseRequestUtil.nextInfoCommon(mContext,this@PaihangbangListChatRoomFragment,null)

                    val data = t.data

                    // Null or empty data shows the no-data text and sizes the toolbar to the tip
                    // layout. Otherwise the toolbar is sized only when the board has six entries
                    // or fewer, counted before the podium three are removed. For example, 6
                    // entries gives true, while 7 gives false and a 0-height toolbar.
                    if(data == null || data.isEmpty()){
                        mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).text = "暂无榜单"
                        mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                        setAppbarHeight(true)
                    }else{
                        mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
                        setAppbarHeight(data.size<=6)
                    }

                    // A null list leaves the current list and podium unchanged; only non-null data
                    // reaches initViewData.
                    if (data != null) {
                        if(isFirst){
                            var jinpaiInfo:PersonInfoBean? = null
                            var yinpaiInfo:PersonInfoBean? = null
                            var tongpaiInfo:PersonInfoBean? = null
                            // Walks indexes from last to first, so removing index 2, then 1, then
                            // 0 never shifts an index still to be visited. With 5 entries, indexes
                            // 4 and 3 are skipped and the first three go to the podium. data keeps
                            // the original fourth and fifth entries, which the list then shows as
                            // ranks 4 and 5.
                            for(index in data.size - 1 downTo 0){
                                if(index == 2){
                                    tongpaiInfo = data[index]
                                    data.removeAt(index)
                                }else if(index == 1){
                                    yinpaiInfo = data[index]
                                    data.removeAt(index)
                                }else if(index == 0){
                                    jinpaiInfo = data[index]
                                    data.removeAt(index)
                                }
                            }
                            //前三名
                            mView!!.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = if(jinpaiInfo!=null) View.VISIBLE else View.GONE
                            // A slot is filled only if its rank exists; a 2-entry board, for
                            // example, hides the third slot. A click opens that user's profile,
                            // guarded by isFastClick.
                            if(jinpaiInfo!=null) {
                                mView!!.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setOnClickListener {
                                    if (AppUtil.isFastClick())
                                        return@setOnClickListener
                                    UserInfoActivity.newInstance(mContext, jinpaiInfo!!.userId)
                                }
                                // Avatar with 8dp rounded corners and morentouxiang as the
                                // placeholder.
                                mView!!.findViewById<CircleImageView>(R.id.jinpai_tip_img)
                                    .setImageURLRound( jinpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),true,0,0,R.drawable.morentouxiang)
                                mView!!.findViewById<TextViewApp>(R.id.jinpai_tip_text).text = (jinpaiInfo.nickname)
                                // A coloured-nickname setting sets the text colour through
                                // setNichengYanse, with white passed as the fallback. Without that
                                // setting the text is plain white. The colour is set on every fill
                                // because the slot views keep colours from the previous response.
                                if(jinpaiInfo.useInColorNickName!=null)
                                    AppUtil.setNichengYanse(mContext,jinpaiInfo.useInColorNickName.colorValue,mView!!.findViewById<TextViewApp>(R.id.jinpai_tip_text),R.color.white)
                                else
                                    mView!!.findViewById<TextViewApp>(R.id.jinpai_tip_text).setTextColor(resources.getColor(R.color.white))

                                // The badge icon is hidden when currentIcoUrl is null or empty.
                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).visibility =
                                            if(jinpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).setImageURL(jinpaiInfo.currentIcoUrl)
                                // charmValue is shown through AppUtil.formatPrice, whatever the
                                // board kind.
                                mView!!.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text).text = (AppUtil.formatPrice(jinpaiInfo.charmValue).toString())
                            }



                            // Second place follows the same steps as first place, using its own
                            // views.
                            mView!!.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = if(yinpaiInfo!=null) View.VISIBLE else View.GONE
                            if(yinpaiInfo!=null) {
                                mView!!.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setOnClickListener {
                                    if (AppUtil.isFastClick())
                                        return@setOnClickListener
                                    UserInfoActivity.newInstance(mContext, yinpaiInfo!!.userId)
                                }
                                mView!!.findViewById<CircleImageView>(R.id.yinpai_tip_img)
                                    .setImageURLRound( yinpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),true,0,0,R.drawable.morentouxiang)
                                mView!!.findViewById<TextViewApp>(R.id.yinpai_tip_text).text = (yinpaiInfo.nickname)
                                if(yinpaiInfo.useInColorNickName!=null)
                                    AppUtil.setNichengYanse(mContext,yinpaiInfo.useInColorNickName.colorValue,mView!!.findViewById<TextViewApp>(R.id.yinpai_tip_text),R.color.white)
                                else
                                    mView!!.findViewById<TextViewApp>(R.id.yinpai_tip_text).setTextColor(resources.getColor(R.color.white))


                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).visibility =
                                            if(yinpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).setImageURL(yinpaiInfo.currentIcoUrl)


                                mView!!.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).text = (AppUtil.formatPrice(yinpaiInfo.charmValue).toString())
                            }

                            // Third place follows the same steps, using its own views.
                            mView!!.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = if(tongpaiInfo!=null) View.VISIBLE else View.GONE
                            if(tongpaiInfo!=null) {
                                mView!!.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setOnClickListener {
                                    if (AppUtil.isFastClick())
                                        return@setOnClickListener
                                    UserInfoActivity.newInstance(mContext, tongpaiInfo!!.userId)
                                }
                                mView!!.findViewById<CircleImageView>(R.id.tongpai_tip_img)
                                    .setImageURLRound( tongpaiInfo.headIcon,
                                        AppUtil.dp2px(8f),true,0,0,R.drawable.morentouxiang)
                                mView!!.findViewById<TextViewApp>(R.id.tongpai_tip_text).text = (tongpaiInfo.nickname)
                                if(tongpaiInfo.useInColorNickName!=null)
                                    AppUtil.setNichengYanse(mContext,tongpaiInfo.useInColorNickName.colorValue,mView!!.findViewById<TextViewApp>(R.id.tongpai_tip_text),R.color.white)
                                else
                                    mView!!.findViewById<TextViewApp>(R.id.tongpai_tip_text).setTextColor(resources.getColor(R.color.white))


                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).visibility =
                                            if(tongpaiInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).setImageURL(tongpaiInfo.currentIcoUrl)


                                mView!!.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text).text = (AppUtil.formatPrice(tongpaiInfo.charmValue).toString())
                            }
                        }
                        // Passes the trimmed data, so after a first load the list holds ranks from
                        // 4 onward. t.total is used only for the last-page check.
                        initViewData(isFirst, t.total, data)
                    }

                }

                // On failure, the server message replaces the board text, or the default no-data
                // text when the message is null. The toolbar is sized to the tip layout, as in the
                // empty case. The podium and list are left as they were.
                override fun error(errorInfo: String?) {
                    setAppbarHeight(true)
                    mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).text = errorInfo?:"暂无榜单"
                    mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                    BaseRequestUtil.errorInfoCommon(mContext,this@PaihangbangListChatRoomFragment,errorInfo,null)

                }


            })

    }

    /**
     * Backing list shared with the adapter, which reads it by position. Change it only together
     * with a matching notify call, as initViewData does.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Applies one response. pageNum advances on every call, a first load clears mList, and the new
     * rows are appended. A first load redraws everything; an appended page notifies only the
     * inserted range starting at the old size.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {//下拉刷新
            mList.clear()
        }

        val startSize = mList.size

        mList.addAll(data)


        if (isFirst) {//下拉刷新
                mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startSize, data.size)
        }

        // It is the last page when nothing is held, nothing new arrived, or the held count reaches
        // total. For example, with total 12 and 9 rows held after adding 9 new ones, it is not the
        // last page; an empty response always is.
        isLastPage = mList.isEmpty() || (mList.size >= total || data.isEmpty())
    }
    /**
     * Configures the RecyclerView and returns its adapter, bound to the given list. The same list
     * object must stay in mList, because the adapter indexes it directly.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, the 8dp top and bottom padding adds space at both ends while
        // rows still scroll through the padded area.
        recyclerView.setClipToPadding(false)
        val dp8 = AppUtil.dp2px(8f)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setPadding(0, dp8, 0, dp8)

        val margin = AppUtil.dp2px(8f)

        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if(holder is MainViewHolder){
                    // adapterPosition can be -1 (NO_POSITION) or stale while the list changes, so
                    // it is bounds-checked before indexing.
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:"+ holder.adapterPosition,"onViewAttachedToWindow")
                    if(position<0 || position>=list.size)
                        return
                    val bean = list[position]
                }
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder)
                    return
                val bean = list[position]
                val view = holder.itemView

                // Position 0 shows rank 4 because the first three entries were moved to the
                // podium.
                view.findViewById<TextViewApp>(R.id.position_text).text = ((position+4).toString())//前三名不占名次

                view.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl( bean.headIcon,  R.drawable.morentouxiang)//头像

                view.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
                view.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if(bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                // The online badge is hidden on every row of this list.
                view.findViewById<LinearLayout>(R.id.zaixian_tip_layout).setVisibility(View.GONE)
                view.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = ("在线")

                    view.findViewById<TextViewApp>(R.id.title_text).text = (bean.nickname)
                // Nickname colour follows the same rule as the podium slots, reset on every bind
                // because rows are recycled.
                if(bean.useInColorNickName!=null)
                    AppUtil.setNichengYanse(this@PaihangbangListChatRoomFragment.mContext,bean.useInColorNickName.colorValue,view.findViewById<TextViewApp>(R.id.title_text),R.color.white)
                else
                    view.findViewById<TextViewApp>(R.id.title_text).setTextColor(view.resources.getColor(R.color.white))

                    // The score column shows charmValue through formatPrice.
                    view.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = (AppUtil.formatPrice(bean.charmValue).toString())

            }
        }

        // Row taps open the tapped user's profile, ignoring rapid repeat taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
                val data = list[position]
                UserInfoActivity.newInstance(mContext,data.userId)
            }
        })


        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)


        // A zero change duration makes item change updates apply at once instead of animating.
        recyclerView.getItemAnimator()?.setChangeDuration(0)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        return adapter
    }


}
