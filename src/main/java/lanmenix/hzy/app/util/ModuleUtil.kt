/*
 * Gathers helpers shared across screens. The first is a runtime-permission request routed through
 * the Activity Result API to a BasePermission callback. The second plays an SVGA effect, either in
 * a caller's view or in a temporary view added to a FrameLayout. The last two are short view
 * animations. requestKey is the only mutable state, and it serves only to keep registration keys
 * distinct.
 */
package lanmenix.hzy.app.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast

/**
 * 应用模块共用：权限申请、礼物特效、动画
 */
object ModuleUtil {

    /** 放进 FrameLayout 的特效播放多久后移除 */
    private const val GIFT_ANIMATION_TIME = 3000L

    /**
     * Appended to each registry key and then incremented, so overlapping requests register under
     * different keys.
     */
    private var requestKey = 0

    /**
     * 申请运行时权限：都已授予时直接回调 grantPermission，否则提示 tip 并弹出系统申请框
     */
    fun requestPermissions(mContext: BaseActivity, basePermission: BasePermission, tip: String, vararg permissions: String) {
        // Only permissions not yet granted are requested.
        val deniedList = permissions.filter { ContextCompat.checkSelfPermission(mContext, it) != PackageManager.PERMISSION_GRANTED }
        if (deniedList.isEmpty()) {
            // The callback receives every requested permission joined by commas, not only the
            // missing ones. For example, CAMERA plus RECORD_AUDIO arrive as one string with both
            // names separated by a comma.
            basePermission.grantPermission(permissions.joinToString(","))
            return
        }
        showToast(mContext, tip)
        // Declared before register so the result lambda can unregister its own registration. This
        // form of register is not tied to a lifecycle, so nothing else removes it.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = mContext.activityResultRegistry.register(
            "ModuleUtil.requestPermissions" + requestKey++,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // The first still-denied permission decides the callback, and a missing result entry
            // counts as denied. If a rationale may be shown, the user only declined. Otherwise the
            // denial is treated as permanent.
            val denied = deniedList.firstOrNull { result[it] != true }
            when {
                denied == null -> basePermission.grantPermission(permissions.joinToString(","))
                ActivityCompat.shouldShowRequestPermissionRationale(mContext, denied) -> basePermission.deniedAskPermission(denied)
                else -> basePermission.deniedNoAskPermission(denied)
            }
        }
        launcher.launch(deniedList.toTypedArray())
    }

    /**
     * 播放礼物、头像框等 SVGA 特效
     *
     * @param name assets 中的特效文件（没有 url 时）
     * @param svgaImageView 播放特效的 view；为空时新建一个放进 frameLayout，播放完移除
     * @param info 不播放特效时显示它的静态图
     * @param isLoad 是否播放特效
     */
    fun loadGiftAnimation(
        mContext: Activity?, url: String?, name: String, svgaImageView: SVGAImageView?, frameLayout: FrameLayout? = null,
        info: GiftListInfoBean.GiftListBean? = null, isLoad: Boolean = true
    ) {
        // Returns when the activity is gone or finishing, or when there is neither a url nor a
        // name.
        if (mContext == null || mContext.isFinishing || (url.isNullOrEmpty() && name.isEmpty())) {
            return
        }
        if (!isLoad) {
            // Static mode shows info's image in the given view. With no view, nothing is shown.
            svgaImageView?.setImageURL(info?.url)
            return
        }
        // Without a caller view, a new SVGAImageView is created and added to frameLayout. If
        // frameLayout is also null, the view is never attached.
        val view = svgaImageView ?: SVGAImageView(mContext).also { frameLayout?.addView(it) }
        view.visibility = View.VISIBLE
        view.startAnimation()
        // Only the temporary view is stopped, cleared and removed after GIFT_ANIMATION_TIME (3 s).
        // A caller's view keeps playing.
        if (svgaImageView == null) {
            view.postDelayed({
                view.stopAnimation(true)
                frameLayout?.removeView(view)
            }, GIFT_ANIMATION_TIME)
        }
    }

    /** 渐显 */
    fun getNormalAnimator(view: View): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300)
}

/** 底部 tab 选中时的弹跳动画 */
fun initAnimator(view: View?) {
    // Null views are ignored.
    view ?: return
    AnimatorSet().apply {
        // Both axes scale from 80% to full size together over 300 ms.
        playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f))
        duration = 300
    }.start()
}
