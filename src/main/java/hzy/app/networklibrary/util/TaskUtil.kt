/*
 * Supplies EventBus shortcuts and threading helpers built on the main Looper and a shared pool.
 * ExecutorObj keeps one cached thread pool, and newExecutorService makes a new one after destroy
 * or shutdown. ExecutorObjInstance and TimerUtil each own a main-thread Handler, and their destroy
 * or cancelTime removes only callbacks posted through that object. Delayed and periodic callbacks
 * run on the main thread, so code inside them must not block.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 事件、线程池与定时任务
 */
object EventBusUtil {

    /**
     * Uses the default EventBus instance, so only subscribers registered on that same default bus
     * receive the event.
     */
    fun post(event: Any) = EventBus.getDefault().post(event)

    /**
     * The bus keeps the last sticky event of each type, and later subscribers still receive it,
     * until removeAllSticky clears them all.
     */
    fun postSticky(event: Any) = EventBus.getDefault().postSticky(event)

    fun removeAllSticky() = EventBus.getDefault().removeAllStickyEvents()
}

/** 应用共用的线程池，destroy 后再取会新建 */
object ExecutorObj {

    interface DelayCallBack {
        fun callBack()
    }

    private var executorService: ExecutorService? = null

    /**
     * Both methods lock on the object, so creating and clearing the pool cannot interleave; a pool
     * that has been shut down is replaced instead of returned.
     */
    @Synchronized
    fun newExecutorService(): ExecutorService =
        executorService?.takeIf { !it.isShutdown } ?: Executors.newCachedThreadPool().also { executorService = it }

    @Synchronized
    fun destroy() {
        // shutdownNow interrupts running tasks and drops queued ones.
        executorService?.shutdownNow()
        executorService = null
    }
}

/** 页面自己的延时任务，destroy 时取消未执行的 */
class ExecutorObjInstance {

    private val handler = Handler(Looper.getMainLooper())

    /** delay 毫秒后在主线程回调，页面已结束则不回调 */
    fun delayInvoke(activity: Activity, delay: Long, callBack: ExecutorObj.DelayCallBack) {
        // The activity is checked when the delay ends, not when the task is posted; destroy
        // removes anything still waiting.
        handler.postDelayed({
            if (!activity.isFinishing) {
                callBack.callBack()
            }
        }, delay)
    }

    fun destroy() {
        // A null token removes every callback and message this handler holds, which are only those
        // posted through this instance.
        handler.removeCallbacksAndMessages(null)
    }
}

/** 周期任务，每次在主线程回调 periodTime */
class TimerUtil(private val listener: TimerListener) {

    interface TimerListener {
        fun periodTime()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun startTimer(activity: Activity, delay: Long, period: Long) {
        // Any earlier loop is cancelled first, so each TimerUtil runs at most one loop.
        cancelTime()
        val current = object : Runnable {
            override fun run() {
                // The task reposts itself before calling the listener, so cancelTime called from
                // inside periodTime still removes the repost. With delay 0 and period 1000, calls
                // come at about 0, 1000 and 2000 ms.
                handler.postDelayed(this, period)
                listener.periodTime()
            }
        }
        task = current
        handler.postDelayed(current, delay)
    }

    fun cancelTime() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}

/** 应用运行状态：进程正常运行时为 1 */
object AppStatus {

    /**
     * Returns the constant 1 in every case; it reads no process state.
     */
    fun getAppStatus(): Int = 1
}
