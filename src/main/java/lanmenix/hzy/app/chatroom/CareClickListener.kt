/*
 * Handles a tap on the chat room's follow control. It sends a follow request for the room details,
 * then repaints a top and a bottom follow indicator from the details' isCare value. Every view is
 * looked up by id inside the given layout, so that layout must contain both label text views and
 * both background frame layouts.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.requestCareUser

internal class CareClickListener(val layout: FrameLayout,val chatRoomFragment: ChatRoomFragment,val info: DataInfoBean): View.OnClickListener {

    override fun onClick(v: View?) {
        // Fast repeated taps are dropped, so one burst of taps sends only one request.
        if(AppUtil.isFastClick()) {
            return
        }
        // mContext is cast to BaseView, so the hosting context must implement it or this throws
        // ClassCastException; the bottom frame layout is handed to the request helper.
        requestCareUser(chatRoomFragment.mContext,chatRoomFragment.mContext as BaseView,info.chatRoomDetails,0,chatRoomFragment.ownerId,layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot),"")

        // Any nonzero isCare counts as followed and zero shows the follow label. The value is read
        // as it stands once the call above returns.
        layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text =
            if (info.chatRoomDetails.isCare != 0) "已关注" else "关注"
        layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text =
            if (info.chatRoomDetails.isCare != 0) "已关注" else "关注"

        // This branch keys on the top label just written, so it follows isCare: isCare = 1 gives
        // the followed label and the white alpha background on both layouts, and isCare = 0 gives
        // the main-colour gradient.
        if(layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text.toString() == "关注") {
            // 未关注
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)

            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
        } else {
            // 已关注
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "已关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                .setBackgroundResource(R.drawable.corner_big_white_alpha80)

            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "已关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setBackgroundResource(R.drawable.corner_big_white_alpha80)
        }
    }

}
