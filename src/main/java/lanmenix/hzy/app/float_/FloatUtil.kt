/*
 * Shows a floating overlay window for the current chat room while the user is on other screens of
 * the app, and tears the room down when its close button is tapped. startFloatView attaches a
 * FloatViewLayout through the WindowManager, using params from initWindowParams, and then
 * updateView sets what it shows. The overlay is hidden while ChatRoomActivity is in the foreground
 * or no room info is stored; otherwise it shows the avatar, the name and a looping animation. The
 * singleton's fields are shared by all calls: weak references to the host activity and view, the
 * window params, the stored room info, the animators and the last drag position. A touch listener
 * drags the window, or opens the room when the touch is a tap with no movement; stopFloatView
 * detaches everything.
 */
package lanmenix.hzy.app.float_

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.service.ForegroundService
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import kotlin.math.abs
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatroom.ChatRoomActivity
import lanmenix.hzy.app.chatroom.ChatRoomInstance
import lanmenix.hzy.app.websocket.WebSocketChatRoomUtil

object FloatUtil {
    /**
     * Both are weak, so the singleton never keeps a finished activity or its view alive;
     * stopFloatView clears them once the view has been removed.
     */
    private var weakReferenceAct: WeakReference<BaseActivity>? = null
    private var weakReferenceFloatView: WeakReference<FloatViewLayout>? = null
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null

    /**
     * mAnimator is the endless avatar rotation, and being non-null also acts as the flag that lets
     * the ring and background stages keep restarting each other.
     */
    private var mAnimator: ViewAnimator? = null
    private var mAnimator1: ViewAnimator? = null
    private var mAnimator2: ViewAnimator? = null
    private var mAnimator4Bg: ViewAnimator? = null


    /**
     * x is an offset from the right edge because gravity is RIGHT|TOP, so 16dp sits 16dp in from
     * the right; y starts at four fifths of the display height, e.g. 1600 for displayH 2000.
     * Dragging overwrites both, so a recreated overlay reappears where it was left.
     */
    private var floatX: Int = AppUtil.dp2px(16f)
    private var floatY: Int = AppUtil.displayH * 4 / 5

    /**
     * Shared across one gesture's events: ACTION_DOWN resets it, ACTION_MOVE sets it once movement
     * passes the touch slop, and ACTION_UP reads it to tell a tap from a drag.
     */
    private var isMove = false
    private var chatRoomInfoBean: DataInfoBean? = null


    private var mListComment = arrayListOf<JPushBean>()

    val commentList: ArrayList<JPushBean>
        get() = mListComment

    /**
     * Replaces the list instead of clearing it, so a caller still holding the list earlier
     * returned by commentList keeps its old contents.
     */
    fun setCommentList() {
        mListComment = arrayListOf<JPushBean>()
    }

    private var mListGuangbo = arrayListOf<JPushBean>()

    val guangboList: ArrayList<JPushBean>
        get() = mListGuangbo

    /**
     * Same replace-not-clear behaviour as setCommentList.
     */
    fun setGuangboList() {
        mListGuangbo = arrayListOf<JPushBean>()
    }

    /**
     * Every other method reads this stored info. Passing null with isClearComment true also stops
     * the ForegroundService; the close button passes false, so the service is left running.
     */
    fun setChatRoomInfo(
        chatRoomInfo: DataInfoBean?,
        isClearComment: Boolean = true
    ) {
        chatRoomInfoBean = chatRoomInfo
        //为空
        if (chatRoomInfo == null && isClearComment) {
            ForegroundService.stopService(App.instance())
        }
    }


    fun getChatRoomInfo(): DataInfoBean? {
        return chatRoomInfoBean
    }


