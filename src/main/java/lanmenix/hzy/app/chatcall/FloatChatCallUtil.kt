/*
 * Holds the current call's peer and the video flag, and floats a small avatar view at the top end
 * of an activity's window while a call runs elsewhere. With no peer, startFloatView does nothing.
 * At most one float exists: starting removes the previous one, and tapping removes it before
 * reopening the call page. The view is held only weakly, and the window manager reference is
 * dropped on stop.
 */
package lanmenix.hzy.app.chatcall

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import lanmenix.hzy.app.R

/**
 * 通话进行中时离开通话页，显示的通话悬浮窗；点击回到通话页
 */
object FloatChatCallUtil {

    /** 正在通话的对方（带 entryType、communicateTelephoneId、timeTotal），null 为没有通话 */
    @set:JvmName("callPersonInfoValue")
    var callPersonInfo: PersonInfoBean? = null

    fun setCallPersonInfo(callPersonInfo: PersonInfoBean?) {
        this.callPersonInfo = callPersonInfo
    }

    private var isShipinTonghua = false

    fun isFromShipinTonghua(): Boolean = isShipinTonghua

    fun setIsShipinTonghua(isShipinTonghua: Boolean) {
        this.isShipinTonghua = isShipinTonghua
    }

    private var windowManager: WindowManager? = null
    private var weakReferenceFloatView: WeakReference<View>? = null

    fun startFloatView(activity: BaseActivity) {
        val info = callPersonInfo ?: return
        // The previous float is removed first, so repeated calls never stack views.
        stopFloatView()
        val view = LayoutInflater.from(activity).inflate(R.layout.chatcall_item_float_call_view, null)
        view.findViewById<ImageView>(R.id.header_icon_float_call).setCircleImageUrl(info.headIcon, R.drawable.morentouxiang_circle)
        view.setOnClickListener {
            stopFloatView()
            ChatCallInfoActivity.newInstance(activity, info.userId, info, info.entryType, info.communicateTelephoneId,
                ChatCallInfoFragment.FLOAT_FROM_TYPE_VIEW_CLICK)
        }
        // FLAG_NOT_FOCUSABLE keeps key input with the activity underneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.TOP
        windowManager = activity.windowManager
        windowManager?.addView(view, params)
        weakReferenceFloatView = WeakReference(view)
    }

    fun stopFloatView() {
        val view = weakReferenceFloatView?.get()
        weakReferenceFloatView = null
        // removeView runs only while the view is still attached; a collected or detached view is
        // just forgotten.
        if (view != null && view.isAttachedToWindow) {
            windowManager?.removeView(view)
        }
        windowManager = null
    }
}
