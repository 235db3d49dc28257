/*
 * Delayed callback that ends a member's voice tip. It cancels any ViewAnimator stored in the tag
 * of voice_tip_view, then clears that tag and the info's executor reference. It also resets
 * isVoiceing and updates visibility.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import lanmenix.hzy.app.R

class VoiceTipCallBack(private val rootView: View, private val fragment: ChatRoomFragment, private val info: PersonInfoBean) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Only a tag that is a ViewAnimator gets cancelled; any other tag is simply cleared.
        if (rootView.findViewById<View>(R.id.voice_tip_view)?.tag != null) {
            if (rootView.findViewById<View>(R.id.voice_tip_view)?.tag is ViewAnimator) {
                (rootView.findViewById<View>(R.id.voice_tip_view)?.tag as? ViewAnimator)?.cancel()
            }
        }

        rootView.findViewById<View>(R.id.voice_tip_view)?.tag = null
        info.executorObjInstanceVoice = null
        info.isVoiceing = 0
        // With isVoiceing just set to 0 the condition is false, so the view becomes INVISIBLE and
        // keeps its layout space.
        rootView.findViewById<View>(R.id.voice_tip_view)?.visibility = if (info.isVoiceing != 0 && info.isBlanking == 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
