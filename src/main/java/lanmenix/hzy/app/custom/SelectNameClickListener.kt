/*
 * On tap, builds a popup menu of the people currently on the mic seats, with a first entry for
 * sending to all of them. The chosen person is stored on the dialog, which treats null as
 * everyone. The header row is then updated: the name or the all label, plus the avatar, which is
 * hidden for all.
 */
package lanmenix.hzy.app.custom

import android.view.View
import android.widget.PopupMenu
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

/**
 * 麦上送礼选收礼人：麦上的人（自己除外）或「送给麦上所有人」
 */
internal class SelectNameClickListener(private val withView: View, private val owner: SendGiftDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Seats without userInfo are skipped, as are id 0 and the current user, so a user cannot
        // pick themselves.
        val list = owner.chatRoomInfo?.currentMaiweiPersonList.orEmpty().mapNotNull { it.userInfo }
            .filter { it.userId != 0 && it.userId != getUserId(owner.mContext) }
        val popupMenu = PopupMenu(owner.mContext, v)
        // Item id 0 is "everyone"; the person at list index i gets id i + 1.
        popupMenu.menu.add(0, 0, 0, "送给麦上所有人")
        list.forEachIndexed { index, person -> popupMenu.menu.add(0, index + 1, index + 1, person.nickname) }
        popupMenu.setOnMenuItemClickListener { item ->
            val person = list.getOrNull(item.itemId - 1)
            owner.selectPersonInfo = person
            withView.findViewById<TextViewApp>(R.id.select_name_text).text = person?.nickname ?: "送给麦上所有人"
            val headerIcon = withView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift)
            // The avatar is hidden when everyone is chosen and shown for a single person.
            headerIcon.visibility = if (person == null) View.GONE else View.VISIBLE
            headerIcon.setCircleImageUrl(person?.headIcon)
            true
        }
        // The anchor stays selected while the menu is open and clears on every dismiss, whether or
        // not an item was picked.
        popupMenu.setOnDismissListener { v.isSelected = false }
        v.isSelected = true
        popupMenu.show()
    }
}
