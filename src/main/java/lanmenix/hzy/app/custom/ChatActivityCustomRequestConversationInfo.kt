/*
 * Handles the reply to a user-info request made for a chat screen. On success it copies the
 * returned person into fields of `custom`, fills the header views by id, and may put one local
 * message at the front of `custom.mList`. The header views are the avatar, the nickname and its
 * color, the online tip, the background, the intimacy text and the current user's avatar. The
 * loading dialog is hidden on both success and error. Since every view is found with
 * `findViewById`, `custom` must already show its layout when the reply arrives.
 */
package lanmenix.hzy.app.custom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lanmenix.hzy.app.R

/**
 * `isFromChatList` allows the greeting message only when `custom.isKefu()` is true, and
 * `isShowUserInfo` allows the notice only when it is false. So one reply inserts at most one
 * message.
 */
class ChatActivityCustomRequestConversationInfo(var custom: lanmenix.hzy.app.custom.ChatActivityCustom,
                                                var isFromChatList: Boolean, var isShowUserInfo: Boolean,
                                                activity: BaseActivity)
    : HttpObserver<PersonInfoBean>(activity) {


    /**
     * With null `data`, hiding the loading dialog is the only effect, and every field of `custom`
     * keeps its earlier value.
     */
    override fun next(t: BaseResponse<PersonInfoBean>) {
        mContext.showDialogLoading(false)
        t.data?.let {
            custom.toUserInfo = it
            // Friend and shield state come from `subjoinParameter`, not from the top level of the
            // bean.
            custom.isFriend = it.subjoinParameter.isFriend
            custom.isShield = it.subjoinParameter.isShield
            // Null nickname or head icon are stored as empty strings, so the image and text calls
            // below never receive null.
            custom.toUserName = it.nickname ?: ""
            custom.toUserHeadIcon =  it.headIcon ?: ""
            (custom.findViewById<CircleImageView>(R.id.header_icon)).setCircleImageUrl(custom.toUserHeadIcon)
            val nameText = custom.findViewById<TextViewApp>(R.id.name_text)
            nameText.text = custom.toUserName
            // A nickname color object, when present, is passed to `AppUtil` together with white as
            // the extra color argument. Without one the name is simply white.
            if(it.useInColorNickName != null){
                AppUtil.setNichengYanse((mContext as Context), it.useInColorNickName.colorValue, nameText, R.color.white)
            }else{
                nameText.setTextColor(custom.resources.getColor(R.color.white))
            }

            // The online tip layout is made visible on every successful reply, whatever the online
            // value.
            val zaxianLayout = custom.findViewById<LinearLayout>(R.id.zaixian_tip_layout)
            zaxianLayout.visibility = View.VISIBLE
            // Only `isOnline == 1` counts as online. Any other value, such as 0 or 2, takes the
            // gray offline branch.
            if(it.isOnline == 1) {
                (custom.findViewById<ImageView>(R.id.zaixian_tip_img))
                        .setImageResource(R.drawable.circle_green_zaixian_tip)
                val tipText = custom.findViewById<TextViewApp>(R.id.zaixian_tip_text)
                tipText.text = "在线"
                tipText.setTextColor(custom.resources.getColor(R.color.green_2c))
            }else{
                (custom.findViewById<ImageView>(R.id.zaixian_tip_img))
                        .setImageResource(R.drawable.circle_graye1_offline)
                val tipText = custom.findViewById<TextViewApp>(R.id.zaixian_tip_text)
                tipText.text = "离线"
                tipText.setTextColor(custom.resources.getColor(R.color.gray_e2))
            }

            (custom.findViewById<ImageView>(R.id.bg_tip_img))
                    .setImageURLGs(custom.toUserHeadIcon, 0, true, 0)

            (custom.findViewById<TextViewApp>(R.id.xindong_tip_text))
                    .text = "亲密度 ${AppUtil.formatPrice(it.intimacyValue)}℃"

            (custom.findViewById<CircleImageView>(R.id.header_icon))
                    .setCircleImageUrl(custom.toUserHeadIcon)

            (custom.findViewById<CircleImageView>(R.id.header_icon_right))
                    .setCircleImageUrl((mContext as Context).getUrl())

            // The greeting is added only when the screen was opened from the chat list and the
            // conversation is the `isKefu` one. It uses the `FROM_KEFU_ID` sender id and the other
            // user's name and avatar.
            if(isFromChatList && custom.isKefu()){
                var chatInfoBean = ChatInfoBean()
                chatInfoBean.sendUserId = ChatRecyclerDataCustom.FROM_KEFU_ID.toInt()
                chatInfoBean.sendUserHeadIcon = custom.toUserHeadIcon
                chatInfoBean.sendUserNickname = custom.toUserName
                chatInfoBean.content = "您好，有什么问题我能帮到您? " +
                        "如有问题需要反馈请点击下方按钮接入人工客服，咨询受理时间9:00-12:15 13:45-18:00"

                // The greeting gets the current time only when no messages are loaded yet. With
                // existing history its `sendTime` is left unset.
                if(custom.mList.size == 0){
                    chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(
                        getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                }
                // Inserting at index 0 places the message before all loaded history. After the
                // refresh the list scrolls to `itemCount - 1`, so the newest message stays in
                // view.
                custom.mList.add(0, chatInfoBean)
                custom.notifyDataSetChanged()
                // Without an adapter the scroll is skipped, but the item is still in `mList`.
                if(custom.mAdapter != null) {
                    custom.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                            custom.mAdapter!!.itemCount - 1)
                }
            }

            // The notice is added for non-`isKefu` chats when `isShowUserInfo` is set. It always
            // gets the current time, formatted as "yyyy-MM-dd HH:mm:ss", and carries the full
            // person bean in `userInfo`.
            if(!custom.isKefu() && isShowUserInfo){
                var chatInfoBean = ChatInfoBean()
                chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(
                        getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                chatInfoBean.content = "请文明聊天，共建绿色生态聊天环境"
                chatInfoBean.sendUserId = ChatRecyclerDataCustom.FROM_NOTICE_ID
                chatInfoBean.userInfo = it

                custom.mList.add(0, chatInfoBean)
                custom.notifyDataSetChanged()
                if(custom.mAdapter != null) {
                    custom.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                            custom.mAdapter!!.itemCount - 1)
                }
            }
        }
    }

    /**
     * On failure the screen keeps whatever names, icons and flags it had before.
     */
    override fun error(errorInfo: String?) {
        mContext.showDialogLoading(false)
    }
}
