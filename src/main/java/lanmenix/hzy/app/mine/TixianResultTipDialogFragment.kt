/*
 * Shows a dialog with four amounts passed to newInstance, each formatted with AppUtil.formatPrice,
 * plus confirm and cancel buttons. isCancel controls both touch-outside cancelling and whether the
 * back key is consumed. Each button ignores taps that AppUtil.isFastClick() flags, then calls the
 * matching mOnDismissListener callback before dismiss(). onStart sizes the dialog twice, capped at
 * 4/5 of display height: first from an unconstrained measure, then from the laid-out height in a
 * posted runnable.
 */
package lanmenix.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import lanmenix.hzy.app.R

class TixianResultTipDialogFragment : BaseDialogFragment() {
    companion object {

        /**
         * The amounts arrive precomputed; the dialog does no arithmetic between them and only
         * formats each one.
         */
        fun newInstance(
            entryType: Int,
            tixianJifen: Double,
            kouchuShuifei: Double,
            shijiDaozhan: Double,
            shouxufeiBili: Double,
            isCancel: Boolean = true
        ): TixianResultTipDialogFragment {
            return TixianResultTipDialogFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isCancel", isCancel)
                bundle.putInt("entryType", entryType)
                bundle.putDouble("shouxufeiBili", shouxufeiBili)
                bundle.putDouble("tixianJifen", tixianJifen)
                bundle.putDouble("kouchuShuifei", kouchuShuifei)
                bundle.putDouble("shijiDaozhan", shijiDaozhan)
                arguments = bundle
            }
        }
    }

    private var entryType = 0
    private var tixianJifen: Double = 0.00
    private var kouchuShuifei: Double = 0.00
    private var shijiDaozhan: Double = 0.00
    private var shouxufeiBili: Double = 0.00

    /**
     * newInstance always writes isCancel; only when there are no arguments at all does this true
     * default remain.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View = mView!!.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
            tixianJifen = getDouble("tixianJifen")
            kouchuShuifei = getDouble("kouchuShuifei")
            shouxufeiBili = getDouble("shouxufeiBili")
            shijiDaozhan = getDouble("shijiDaozhan")
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_tixian_result_tip

    /**
     * Unlike onCreateView, this runs initRootLayout and initData only when the view exists, the
     * page is visible and root setup has not happened yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // With ?., both settings are skipped when no dialog is attached.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                // Returning true consumes the back key, so a non-cancelable dialog stays open;
                // false leaves the default handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) { // 拦截事件
                    return true
                }
                return false
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The callback fires before dismiss(), so the listener runs while the dialog is
                // still showing.
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick()
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.tixian_jine_text).text = AppUtil.formatPrice(tixianJifen).toString()
        // The percent sign and the trailing colon are appended after the formatted rate.
        mView.findViewById<TextViewApp>(R.id.kouchu_shuifei_tip_text).text = "手续费 ${AppUtil.formatPrice(shouxufeiBili)}%："
        mView.findViewById<TextViewApp>(R.id.kouchu_shuifei_text).text = "${AppUtil.formatPrice(kouchuShuifei)}元"
        mView.findViewById<TextViewApp>(R.id.shiji_daoz_jie_text).text = "${AppUtil.formatPrice(shijiDaozhan)}元"
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving a natural height before any
        // layout pass.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // Height is the smaller of 4/5 display height and the measured height; for a 2400 px
        // display the cap is 1920, so an 800 px content stays 800.
        setDialogHeight(
            min(
                AppUtil.getDisplayH() * 4 / 5,
                getEmptyLayout().measuredHeight
            ), Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
        // Runs after layout, when getHeight() reflects the real width constraints, and corrects
        // the height estimated from the unconstrained measure.
        mView!!.findViewById<FrameLayout>(R.id.root_layout)
            .post(object : Runnable {
                override fun run() {
                    setDialogHeight(
                        min(
                            AppUtil.getDisplayH() * 4 / 5,
                            getEmptyLayout().height
                        ), Gravity.CENTER, -1, android.R.style.Animation_Dialog
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

}
