/*
 * Loads network or local images into ImageViews without an image-loading library. cacheUrl is the
 * core: it downloads an http URL with OkHttp into cacheDir/image under a name built from the URL,
 * or resolves a local path. Every loader runs it on a three-thread pool and posts the result to
 * the main thread. load shows a placeholder, tags the view with the URL, decodes a downsampled
 * bitmap, applies a transform (crop, round, circle or blur) and shows the result only if the tag
 * still matches. The round, circle and blur setters are thin wrappers that pass different
 * transforms to load.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import hzy.app.networklibrary.R
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

/**
 * 网络图片：下载到缓存目录后加载，加载中显示占位图
 */
interface PhotoPathCallBack {
    /** 图片的本地路径，下载失败时为 null */
    fun photoPathCallback(path: String?) {
    }
}

/**
 * isGif is true only when the header's mime type is image/gif; a file that cannot be fetched gives
 * false with 0 by 0, and one that cannot be decoded gives false with -1 by -1.
 */
interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}

/**
 * One client serves every download, so its connection pool is reused.
 */
private val client = OkHttpClient()
/**
 * At most three downloads or decodes run at once; further requests wait in the pool's queue.
 */
private val imageExecutor = Executors.newFixedThreadPool(3)
private val mainHandler = Handler(Looper.getMainLooper())

/** 下载到的缓存文件（不一定已存在） */
fun getCacheFile(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) {
        return null
    }
    // The name is the URL hash in hex plus the URL length, so a 30-character URL whose hash is 255
    // maps to "ff_30"; two URLs share a file only if both hash and length match.
    return File(File(context.cacheDir, "image"), Integer.toHexString(url.hashCode()) + "_" + url.length)
}

/**
 * Only checks that the file exists; it never downloads.
 */
fun getUrlCached(context: Context, url: String?): Boolean = getCacheFile(context, url)?.exists() == true

/** 下载 url 到缓存（已缓存则直接返回），本地路径或 file: 地址返回其文件，在后台线程调用 */
internal fun cacheUrl(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) {
        return null
    }
    // Anything not starting with "http" (https also starts with it) counts as local: file: URIs
    // are parsed to a path, other strings are used as paths, and a missing file gives null.
    if (!url.startsWith("http")) {
        return File(if (url.startsWith("file:")) Uri.parse(url).path ?: url else url).takeIf { it.exists() }
    }
    val file = getCacheFile(context, url) ?: return null
    // Cache hit: no network call is made.
    if (file.exists()) {
        return file
    }
    return try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            // A non-success status or a missing body returns null from cacheUrl; use still closes
            // the response.
            if (!response.isSuccessful || body == null) {
                return null
            }
            file.parentFile?.mkdirs()
            // The download goes to a .tmp sibling and is renamed only after the copy ends, so a
            // half-written file never sits under the final name that the exists check above sees.
            val temp = File(file.path + ".tmp")
            temp.outputStream().use { body.byteStream().copyTo(it) }
            if (temp.renameTo(file)) file else null
        }
    } catch (e: Exception) {
        // Any network or file error becomes null instead of being thrown into the pool thread.
        null
    }
}

/** 后台下载后在主线程回调本地路径 */
fun getPhotoPathByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    // cacheUrl may block on the network, so it runs on the pool, and the callback is always posted
    // to the main thread.
    imageExecutor.execute {
        val path = cacheUrl(context, url)?.path
        mainHandler.post { callBack.photoPathCallback(path) }
    }
}

/** 图片是否为 gif 及其宽高 */
fun getIsGifWH(context: Context, path: String?, callBack: GifCallBack) {
    imageExecutor.execute {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // inJustDecodeBounds fills only size and mime type into options without allocating pixels,
        // though the whole file is still read into memory first.
        cacheUrl(context, path)?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size, options) }
        mainHandler.post { callBack.gifCallback(options.outMimeType == "image/gif", options.outWidth, options.outHeight) }
    }
}

/** 音频等网络地址：已缓存时用本地文件 */
fun getProxyUrl(context: Context, url: String?, isCache: Boolean): String {
    val file = getCacheFile(context, url)
    // Returns the cached path only when isCache is true and the file exists; otherwise it returns
    // the URL, or empty text for null. It never downloads.
    return if (isCache && file != null && file.exists()) file.path else url ?: ""
}

/**
 * False for any Context that is not an Activity, including null.
 */
fun contextIsActAndNoFinish(context: Context?): Boolean =
    context is Activity && !context.isFinishing && !context.isDestroyed

/**
 * 加载图片，placeholder 为 0 时用默认占位图；bitmap 经 transform 处理后显示
 */
private fun ImageView.load(url: String?, placeholder: Int, width: Int = 0, height: Int = 0, transform: (Bitmap) -> Bitmap = { it }) {
    // The placeholder shows at once, even for a null or empty URL, which then stops here.
    setImageResource(if (placeholder != 0) placeholder else R.drawable.util_image_placeholder)
    // The tag records the newest URL asked for on this view; in a reused list row, a slower
    // earlier load finds a different tag and is dropped.
    setTag(R.id.util_image_url, url)
    if (url.isNullOrEmpty()) {
        return
    }
    val appContext = context.applicationContext
    imageExecutor.execute {
        // Download, decode and transform all run off the main thread; a null at any step leaves
        // the placeholder showing.
        val bitmap = cacheUrl(appContext, url)?.let { decodeFile(it, width, height) }?.let(transform)
        mainHandler.post {
            // The tag check makes the last setImageURL call win, whichever download finishes
            // first.
            if (bitmap != null && getTag(R.id.util_image_url) == url) {
                setImageBitmap(bitmap)
            }
        }
    }
}

