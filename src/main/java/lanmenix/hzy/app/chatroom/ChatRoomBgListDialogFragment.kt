/*
 * Shows a bottom dialog that hosts ChatRoomBgListFragment, which gets the entryType, objectId and
 * cheduiId passed to newInstance. The isCancel argument decides whether an outside tap, the back
 * key or a touch on the top strip can close it. onStart first sizes the dialog to the full content
 * height. After layout it shrinks the dialog to the measured height of root_layout_comment_dialog.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import lanmenix.hzy.app.R

class ChatRoomBgListDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_bg_list
    }

    //是否点击外部dialog消失
    private var isCancel = true
    private var entryType = 0
    private var objectId = 0
    private var cheduiId = 0

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // newInstance always writes all four keys. If no arguments bundle exists, the field
            // defaults stay.
            isCancel = arguments?.getBoolean("isCancel")!!
            entryType = arguments?.getInt("entryType")!!
            objectId = arguments?.getInt("objectId")!!
            cheduiId = arguments?.getInt("cheduiId")!!
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists. Root setup runs here only once
        // the view is ready and the root has not been set up yet.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mContext.window != null) {
            mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // The same keyboard mode is applied to the dialog's own window so the keyboard does not
        // move the sheet.
        if (dialog != null) if (dialog!!.window != null) dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        if (dialog != null) dialog!!.setCanceledOnTouchOutside(isCancel)
        // The listener returns true, which consumes the key, only for BACK when isCancel is false.
        // For example, a dialog built with isCancel = false stays open when back is pressed.
        if (dialog != null) dialog!!.setOnKeyListener { dialog1, keyCode, _ ->
            // 不可取消时拦截返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The listener returns false, so the touch is never consumed. A press on this strip
        // dismisses the dialog only when it is cancellable.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel)
                dismiss()
            false
        }
        // The width is -1 (match parent) and the height is one fifth of the display. A 2000 px
        // display gives a 400 px strip.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list), -1, AppUtil.getDisplayH() / 5)

        (mView.findViewById<View>(R.id.close_img) as ImageButton).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        val mFragment = ChatRoomBgListFragment.newInstance(entryType, objectId, cheduiId)
        // commitAllowingStateLoss lets the child fragment be placed even after state has been
        // saved, without throwing.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, mFragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // This height is provisional. The posted block runs after layout and replaces it with the
        // measured height of the dialog content.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)

        (mView!!.findViewById<View>(R.id.root_layout_comment_dialog) as LinearLayout).post {
            val height = (mView!!.findViewById<View>(R.id.root_layout_comment_dialog) as LinearLayout).height
            setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    private fun initData() {
    }

    companion object {

        fun newInstance(entryType: Int, objectId: Int, cheduiId: Int, isCancel: Boolean = true): ChatRoomBgListDialogFragment {
            val fragment = ChatRoomBgListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("cheduiId", cheduiId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
