/*
 * Bottom-sheet dialog that lists one room's small rooms through an embedded CheduiListFragment and
 * offers a button to create a new one. The room id travels in the arguments Bundle and is read in
 * initView, defaulting to 0 when absent. That id goes both to the embedded list and to
 * CreateCheduiRoomActivity. Window height, gravity and animation are applied in onStart, once the
 * dialog window exists.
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
 * 房间的小屋列表（CheduiListFragment），可去创建小屋
 */
class ChatRoomCheduiDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(chatRoomId: Int) = ChatRoomCheduiDialogFragment().apply {
            arguments = Bundle().apply { putInt("chatRoomId", chatRoomId) }
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Falls back to 0 when the dialog was created without arguments.
        val chatRoomId = arguments?.getInt("chatRoomId") ?: 0
        mView.findViewById<TextView>(R.id.title_text_dialog).text = "小屋"
        mView.findViewById<TextView>(R.id.action_text_dialog).apply {
            text = "创建小屋"
            visibility = View.VISIBLE
            setOnClickListener {
                // The create screen is launched first, then the dialog dismisses itself so it does
                // not stay over the new page.
                CreateCheduiRoomActivity.newInstance(mContext, chatRoomId)
                dismiss()
            }
        }
        mView.findViewById<View>(R.id.close_img).setOnClickListener { dismiss() }
        // commitAllowingStateLoss lets the transaction run even after the host saved its state,
        // though the change may be lost if the state is then restored.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, CheduiListFragment.newInstance(chatRoomId, 0, false)).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // A DialogFragment's window is available from onStart, so height, bottom gravity and the
        // slide-up style are set here rather than in initView.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, -1, R.style.AnimToUp)
    }
}
