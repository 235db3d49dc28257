/*
 * Reacts to edits in the search box after they are applied; only afterTextChanged has any
 * behaviour.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import lanmenix.hzy.app.R

//搜索框输入监听 TextWatcher
class SearchTextWatcher(private val view: View, private val fragment: ChatRoomListFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        //更新ui
        fragment.mContext.setDrawable(fragment.mContext as Context, view.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
        //输入框清空时重置搜索记录
        if (view.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            // An empty box passes an empty keyword to insertHistory, the same entry point the
            // search action uses.
            fragment.insertHistory("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
