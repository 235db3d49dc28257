/*
 * Submits the search box text to the fragment's history when the keyboard's search key is pressed;
 * other editor actions are ignored.
 */
package lanmenix.hzy.app.chatroom

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import lanmenix.hzy.app.R

class SearchEditorActionListener(private val view: View, private val fragment: ChatRoomListFragment) : TextView.OnEditorActionListener {


    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //关闭软键盘
            AppUtil.hideInput(fragment.mContext)
            val keyword = view.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            fragment.insertHistory(keyword)
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false
    }
}
