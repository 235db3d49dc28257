/*
 * Toggles playback of the fragment's voice sign when its row is tapped. Fast repeat taps are
 * ignored. Nothing happens when the fragment has no voiceSign or the yuyin_text label is empty. A
 * tap during playback pauses it and cancels the fragment's voice timer. Otherwise it plays the
 * proxied URL and starts the fragment's playVoice with the stored duration.
 */
package lanmenix.hzy.app.mine

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 播放录音
 */
internal class VoiceClickListener(
    private val layout: FrameLayout,
    private val fragment: UserInfoFragment,
    private val bean: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (!TextUtils.isEmpty(fragment.voiceSign)) {
            val app = layout.findViewById<TextViewApp>(R.id.yuyin_text)
            if (TextUtils.isEmpty(app.text)) {
                return
            }
            // If mMediaManager is null this check is false, and the calls below do nothing through
            // the safe calls.
            if (fragment.mMediaManager?.isPlaying == true) {
                fragment.mMediaManager?.pause()
                fragment.cancelTimerVoiceUtil()
                return
            }
            fragment.mMediaManager?.playSound(
                getProxyUrl(
                    fragment.mContext,
                    fragment.voiceSign,
                    false
                )
            )
            // playVoice still runs even when mMediaManager is null.
            fragment.playVoice(fragment.voiceSignDuration)
        }
    }

}
