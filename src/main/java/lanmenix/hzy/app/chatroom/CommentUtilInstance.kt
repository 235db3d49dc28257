/*
 * Runs a chat-room comment list. The RecyclerView is stacked from the bottom, and a repeating
 * timer scrolls it down 2 px per tick while the user is not touching it. Touch events cancel the
 * timer and decide whether the list should keep following new messages (isKeepBot).
 * notifyCommentData, called after mListComment changes, restarts the timer when the list follows
 * the bottom. Otherwise it counts unseen messages into mListCommentTemp and shows the "new
 * messages" tip. The class also saves images behind a storage-permission check, adds an image to
 * the biaoqing collection, and confirms and sends a request to join a room.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TryCatchLinearLayoutManager
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.util.ModuleUtil
import hzy.app.networklibrary.base.Constant

/**
 * Needed because a plain View.OnTouchListener is attached to the list in initTimer.
 */
@SuppressLint("ClickableViewAccessibility")
class CommentUtilInstance constructor(
    val mContext: BaseActivity,
    val mFragment: ChatRoomFragment,
    val isFromGuangbo: Boolean,
) {
    /**
     * Created only by initTimer, so startTimer and cancelTimer do nothing before initTimer has
     * run.
     */
    private var timerUtilScroll: TimerUtil? = null

    //评论列表
    val mListComment = ArrayList<JPushBean>()

    //未在底部时收到的新消息
    val mListCommentTemp = ArrayList<JPushBean>()

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while true, the timer
     * tick does not scroll.
     */
    var isTouch = false

    /**
     * Every refresh here goes through a null-safe call, so nothing is redrawn while this is null.
     */
    var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null

    /**
     * Written only by delayLoadSvga when the layout manager is a LinearLayoutManager; otherwise
     * the previous values are reused for the next range refresh.
     */
    var firstVisiblePos = 0
    var lastVisiblePos = 0

    /**
     * Whether the list should follow the newest message. A touch down or move clears it; on
     * release it becomes true only if the list is then at the bottom.
     */
    var isKeepBot = true

    /**
     * Tick period handed to TimerUtil, with a zero start delay; each tick scrolls 2 px.
     */
    private val requestScrollDuration = 4L
    private var requestScrollDelayDuration = 0L

    /**
     * canScrollVertically(1) is false when no content lies below. This counts as bottom, also when
     * all rows fit inside the view.
     */
    fun isSlideBot(recyclerView: RecyclerView) = !recyclerView.canScrollVertically(1)

    fun isSlideTop(recyclerView: RecyclerView) = !recyclerView.canScrollVertically(-1)

    /**
     * Set when delayLoadSvga schedules a refresh and cleared only in notifyCommentData, so the
     * timer triggers at most one visible-row refresh per data change.
     */
    var isLoadSvga = false

    /**
     * Resets the touch and follow state, builds the timer and attaches the scroll and touch
     * listeners. Each call adds another set of listeners to the same RecyclerView.
     */
    fun initTimer(
        recyclerView: RecyclerView,
        xinxiao_num_tip_layout: LinearLayout,
        recycler_temp_view: View,
    ) {
        isTouch = false
        isKeepBot = true

        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            // Step order matters. First, reaching the bottom clears the pending count and hides
            // the tip. Then a following list gets one visible-row refresh. Last comes the 2 px
            // scroll, skipped when the list is empty or touched.
            override fun periodTime() {
                //滑到底部了
                if (isSlideBot(recyclerView)) {
                    mListCommentTemp.clear()
                    xinxiao_num_tip_layout.visibility = View.GONE
                }

                //判断是自动滚动还是不滚动
                if (isKeepBot && !isLoadSvga && isSlideBot(recyclerView)) {
                    delayLoadSvga(recyclerView, recycler_temp_view)
                }
                //不是手动拖动时才自动滚动
                if (mListComment.isNullOrEmpty() || isTouch) {
                } else {
                    // Small per-tick steps bring newly added rows into view gradually instead of
                    // jumping to them.
                    recyclerView.scrollBy(0, 2)
                }
            }
        })
        recyclerView.addOnScrollListener(
            CommentScrollListener(
                this@CommentUtilInstance,
                xinxiao_num_tip_layout,
                recycler_temp_view
            )
        )
        var preY = 0f
        // Sees each gesture event before the child rows. Returning false leaves the gesture to
        // RecyclerView's own scrolling.
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Any touch stops auto-scrolling. The timer restarts only from the runnable posted
                // in notifyCommentData.
                cancelTimer()
                LogUtil.show(
                    "onInterceptTouchEvent:${e.action}===${MotionEvent.actionToString(
                        e.action
                    )}",
                    "RecyclerView触摸"
                )
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        preY = e.rawY
                        isTouch = true
                        isKeepBot = false
                        // Keeps parent containers from taking over the drag, so vertical movement
                        // scrolls the comments.
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        isTouch = false
                        // Example: the user scrolls up and lifts the finger away from the bottom,
                        // so isKeepBot becomes false. Later notifications then add to the
                        // new-message count instead of restarting the timer.
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        isKeepBot = false
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                LogUtil.show(
                    "onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}",
                    "RecyclerView触摸"
                )
                cancelTimer()
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isTouch = true
                        isKeepBot = false
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        isKeepBot = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouch = false
                        isKeepBot = isSlideBot(recyclerView)
                        recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })

        recyclerView.setOnTouchListener(CommentTouchLogListener)
    }

    /**
     * Starts ticking after requestScrollDelayDuration (zero) with period requestScrollDuration.
     */
    fun startTimer() {
        timerUtilScroll?.startTimer(
            mContext,
            requestScrollDelayDuration,
            requestScrollDuration
        )
    }

    fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }

    /**
     * Stops the timer and clears isLoadSvga so the next bottom tick may refresh again. It then
     * rebinds every row with the REFRESH_SVGA_VIEW payload, or does a full refresh when the list
     * is empty.
     */
    fun notifyCommentData(
        recycler_view_comment: RecyclerView,
        xinxiao_num_tip_layout: LinearLayout,
        xinxiao_num_tip_text: TextView,
        recycler_temp_view: View,
    ) {
        cancelTimer()
        isLoadSvga = false

        //刷新适配器
        if (mListComment.isNullOrEmpty()) {
            mAdapterComment?.notifyDataSetChanged()
        } else {
            mAdapterComment?.notifyItemRangeChanged(
                0,
                mListComment.size,
                Constant.REFRESH_SVGA_VIEW
            )
        }
        recycler_temp_view.visibility = View.GONE

        //如果是在底部
        when {
            // This branch and the next do the same work: follow mode is on, or the list happens to
            // rest at the bottom. Posting delays the timer restart until after the pending layout
            // pass.
            isKeepBot -> {
                mListCommentTemp.clear()
                xinxiao_num_tip_layout.visibility = View.GONE
                recycler_view_comment.post(Runnable {
                    cancelTimer()
                    startTimer()
                })
            }
            isSlideBot(recycler_view_comment) -> {
                mListCommentTemp.clear()
                xinxiao_num_tip_layout.visibility = View.GONE
                recycler_view_comment.post(Runnable {
                    cancelTimer()
                    startTimer()
                })
            }
            else -> {
                //只保存最新一条
                if (mListComment.isNullOrEmpty()) {
                    mListCommentTemp.clear()
                    xinxiao_num_tip_layout.visibility = View.GONE
                } else {
                    // Only the last comment is added per call, so each notification while scrolled
                    // up adds one. Example: three notifications give "3条新消息". The count resets
                    // once a tick or a later notification finds the list at the bottom.
                    mListCommentTemp.add(mListComment[mListComment.size - 1])
                    xinxiao_num_tip_layout.visibility =
                        if (mListCommentTemp.isNullOrEmpty()) View.GONE else View.VISIBLE
                    xinxiao_num_tip_text.text = "${mListCommentTemp.size}条新消息"
                }
                // The timer stays stopped so the list does not drift away from where the user left
                // it.
                cancelTimer()
            }
        }
    }

    /**
     * Returns before setting isLoadSvga while the fragment root is not initialised, so the next
     * timer tick tries again.
     */
    fun delayLoadSvga(
        recycler_view_comment: RecyclerView,
        recycler_temp_view: View,
    ) {
        if (!mFragment.isInitRoot()) return
        isLoadSvga = true
        // Posted so the visible positions are read after pending layout has run.
        recycler_view_comment.post(Runnable {

            val layoutManager = recycler_view_comment.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val linearManager = layoutManager as LinearLayoutManager
                //获取可视范围最后一个view对应的position
                val lastVisiblePosition = linearManager.findLastVisibleItemPosition()
                //获取可视范围第一个view对应的position
                val firstVisiblePosition = linearManager.findFirstVisibleItemPosition()

                firstVisiblePos = firstVisiblePosition
                lastVisiblePos = lastVisiblePosition
            }
            LogUtil.show(
                "  firstVisiblePos:${firstVisiblePos}  lastVisiblePos:${lastVisiblePos}",
                "delayLoadSvga刷新"
            )
            try {
                //刷新适配器
                if (mListComment.isNullOrEmpty()) {
                    mAdapterComment?.notifyDataSetChanged()
                } else {
                    // The range is capped at 10 rows. Example: first 3 and last 20 give 18, capped
                    // to 10, so rows 3 to 12 are rebound. With no visible row both positions are
                    // -1. Any exception from the notify is caught and printed below.
                    mAdapterComment?.notifyItemRangeChanged(
                        firstVisiblePos,
                        (lastVisiblePos - firstVisiblePos + 1).coerceAtMost(10),
                        Constant.REFRESH_SVGA_VIEW
                    )
                }
                recycler_temp_view.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Builds a MainCommentAdapter on the given list and installs it with a bottom-stacked vertical
     * layout manager. The adapter is returned to the caller; this method does not store it in
     * mAdapterComment.
     */
    fun initMainCommentRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<JPushBean>,
        isFromGuangbo: Boolean = false
    ): BaseRecyclerAdapter<JPushBean> {
        //正常回复消息
        val adapterMainComment = MainCommentAdapter(
            this,
            list,
            isFromGuangbo,
            AppUtil.dp2px(28f),
            AppUtil.dp2px(24f),
            mContext.resources.getDrawable(R.drawable.bg_trans),
            AppUtil.dp2px(8f),
            R.layout.chatroom_item_room_comment_list,
            list
        ).apply {
            setOnItemClickListener(MainCommentItemClickListener())
        }
        //这个属性默认是false，false的时候数据是从头开始显示,设置为true，
        // 数据是从最后一条开始显示，第一次进入列表直接滚动到底部
        val linearLayoutManager = TryCatchLinearLayoutManager(mContext).apply {
            this.stackFromEnd = true
            this.orientation = RecyclerView.VERTICAL
        }
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // Change animations take no time, so the frequent payload rebinds refresh rows without
            // a fade.
            animator.changeDuration = 0
        }

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapterMainComment

        return adapterMainComment
    }

    /**
     * 保存图片
     */
    internal fun savePhotoBefore(url: String) {
        // If the permission is already granted, the image is saved at once. Otherwise the
        // permission is requested, and saving happens on grant. Both denial outcomes show the same
        // dialog directing the user to app settings.
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            savePhoto(url)
        } else {
            ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        savePhoto(url)
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "保存图片，需要访问 \"手机存储权限\"",
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * 保存图片
     */
    private fun savePhoto(url: String) {
        // Saves the image at url to the gallery through ImageDownloadUtil.
        ImageDownloadUtil.saveImageToGallery(mContext, url)
    }

    /**
     * 添加到表情收藏
     */
    internal fun requestAddBiaoqing(
        photoUrl: String
    ) {
        // The loading dialog opened here is closed in both the success and error callbacks.
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo().apply {
            this.url = photoUrl
        }
        val info = BaseRequestUtil.getHttpApi().addBiaoqing(body)
        BaseRequestUtil.requestApiAny(info, mContext,
            mContext,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    mContext.showDialogLoading(false)
                    // Shows the server's message text, centred.
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String) {
                    mContext.showToast(e)
                    mContext.showDialogLoading(false)
                }
            })
    }

    /**
     * 请求加入车队弹窗
     */
    internal fun requestAddCheduiDialog(info: DataInfoBean, chatRoomId: Int) {
        //确认加入小屋弹框
        val appUpdateDialog = AppTipDialogFragment.newInstance("确定加入小屋吗？", "加入小屋")
        // Only the confirm callback is overridden, so dismissing the dialog sends no request.
        appUpdateDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                //加入小屋
                requestJiaruChedui(info, chatRoomId)
            }
        }
        appUpdateDialog.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    /**
     * 加入车队接口
     */
    private fun requestJiaruChedui(info: DataInfoBean, chatRoomId: Int) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo().apply {
            // The room id is sent as a string.
            this.chatRoomId = chatRoomId.toString()
        }
        val observable = BaseRequestUtil.getHttpApi().cheduiJiaru(body)
        BaseRequestUtil.requestApiAny(observable, mContext,
            mContext,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // UI updates are applied only while the fragment is still attached to an
                    // activity when the response arrives.
                    if (this@CommentUtilInstance.mFragment.activity != null && this@CommentUtilInstance.mFragment.isAdded) {
                        mContext.showToastCenterText(t.msg)
                        mContext.showDialogLoading(false)
                        // Marks the item as joined locally and redraws the whole list, so rows
                        // show the new state without reloading data.
                        info.isJoin = 1
                        mAdapterComment?.notifyDataSetChanged()
                    }
                }

                override fun error(e: String) {
                    mContext.showDialogLoading(false)
                    mContext.showToast(e)
                }
            })
    }
}
