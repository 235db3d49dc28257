/*
 * Shows UserInfoDialogFragment inside a bottom dialog for one room member. The role flags and ids
 * travel in the arguments and pass straight to the child. The room info is held in a field and
 * posted as a sticky ChatRoomInfoEvent before the child is attached, so the child can still
 * receive it when it registers. The height defaults to 300dp unless setDialogHeightCustom stored
 * another, and onStart reapplies it on every start.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import lanmenix.hzy.app.R

/**
 * 房间里的用户卡片，内容为 UserInfoDialogFragment；房间信息以黏性 ChatRoomInfoEvent 交给它
 */
class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isOwner: Int, isAdmin: Int, isEmcee: Int, userId: Int, chatRoomId: Int, ownerId: Int, chatRoomInfo: DataInfoBean?) =
            ChatRoomUserInfoDialogFragment().apply {
                // Kept in a field, not the Bundle, so it exists only on the instance built here.
                this.chatRoomInfo = chatRoomInfo
                arguments = Bundle().apply {
                    putInt("isOwner", isOwner)
                    putInt("isAdmin", isAdmin)
                    putInt("isEmcee", isEmcee)
                    putInt("userId", userId)
                    putInt("chatRoomId", chatRoomId)
                    putInt("ownerId", ownerId)
                }
            }
    }

    private var chatRoomInfo: DataInfoBean? = null
    private var heightCustom = 0

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_user_info

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        EventBusUtil.postSticky(UserInfoDialogFragment.ChatRoomInfoEvent().apply { chatRoomInfo = this@ChatRoomUserInfoDialogFragment.chatRoomInfo })
        val fragment = UserInfoDialogFragment.newInstance(args.getInt("isOwner"), args.getInt("isAdmin"), args.getInt("isEmcee"),
            args.getInt("userId"), args.getInt("chatRoomId"), args.getInt("ownerId"))
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        setDialogHeightCustom(if (heightCustom != 0) heightCustom else AppUtil.dp2px(300f))
    }

    /** 有管理栏时更高 */
    fun setDialogHeightCustom(height: Int) {
        // Stored so that onStart restores it; a stored 0 falls back to the 300dp default.
        heightCustom = height
        setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp)
    }
}
