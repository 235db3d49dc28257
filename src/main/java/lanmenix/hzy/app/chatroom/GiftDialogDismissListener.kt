/*
 * Turns the gift dialog's confirm callbacks into chat-room actions: a plain confirm starts the
 * coin top-up path, a gift payload plays an animation, and a typed payload may open a reward
 * dialog. It reaches the fragment through the click listener that created it, so both act on the
 * same ChatRoomFragment.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

import lanmenix.hzy.app.custom.HuodongLingquDialogFragment
import lanmenix.hzy.app.custom.SendGiftDialogFragment

class GiftDialogDismissListener internal constructor(private val clickListener: GiftClickListener, private val giftFragment: SendGiftDialogFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        giftFragment.setClearAlpha(false)
        clickListener.chatFragment.openChongzhiJinbiDialog()
    }

    override fun onConfirmClick(info: BaseDataBean) {
        // Non-gift payloads are ignored; when openGift is set, it is animated instead of the
        // chosen gift.
        if (info is GiftListInfoBean.GiftListBean) {
            if (info.openGift != null) {
                clickListener.chatFragment.loadGiftAnim(info.openGift)
            } else {
                clickListener.chatFragment.loadGiftAnim(info)
            }
        }
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            // The type argument is not read. The gift list is checked first, so when both lists
            // hold items only the gift list is shown; the dress-up list is passed with mode 1.
            if (info.openGiftList != null && info.openGiftList.isNotEmpty()) {
                HuodongLingquDialogFragment.newInstance(info).show(clickListener.chatFragment.mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
            } else if (info.openDressUpList != null && info.openDressUpList.isNotEmpty()) {
                HuodongLingquDialogFragment.newInstance(info, 1).show(clickListener.chatFragment.mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
            }
        }
    }
}
