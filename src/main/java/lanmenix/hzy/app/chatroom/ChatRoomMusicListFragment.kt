/*
 * Lists the room's background music from the roomMusicList request and drives playback through
 * events and TRTC's audio effect manager. Its rows live in ChatRoomInstance.musicList, so
 * selection, pause and progress state outlive this fragment. Picking a song resets its state,
 * posts SelectMusicInfoEvent and attaches a MusicPlayObserver. Each MusicPlayInfoEvent then either
 * refreshes the rows or, on completion, plays the next song.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import lanmenix.hzy.app.MusicPlayObserver
import lanmenix.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天室背景音乐列表（roomMusicList）：点一首播放，再点暂停或继续；列表打开时由它自己播下一首
 */
class ChatRoomMusicListFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChatRoomMusicListFragment()
    }

    /** 选中一首音乐播放 */
    class SelectMusicInfoEvent {
        var info: DataInfoBean? = null
    }

    /** 播放进度（毫秒）；complete 非 0 为播完 */
    class MusicPlayInfoEvent {
        var progress = 0
        var max = 0
        var complete = 0
        val isComplete get() = complete
    }

    /**
     * A getter, not a copy: every read reaches the shared singleton list, so clearing it here
     * clears it for ChatRoomInstance too.
     */
    private val mList get() = ChatRoomInstance.musicList

    override fun getLayoutId(): Int = R.layout.app_fragment_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Raised for the fragment's lifetime; onDestroy lowers it again.
        ChatRoomInstance.musicFragmentIsShowing = true
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.app_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<View>(R.id.header_icon_img).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.musicName
                holder.itemView.findViewById<TextView>(R.id.content_text).text = info.singer
                // Only the selected row shows a status: the pause label when paused, otherwise
                // progress out of total.
                holder.itemView.findViewById<TextView>(R.id.time_text).text = when {
                    !info.isSelectBase -> ""
                    info.isClickPause != 0 -> "已暂停"
                    else -> "播放中 ${time(info.progressMusic)}/${time(info.maxProgressMusic)}"
                }
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    val info = mList[position]
                    // A row that is not selected, or whose id differs from currentMusicId, starts
                    // over through playMusic; only a click on the row already playing toggles
                    // pause.
                    if (!info.isSelectBase || ChatRoomInstance.currentMusicId != info.musicId) {
                        playMusic(info)
                        return
                    }
                    val audioEffectManager = ChatRoomInstance.getTRTCCloud().audioEffectManager
                    // Flips between 0 and 1, and the manager call follows the new value: pause on
                    // 1, resume on 0.
                    info.isClickPause = if (info.isClickPause == 0) 1 else 0
                    if (info.isClickPause != 0) audioEffectManager.pausePlayMusic(info.musicId) else audioEffectManager.resumePlayMusic(info.musicId)
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Turns milliseconds into minutes and seconds. For 125000, 125000 / 60000 = 2 and 125000 /
     * 1000 % 60 = 5, giving "02:05"; minutes never roll over into hours.
     */
    private fun time(ms: Int) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)

    /** 选中并播放：MainActivity 收到 SelectMusicInfoEvent 后开始播放，进度由 MusicPlayObserver 发出 */
    private fun playMusic(info: DataInfoBean) {
        // Compared by identity, so exactly this object is selected and every other row is cleared,
        // even one with the same musicId.
        mList.forEach { it.isSelectBase = it === info }
        info.isClickPause = 0
        // Zeroed so the row does not show the last run's values before the first progress event.
        info.isComplete = 0
        info.progressMusic = 0
        info.maxProgressMusic = 0
        EventBusUtil.post(SelectMusicInfoEvent().apply { this.info = info })
        ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicObserver(info.musicId, MusicPlayObserver())
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MusicPlayInfoEvent) {
        // The next index wraps. With 3 songs and the third selected, (2 + 1) % 3 = 0 picks the
        // first. If no row is selected, indexOfFirst gives -1 and the first song plays. With an
        // empty list the rows just refresh.
        if (event.complete != 0 && mList.isNotEmpty()) {
            // Played after this event's delivery, so MainActivity's observer, set on the nested SelectMusicInfoEvent, is replaced by ours.
            mView.post { playMusic(mList[(mList.indexOfFirst { it.isSelectBase } + 1) % mList.size]) }
        } else {
            mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().roomMusicList(), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomMusicListFragment)
                    // The list is rebuilt on each load. A song matching currentMusicInfo keeps
                    // that same object, and with it its selection and progress, but only while
                    // currentMusicId is non-zero.
                    mList.clear()
                    //正在播放的那首沿用它的播放状态
                    mList.addAll((t.data ?: arrayListOf()).map { info ->
                        ChatRoomInstance.currentMusicInfo?.takeIf { it.musicId == info.musicId && ChatRoomInstance.currentMusicId != 0 } ?: info
                    })
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    // An empty result, including null data, switches to the no-data view.
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomMusicListFragment, errorInfo)
                }
            })
    }

    override fun onDestroy() {
        ChatRoomInstance.musicFragmentIsShowing = false
        super.onDestroy()
    }
}
