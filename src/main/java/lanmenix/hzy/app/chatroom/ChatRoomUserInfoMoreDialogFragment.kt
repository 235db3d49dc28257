/*
 * A bottom menu of actions on one user; each action row reports a type code through
 * mOnDismissListener.onConfirmClick and then closes the dialog. Only isOwner, isShield and isCare
 * reach the arguments. They decide whether the admin row shows and the wording of the blacklist
 * and follow rows. Cancel closes without a callback.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lanmenix.hzy.app.R

/**
 * 用户卡片的更多操作，回调 onConfirmClick(type)：1 管理员（房主可见），3 举报，4 拉黑或解除，6 关注或取消
 */
class ChatRoomUserInfoMoreDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info: PersonInfoBean, isOwner: Int, isAdmin: Int, isEmcee: Int, isShield: Int, isCare: Int) =
            ChatRoomUserInfoMoreDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("isOwner", isOwner)
                    putInt("isShield", isShield)
                    putInt("isCare", isCare)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_user_info_more

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // GONE, not INVISIBLE, so the row takes no space when isOwner is 0.
        mView.findViewById<View>(R.id.guanliyuan_text).visibility = if (args.getInt("isOwner") != 0) View.VISIBLE else View.GONE
        mView.findViewById<TextView>(R.id.heimingdan_text).text = if (args.getInt("isShield") != 0) "解除黑名单" else "加入黑名单"
        mView.findViewById<TextView>(R.id.guanzhu_text).text = if (args.getInt("isCare") != 0) "取消关注" else "关注"
        // Each row gets one listener from this id-to-type map. The callback runs before dismiss;
        // with no listener set, the dialog simply closes.
        mapOf(R.id.guanliyuan_text to 1, R.id.jubao_text to 3, R.id.heimingdan_text to 4, R.id.guanzhu_text to 6).forEach { (id, type) ->
            mView.findViewById<View>(id).setOnClickListener {
                mOnDismissListener?.onConfirmClick(type)
                dismiss()
            }
        }
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, -1, R.style.AnimToUp)
    }
}