    /**
     * Does nothing if no room info is stored or the activity is finishing. Any exception while
     * attaching is printed and swallowed, and the overlay then stays absent.
     */
    fun startFloatView(activity: BaseActivity) {
        if (getChatRoomInfo() == null) return
        try {
            if (!contextIsActAndNoFinish(activity)) return
            LogUtil.show(
                "activity:$activity" +
                        "  weakReferenceAct:$weakReferenceAct" +
                        " " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}" +
                        "    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}"
                , "floatUtil"
            )
            // Detaches an overlay left by a previous activity first. Otherwise the references
            // below would be overwritten while the old view stays attached, and it could no longer
            // be removed.
            stopFloatView()
            windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            initWindowParams()
            weakReferenceAct = WeakReference(activity)
            weakReferenceFloatView = WeakReference(FloatViewLayout(activity))
            weakReferenceFloatView?.get()?.let {
                it.setOnTouchListener(FloatingOnTouchListener())
                windowManager?.addView(it, params)
            }
            updateView()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The fields are nulled before cancel, so any onStop callback that runs during or after
     * cancelling sees mAnimator null and does not restart the ring chain.
     */
    private fun cancelAnimator() {
        val animators = listOf(mAnimator, mAnimator1, mAnimator2, mAnimator4Bg)
        mAnimator = null
        mAnimator1 = null
        mAnimator2 = null
        mAnimator4Bg = null
        animators.forEach { it?.cancel() }
    }

    /**
     * Both rings scale 1x to 2x while fading from 0.8 to 0 over 800 ms. The second ring starts 400
     * ms later, so ring one ends at 800 ms and ring two at 1200 ms. Only ring one's stop starts
     * bgAnim, so the background pulse overlaps the end of ring two.
     */
    internal fun strokeAnim(view: FloatViewLayout) {
        mAnimator1 = ViewAnimator
            .animate(view.getAnimView1())
            .scale(1f, 2f)
            .alpha(0.8f, 0f)
            .interpolator(LinearInterpolator())
            .duration(800L)
            .repeatCount(0)
            .onStop {
                // Each stage starts the other when it stops: the two expanding rings, then the
                // background pulse, then the rings again, for as long as the rotation is held.
                if (mAnimator != null) bgAnim(view)
            }
            .start()
        mAnimator2 = ViewAnimator
            .animate(view.getAnimView2())
            .scale(1f, 2f)
            .alpha(0.8f, 0f)
            .interpolator(LinearInterpolator())
            .duration(800L)
            .repeatCount(0)
            .startDelay(400)
            .start()
    }

    /**
     * The pulse scales to 1.9x and fades 1 → 0.6 → 0 over 1000 ms. A full ring-plus-background
     * cycle therefore takes about 1800 ms.
     */
    internal fun bgAnim(view: FloatViewLayout) {
        mAnimator4Bg = ViewAnimator
            .animate(view.getAnimView4Bg())
            .scale(1f, 1.9f)
            .alpha(1f, 0.6f, 0f)
            .interpolator(LinearInterpolator())
            .duration(1000L)
            .repeatCount(0)
            .onStop {
                if (mAnimator != null) strokeAnim(view)
            }
            .start()
    }


    /**
     * Reads the weak references again and returns quietly if either has been collected or the
     * activity is finishing.
     */
    private fun updateView() {
        try {
            val view = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (view == null || activity == null) {
                return
            }

            if (!contextIsActAndNoFinish(activity)) {
                return
            }
            if (getChatRoomInfo() != null) {
                // While the room screen itself is in the foreground, the overlay is hidden and its
                // animations are cancelled.
                if (AppManager.isForeground(
                        activity, ChatRoomActivity::class.java.name
                    )
                ) {
                    view.visibility = View.GONE
                    cancelAnimator()
                } else {
                    view.visibility = View.VISIBLE
                    view.getFloatImageView().setCircleImageUrl(
                        getChatRoomInfo()!!.chatRoomDetails!!.avatarUrl,
                        R.drawable.morentouxiang
                    )
                    // Starts the rotation and ring chain only when none is running, so repeated
                    // updateView calls never stack animators. The rotation turns 360° every 7000
                    // ms, and a repeat count of -1 makes it endless.
                    if (mAnimator == null) {
                        mAnimator = ViewAnimator
                            .animate(view.getFloatImageView())
                            .rotation(0f, 360f)
                            .interpolator(LinearInterpolator())
                            .repeatCount(-1)
                            .duration(7000L)
                            .start()
                        strokeAnim(view)
                    }
                    view.getNameTextView().text = getChatRoomInfo()!!.chatRoomDetails!!.name
                    // Order matters: requestTuichuRoom reads the room id from the stored info. If
                    // setChatRoomInfo(null, false) ran first, it would find id 0 and send nothing.
                    // The overlay is removed last.
                    view.getCloseImage().setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)

                        ChatRoomInstance.currentMusicId = 0
                        ChatRoomInstance.currentMusicInfo = null


                        requestGuanbiRoom(activity)
                        ChatRoomInstance.exitRoom(activity)
                        activity.setCloseWebSocketChatRoomFromMainAct(true)
                        WebSocketChatRoomUtil.getInstance()?.closeConnect()
                        requestTuichuRoom(activity)
                        setChatRoomInfo(null, false)
                        stopFloatView()
                    }
                }
            } else {
                view.visibility = View.GONE
                cancelAnimator()
            }
            // Runs in every branch, including when the view was just hidden.
            windowManager?.updateViewLayout(view, params)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sends leave or disband requests chosen from the stored flags, and ignores both the responses
     * and the errors. Nothing is sent when no info is stored or the room id is 0. Example with
     * chatRoomId 12, cheduiId 5 and isFache false: a non-chedui room where the user has joined but
     * doesn't own the chedui sends tuichuRoom(5) then tuichuRoom(12); an owner sends
     * cheduiJiesan(5) then tuichuRoom(12). No request waits for an earlier one to complete.
     */
    fun requestTuichuRoom(activity: BaseActivity) {
        var chatRoomId = 0
        var isCheduiRoom = false
        var cheduiId = 0
        var isJoinChedui = false
        var isCheduiOwner = false
        var isFache: Boolean = false

        val curChatRoomInfoBean = getChatRoomInfo()
        if (curChatRoomInfoBean != null) {
            chatRoomId = curChatRoomInfoBean.chatRoomDetails!!.chatRoomId
            isCheduiRoom = curChatRoomInfoBean.isCheduiRoom
            cheduiId = curChatRoomInfoBean.cheduiId
            isJoinChedui = curChatRoomInfoBean.isJoinChedui
            isCheduiOwner = curChatRoomInfoBean.isCheduiOwner
            isFache = curChatRoomInfoBean.isFache
        }
        if (chatRoomId != 0) {
            if (!isFache) {
                if (!isCheduiRoom) {
                    if (isJoinChedui && cheduiId != 0 && !isCheduiOwner) {

                        val cheduiTuichuBody = BaseRequestBody.ChatRoomInfo().apply {
                            this.chatRoomId = cheduiId.toString()
                        }
                        BaseRequestUtil.requestApiAny(
                            BaseRequestUtil.httpApi.tuichuRoom(cheduiTuichuBody),
                            activity,
                            activity,
                            object : HttpObserver<Any>(activity, false) {
                                override fun error(errorInfo: String?) {

                                }

                                override fun next(t: BaseResponse<Any>) {

                                }
                            },
                            false
                        )
                    }
                }
                // Sits outside the isCheduiRoom check, so an owner triggers the disband in chedui
                // rooms as well.
                if (isCheduiOwner && cheduiId != 0) {
                    val body = BaseRequestBody.ChatRoomInfo().apply {
                        this.chatRoomId = cheduiId.toString()
                    }
                    BaseRequestUtil.requestApiAny(
                        BaseRequestUtil.httpApi.cheduiJiesan(body),
                        activity,
                        activity,
                        object : HttpObserver<Any>(activity, false) {
                            override fun error(errorInfo: String?) {

                            }

                            override fun next(t: BaseResponse<Any>) {

                            }
                        },
                        false
                    )
                }
            }

            val chatRoomInfo = BaseRequestBody.ChatRoomInfo().apply {
                this.chatRoomId = chatRoomId.toString()
            }

            // Sent whenever the room id is non-zero, whatever the isFache and chedui flags are.
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.httpApi.tuichuRoom(chatRoomInfo),
                activity,
                activity,
                object : HttpObserver<Any>(activity, false) {
                    override fun error(errorInfo: String?) {

                    }

                    override fun next(t: BaseResponse<Any>) {

                    }
                },
                false
            )
        }

    }


