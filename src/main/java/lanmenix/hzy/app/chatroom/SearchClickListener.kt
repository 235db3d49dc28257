/*
 * On click it ignores rapid repeat clicks via AppUtil.isFastClick, hides the keyboard, reads the
 * text of search_edit inside container and passes it, even when empty, to fragment.insertHistory.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import lanmenix.hzy.app.R

internal class SearchClickListener constructor(private val container: View, private val fragment: ChatRoomListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.hideInput(fragment.mContext)
        val editText = container.findViewById<EditTextApp>(R.id.search_edit)
        val searchEt = editText.text.toString()

        fragment.insertHistory(searchEt)
    }
}