/** 按目标大小缩小解码，最大边默认 1080 */
private fun decodeFile(file: File, width: Int, height: Int): Bitmap? {
    val bytes = file.readBytes()
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    // The target is the larger requested side, or 1080 when either size is 0 or less.
    val target = if (width > 0 && height > 0) max(width, height) else 1080
    var sample = 1
    // The sample size doubles while the image at double that sample still reaches the target. For
    // 4000x3000 with target 1080: 4000/2 = 2000 ≥ 1080 gives 2, then 4000/4 = 1000 < 1080 stops,
    // so it decodes at 2000x1500.
    while (max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
        sample *= 2
    }
    options.inJustDecodeBounds = false
    options.inSampleSize = sample
    // Returns null when BitmapFactory cannot decode the bytes.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
}

/** 按 view 的宽高比居中裁剪后加圆角（radius 为 view 上的像素），isCircle 时裁成圆形 */
private fun ImageView.roundBitmap(bitmap: Bitmap, radius: Int, isCenterCrop: Boolean, isCircle: Boolean = false): Bitmap {
    var source = bitmap
    // Circles are always cropped; center-crop runs only after the view has a measured size,
    // because before layout width and height are 0 and the bitmap stays uncropped.
    if (isCircle || (isCenterCrop && width > 0 && height > 0)) {
        val ratio = if (isCircle) 1f else width.toFloat() / height
        // Keeps the largest centered region with the view's aspect ratio: a 1000x500 bitmap in a
        // 200x200 view gives cropW = min(1000, 500) = 500 and cropH = min(500, 1000) = 500, taken
        // from x = 250.
        val cropW = min(bitmap.width.toFloat(), bitmap.height * ratio).toInt()
        val cropH = min(bitmap.height.toFloat(), bitmap.width / ratio).toInt()
        source = Bitmap.createBitmap(bitmap, (bitmap.width - cropW) / 2, (bitmap.height - cropH) / 2, cropW, cropH)
    }
    // With no circle and no radius, the cropped bitmap is returned without drawing.
    if (!isCircle && radius <= 0) {
        return source
    }
    val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    // radius is in view pixels, so it is scaled by bitmap width over view width: radius 20 on a
    // 100 px view with a 500 px bitmap draws 100 px corners. A circle uses half the width, which
    // is also half the height after the square crop.
    val scaledRadius = if (isCircle) source.width / 2f else radius * source.width.toFloat() / (if (width > 0) width else source.width)
    Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), scaledRadius, scaledRadius, paint)
    return output
}

fun ImageView.setImageURL(url: String?, placeholder: Int = 0) = load(url, placeholder)

fun ImageView.setImageURL(resId: Int, placeholder: Int = 0) = setImageResource(if (resId != 0) resId else placeholder)

fun setImageURL(imageView: ImageView, url: String?) = imageView.setImageURL(url)

/** 圆角图片，width、height 大于 0 时按该大小解码 */
fun ImageView.setImageURLRound(
    url: String?, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0, placeholder: Int = 0
) = load(url, placeholder, width, height) { roundBitmap(it, radius, isCenterCrop) }

fun ImageView.setImageURLRound(
    resId: Int, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0, placeholder: Int = 0
) {
    // Decodes the resource at full size on the calling thread; a resource that is not a bitmap
    // (for example a vector) returns null and falls back to setImageResource.
    val bitmap = BitmapFactory.decodeResource(resources, resId)
    if (bitmap != null) {
        setImageBitmap(roundBitmap(bitmap, radius, isCenterCrop))
    } else {
        setImageURL(resId, placeholder)
    }
}

/**
 * Renamed on the JVM to avoid clashing with the extension's signature.
 */
@JvmName("setImageURLRoundOf")
fun setImageURLRound(
    imageView: ImageView, url: String?, radius: Int, isCenterCrop: Boolean, width: Int, height: Int, placeholder: Int
) = imageView.setImageURLRound(url, radius, isCenterCrop, width, height, placeholder)

/** gif 显示第一帧 */
fun ImageView.setImageURLRoundGif(url: String?, radius: Int) = setImageURLRound(url, radius)

/** 高斯模糊的背景图 */
fun ImageView.setImageURLGs(url: String?, radius: Int, isCenterCrop: Boolean, placeholder: Int) =
    load(url, placeholder) {
        // The blur comes from shrinking each side to 1/16 (at least 1 px) and scaling back up with
        // filtering: 800x600 becomes 50x37, then 800x600 again.
        val blur = Bitmap.createScaledBitmap(it, max(1, it.width / 16), max(1, it.height / 16), true)
        roundBitmap(Bitmap.createScaledBitmap(blur, it.width, it.height, true), radius, isCenterCrop)
    }

/**
 * The circle transform ignores the radius and the view size; it always cuts the centered square of
 * the bitmap.
 */
fun ImageView.setCircleImageUrl(url: String?, placeholder: Int = 0) =
    load(url, placeholder) { roundBitmap(it, 0, true, true) }

/**
 * Decodes on the calling thread; a resource that is not a bitmap falls back to setImageURL(resId,
 * placeholder).
 */
fun ImageView.setCircleImageUrl(resId: Int, placeholder: Int = 0) =
    BitmapFactory.decodeResource(resources, resId)?.let { setImageBitmap(roundBitmap(it, 0, true, true)) } ?: setImageURL(resId, placeholder)

fun setCircleImageUrl(imageView: ImageView, url: String?) = imageView.setCircleImageUrl(url)
