package lanmenix.hzy.app.chatcall

import android.content.Context
import com.tencent.trtc.TRTCCloud

/**
 * 一对一语音/视频通话的实时音视频
 */
object ChatCallInstance {

    private fun tRTCCloud(context: Context) = TRTCCloud.sharedInstance(context.applicationContext)

    fun exitRoom(context: Context) {
        tRTCCloud(context).exitRoom()
    }

    fun stopLocalPreview(context: Context) {
        tRTCCloud(context).stopLocalPreview()
    }

    fun stopAllRemoteView(context: Context) {
        tRTCCloud(context).stopAllRemoteView()
    }
}
