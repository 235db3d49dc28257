/*
 * Shows a dialog with three photo actions (view large image, save image, add as sticker) and a
 * cancel entry. Tapping an action reports one of the ACTION_TYPE_* codes through
 * mOnDismissListener and then closes the dialog; cancel only closes it. The isCancel argument
 * decides whether a touch outside the content or the back key can close it. In onStart the root
 * layout is measured so that its natural height can be passed to setDialogHeight.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

//photo more dialog
class PhotoMoreDialogFragment : BaseDialogFragment() {

    /**
     * Starts as true, so a dialog created without arguments can be closed from outside;
     * newInstance always writes the key.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View? = (mView as View).findViewById<FrameLayout>(R.id.root_layout)

    companion object {

        // Passing false makes the dialog modal: outside touches and the back key are both ignored.
        fun newInstance(isCancel: Boolean = true): PhotoMoreDialogFragment = PhotoMoreDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isCancel", isCancel)  // 是否点击区域外隐藏
            }
        }

        const val ACTION_TYPE_CHAKAN_DATU = 1  // 查看大图
        const val ACTION_TYPE_BAOCUN_TUPIAN = 2  // 保存图片
        const val ACTION_TYPE_TIANJIA_BIAOQING = 3  // 添加表情
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
        }
    }
    /**
     *  当调用setUserVisibleHint后回调此方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Here, unlike in onCreateView, setup runs only when the view already exists, the fragment
        // is visible and the root is not yet set up.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_msg_fragment_photo_more_dialog

    /**
     * Setup runs here on every view creation, whatever the visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // The key listener returns true for the back key only when isCancel is false, which
        // consumes the event so the dialog stays open; any other key, or back with isCancel true,
        // returns false and goes to default handling.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false // 默认返回 false
            }
        })
        //内容区域
        mView.findViewById<LinearLayout>(R.id.content_layout).let { layout ->
            layout.setOnClickListener {  }
        }
        //查看大图
        mView.findViewById<TextViewApp>(R.id.chakan_datu).let { textview ->
            textview.setOnClickListener {
                // Each action first checks AppUtil.isFastClick and ignores the tap if it reports
                // true; this keeps a double tap from sending the same action code twice.
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                // The listener is told about the action before dismiss is called; with no listener
                // set, the dialog just closes.
                mOnDismissListener?.onConfirmClick(ACTION_TYPE_CHAKAN_DATU)
                dismiss()
            }
        }
        //保存图片
        mView.findViewById<TextViewApp>(R.id.baocun_tupian).let { textview ->
            textview.setOnClickListener {
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                mOnDismissListener?.onConfirmClick(ACTION_TYPE_BAOCUN_TUPIAN)
                dismiss()
            }
        }
        //添加表情
        mView.findViewById<TextViewApp>(R.id.tianjia_biaoqing).let { textview ->
            textview.setOnClickListener {
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                mOnDismissListener?.onConfirmClick(ACTION_TYPE_TIANJIA_BIAOQING)
                dismiss()
            }
        }
        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text).let { textview ->
            textview.setOnClickListener {
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (mView as View).findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        // That height is passed to setDialogHeight together with the AnimToUp animation style.
        setDialogHeight((mView as View).findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 80, -1, R.style.AnimToUp,0,0,true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     *  初始化数据
     */
    private fun initData() {

    }
}
