/*
 * Holds the voice chat room's audio controls and the background-music state that the room screens
 * share. Each audio call goes to the TRTC shared instance, fetched afresh on every read of
 * tRTCCloud. The music fields keep the playing track id, its info object, its volume and the list
 * that ChatRoomMusicListFragment fills and reuses.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.getUserId

/**
 * 聊天室的实时音频：进出房间、上下麦、闭麦，以及房间里播放的背景音乐
 */
object ChatRoomInstance {

    /**
     * Renamed for the JVM because the property's default getter would clash with getTRTCCloud
     * below.
     */
    @get:JvmName("tRTCCloudValue")
    val tRTCCloud: TRTCCloud
        get() = TRTCCloud.sharedInstance(App.instance())

    fun getTRTCCloud(): TRTCCloud = tRTCCloud

    /** 正在播放的音乐，0 为没有 */
    var currentMusicId = 0
    var currentMusicInfo: DataInfoBean? = null
    var currentMusicVolume = 100
    /** 音乐列表页打开时由它自己切歌 */
    var musicFragmentIsShowing = false
    val musicList = ArrayList<DataInfoBean>()

    /** 进入房间的语音，@param role 同 switchRole */
    fun enterRoom(context: Context, roomId: Int, role: Int) {
        // TRTC receives the local user id as text and joins in its voice-chatroom scene.
        tRTCCloud.enterRoom(TRTCCloudDef.TRTCParams().apply {
            userId = getUserId(context).toString()
            this.roomId = roomId
            this.role = role
        }, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
    }

    fun exitRoom(context: Context) {
        tRTCCloud.exitRoom()
    }

    /** @param role 20 主播（上麦），21 观众（下麦） */
    fun switchRole(context: Context, role: Int) {
        tRTCCloud.switchRole(role)
    }

    fun muteLocalAudio(context: Context, isMute: Boolean) {
        tRTCCloud.muteLocalAudio(isMute)
    }

    fun muteRemoteAudio(context: Context, userId: String, isMute: Boolean) {
        tRTCCloud.muteRemoteAudio(userId, isMute)
    }
}
