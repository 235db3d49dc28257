/*
 * A service that returns no binder to bind callers; the companion's stopService stops it from any
 * context with an explicit intent for this class.
 */
package hzy.app.networklibrary.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * 前台服务
 */
class ForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun stopService(context: Context) {
            context.stopService(Intent(context, ForegroundService::class.java))
        }
    }
}
