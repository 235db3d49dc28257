/*
 * Turns a pushed chat message into a system notification that opens MainActivity. On Android O and
 * later it first registers the "chat_channel_01" channel, and the builder posts to the same id.
 * The sender id shapes the intent extra, the PendingIntent request code and the notification id.
 * Because of this, each sender keeps one notification, which newer messages from that sender
 * replace. The large icon is the sender's cached head image when a cached file exists, otherwise
 * the launcher icon.
 */
package lanmenix.hzy.app.custom

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.image.getCacheFile
import hzy.app.networklibrary.util.image.getUrlCached

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R

object NotifyUtilCustom {

    /**
     * Base request code; each sender's id hash is added to it.
     */
    var REQUEST_PADDING_CODE = 110
        /**
         * Readable from outside, but only this object can change it.
         */
        private set

    fun initNotify(mContext: Context, messageBean: JPushBean) {

        //消息通知栏
        val mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //创建消息通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A failure here is only logged; the notification is still built and posted with this
            // channel id.
            try {
                // 通知渠道的id
                val id = "chat_channel_01"
                // 用户可以看到的通知渠道的名字.
                val name = "chat_channel_name_01"
                // Once a channel exists, later calls with the same id do not change its
                // importance, so this value applies only at first creation.
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(id, name, importance)
                // 配置通知渠道的属性
                mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mChannel.shouldShowLights()
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                //  设置通知出现时的震动（如果 android 设备支持的话）
                mChannel.vibrationPattern = longArrayOf(500)
                mChannel.setShowBadge(true)
                mChannel.canShowBadge()
                //  最后在notificationmanager中创建该通知渠道
                mNotificationManager.createNotificationChannel(mChannel)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        //跳转到主界面
        val notificationIntent = Intent(mContext, MainActivity::class.java)
        // The extra "actionmessage" carries the sender id as a string for MainActivity to read.
        notificationIntent.putExtra("actionmessage", messageBean.details.sendUserId.toString())
        //设置跳转后不能重复
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The request code depends on the sender, so FLAG_CANCEL_CURRENT only cancels the
        // previous PendingIntent of the same sender. Each sender's notification keeps its tap action.
        val notifyId = messageBean.details.sendUserId.toString().hashCode()
        // Example: sender id 42 gives "42".hashCode() = 52*31 + 50 = 1662, so the request code is
        // 110 + 1662 = 1772.
        val pintetn = PendingIntent.getActivity(mContext, REQUEST_PADDING_CODE + notifyId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        //创建默认头像 bitmap
        var bitmapHead = if (!getUrlCached(mContext, messageBean.details.sendUserHeadIcon)) {//缓存
            // An uncached head image, and a cached entry whose file is missing, both fall back to
            // the launcher icon.
            BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)
        } else {
            val file = getCacheFile(mContext, messageBean.details.sendUserHeadIcon)
            if (file != null && file.exists()) {
                BitmapFactory.decodeFile(file.absolutePath)
            } else {
                BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)
            }
        }

        //定义通知栏展现的内容信息
        val mBuilder = NotificationCompat.Builder(mContext, "chat_channel_01")
                .setContentTitle(if (messageBean.details.sendUserNickname.isNullOrEmpty()) mContext.getString(R.string.app_name) else messageBean.details.sendUserNickname)
                .setContentText(if (messageBean.details.content.isNullOrEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)) else messageBean.details.content)
                .setTicker(if (messageBean.details.content.isNullOrEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)) else messageBean.details.content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(bitmapHead)
                .setAutoCancel(true)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(longArrayOf(500))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId("chat_channel_01")
                .setContentIntent(pintetn)// 设置PendingIntent
        val notify = mBuilder.build()
        // The id is the sender-id hash, so a new message from the same sender replaces that
        // sender's earlier notification instead of adding another.
        mNotificationManager.notify(notifyId, notify)
    }

}
