/*
 * Handles the chat room's follow button: it sends a follow request for the room owner, then sets
 * the top and bottom follow labels and backgrounds from the room details' isCare flag. Both button
 * copies are restyled together, so they always show the same state.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.requestCareUser

internal class GuanzhuClickListener(private val layout: FrameLayout, private val chatFragment: ChatRoomFragment, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        // Passes the room details, type 0, the owner id, the tip layout view and an empty string
        // to requestCareUser.
        requestCareUser(chatFragment.mContext, chatFragment.mContext as BaseView, info.chatRoomDetails as BaseDataBean, 0, chatFragment.ownerId, layout.findViewById(R.id.guanzhu_tip_text_layout), "")
        // isCare is read right after the request call, so the labels show whatever value the
        // details hold at that moment; nonzero means followed.
        layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = if (info.chatRoomDetails.isCare != 0) "已关注" else "关注"
        layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = if (info.chatRoomDetails.isCare != 0) "已关注" else "关注"
        // The top label's text picks the branch. For example, isCare = 1 gives "已关注" with the
        // white alpha background on both buttons, and 0 gives "关注" with the gradient.
        if (layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text.toString() == "关注") {
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout).setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot).setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
        } else {
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "已关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout).setBackgroundResource(R.drawable.corner_big_white_alpha80)
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "已关注"
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot).setBackgroundResource(R.drawable.corner_big_white_alpha80)

        }
    }
}
