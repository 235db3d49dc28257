package lanmenix.hzy.app.video

/**
 * 视频播放页：分享成功后的分享数事件
 */
class TxVideoPlayFragment {

    /** 某视频被分享了一次 */
    class FenxiangNumEvent {
        var vodId = 0
        var userId = 0
    }
}
