/*
 * Hosts one search result fragment chosen from the searchType extra and forwards each search to
 * it: search hides the keyboard, writes the keyword into the fragment's keyWord, then calls
 * requestSearchData(true). The search button and the keyboard's search action both go through
 * search.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatroom.ChatRoomListFragment
import lanmenix.hzy.app.mine.FensiBangListFragment

/**
 * 搜索页：getFragment 里按 searchType 取结果页；点击搜索或键盘搜索时把关键字交给结果页的 keyWord，再调用 requestSearchData(true)。
 * 未知的 searchType 直接关闭
 */
class SearchActivity : BaseActivity() {

    companion object {
        fun newInstance(mContext: Context, entryType: Int, searchType: Int, hint: String) {
            val intent = Intent(mContext, SearchActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("searchType", searchType)
            intent.putExtra("hint", hint)
            mContext.startActivity(intent)
        }
    }

    private var entryType = 0
    private var searchType = 0

    override fun getLayoutId(): Int = R.layout.common_activity_search

    override fun initView() {
        entryType = intent.getIntExtra("entryType", 0)
        searchType = intent.getIntExtra("searchType", 0)
        val fragment = getFragment()
        // Only searchType 4 and 5 give a fragment; anything else finishes, and the return stops
        // the rest of setup from touching a null fragment.
        if (fragment == null) {
            finish()
            return
        }
        // The fragment is put into fragment_layout with replace before the search box listeners
        // that call it are set up.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit()
        val searchEdit = findViewById<EditText>(R.id.search_edit)
        searchEdit.hint = intent.getStringExtra("hint")
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Runs only for IME_ACTION_SEARCH; other editor actions do nothing here.
                search(fragment, searchEdit.text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        findViewById<View>(R.id.search_text).setOnClickListener {
            search(fragment, searchEdit.text.toString())
        }
        findViewById<View>(R.id.back_img).setOnClickListener {
            finish()
        }
    }

    private fun search(fragment: BaseFragment, keyWord: String) {
        AppUtil.hideInput(this)
        // keyWord is set before requestSearchData(true) is called; an empty box still searches
        // with an empty string.
        fragment.keyWord = keyWord
        fragment.requestSearchData(true)
    }

    private fun getFragment(): BaseFragment? {
        return when (searchType) {
            4 -> ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH)
            5 -> FensiBangListFragment.newInstance(FensiBangListFragment.ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND, 0)
            else -> null
        }
    }
}
