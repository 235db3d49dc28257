/*
 * Gathers sharing, a WeChat install check and a full-screen image viewer. shareContent joins the
 * non-empty text parts and hands them to the system chooser. weixinLogin only shows a toast,
 * chosen by whether WeChat is installed. getImageInfo wraps one URL as both thumbnail and big
 * image, and startPreviewImageActivity pages a list of ImageInfo in a dialog, so clickSinglePhoto
 * chains the two to show one picture.
 */
package hzy.app.networklibrary.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.imagepick.ImageInfo

/**
 * 分享、微信登录与大图预览
 */

/** 分享链接：交给系统分享 */
fun Context.shareContent(platform: SHARE_MEDIA, url: String, title: String, description: String, imageUrl: String) {
    // Empty parts are dropped before joining, so title "A", an empty description and url "u" give
    // "A\nu" with no blank line.
    val text = listOf(title, description, url).filter { it.isNotEmpty() }.joinToString("\n")
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, text)
    // NEW_TASK lets the chooser start from a Context that is not an Activity, such as the
    // application.
    startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** 微信登录：授权未完成时提示，不会登录 */
fun weixinLogin(context: Context) {
    val api = WXAPIFactory.createWXAPI(context, null, true)
    showToast(context, context.getString(if (api.isWXAppInstalled) R.string.util_weixin_login_cancel else R.string.util_weixin_not_installed))
}

fun getImageInfo(context: Context, url: String?, view: View): ImageInfo {
    val info = ImageInfo()
    info.thumbnailUrl = url
    info.bigImageUrl = url
    return info
}

/** 全屏左右滑动查看大图，点击关闭 */
fun startPreviewImageActivity(context: Context, list: ArrayList<ImageInfo>, position: Int) {
    // The viewer is a full-screen Dialog rather than an Activity, so the Context must be able to
    // host a window, normally an Activity.
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val viewPager = ViewPager(context)
    viewPager.adapter = object : PagerAdapter() {
        override fun getCount(): Int = list.size

        // Each page object is its ImageView itself, so an identity check is enough.
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The thumbnail URL is used only when the big image URL is null.
            imageView.setImageURL(list[position].bigImageUrl ?: list[position].thumbnailUrl)
            imageView.setOnClickListener { dialog.dismiss() }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
    // Set before show; ViewPager clamps a position outside the list to the nearest valid page.
    viewPager.currentItem = position
    dialog.setContentView(viewPager)
    dialog.show()
}

/** 查看一张大图 */
fun Context.clickSinglePhoto(imageView: ImageView, url: String?) =
    startPreviewImageActivity(this, arrayListOf(getImageInfo(this, url, imageView)), 0)
