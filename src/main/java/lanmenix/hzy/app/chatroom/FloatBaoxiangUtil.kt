/*
 * Shows a full-width banner in an overlay window on top of an activity, announcing a sender's name
 * and the gifts opened, taken from chatInfo. A caller sets chatInfo and then calls startFloatView,
 * which removes any earlier overlay, builds the window params, attaches a fresh view with a touch
 * listener and fills it through updateView. updateView slides the banner in and restarts a
 * per-tick timer that hides it after more than five ticks; an upward swipe hides it sooner. All
 * state sits in this singleton, so only one banner exists at a time, and isAnimRunning is shared
 * with the touch listener so a swipe during the hide animation does not start it again.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsShowPiaoping
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl

import java.lang.ref.WeakReference

import kotlin.math.max

import lanmenix.hzy.app.R

object FloatBaoxiangUtil {
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * Both the view and the activity are held weakly; once either is collected, updateView and
     * hideViewLayout find null and do nothing.
     */
    private var weakReferenceFloatView: WeakReference<FloatBaoxiangViewLayout>? = null
    /**
     * Must be set before startFloatView or updateView; when it is null, updateView hides the
     * banner instead of filling it.
     */
    var chatInfo: ChatInfoBean? = null
    private var weakReferenceAct: WeakReference<Activity>? = null
    /**
     * floatX and floatY are only read here, so the window is always placed at the top-left origin
     * its gravity sets.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0
    /**
     * Distance in pixels the banner slides down when shown and back up when hidden.
     */
    private val mHeight = AppUtil.dp2px(100f)
    /**
     * Shared with FloatingOnTouchListener: reset on each ACTION_DOWN and set once a single move
     * step passes the touch slop.
     */
    private var isMove = false
    //是否正在动画
    internal var isAnimRunning = false
    /**
     * Kept so cancelAnimator, and a new message arriving mid-hide, can stop a running slide.
     */
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    private var timerUtilTime: TimerUtil? = null//每秒
    /**
     * Ticks since the last startTimeUtil; reaching 6 triggers the hide.
     */
    internal var  totalTime = 0
    private const val requestTimeDelayDuration: Long = 0//定时器，延时
    private var requestTimePeriodDuration: Long = 1000//定时器，多久执行一次

    /**
     * Creates the timer only once; later calls reuse it, and startTimeUtil restarts it.
     */
    private fun initTimeUtil(){
        if(timerUtilTime==null){
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {

                    // hideViewLayout cancels the timer first, so the hide runs once per display
                    // rather than on every later tick.
                    totalTime++
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }

            })
        }

    }


    private fun startTimeUtil(mContext: Activity) {
        // Cancelling before starting keeps only one schedule running, and resetting the count
        // gives each new message the full display time.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private fun cancelAnimator(){
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    fun startFloatView(activity: Activity) {
        // When this setting is 0, the stored message is dropped and any overlay is removed, so
        // nothing is shown.
        if (activity.getIsShowPiaoping()==0){
            chatInfo = null
            stopFloatView()
            return
        }
        initTimeUtil()
        try {
            // For a finishing or non-activity context, nothing is changed, and any existing
            // overlay stays as it was.
            if (contextIsActAndNoFinish(activity)){
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct "+"  weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}"
                    ,"floatUtil")
                // Removing first means each call adds a new view to a new window, so one view is
                // never added twice.
                stopFloatView()
                windowManager =
                    activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatBaoxiangViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                if (floatView != null) {
                    // Starting with the layout GONE makes updateView see it as hidden and play the
                    // slide-in on first display.
                    floatView.floatLayout.visibility = View.GONE
                    floatView.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(floatView, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            // Any failure while creating or adding the window is printed, not thrown to the
            // caller.
            e.printStackTrace()
        }
    }

    /**
     * 刷新view数据
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val act = weakReferenceAct?.get()
            if (floatView != null && act != null) {
                if (contextIsActAndNoFinish(act)) {
                    if (chatInfo != null) {
                        // When the stored activity is not in the foreground, the banner is hidden
                        // and the timer and animations stop, but the view stays attached.
                        if (!AppManager.isForeground(act, act.javaClass.name)) {//判断这个界面是否在当前展示
                            floatView.visibility = View.GONE
                            floatView.floatLayout.visibility = View.GONE
                            cancelTimeUtil()
                            cancelAnimator()
                        } else {
                            // A message arriving during the hide animation cancels it and forces
                            // alpha back to 1 so the banner shows fully.
                            isAnimRunning = false
                            mViewAnimatorHide?.cancel()
                            // Read before the views are made visible; only a banner that was
                            // hidden slides in, while an update to a visible one just swaps the
                            // text.
                            val hiddenFlag = floatView.floatLayout.visibility != View.VISIBLE
                            floatView.visibility = View.VISIBLE
                            floatView.floatLayout.visibility = View.VISIBLE
                            floatView.floatLayout.alpha = 1f
                            if (hiddenFlag) {//隐藏了，显示动画
                                LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                                // Slides from -mHeight to 0 over 100 ms.
                                mViewAnimatorShow =
                                    ViewAnimator.animate(floatView.floatLayout)
                                        .translationY(-mHeight.toFloat(), 0f)
                                        .interpolator(LinearInterpolator())
                                        .duration(100)
                                        .start()
                            }

                            // Every update restarts the countdown, so repeated messages keep the
                            // banner up.
                            startTimeUtil(act)
                            val ic_caiyuankuopan = floatView.floatImageView
                            ic_caiyuankuopan.setCircleImageUrl(
                                chatInfo!!.sendUserInfo.headIcon,
                                R.drawable.morentouxiang
                            )
                            val padding = AppUtil.dp2px(16f)

                            // Falls back to a fixed label when the gift info has no name.
                            var giftName =
                                if (chatInfo!!.giftInfo.name.isNullOrEmpty()) "宝箱" else chatInfo!!.giftInfo.name

                            var giftSingleNumberStr = ""
                            // Without a list, one entry is built from openGift, or from giftInfo
                            // and chatInfo.num when openGift is null; with giftInfo.name "A" and
                            // num 0 the summary is "AX1", since counts below 1 show as 1.
                            if (chatInfo!!.openGiftList.isNullOrEmpty()) {
                                val name = if (chatInfo!!.openGift == null)
                                    chatInfo!!.giftInfo.name ?: ""
                                else chatInfo!!.openGift.name ?: ""
                                val num = if (chatInfo!!.openGift == null)
                                   "X${max(1,chatInfo!!.num)}"
                                else "X${max(1,chatInfo!!.openGift.num)}"
                                val url = if (chatInfo!!.openGift == null)
                                    chatInfo!!.giftInfo.url
                                else chatInfo!!.openGift.url
                                giftSingleNumberStr =
                                    if (giftSingleNumberStr.isEmpty()) name + num else "$giftSingleNumberStr $name$num"


                            } else {
                                // Joins each entry as nameXcount with spaces; beans ("A", 2) and
                                // ("B", 0) give "AX2 BX1".
                                for (i in 0 until chatInfo!!.openGiftList.size) {
                                    val bean = chatInfo!!.openGiftList[i]
                                    val name = bean.name ?: ""
                                    val num = "X${max(1,bean.num)}"
                                    val url = bean.url ?: ""
                                    giftSingleNumberStr = if (giftSingleNumberStr.isEmpty()) {
                                        "$name$num"
                                    } else {
                                        "$giftSingleNumberStr $name$num"
                                    }
                                }
                            }

                                val allGiftName = giftSingleNumberStr

                                // The sentence is built from the nickname, giftName and the gift
                                // summary, starting with leading spaces.
                                var mStr =
                                    "      ${chatInfo!!.sendUserInfo.nickname}从${giftName}开出 ${allGiftName}，真是太幸运了"

                                // putStrSearch takes the gift summary, the full text and a colour
                                // resource; its result becomes the text.
                                val spStart1 =
                                    AppUtil.putStrSearch(
                                        act,
                                        allGiftName, mStr,
                                        R.color.color_f2e00
                                    )
                                floatView.floatContentText.text = spStart1


                                // This second call runs on the result of the first, so the
                                // nickname is passed the same colour on top of what the gift
                                // summary already has.
                                val spStart =
                                    AppUtil.putStrSearch(
                                        act,
                                        chatInfo!!.sendUserInfo.nickname,
                                        floatView.floatContentText.text,
                                        R.color.color_f2e00
                                    )
                                floatView.floatContentText.text = spStart

                            }
                        }else{
                            // A null message hides the banner and stops the timer and animations.
                            floatView.visibility = View.GONE
                            floatView.floatLayout.visibility = View.GONE
                            cancelTimeUtil()
                            cancelAnimator()
                    }
                    // Runs on every pass where the activity is alive, reapplying the current
                    // params to the attached view.
                    windowManager?.updateViewLayout(floatView, params)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the timer and animations in all cases, but removes the window and clears the
     * references only when both the manager and the view still exist.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show(
            "isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null} " +
                    "  floatView != null:${floatView != null}", "floatUtil"
        )
        if (isAllowRemove) {
            try {
                // The fields are cleared only after removeView succeeds; if it throws, they keep
                // their values.
                windowManager?.removeView(floatView)
                windowManager = null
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
     * 初始化浮窗参数
     */
    private fun initWindowParams() {
        // Called by startFloatView before the view is added, since addView uses these params.
        params = WindowManager.LayoutParams()

        // 设置flag
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                // Not touch-modal lets touches outside the banner go to the windows behind it, and
                // not focusable keeps key focus and input there.
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //设置图片格式，效果为背景透明
        params?.format = PixelFormat.TRANSLUCENT

        // Full screen width and content height, so the banner spans the top edge.
        val widthParams = ViewGroup.LayoutParams.MATCH_PARENT
        val highParams = ViewGroup.LayoutParams.WRAP_CONTENT
        // 调整悬浮窗显示的停靠位置为左侧置顶
        params?.gravity = Gravity.LEFT or Gravity.TOP
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        params?.x = floatX
        params?.y = floatY

        // 设置悬浮窗口长宽数据
        params?.width = widthParams
        params?.height = highParams
    }

    /**
     * 隐藏浮窗，停止计时
     */
    internal fun hideViewLayout() {
        // Slides up by mHeight and fades from 1 to 0 over 200 ms; when the animation stops, the
        // banner is set GONE with alpha 1 again, so the next show starts visible.
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            cancelTimeUtil()
            // Set before the animation starts so swipes during it do not call hideViewLayout
            // again.
            isAnimRunning = true
            mViewAnimatorHide =
                ViewAnimator.animate(floatView.floatLayout)
                    .translationY(0f, -mHeight.toFloat())
                    .alpha(1f,0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            isAnimRunning = false
                            floatView.visibility = View.GONE
                            floatView.floatLayout.visibility = View.GONE
                            floatView.floatLayout.alpha = 1f
                        }
                    }).start()
        }
    }

    /**
     * Each branch returns false, so touches are never consumed here.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x: Float = 0f
        private var y: Float = 0f
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    // Raw screen coordinates are used, as the window itself does not move.
                    x = event.rawX
                    y = event.rawY
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // x and y are updated on every move, so these are deltas since the last event,
                    // not since ACTION_DOWN.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    x = nowX
                    y = nowY
                    //移动量超过touchSlop才算移动
                    if (!isMove) {
                        isMove =
                            Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }

                    // Hides on one upward step larger than the slop; with a slop of 8 px, moving
                    // from y 100 to 90 gives movedY -10 and starts the hide.
                    if (!isAnimRunning && Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        //向上滑动
                        hideViewLayout()
                    }
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        val act = weakReferenceAct?.get()
                        if (act != null) {
                            contextIsActAndNoFinish(act)
                        }
                    }

                }
            }
            return false
        }

        /**
         * Builds the view's bounds in screen coordinates and tests a raw point against them.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {

            if (mClickRect == null) {
                mClickRect = Rect()
            }
            // Gives width and height, plus any scroll offset, in the view's own coordinates.
            view.getDrawingRect(mClickRect)

            val location = IntArray(2)
            view.getLocationOnScreen(location);
            mClickRect?.left = location[0]
            mClickRect?.top = location[1]
            // With no scroll, a 300x100 view at screen (0, 50) gives the rect (0, 50, 300, 150),
            // so the point (10, 60) counts as a hit.
            mClickRect?.right = mClickRect!!.right + location[0]
            mClickRect?.bottom = mClickRect!!.bottom + location[1]

            if (mClickRect!!.contains(x, y)) {
                return true
            } else {
                return false
            }
        }
    }
}
