/*
 * Keeps a process-wide list of activities in the order they were added, so the last entry counts
 * as the top. Lookups skip activities that are finishing. finishAllActivity loops over a copy, so
 * entries removed while activities finish do not disturb the loop.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context

/**
 * 打开的 Activity 栈
 */
object AppManager {

    private val activityList = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    /** 页面移出栈（之后由页面自己结束） */
    fun clearCurrentActivity(context: Context) {
        // Removal is by equality, so the call changes the list only when context is one of the
        // stored activities.
        activityList.remove(context)
    }

    fun findTopActivity(): Activity? = activityList.lastOrNull { !it.isFinishing }

    fun finishAllActivity() {
        ArrayList(activityList).forEach { it.finish() }
    }

    fun isActivityRunning(context: Context, className: String): Boolean =
        activityList.any { it.javaClass.name == className && !it.isFinishing }

    /** 该页面是否在最上层 */
    fun isForeground(context: Context, className: String): Boolean =
        findTopActivity()?.javaClass?.name == className
}
