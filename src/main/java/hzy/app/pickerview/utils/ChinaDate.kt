/*
 * Before the month's change day a date keeps sign month-1, and from that day on it takes the next
 * sign. For example, March 20 gives index 2 and March 21 index 3; December 22 wraps to 12 % 12 =
 * 0.
 */
package hzy.app.pickerview.utils

/**
 * 日期相关
 */
object ChinaDate {

    private val constellations = arrayOf(
        "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"
    )

    /** 每月从这天起是下一个星座（1 月起） */
    private val changeDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /** 星座，month 为 1-12 */
    fun getConstellation(month: Int, day: Int): String =
        if (day < changeDays[month - 1]) constellations[month - 1] else constellations[month % 12]
}
