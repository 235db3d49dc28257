/*
 * A singleton that shows an in-app banner for the message in chatInfo, which the caller must set
 * before calling startFloatView. The banner is added straight to the activity's WindowManager at
 * the top of the screen. A new banner first removes the old one, so at most one is tracked. The
 * view is held only weakly, and the 5 second timer removes the banner only if it is still the
 * current one. When the activity is not resumed, a system notification is posted instead.
 */
package lanmenix.hzy.app.custom

import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import lanmenix.hzy.app.R

/**
 * 收到私信时在页面顶部显示的横幅，5 秒后收起，点击进入会话；应用在后台时改为通知栏消息
 */
object FloatMsgUtil {

    /**
     * The generated setter gets a different JVM name so it does not clash with the explicit
     * setChatInfo method, which has the same signature.
     */
    @set:JvmName("chatInfoValue")
    var chatInfo: ChatInfoBean? = null

    fun setChatInfo(chatInfo: ChatInfoBean?) {
        this.chatInfo = chatInfo
    }

    private var windowManager: WindowManager? = null
    private var weakReferenceFloatView: WeakReference<View>? = null

    fun startFloatView(activity: Activity) {
        // Without pending info nothing happens. chatInfo is not cleared after showing, so a later
        // call shows the same message again.
        val info = chatInfo ?: return
        stopFloatView()
        // An activity that is not a ComponentActivity, or not yet resumed, gets a notification
        // built from the same message.
        if ((activity as? ComponentActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) {
            NotifyUtilCustom.initNotify(activity, JPushBean().apply { details = info })
            return
        }
        // Inflated without a parent because the view is added directly to a window.
        val view = LayoutInflater.from(activity).inflate(R.layout.custom_item_float_msg_view, null)
        view.findViewById<ImageView>(R.id.float_view_msg).setCircleImageUrl(info.sendUserHeadIcon, R.drawable.morentouxiang_circle)
        view.findViewById<TextView>(R.id.name_text_float_msg).text = info.sendUserNickname
        view.findViewById<TextView>(R.id.content_text_float_msg).text = ChatTabFragmentCustom.getMsgText(info)
        view.setOnClickListener {
            stopFloatView()
            if (info.isFamily != 0) {
                ChatGroupActivityCustom.newInstance(activity, info.familyName, info.familyId.toString())
            } else {
                // The private chat is opened with the sender's id and nickname taken from the
                // message itself.
                ChatActivityCustom.newInstance(activity, info.sendUserNickname, info.sendUserId.toString())
            }
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP
        // The manager is kept so stopFloatView removes the view from the same manager that added
        // it.
        windowManager = activity.windowManager
        windowManager?.addView(view, params)
        weakReferenceFloatView = WeakReference(view)
        view.postDelayed({
            // An older timer that fires after a newer banner has replaced this one finds a
            // different view and does nothing.
            if (weakReferenceFloatView?.get() === view) stopFloatView()
        }, 5000L)
    }

    fun stopFloatView() {
        val view = weakReferenceFloatView?.get()
        weakReferenceFloatView = null
        // Only an attached view is removed, because WindowManager.removeView throws for a view it
        // does not hold, for example after the activity is gone.
        if (view != null && view.isAttachedToWindow) {
            windowManager?.removeView(view)
        }
        windowManager = null
    }
}
