/*
 * Shared helpers for the app's screens. They set screen metrics and system-bar flags directly on
 * the window, debounce clicks, and style text with colours, gradients, bold and images. They also
 * set EditText input rules and parse JSON into the app's beans. The object keeps two pieces of
 * state: lastClickTime for isFastClick, and lastAct, which cacheGiftAnimation sets and
 * setLastActNull clears. The search-highlight methods put their spans through putSpans. Each typed
 * JSON helper goes through fromJson, which gives null for null, empty or unparseable input.
 */
package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.util.image.cacheUrl
import java.math.RoundingMode
import java.net.URLDecoder
import java.text.DecimalFormat

/**
 * 通用工具
 */
object AppUtil {

    /** 占一个字符的空白，放礼物图片等 */
    const val blankTip = " "

    /**
     * Starts at -1000, so the first check sees a gap of at least 1000 ms and is never counted as
     * fast, because elapsedRealtime is never negative.
     */
    private var lastClickTime = -1000L

    /** 正在缓存礼物动画的页面，页面销毁时置空后停止缓存 */
    private var lastAct: Activity? = null

    /** 日志中的 URL 编码内容转为可读文本 */
    fun decode(message: String): String {
        // URLDecoder throws on broken escapes such as a lone "%", and then the text is returned
        // unchanged.
        return try {
            URLDecoder.decode(message, "UTF-8")
        } catch (e: Exception) {
            message
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        // Settings.Secure.getString can return null, which becomes an empty string here.
        return Settings.Secure.getString(App.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** 500 毫秒内的重复点击 */
    fun isFastClick(): Boolean {
        // Only accepted clicks move the reference time. With clicks at 1000, 1300 and 1600 ms, the
        // one at 1300 is fast (300 ms after the last accepted click). The one at 1600 is 600 ms
        // after 1000, so it is accepted and becomes the new reference.
        val time = SystemClock.elapsedRealtime()
        val isFast = time - lastClickTime in 0 until 500
        if (!isFast) {
            lastClickTime = time
        }
        return isFast
    }

    /**
     * The pixel value is truncated toward zero: 1.5 dp at density 2.75 gives 4.125, so 4 px.
     */
    fun dp2px(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance().resources.displayMetrics).toInt()

    /**
     * On the JVM the property's getter would be named getDisplayW and clash with the explicit
     * function below; the JvmName gives it a different name. The same holds for displayH.
     */
    @get:JvmName("displayWValue")
    val displayW: Int
        get() = App.instance().resources.displayMetrics.widthPixels

    fun getDisplayW(): Int = displayW

    @get:JvmName("displayHValue")
    val displayH: Int
        get() = App.instance().resources.displayMetrics.heightPixels

    fun getDisplayH(): Int = displayH

    fun getStatusHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name and gives 0 when that
        // resource id is not found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** 窗口中状态栏实际占的高度 */
    fun getStatusBarReal(context: Context): Int {
        // Only an Activity context works, because the cast throws for any other kind. The top of
        // the visible frame is the height the status bar covers in this window at the moment.
        val rect = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    /** 全屏时内容区的高度：屏幕高度减状态栏 */
    fun getRealFullScreenContentHeight(): Int = displayH - getStatusHeight(App.instance())

    fun getKeyBoardHeight(): Int = StringUtil.getKeyBoardHeight()

    /**
     * 沉浸式状态栏
     *
     * @param immersionBar 页面的 immersionBar()，窗口由 context 设置
     * @param isFullScreen 内容延伸到状态栏下
     * @param isBlackFont 状态栏深色字
     * @param keyboardEnable 软键盘弹出时调整内容大小
     */
    fun setFullScreenImmersion(
        immersionBar: Any?, context: Context, isFullScreen: Boolean, isBlackFont: Boolean,
        navigationBarColor: Int = android.R.color.white, keyboardEnable: Boolean = false
    ) {
        // Only an Activity context works, because the cast throws for any other kind.
        val window = (context as Activity).window
        // LAYOUT_STABLE keeps the content insets fixed as the system bars show and hide. The other
        // flags are ORed in, and the whole set then replaces whatever flags the decor view had
        // before.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (isFullScreen) {
            // statusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. With a
            // transparent bar and LAYOUT_FULLSCREEN, the content is drawn under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (isBlackFont) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
        // navigationBarColor is a colour resource id and is resolved to a colour here.
        window.navigationBarColor = ContextCompat.getColor(context, navigationBarColor)
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /** 沉浸式状态栏，view 下移一个状态栏高度 */
    fun setFullScreenAndMarginImmersion(
        immersionBar: Any?, context: Context, view: View, fullScreen: Boolean, isBlackFont: Boolean = true
    ) {
        setFullScreenImmersion(immersionBar, context, fullScreen, isBlackFont)
        // Content sits under the status bar only in full-screen mode, so only then is the view
        // pushed down by the bar's height. Views whose layout params carry no margins are left
        // alone.
        if (fullScreen) {
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = getStatusHeight(context)
                view.layoutParams = it
            }
        }
    }

    /**
     * 彩色昵称：一个颜色时为字色，多个颜色（逗号分隔）时为横向渐变，没有时用默认颜色
     */
    fun setNichengYanse(context: Context?, colorValue: String?, textView: TextView, defaultColorRes: Int) {
        val colors = parseColors(colorValue)
        // The shader is cleared first, so a gradient from an earlier call does not stay on top of
        // a plain colour.
        textView.paint.shader = null
        when {
            colors.isEmpty() -> textView.setTextColor(ContextCompat.getColor(context ?: textView.context, defaultColorRes))
            colors.size == 1 -> textView.setTextColor(colors[0])
            else -> {
                // The first colour is also set as the plain text colour. The gradient is as wide
                // as the current text when measured, so it must be set again if the text changes.
                // For example, "#FF0000,#0000FF" fades from red to blue across the name.
                textView.setTextColor(colors[0])
                val width = textView.paint.measureText(textView.text.toString())
                textView.paint.shader = LinearGradient(0f, 0f, width, 0f, colors.toIntArray(), null, Shader.TileMode.CLAMP)
            }
        }
        textView.invalidate()
    }

    /**
     * Splits on commas and drops each entry that Color.parseColor rejects: "#FF0000, x,#00FF00"
     * gives two colours, and null gives an empty list.
     */
    private fun parseColors(colorValue: String?): List<Int> =
        colorValue?.split(",")?.mapNotNull {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                null
            }
        } ?: emptyList()

    /** 0.## 的价格，如 12.5、100 */
    fun formatPrice(price: Double): String {
        // HALF_UP rounding to at most two decimals: 0.125 gives "0.13", 12.50 gives "12.5" and
        // 100.0 gives "100".
        val format = DecimalFormat("0.##")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(price)
    }

    fun formatPriceWithRmb(price: Double): String = "¥" + formatPrice(price)

    /** 万以上显示为 x.x万 */
    fun getFormatNumber(number: Int): String =
        if (number < 10000) number.toString() else DecimalFormat("0.#").format(number / 10000.0) + "万"

    /** content 中 search 出现处标色，可加粗、改字号（textSize 为 px，0 不改） */
    fun putStrSearch(context: Context, search: String?, content: CharSequence?, colorRes: Int, textSize: Int = 0): SpannableString =
        putStrSearch(context, search, content, colorRes, false, textSize)

    fun putStrSearch(
        context: Context, search: String?, content: CharSequence?, colorRes: Int, isBold: Boolean, textSize: Int
    ): SpannableString {
        val color = ContextCompat.getColor(context, colorRes)
        return putSpans(content, search) {
            listOfNotNull(
                ForegroundColorSpan(color),
                if (isBold) StyleSpan(Typeface.BOLD) else null,
                if (textSize > 0) AbsoluteSizeSpan(textSize) else null
            )
        }
    }

    /** content 中 search 出现处用彩色昵称的颜色 colorValue 标出 */
    fun putStrSearchParseColor(
        textView: TextView, search: String?, content: CharSequence?, colorValue: String?, isBold: Boolean, isGradient: Boolean
    ): SpannableString {
        val colors = parseColors(colorValue)
        return putSpans(content, search) {
            listOfNotNull(
                when {
                    // When no colour parses, only the bold style is applied, and only if isBold is
                    // set.
                    colors.isEmpty() -> null
                    // The gradient is as wide as search measured with the view's paint. search is
                    // non-empty here, because putSpans builds the spans only after that check.
                    // Several colours without isGradient use just the first colour.
                    colors.size > 1 && isGradient -> GradientSpan(colors.toIntArray(), textView.paint.measureText(search))
                    else -> ForegroundColorSpan(colors[0])
                },
                if (isBold) StyleSpan(Typeface.BOLD) else null
            )
        }
    }

    /** 在 [start, end) 处放入 width x height 的图片 */
    fun setTextWithDrawable(width: Int, height: Int, drawable: Drawable?, text: CharSequence?, start: Int, end: Int): SpannableString {
        val spannable = SpannableString(text ?: "")
        // A null drawable, an empty range or a range outside the text leaves the text without an
        // image. For example, start 0 and end 1 cover one character, such as blankTip.
        if (drawable != null && start >= 0 && end <= spannable.length && start < end) {
            // ImageSpan draws the drawable at its bounds, so the bounds are set to the requested
            // size first.
            drawable.setBounds(0, 0, width, height)
            spannable.setSpan(ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** @用户名标色：names 与 userIds 一一对应 */
    fun putStrMultiAte(
        textView: TextView, context: Context, names: Array<String>, userIds: Array<Int>, content: CharSequence?,
        eventType: String, colorRes: Int, isBold: Boolean = false, isUnderline: Boolean = false
    ): SpannableString {
        // Each name is applied to the result for the previous name. A SpannableString built from
        // spanned text copies its spans, so earlier names keep their marks.
        var spannable = SpannableString(content ?: "")
        names.forEach { name ->
            spannable = putSpans(spannable, name) {
                listOfNotNull(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    if (isBold) StyleSpan(Typeface.BOLD) else null,
                    if (isUnderline) android.text.style.UnderlineSpan() else null
                )
            }
        }
        return spannable
    }

    /**
     * Copies content into a new SpannableString and marks each occurrence of search, scanning left
     * to right without overlaps: "aaa" searched for "aa" marks only 0 to 2. A null or empty search
     * returns the text unmarked, which also stops indexOf from matching an empty string forever.
     */
    private fun putSpans(content: CharSequence?, search: String?, spans: () -> List<Any>): SpannableString {
        val spannable = SpannableString(content ?: "")
        if (search.isNullOrEmpty()) {
            return spannable
        }
        var index = spannable.indexOf(search)
        while (index >= 0) {
            // spans() is called again for every occurrence, because setting the same span object
            // again would move it rather than add a second mark.
            spans().forEach { spannable.setSpan(it, index, index + search.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            index = spannable.indexOf(search, index + search.length)
        }
        return spannable
    }

    /** 横向渐变色的文字 */
    private class GradientSpan(private val colors: IntArray, private val width: Float) : CharacterStyle() {
        /**
         * Runs whenever the span's text is drawn and puts a new horizontal gradient, width px
         * wide, on the paint.
         */
        override fun updateDrawState(paint: TextPaint) {
            paint.shader = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)
        }
    }

    /** 连续 4 位及以上数字标色，有则返回 true */
    fun setMatchContentLimitNum(context: Context, text: CharSequence?, editable: Editable?, colorRes: Int): Boolean {
        // Each run of four or more digits is one match, so "call 12345 or 678" marks 5 to 10 only.
        // The ranges come from text but are applied to editable, so the two must hold the same
        // characters.
        val matches = Regex("\\d{4,}").findAll(text ?: "").toList()
        if (editable != null) {
            matches.forEach {
                editable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return matches.isNotEmpty()
    }

    fun hideInput(activity: Activity) {
        // Uses the decor view when nothing has focus, so there is still a window token to pass.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copy(context: Context, text: String?, toast: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        showToast(context, toast)
    }

    /** 打开应用市场的本应用页 */
    fun goToMarket(context: Context) {
        // When no app handles market links, startActivity throws and the toast is shown instead.
        // NEW_TASK lets a context that is not an Activity start the screen.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            showToast(context, context.getString(hzy.app.networklibrary.R.string.util_no_market))
        }
    }

    fun setLengthInputFilter(editText: EditText, maxLength: Int) {
        // Replaces every filter already on the field, such as the one from getInputFilterEmoji.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** 只能输入数字，最多 maxLength 位 */
    fun setNumberEdittext(editText: EditText, maxLength: Int) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        setLengthInputFilter(editText, maxLength)
    }

    /** 只能输入数字（可 0 开头，如密码），最多 maxLength 位 */
    fun setNumberEditNoLimit(editText: EditText, maxLength: Int) {
        // The password variation keeps digit-only input while showing dots.
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        setLengthInputFilter(editText, maxLength)
    }

    /**
     * 数值输入：不小于 minValue、不大于 maxValue，整数最多 integerLength 位，小数最多 decimalLength 位
     */
    fun setFloatPriceEdit(
        context: Context, editText: EditText, minValue: Int, maxValue: Double, integerLength: Int, decimalLength: Int, isInteger: Boolean
    ) {
        editText.inputType = if (isInteger) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val pattern = Regex(if (isInteger) "\\d{0,$integerLength}" else "\\d{0,$integerLength}(\\.\\d{0,$decimalLength})?")
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            val value = result.toDoubleOrNull()
            // result is the text as it would read after the edit; returning "" drops the insertion
            // and null keeps it. A value below minValue is still accepted while it is positive and
            // ten times it is at most maxValue, so more digits can follow. With min 10 and max 99,
            // "5" passes (50 ≤ 99), "0" and "100" are refused, and "." passes because it parses to
            // null.
            if (result.isEmpty() || (pattern.matches(result) && (value == null || ((value >= minValue || (value > 0 && value * 10 <= maxValue)) && value <= maxValue)))) null else ""
        })
    }

    /** 过滤表情符号 */
    fun getInputFilterEmoji(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val text = source.subSequence(start, end).toString()
        // The whole inserted chunk is dropped if any char is half of a surrogate pair (code points
        // outside the BMP, where most emoji sit) or is in the Unicode other-symbol category.
        // Ordinary text pasted along with such a char is dropped too.
        if (text.any { Character.getType(it) == Character.SURROGATE.toInt() || Character.getType(it) == Character.OTHER_SYMBOL.toInt() }) "" else null
    }

    /** Json 数组字符串转为字符串列表 */
    fun getListString(json: String?): ArrayList<String>? = fromJson(json, object : TypeToken<ArrayList<String>>() {})

    /** 逗号分隔的图片地址转为列表，去掉空项 */
    fun getPhotoRealList(photo: String?): ArrayList<String> =
        ArrayList(photo?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList())

    fun getUpdateInfoBean(json: String?): UpdateInfoJson? = fromJson(json, object : TypeToken<UpdateInfoJson>() {})

    /** WebSocket 推送的消息 */
    fun getWebSocketBean(json: String?): BaseResponse<JPushBean>? = fromJson(json, object : TypeToken<BaseResponse<JPushBean>>() {})

    /** 以 Json 保存在消息内容中的推送 */
    fun getJpushBean(json: String?): JPushBean? = fromJson(json, object : TypeToken<JPushBean>() {})

    /** 私聊消息内容中的扩展信息 */
    fun getChatExtBean(json: String?): ChatInfoExtBean? = fromJson(json, object : TypeToken<ChatInfoExtBean>() {})

    /**
     * A plain new Gson, so NullStringToEmptyAdapterFactory does not apply when writing here.
     */
    fun toJsonCustom(any: Any?): String = Gson().toJson(any)

    /**
     * An anonymous TypeToken subclass keeps its generic arguments, such as
     * BaseResponse<JPushBean>, so Gson can build the nested types. Malformed JSON or a type
     * mismatch is logged and returns null, the same as null or empty input.
     */
    private fun <T> fromJson(json: String?, type: TypeToken<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson<T>(json, type.type)
        } catch (e: Exception) {
            LogUtil.show("json 解析失败：$json", "AppUtil")
            null
        }
    }

    /** 进入消息所在的房间（聊天室页按 objectId 切换房间） */
    fun jumpRoomActivityWithType(context: Context, details: ChatInfoBean?) {
        // A missing or non-numeric chatRoomId ends the call with no navigation: "123" opens room
        // 123 and "abc" does nothing. No NEW_TASK flag is added, so context must be an Activity.
        val roomId = details?.chatRoomId?.toIntOrNull() ?: return
        context.startActivity(
            Intent().setClassName(context, context.packageName + ".chatroom.ChatRoomActivity").putExtra("objectId", roomId)
        )
    }

    /** 后台下载礼物动画到缓存，页面销毁（setLastActNull）后停止 */
    fun cacheGiftAnimation(activity: Activity, list: ArrayList<GiftListInfoBean.GiftListBean>) {
        lastAct = activity
        for (gift in list) {
            // lastAct is read again before every gift, so once setLastActNull clears it, the gifts
            // not yet started are skipped.
            val act = lastAct ?: return
            cacheUrl(act, gift.gifUrl)
        }
    }

    fun setLastActNull() {
        lastAct = null
    }
}
