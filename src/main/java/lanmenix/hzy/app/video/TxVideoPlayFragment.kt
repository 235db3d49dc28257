/*
 * Plays one video URL in a VideoView on a pager page. The root is built lazily on first
 * visibility. After that, visibility changes from the pager start or pause the video, onPause
 * pauses it, and onDestroyAct stops playback. Looping is switched on once the player is prepared.
 * Tapping the page toggles playback and shows a play hint while paused.
 */
package lanmenix.hzy.app.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import kotlinx.android.synthetic.main.video_fragment_tx_video_play.view.*
import lanmenix.hzy.app.R

/**
 * 视频播放页的一个视频：循环播放，点击暂停、继续
 */
class TxVideoPlayFragment : BaseFragment() {

    /** 某视频被分享了一次 */
    class FenxiangNumEvent {
        var vodId = 0
        var userId = 0
    }

    companion object {
        fun newInstance(url: String) = TxVideoPlayFragment().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }

    override fun getLayoutId(): Int = R.layout.video_fragment_tx_video_play

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing can be done before the view exists.
        if (!isInitView()) return
        // The first visible call builds the root, whose initData loads and starts the URL. Later
        // calls only resume or pause the existing player.
        if (!isInitRoot()) {
            if (isUserVisible()) initRootLayout()
        } else if (isUserVisible()) mView.video_view.start() else mView.video_view.pause()
    }

    override fun initView(mView: View) {
        // isLooping is set on the player handed to the prepared listener, so it takes effect once
        // preparation finishes.
        mView.video_view.setOnPreparedListener { it.isLooping = true }
        mView.root_layout.setOnClickListener {
            if (mView.video_view.isPlaying) mView.video_view.pause() else mView.video_view.start()
            // Visibility is read after the toggle, so the hint appears exactly when playback has
            // just paused.
            mView.play_tip_img.visibility = if (mView.video_view.isPlaying) View.GONE else View.VISIBLE
        }
    }

    override fun initData() {
        // A missing url argument sets an empty path.
        mView.video_view.setVideoPath(arguments?.getString("url") ?: "")
        mView.video_view.start()
    }

    override fun onPause() {
        super.onPause()
        // Guarded because the video view exists only after the root is built.
        if (isInitRoot()) mView.video_view.pause()
    }

    override fun onDestroyAct() {
        if (isInitRoot()) mView.video_view.stopPlayback()
    }
}
