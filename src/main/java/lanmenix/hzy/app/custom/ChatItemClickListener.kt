/*
 * Routes taps on chat rows by requestType and launches the matching screen, dialog or action.
 * Every case reads only the first element of valueDataList and acts only when that element has the
 * expected type. An empty list, a mistyped element or an unlisted requestType does nothing. All
 * work goes through the given ChatActivityCustom: its mContext launches screens and its fields
 * supply call prices and the chat partner.
 */
package lanmenix.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import lanmenix.hzy.app.mine.UpdateUserInfoActivity
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.video.VideoPlayFragmentActivity

class ChatItemClickListener(private val chatActivity: ChatActivityCustom) : ChatRecyclerDataCustom.ChatDataListener {

    /**
     * Called by the chat list data layer for each tap, with requestType naming which part of the
     * row was tapped.
     */
    override fun clickItem(params: BaseParams) {
        when (params.requestType) {
            // Opens the profile of whoever sent the tapped message, using sendUserId.
            1 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is ChatInfoBean) {
                        UserInfoActivity.newInstance(chatActivity.mContext, o.sendUserId)
                    }
                }
            }
            2 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is ChatInfoBean) {
                        // Passes the coordinates separately and also the whole addressInfo object
                        // for the map screen.
                        ShowMapAddressActivity.newInstance(
                            chatActivity.mContext,
                            o.chatInfoExtBean.addressInfo.latitude,
                            o.chatInfoExtBean.addressInfo.longitude,
                            o.chatInfoExtBean.addressInfo
                        )
                    }
                }
            }
            3 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is DataInfoBean) {
                        // Wraps the tapped video in a one-item list, so the player gets only this
                        // entry.
                        val localList: ArrayList<Any> = arrayListOf()
                        localList.add(o)
                        val vodEvent =  VideoPlayFragmentActivity.VodRequestParamsEvent()
                        vodEvent.listInfo = localList
                        vodEvent.localVod = true
                        VideoPlayFragmentActivity.newInstance(chatActivity.mContext, -1, vodEvent)
                    }
                }
            }
            4 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is ChatInfoBean) {
                        // Hands the message back to the activity to send it again.
                        chatActivity.requestRetrySendChat(o)
                    }
                }
            }
            5 -> {
                if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                    // Built from the activity's per-minute gold prices for video and voice and
                    // from the chat partner's info.
                    val yuyinshipinDialogFragment =
                        ChatYuyinshipinDialogFragment.newInstance(chatActivity.videoMinutesGold, chatActivity.voiceMinutesGold, chatActivity.toUserInfo)
                    // The dismiss callback is empty, so closing the dialog has no effect here.
                    yuyinshipinDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onDismiss(isOk: Boolean, type: Int) {
                        }
                    }
                    // Uses the dialog class name as the fragment tag.
                    yuyinshipinDialogFragment.show(chatActivity.mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
                }
            }
            6 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is ChatInfoBean) {
                        // Only opens the dialog when the message carries red packet data; case 6
                        // passes 2 and case 7 passes 3 with the same money.
                        if (o.chatInfoExtBean != null && o.chatInfoExtBean.redPacketInfo != null) {
                            chatActivity.openHongbaoJinbiDialog(o.chatInfoExtBean.redPacketInfo.money, 2)
                        }
                    }
                }
            }
            7 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val o = params.valueDataList[0]
                    if (o is ChatInfoBean) {
                        if (o.chatInfoExtBean != null && o.chatInfoExtBean.redPacketInfo != null) {
                            chatActivity.openHongbaoJinbiDialog(o.chatInfoExtBean.redPacketInfo.money, 3)
                        }
                    }
                }
            }
            10 -> {
                // Needs a ChatInfoBean first, but only opens the current user's profile editor
                // without reading it.
                if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                    UpdateUserInfoActivity.newInstance(chatActivity.mContext)
                }
            }
        }
    }
}
