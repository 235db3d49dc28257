/*
 * Shows a centered purchase dialog for one number listing. The caller's DataInfoBean reaches the
 * dialog as a sticky ShangchengInfoEvent posted by newInstance, and eventInfo stores it in info.
 * initView then fills in the validity, name, balance and price from that bean. The cancel flag
 * travels in the arguments Bundle and controls both outside touches and the back key. Confirming
 * hands the same bean to the listener from getMOnDismissListener and closes the dialog, while the
 * recharge link leaves for the wallet page instead.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerListActivity

class LianghaoBuyDialogFragment: BaseDialogFragment() {
    /**
     * This is filled only through eventInfo; if it is still null when initView runs, the name,
     * price and balance texts stay unset and the confirm button gets no click listener.
     */
    private var info: DataInfoBean? = null
    private var isCancel = true

    companion object {
        /**
         * The bean is posted as an event instead of being put in the Bundle; a null info posts
         * nothing.
         */
        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): LianghaoBuyDialogFragment {
            if(info != null){
                EventBusUtil.postSticky(ShangchengInfoEvent().apply {
                    this.info = info
                })
            }
            return LianghaoBuyDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            isCancel = it.getBoolean("isCancel")
        }
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Sticky delivery lets this subscriber receive the bean even though newInstance posted it
     * before this instance existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShangchengInfoEvent) {
        info = event.info
    }

    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_lianghao_buy
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)

        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            // Returning true consumes the key: with isCancel false, back is swallowed, while any
            // other key, or any key on a cancelable dialog, is handled normally.
            override fun onKey(p0: DialogInterface?, keyCode: Int, p2: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                // Recharging opens the list page titled "钱包" and dismisses this dialog, so the
                // purchase has to be started again afterwards.
                ViewPagerListActivity.newInstance(getMContext(), 17,"钱包")
                dismiss()
            }
        })
        info?.also {
            // A positive validDays is shown as a day count, for example 30 gives "30天"; zero or a
            // negative value is shown as permanent.
            if(it.validDays>0){
                mView.findViewById<TextViewApp>(R.id.time_text).text = "靓号时效：${it.validDays}天"
            }else{
                mView.findViewById<TextViewApp>(R.id.time_text).text = "靓号时效：永久"
            }
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.goodNumber
            mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = "余额：${AppUtil.formatPrice(getBanlance(getMContext()))}金币"
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "支付${AppUtil.formatPrice(it.masonryPrice)}金币"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if(AppUtil.isFastClick()){
                        return
                    }
                    // The fast-click check blocks a second payment tap; with no listener set, the
                    // tap only closes the dialog.
                    getMOnDismissListener()?.onConfirmClick(it)
                    dismiss()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }



    private fun initData() {
    }

    override fun onStart() {
        // Clearing every sticky event here keeps a later dialog opened without info from picking
        // up this bean.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height, which then becomes the
        // dialog height with the content centered.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
}
