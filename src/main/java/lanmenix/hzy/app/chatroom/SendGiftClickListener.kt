/*
 * Opens SendGiftDialogFragment from the chat room for the user held by UserInfoDialogFragment,
 * then dismisses that user dialog at once. The gift dialog answers through three onConfirmClick
 * overloads. A sent gift becomes a LoadGiftAnimEvent posted through EventBusUtil. A gift carrying
 * open gift or dress-up lists opens HuodongLingquDialogFragment. The no-argument form opens the
 * recharge dialog on the user fragment.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

import lanmenix.hzy.app.custom.HuodongLingquDialogFragment
import lanmenix.hzy.app.custom.SendGiftDialogFragment

internal class SendGiftClickListener(private val userInfoFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val fragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, userInfoFragment.chatRoomId, userInfoFragment.objectId, userInfoFragment.chatRoomInfo, info)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // This info parameter shadows the constructor's PersonInfoBean, and anything that is
            // not a GiftListBean is ignored.
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    val event = UserInfoDialogFragment.LoadGiftAnimEvent()
                    // The animation uses the gift's openGift when present; otherwise it uses the
                    // gift itself.
                    if (info.getOpenGift() != null) {
                        event.giftInfo = info.getOpenGift()
                    } else {
                        event.giftInfo = info
                    }
                    EventBusUtil.post(event)
                }
            }

            // type is not read. A non-empty gift list wins over the dress-up list, and the
            // dress-up case passes 1 as a second argument. If both lists are null or empty,
            // nothing opens.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.getOpenGiftList() != null && !info.getOpenGiftList().isEmpty()) {
                        val fragment = HuodongLingquDialogFragment.newInstance(info)
                        fragment.show(userInfoFragment.mContext.getSupportFragmentManager(), HuodongLingquDialogFragment::class.java!!.getName())
                    } else if (info.getOpenDressUpList() != null && !info.getOpenDressUpList().isEmpty()) {
                        val fragment = HuodongLingquDialogFragment.newInstance(info, 1)
                        fragment.show(userInfoFragment.mContext.getSupportFragmentManager(), HuodongLingquDialogFragment::class.java!!.getName())
                    }
                }
            }

            override fun onConfirmClick() {
                fragment.setClearAlpha(false)
                userInfoFragment.openChongzhiJinbiDialog()
            }
        }
        fragment.show(userInfoFragment.mContext.getSupportFragmentManager(), SendGiftDialogFragment::class.java!!.getName())
        // The user dialog closes right after the gift dialog is shown, yet the callbacks above
        // still reach it through the captured userInfoFragment.
        userInfoFragment.dismiss()
    }
}
