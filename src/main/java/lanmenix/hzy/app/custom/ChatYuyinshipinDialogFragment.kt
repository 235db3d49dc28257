/*
 * A bottom dialog that offers a video or a voice call to another user and shows each per-minute
 * price. Both prices and the nickname travel in the fragment arguments, and initView reads them
 * back to fill the texts. A tap on either option reports its code to the opener's listener and
 * then closes the dialog.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 选择视频或语音通话，显示对方每分钟的价格；选中回调 onConfirmClick(1 视频 / 2 语音)
 */
class ChatYuyinshipinDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(videoMinutesGold: Double, voiceMinutesGold: Double, info: PersonInfoBean?): ChatYuyinshipinDialogFragment =
            ChatYuyinshipinDialogFragment().apply {
                arguments = Bundle().apply {
                    // Only the nickname is kept from the person bean. A null bean stores a null
                    // nickname, which initView shows as empty.
                    putDouble("videoMinutesGold", videoMinutesGold)
                    putDouble("voiceMinutesGold", voiceMinutesGold)
                    putString("nickname", info?.nickname)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.custom_fragment_dialog_yuyinshipin

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val arguments = requireArguments()
        // A missing nickname renders as "和通话".
        mView.findViewById<TextViewApp>(R.id.name_text).text = "和${arguments.getString("nickname") ?: ""}通话"
        mView.findViewById<TextViewApp>(R.id.shipin_text).text = "视频通话（${AppUtil.formatPrice(arguments.getDouble("videoMinutesGold"))}金币/分钟）"
        mView.findViewById<TextViewApp>(R.id.yuyin_text).text = "语音通话（${AppUtil.formatPrice(arguments.getDouble("voiceMinutesGold"))}金币/分钟）"
        // Video reports code 1 and voice reports code 2 through confirm.
        mView.findViewById<View>(R.id.shipin_text).setOnClickListener { confirm(1) }
        mView.findViewById<View>(R.id.yuyin_text).setOnClickListener { confirm(2) }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    private fun confirm(type: Int) {
        // A rapid second tap is dropped entirely: no callback is made and the dialog stays open.
        if (AppUtil.isFastClick()) return
        // With no listener attached, the choice is lost, but the dialog still closes.
        mOnDismissListener?.onConfirmClick(type)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Height follows the content; the other placement options keep the base class defaults.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
