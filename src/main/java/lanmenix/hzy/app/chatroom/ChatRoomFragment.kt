package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseFragment
import lanmenix.hzy.app.R

/**
 * 聊天室页面
 */
class ChatRoomFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int = 0) = ChatRoomFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_chatroom

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.room_id_text).text = "ID:${arguments?.getInt("objectId")}"
    }

    override fun initData() {
    }

    /** 更多信息面板是否展开 */
    fun isShowMoreInfoLayout(): Boolean = false

    fun hideOrShowMoreInfoLayout(visibility: Int) {
    }

    /** 神秘人面板是否展开 */
    fun isShowShenmaoInfoLayout(): Boolean = false

    fun hideOrShowShenmaoInfoLayout(visibility: Int) {
    }

    /** 返回键是否被页面内收起操作消耗 */
    fun isBackPressShouqi(): Boolean = false

    /** 车队发车后进入新房间 */
    fun setFache(isFache: Boolean) {
    }

    /** 离开当前房间，准备进入下一个房间 */
    fun finishCurrentToNext() {
    }
}
