/*
 * Shows a chat-room gift notice as an extra window added through an activity's WindowManager,
 * filled from the shared chatInfo. A caller sets chatInfo and then calls startFloatView. That call
 * removes any earlier banner, builds new window parameters and a fresh FloatGiftMsgViewLayout,
 * attaches it and fills it through updateView. The banner slides down into view, and a one-second
 * timer slides it back up after more than five ticks; an upward swipe hides it sooner. All state
 * lives in this singleton, with the activity and view held only through weak references, and
 * stopFloatView cancels the timer and animations and detaches the window.
 */
package lanmenix.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getIsShowPiaoping
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import lanmenix.hzy.app.R

/**
 * Tools --> 系统浮窗显示的工具类
 * [weakReferenceFloatView]1  添加和移除View的操作，用WeakReference处理
 * [weakReferenceAct]2 存储主页activity的
 */
object FloatGiftMsgUtil {
    /**
     * Passed as the start delay and period to TimerUtil, so ticks are 1000 ms apart and the sixth
     * tick triggers the hide.
     */
    private const val requestTimeDelayDuration: Long = 0
    private var requestTimePeriodDuration: Long = 1000L
    /**
     * Created once by initTimeUtil and never set back to null here, so the same timer is reused
     * for every later banner and activity.
     */
    private var timerUtilTime: TimerUtil? = null
    private var windowManager: WindowManager? = null
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatGiftMsgViewLayout>? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * floatX and floatY are only read, never reassigned here, so the window is always placed at
     * 0,0 from the top-left.
     */
    private var floatY = 0
    private var floatX = 0
    /**
     * The message to show; it must be set before startFloatView, because updateView reads it and
     * hides the banner when it is null.
     */
    var chatInfo: ChatInfoBean?=null
    /**
     * Slide distance for both animations: the layout moves between -mHeight and 0 on the Y axis.
     */
    private val mHeight = AppUtil.dp2px(120f)
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    /**
     * 总的开关倒计时
     */
    private var totalTime = 0
    /**
     * 浮窗用的倒计时
     */
    private fun initTimeUtil() {
        // The lazy check keeps one listener and one timer alive; periodTime only counts ticks and
        // asks for the hide once the count passes 5.
        if (timerUtilTime == null) {
            timerUtilTime =
                TimerUtil(object : TimerUtil.TimerListener {
                    override fun periodTime() {
                        // totalTime is reset to 0 in startTimeUtil. Ticks 1 to 5 do nothing, and
                        // tick 6 calls hideViewLayout, which also cancels the timer.
                        totalTime++
                        if (totalTime > 5) {
                            hideViewLayout()
                        }
                    }
                })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Cancelling before restarting keeps two schedules from running at once when a new message
        // arrives while one is still counting.
        cancelTimeUtil()
        //倒计时总次数的初始化也要在这里做
        totalTime = 0
        // If initTimeUtil has not run, no countdown starts and the banner stays until hidden by a
        // swipe or stopFloatView.
        if (timerUtilTime != null) {
            timerUtilTime!!.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
        }
    }
    private var isMove = false
    /**
     * 清除定时器
     */
    private fun cancelTimeUtil() {
        if (timerUtilTime != null) {
            timerUtilTime!!.cancelTime()
        }
    }

    /**
     * Either animator may be null if it never started; the null checks make this usable from every
     * teardown path.
     */
    private fun cancelAnimator() {
        if (mViewAnimatorShow != null) {
            mViewAnimatorShow!!.cancel()
        }
        if (mViewAnimatorHide != null) {
            mViewAnimatorHide!!.cancel()
        }
    }

    /**
     * 开始浮动弹幕
     */
    fun startFloatView(activity: Activity) {
        //全局漂屏的开关
        if (activity.getIsShowPiaoping() == 0) {
            // With the switch off, the pending message is dropped and any visible banner is
            // removed, so nothing shows until the switch is on again.
            chatInfo =  null
            stopFloatView()
            return
        }
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                //移除之前的浮窗
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():" + weakReferenceAct?.get() + "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()), "floatUtil")
                // Each call removes the old window first. stopFloatView also nulls params, which
                // is why initWindowParams has to run after it.
                stopFloatView()
                //①获取WindowManager
                windowManager =
                    activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    //②设置LayoutParams(全局变量）相关参数
                    initWindowParams()
                //记录主页Activity
                weakReferenceAct = WeakReference(activity)
                // Each message gets a new view instance. Code reads it back through get() and
                // checks for null each time.
                weakReferenceFloatView =
                    WeakReference(FloatGiftMsgViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                if (floatView != null){
                    // The new view's inner layout starts GONE, so updateView sees it as not
                    // visible and plays the slide-in animation.
                    floatView.floatLayout.visibility = View.GONE
                    //设置触摸监听
                    floatView.setOnTouchListener(FloatingOnTouchListener())
                    //添加到窗口
                    windowManager?.addView(floatView, params)
                }
                // Filling and showing happen only after the view is attached, because updateView
                // ends with updateViewLayout on the same view.
                updateView()
            }
        } catch (e: Exception) {
            // Failures from creating or adding the window are only printed, so the call returns
            // quietly with no banner shown.
            e.printStackTrace()
        }
    }
    /**
     * 更新view
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            // Nothing happens when either reference has been cleared, for example after
            // stopFloatView or once the activity is collected.
            if (floatView != null && activity != null && contextIsActAndNoFinish(activity)) {
                if (chatInfo != null) {
                    // When the stored activity is not in the foreground, the banner is hidden and
                    // its timer and animation stop instead of being filled.
                    if (!AppManager.isForeground(
                            activity,
                            activity.javaClass.name
                        )
                    ) {
                        //主页不是展示状态停掉浮窗
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // A new message interrupts a running hide: the flag is cleared so swipes
                        // work again, and the hide animation is cancelled.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        // The visibility is read before it is forced to VISIBLE, so the slide-in
                        // plays only when the layout was not already showing.
                        val visibility = floatView.floatLayout.visibility
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        // Alpha is restored because the hide animation fades the layout to 0.
                        floatView.floatLayout.alpha = 1f
                        if (visibility!= View.VISIBLE) {
                            LogUtil.show("mHeight:$mHeight","FloatMsgUtil")
                            // Moves the layout from -mHeight (above its place) down to 0 in 100
                            // ms.
                            mViewAnimatorShow = ViewAnimator
                                .animate(floatView.floatLayout)
                                .translationY(-mHeight.toFloat(),0f)
                                .interpolator(LinearInterpolator())
                                .duration(100L)
                                .start()
                        }
                            //开始倒计时
                        startTimeUtil(activity)
                            //布局内容
                        if (chatInfo!!.openGift != null) {
                            // With an openGift the line ends in "获得". Both branches pass "送给" and
                            // color_f09 to AppUtil.putStrSearch along with the full text.
                            floatView.floatContentText.text = AppUtil.putStrSearch(
                                activity,
                                "送给",
                                "送给${chatInfo!!.toUserInfo.nickname}：${chatInfo!!.giftInfo.name}  获得",
                                R.color.color_f09
                            )
                        } else {
                            floatView.floatContentText.text = AppUtil.putStrSearch(
                                activity,
                                "送给",
                                "送给${chatInfo!!.toUserInfo.nickname}：${chatInfo!!.giftInfo.name}",
                                R.color.color_f09
                            )
                        }

                            // Runs after the text above is set, because it takes the already-built
                            // text and applies the recipient's nickname colour to it.
                            if (chatInfo!!.toUserInfo.useInColorNickName != null) {
                                floatView.floatContentText.text = AppUtil.putStrSearchParseColor(
                                    floatView.floatContentText,
                                    chatInfo!!.toUserInfo.nickname,
                                    floatView.floatContentText.text,
                                    chatInfo!!.toUserInfo.useInColorNickName.colorValue,
                                    false,
                                    true
                                )
                            }
                            // The room line shows only for a message with isFromAll not 0 and a
                            // non-empty room name; otherwise it is GONE, though its text is still
                            // set.
                            floatView.floatContentTextRoom.visibility =
                                if (chatInfo!!.isFromAll != 0 && !chatInfo!!.chatRoomName.isNullOrEmpty()) View.VISIBLE else View.GONE
                            floatView.floatContentTextRoom.text = "房间：${chatInfo!!.chatRoomName}"
                        if (chatInfo!!.openGift != null) {
                            floatView.giftFloatImage.setImageURL(chatInfo!!.openGift.url)
                            // With an openGift, the openGift image is shown and the count is fixed
                            // at X1.
                            floatView.giftNumFloatText.text = "X1"
                        }else {
                            floatView.giftFloatImage.setImageURL(chatInfo!!.giftInfo.url)
                            // max keeps the count at least 1: num 0 shows "X1", num 5 shows "X5".
                            floatView.giftNumFloatText.text = "X${max(1, chatInfo!!.num)}"
                        }
                        floatView.floatNameText.text = chatInfo!!.sendUserInfo.nickname
                        // The icon next to the sender name is shown only when currentIcoUrl has
                        // text.
                        floatView.floatJueweiImage.visibility =
                            if (chatInfo!!.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        floatView.floatJueweiImage.setImageURL(chatInfo!!.sendUserInfo.currentIcoUrl)

                        if (chatInfo!!.sendUserInfo.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                activity,
                                chatInfo!!.sendUserInfo.useInColorNickName.colorValue,
                                floatView.floatNameText,
                                R.color.white
                            )
                        } else {
                            // Without a nickname colour the name is reset to white, so a colour
                            // from an earlier message does not carry over.
                            floatView.floatNameText.setTextColor(activity.resources.getColor(R.color.white))
                        }
                        floatView.floatImageView.setCircleImageUrl(
                            chatInfo!!.sendUserInfo.headIcon,
                            R.drawable.morentouxiang
                        )
                    }
                }else {
                    //没有消息时隐藏浮窗
                    floatView.visibility = View.GONE
                    // A null chatInfo leaves the window attached but fully hidden, with its
                    // countdown and animations stopped.
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }

                //刷新view
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            // Any exception while filling the view, for example from a missing nested field, is
            // printed and the banner stays as it was.
            e.printStackTrace()
        }
    }

    /**
     * 停止浮动弹幕
     */
    fun stopFloatView() {
        // The timer and animations are stopped even when there is no view to remove.
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        // Removal needs both the window manager and a live view. If either is missing, the stored
        // references are not cleared.
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:${isAllowRemove}  windowManager != null:${windowManager != null} " +
                    "  floatView != null:${floatView != null}",
            "floatUtil"
        )
        if (isAllowRemove) {
            try {
                //移除View
                windowManager?.removeView(floatView)
                //置空所有变量，防止意外
                windowManager = null
                // Clearing params is why startFloatView rebuilds them on every call.
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置LayoutParams(全局变量）相关参数
     */
    private fun initWindowParams() {
        // Always builds new parameters, so any earlier window position is not carried over.
        params = WindowManager.LayoutParams()
        //设置window flags
        params!!.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        //设置背景色
        params!!.format = PixelFormat.TRANSLUCENT
        //宽度 - 占满屏横轴
        params!!.width = WindowManager.LayoutParams.MATCH_PARENT
        //高度 - 包裹内容
        params!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置整个window view的Gravity
        params!!.gravity = Gravity.LEFT or Gravity.TOP
        //设置以屏幕左上角为原点，设置x、y初始值
        params!!.x = floatX
        params!!.y = floatY
    }

    /**
     * Tracks a gesture on the banner window. The start point is updated on every move, so each
     * move measures only the distance since the previous event.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new gesture starts as not moved.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Once a gesture moves past the touch slop on either axis, it counts as a
                        // drag for the rest of the gesture.
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop()
                                || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }

                    // While a hide animation runs, further upward moves are ignored, so the hide
                    // is not restarted over and over.
                    if (!isAnimRunning &&abs(movedY) > ViewConfiguration.getTouchSlop()) {
                        if (movedY < 0) {
                            //移动小于0是向上
                            hideViewLayout()
                        }
                    }
                    //记录本次触摸位置
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP ->                     //手指抬起且未移动过，视为单击
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null) {
                            contextIsActAndNoFinish(activity)
                        }
                    }
            }
            // Returning false does not consume the event and leaves it to the view's own touch
            // handling.
            return false
        }

        private var mClickRect: Rect? = null

        /**
         * 判断屏幕坐标是否落在view的区域内
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right += location[0]
            mClickRect!!.bottom += location[1]
            return mClickRect!!.contains(x, y)
        }
    }
    /**
     * 隐藏动画是否在执行
     */
    private var isAnimRunning = false
    /**
     * Stops the countdown and slides the layout from 0 up to -mHeight while fading it from 1 to 0
     * over 200 ms. The flag stays true until the animation stops.
     */
    private fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView  != null){
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator
                .animate(floatView.floatLayout)
                .translationY(0f,-mHeight.toFloat())
                .alpha(1f,0f)
                .interpolator(LinearInterpolator())
                .duration(200L)
                .onStop(object : AnimationListener.Stop{
                    override fun onStop() {
                        isAnimRunning = false
                        // After the animation, the view is set GONE and alpha is restored to 1, so
                        // the next slide-in starts fully opaque from its own starting offset.
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        floatView.floatLayout.alpha = 1f
                    }
                })
                .start()
        }
    }
}
