/*
 * Posts a ChatRoomActivity.RefreshVolumeEvent through EventBusUtil for every broadcast it
 * receives, ignoring the intent's action and extras.
 */
package lanmenix.hzy.app.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.EventBusUtil

/**
 * 系统音量变化时通知聊天室页
 */
class VolumeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBusUtil.post(ChatRoomActivity.RefreshVolumeEvent())
    }
}
