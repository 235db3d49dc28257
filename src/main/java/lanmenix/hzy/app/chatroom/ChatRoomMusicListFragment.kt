package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 聊天室音乐列表：选歌与播放进度的事件
 */
class ChatRoomMusicListFragment {

    /** 选中一首音乐播放 */
    class SelectMusicInfoEvent {
        var info: DataInfoBean? = null
    }

    /** 播放进度；isComplete 非 0 为播完 */
    class MusicPlayInfoEvent {
        var isComplete = 0
    }
}
