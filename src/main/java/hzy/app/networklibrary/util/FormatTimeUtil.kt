/*
 * Turns millisecond durations and timestamps into display strings. Durations are split with
 * integer division, so partial units are dropped. Timestamps are formatted with a new
 * SimpleDateFormat per call, using Locale.CHINA and the default time zone. The relative labels
 * compare the calendar-day or year text of the time with that of now. timToLong parses server
 * strings by trying the date-time pattern before the date-only one.
 */
package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 时间格式化
 */
object FormatTimeUtil {

    /**
     * Integer division truncates: 5_400_000 ms (1.5 h) gives 1.
     */
    fun getHoursByMs(ms: Long): Long = ms / 3600_000

    fun getDaysByMs(ms: Long): Long = ms / 86400_000

    /** 如 2天3时4分5秒 */
    fun formatTimeMsToDHmsEnChina(ms: Long): String {
        // 183_845_000 ms is 183845 s, which gives 2 days, 3 hours, 4 minutes and 5 seconds, shown
        // as 2天3时4分5秒.
        val seconds = ms / 1000
        return "${seconds / 86400}天${seconds % 86400 / 3600}时${seconds % 3600 / 60}分${seconds % 60}秒"
    }

    /** 如 05:09，满一小时为 01:05:09 */
    fun formatTimeMsToHmsmEn(ms: Long): String {
        val seconds = ms / 1000
        // Minutes are taken within the hour so the hours are not counted twice: 3909 s gives
        // "01:05:09" and 309 s gives "05:09".
        val minuteSecond = String.format(Locale.CHINA, "%02d:%02d", seconds % 3600 / 60, seconds % 60)
        return if (seconds >= 3600) String.format(Locale.CHINA, "%02d:", seconds / 3600) + minuteSecond else minuteSecond
    }
}

/**
 * Each call gets its own instance, so callers never share a SimpleDateFormat, which is not
 * thread-safe.
 */
fun getSimpleDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)

fun toCustomFormat(time: Long, format: SimpleDateFormat): String = format.format(time)

/**
 * Both functions compile to a static toCustomFormat(long, SimpleDateFormat) in this file's class;
 * the JVM name keeps them apart. timToLongOf below exists for the same reason.
 */
@JvmName("toCustomFormatOf")
fun Long.toCustomFormat(format: SimpleDateFormat): String = toCustomFormat(this, format)

/** 服务器时间（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）转为毫秒，无法解析为 0 */
fun timToLong(time: String?): Long {
    if (time.isNullOrEmpty()) {
        return 0
    }
    // The longer pattern goes first because parse also accepts a matching prefix: with the
    // date-only pattern first, a full date-time string would lose its time. A date-only string
    // fails the first pattern and parses with the second.
    for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
        try {
            return getSimpleDateFormat(pattern).parse(time)?.time ?: 0
        } catch (e: Exception) {
        }
    }
    return 0
}

@JvmName("timToLongOf")
fun String?.timToLong(): Long = timToLong(this)

/**
 * Compares the yyyy-MM-dd text of time with that of today minus daysAgo, so daysAgo 1 means
 * yesterday, even across month and year ends.
 */
private fun isSameDay(time: Long, daysAgo: Int): Boolean {
    val day = Calendar.getInstance()
    day.add(Calendar.DAY_OF_YEAR, -daysAgo)
    return toCustomFormat(time, getSimpleDateFormat("yyyy-MM-dd")) == toCustomFormat(day.timeInMillis, getSimpleDateFormat("yyyy-MM-dd"))
}

private fun isThisYear(time: Long): Boolean =
    toCustomFormat(time, getSimpleDateFormat("yyyy")) == toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy"))

/** 刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd、yyyy-MM-dd */
fun Long.toSumTime(): String {
    val passed = System.currentTimeMillis() - this
    // The cases are checked in order. A future time gives a negative passed and falls into 刚刚. 150
    // minutes ago on the same day gives 2小时前, and 90 minutes ago past midnight gives 昨天 HH:mm.
    return when {
        passed < 60_000 -> "刚刚"
        passed < 3600_000 -> "${passed / 60_000}分钟前"
        isSameDay(this, 0) -> "${passed / 3600_000}小时前"
        isSameDay(this, 1) -> "昨天 " + toCustomFormat(getSimpleDateFormat("HH:mm"))
        isThisYear(this) -> toCustomFormat(getSimpleDateFormat("MM-dd"))
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
    }
}

/** 今天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
fun Long.toSumTime2(): String = when {
    isSameDay(this, 0) -> toCustomFormat(getSimpleDateFormat("HH:mm"))
    isThisYear(this) -> toCustomFormat(getSimpleDateFormat("MM-dd HH:mm"))
    else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
}

fun Long.toYearMonthDayVip(pattern: String): String = toCustomFormat(getSimpleDateFormat(pattern))
