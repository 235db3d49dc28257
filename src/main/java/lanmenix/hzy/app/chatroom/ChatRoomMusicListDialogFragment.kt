/*
 * Shows ChatRoomMusicListFragment inside a bottom dialog titled for background music, with a close
 * button. initView attaches the list through the child fragment manager. onStart sizes the window
 * to its content, pins it to the bottom and applies the slide-up animation.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 背景音乐弹窗，内容为 ChatRoomMusicListFragment
 */
class ChatRoomMusicListDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = ChatRoomMusicListDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text_dialog).text = "背景音乐"
        mView.findViewById<View>(R.id.close_img).setOnClickListener { dismiss() }
        // replace, not add, so a rebuilt view swaps in one fresh list instead of stacking a
        // second.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, ChatRoomMusicListFragment.newInstance()).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, -1, R.style.AnimToUp)
    }
}
