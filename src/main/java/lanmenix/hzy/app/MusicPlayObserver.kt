/*
 * Receives playback callbacks from the audio effect manager and logs each one with its thread
 * name. Progress and completion are posted to the event bus as MusicPlayInfoEvent objects for the
 * chat room music list.
 */
package lanmenix.hzy.app

import com.tencent.liteav.audio.TXAudioEffectManager

import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import lanmenix.hzy.app.chatroom.ChatRoomInstance
import lanmenix.hzy.app.chatroom.ChatRoomMusicListFragment

/**
 * 类说明：音乐播放回调
 */
class MusicPlayObserver : TXAudioEffectManager.TXMusicPlayObserver {
    /**
     * 音乐播放开始的回调
     *
     * @param id      音乐ID
     * @param errCode 播放错误码
     */
    override fun onStart(id: Int, errCode: Int) {
        LogUtil.show("event onStart  id:" + id + "  errCode:" + errCode + "  thread:" + Thread.currentThread().name, "audioEffectManager")
    }

    /**
     * 音乐播放进度
     *
     * @param id         音乐ID
     * @param curPtsMS   当前播放进度，单位毫秒
     * @param durationMS 音乐总时长，单位毫秒
     */
    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
        LogUtil.show("event onPlayProgress  id:" + id + "  curPtsMS:" + curPtsMS + "  durationMS:" + durationMS + "   thread:" + Thread.currentThread().name, "audioEffectManager")
        val info = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // The millisecond Long values are narrowed to Int, which wraps past 2,147,483,647 ms,
        // about 24.8 days.
        info.progress = curPtsMS.toInt()
        info.max = durationMS.toInt()
        EventBusUtil.post(info)
        // Also mirrors progress into the shared current music info when one is set.
        ChatRoomInstance.currentMusicInfo?.let {
            it.progressMusic = info.progress
            it.maxProgressMusic = info.max
        }
    }

    /**
     * 音乐播放结束的回调
     *
     * @param id      音乐ID
     * @param errCode 播放错误码
     */
    override fun onComplete(id: Int, errCode: Int) {
        LogUtil.show("event onComplete  id:" + id + "  errCode:" + errCode + "   thread:" + Thread.currentThread().name, "audioEffectManager")
        val info = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // Only the complete flag is set here, and the current music info keeps whatever progress
        // the last update wrote.
        info.complete = 1
        EventBusUtil.post(info)
    }
}
