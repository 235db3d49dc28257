/*
 * A singleton over the shared TRTCCloud, reached each time through the application context so it
 * holds no activity. Room callbacks become ChatCallCloudEvents on the event bus. isInRoom turns
 * true when entry is requested and false only in the onExitRoom callback. Mute and audio route
 * apply at once and are applied again on the next enterRoom, until exitRoom resets them.
 */
package lanmenix.hzy.app.chatcall

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId

/**
 * 一对一语音/视频通话的实时音视频；房间的事件以 ChatCallCloudEvent 发出
 */
object ChatCallInstance {

    /**
     * eventType：2 进入房间（result > 0 为耗时毫秒），3 退出房间，4 切换角色，8 先退出上一个通话房间（退出后再进入）
     */
    class ChatCallCloudEvent(val eventType: Int) {
        var code = 0
        var msg: String? = null
        var result = 0L
        var reason = 0
        var userId: String? = null
        var oldRoute = 0
        var newRoute = 0
    }

    /**
     * Set when entry is requested, not in onEnterRoom, so a second enterRoom before the exit
     * callback counts as still in a room.
     */
    private var isInRoom = false
    private var isMuteLocalAudio = false

    /** 0 扬声器，1 听筒 */
    private var audioRoute = 0

    private val listener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            EventBusUtil.post(ChatCallCloudEvent(2).apply { this.result = result })
        }

        override fun onExitRoom(reason: Int) {
            isInRoom = false
            EventBusUtil.post(ChatCallCloudEvent(3).apply { this.reason = reason })
        }

        override fun onSwitchRole(errCode: Int, errMsg: String) {
            EventBusUtil.post(ChatCallCloudEvent(4).apply {
                code = errCode
                msg = errMsg
            })
        }
    }

    private fun tRTCCloud(context: Context) = TRTCCloud.sharedInstance(context.applicationContext)

    /** 进入双方共用的房间；上一个通话的房间还没退出时先退出 */
    fun enterRoom(context: Context, roomId: String, isYuyin: Boolean) {
        val cloud = tRTCCloud(context)
        // Set on every entry, so this becomes the shared instance's listener.
        cloud.setListener(listener)
        if (isInRoom) {
            // This call only exits. Entering takes another enterRoom after onExitRoom has cleared
            // isInRoom.
            EventBusUtil.post(ChatCallCloudEvent(8))
            cloud.exitRoom()
            return
        }
        isInRoom = true
        cloud.enterRoom(TRTCCloudDef.TRTCParams().apply {
            // The logged-in user id, as text, identifies this side in the room.
            userId = getUserId(context).toString()
            strRoomId = roomId
        }, if (isYuyin) TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL else TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        // Reapplies the stored settings. After exitRoom these are unmuted and route 0.
        cloud.muteLocalAudio(isMuteLocalAudio)
        cloud.setAudioRoute(audioRoute)
    }

    /** 通话结束：下次通话从不静音、扬声器开始 */
    fun exitRoom(context: Context) {
        // The settings are reset at once, while isInRoom waits for the onExitRoom callback.
        isMuteLocalAudio = false
        audioRoute = 0
        tRTCCloud(context).exitRoom()
    }

    fun isMuteLocalAudio(): Boolean = isMuteLocalAudio

    fun muteLocalAudio(context: Context, isMute: Boolean) {
        isMuteLocalAudio = isMute
        tRTCCloud(context).muteLocalAudio(isMute)
    }

    fun getAudioRoute(): Int = audioRoute

    fun setAudioRoute(context: Context, route: Int) {
        audioRoute = route
        tRTCCloud(context).setAudioRoute(route)
    }

    fun switchCamera(context: Context) {
        tRTCCloud(context).switchCamera()
    }

    fun startLocalPreview(context: Context, view: TXCloudVideoView) {
        tRTCCloud(context).startLocalPreview(true, view)
    }

    fun stopLocalPreview(context: Context) {
        tRTCCloud(context).stopLocalPreview()
    }

    fun setRemoteRenderParams(context: Context, userId: String) {
        // The peer's main stream is drawn to fill its view.
        tRTCCloud(context).setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            TRTCCloudDef.TRTCRenderParams().apply { fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL })
    }

    fun startRemoteView(context: Context, userId: String, view: TXCloudVideoView) {
        tRTCCloud(context).startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
    }

    fun stopAllRemoteView(context: Context) {
        tRTCCloud(context).stopAllRemoteView()
    }
}
