/*
 * Shows a swipeable pager of TxVideoPlayFragment pages built from a VodRequestParamsEvent.
 * newInstance posts the event as sticky before starting the activity, and initView removes it, so
 * each event is consumed once. Without a pending event the activity finishes at once.
 */
package lanmenix.hzy.app.video

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import kotlinx.android.synthetic.main.video_activity_video_play.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * 视频播放：左右滑动切换 listInfo 里的视频，从 position 开始
 */
class VideoPlayFragmentActivity : AppBaseActivity() {

    /** 要播放的视频（DataInfoBean，地址在 url）；localVod 为本机的视频 */
    class VodRequestParamsEvent {
        var listInfo: ArrayList<Any> = arrayListOf()
        var localVod = false
    }

    companion object {
        fun newInstance(mContext: Context, position: Int, event: VodRequestParamsEvent) {
            EventBusUtil.postSticky(event)
            mContext.startActivity(Intent(mContext, VideoPlayFragmentActivity::class.java).putExtra("position", position))
        }
    }

    override fun getLayoutId(): Int = R.layout.video_activity_video_play

    override fun initView() {
        val event = EventBus.getDefault().removeStickyEvent(VodRequestParamsEvent::class.java)
        if (event == null) {
            finish()
            return
        }
        // Entries that are not DataInfoBean are dropped, so position refers to the filtered list.
        // Each page plays the first address that getPhotoRealList extracts from url, or an empty
        // path if there is none.
        val list = event.listInfo.filterIsInstance<DataInfoBean>()
            .map { TxVideoPlayFragment.newInstance(AppUtil.getPhotoRealList(it.url).firstOrNull() ?: "") }
        viewpager_video.adapter = FragmentAdapter(supportFragmentManager, list)
        // The start page is clamped into range. For example, position 5 with 3 pages opens page 2,
        // and an empty list gives 0.
        viewpager_video.currentItem = intent.getIntExtra("position", 0).coerceIn(0, maxOf(list.size - 1, 0))
    }
}
