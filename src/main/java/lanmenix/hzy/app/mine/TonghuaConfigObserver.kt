/*
 * Receives videoMinutesGold and voiceMinutesGold for the profile, copies them into
 * UserInfoFragment, and only then attaches TonghuaClickListener to the tonghua_text view.
 */
package lanmenix.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

class TonghuaConfigObserver(val fragment: UserInfoFragment, val info: PersonInfoBean,
                            activity: BaseActivity) : HttpObserver<PersonInfoBean>(activity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        // With null data nothing is stored, and tonghua_text gets no click listener.
        t.data?.let {
            fragment.videoMinutesGold = it.videoMinutesGold
            fragment.voiceMinutesGold = it.voiceMinutesGold
            fragment.mView.findViewById<TextViewApp>(R.id.tonghua_text).setOnClickListener(TonghuaClickListener(this))
        }
    }

    /**
     * Errors are ignored, so the view keeps whatever click handling it had before.
     */
    override fun error(errorInfo: String) {}
}