    /**
     * Can be called when nothing is attached: the animators are still cancelled and removal is
     * skipped. The fields are cleared only after removeView succeeds; if it throws, the exception
     * is printed and they keep their values.
     */
    fun stopFloatView() {
        val view = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && view != null
        LogUtil.show(
            "isAllowRemove:$isAllowRemove" +
                    "  windowManager != null:${windowManager != null} " +
                    "  floatView != null:${view != null}", "floatUtil"
        )
        cancelAnimator()
        if (isAllowRemove) {
            try {
                windowManager?.removeView(view)
                windowManager = null
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * FLAG_NOT_FOCUSABLE leaves focus and the keyboard with the activity underneath.
     * FLAG_NOT_TOUCH_MODAL passes touches outside the overlay through to windows behind it. The
     * default window type is an application window.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.let {
            it.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.format = PixelFormat.TRANSLUCENT
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.RIGHT or Gravity.TOP
            it.x = floatX
            it.y = floatY
        }
    }

    /**
     * Holds the last raw touch position. Each startFloatView creates a new listener, so this
     * position never carries over between overlays.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                // Moves the window by the change since the previous event. Because x is measured
                // from the right, dragging right decreases it: it.x 48 with movedX 30 gives 18. y
                // follows the finger directly.
                MotionEvent.ACTION_MOVE -> {
                    val nowX: Float = event.rawX
                    val nowY: Float = event.rawY
                    val movedX: Float = nowX - x
                    val movedY: Float = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    // Once either axis passes the slop in one event, isMove stays true until the
                    // next ACTION_DOWN.
                    if (!isMove) isMove = if (abs(movedX) > ViewConfiguration.getTouchSlop()) {
                        true
                    } else abs(movedY) > ViewConfiguration.getTouchSlop()
                    x = nowX
                    y = nowY
                    params?.let {
                        if (windowManager != null) {
                            floatX = it.x - movedX.toInt()
                            floatY = it.y + movedY.toInt()
                            it.x = floatX
                            it.y = floatY
                            windowManager?.updateViewLayout(view, params)
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A tap opens the room with the stored id, but only if the activity is alive,
                    // the touched view is the FloatViewLayout and room info is still set.
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null && contextIsActAndNoFinish(activity)
                            && view is FloatViewLayout && getChatRoomInfo() != null
                        ) {
                            val chatRoomId = getChatRoomInfo()!!.chatRoomDetails!!.chatRoomId
                            ChatRoomActivity.newInstance(activity, chatRoomId)
                        }
                    }
                }
                else -> {}
            }

            // Returns false for every event, so the view's own touch handling still runs as well.
            return false
        }

        /**
         * Builds the view's screen bounds: the drawing rect supplies the size, and the on-screen
         * location shifts it. With zero scroll, location (100,200) and size 80x60 give
         * 100,200,180,260.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (null == mClickRect) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }


    internal fun requestGuanbiRoom(activity: BaseActivity) {

    }
}
