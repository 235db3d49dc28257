/*
 * Shows a full-screen-height dialog for one chat room that sends the choujiang request with a
 * count of 1, 10 or 100 and shows the returned GiftListInfoBean in a result dialog. newInstance
 * packs the room id and the cancel flag into arguments, onCreate reads them, and initView uses
 * isCancel for outside taps, the back key and the blank area. The isChoujiangzhong flag lets only
 * one request run at a time. An error whose text holds the checked substring opens a recharge
 * prompt, and mFragmentChongzhiTip keeps that prompt from opening twice. Every secondary dialog is
 * shown on the activity's fragment manager.
 */
package lanmenix.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.LogUtil

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.custom.ChongzhiTipDialogFragment
import lanmenix.hzy.app.util.ModuleUtil

class ChoujiangDialogFragment : BaseDialogFragment() {

    /**
     * Looks up root_layout inside mView, so it works only once mView has been inflated.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, the field defaults stay in place: isCancel true and chatRoomId 0.
        // Kotlin runs the property initializers below when the object is constructed, so they are
        // set before this block overwrites them.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }

    /**
     * Sent to the server as a string, so the default 0 goes out as "0".
     */
    private var chatRoomId = 0

    /**
     * Set to true just before a request and reset in both callbacks. Both callbacks return early,
     * before the reset, once the fragment is no longer added.
     */
    private var isChoujiangzhong = false //是否正在抽奖中

    /**
     * Refers to the recharge prompt from the time it is created until its onDestroy callback sets
     * it back to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    // 是否允许点击外部或返回键关闭
    private var isCancel = true

// ========================= Dialog 生命周期 ======================= start

    override fun onStart() {
        super.onStart()

        // The height is read again from AppUtil every time the dialog starts.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight()) //设置Dialog高度

    }

// ========================= Dialog 生命周期 ======================= end

    // ====================================================================== //
    // ================================ 公共方法 ================================ //
    // ====================================================================== //

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class marks the view as initialised. After that, becoming
        // visible before the root is initialised runs the same setup that onCreateView runs.
        if (!isInitView) return

        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets up the root layout and loads the data on every view creation, then returns the
        // mView that the base class has prepared.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {

        // The dialog may still be null at this point, and the safe call then skips the setting.
        dialog?.setCanceledOnTouchOutside(isCancel) //是否点击外部取消

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key, so with isCancel false the dialog stays
                // open. Returning false lets the default handling close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) return !isCancel
                return false
            }
        })

        mView.findViewById<ImageView>(R.id.yincang_tip_img).setOnClickListener {
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener {
            dismiss()
        }

        // 下载礼物动画
        ModuleUtil.loadGiftAnimation(mContext, "http://assets.example/webStorage/web_17129801527003584.svga", "", mView.findViewById(R.id.gift_gif_img_diaoyu))

        // 按下空白区域时关闭弹框
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener(object : View.OnTouchListener {
            // Acts only on ACTION_DOWN and only when isCancel is true. It always returns false, so
            // the touch keeps passing to other handlers either way.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN && isCancel) { //如果是点击屏幕外
                    dismiss()
                }
                return false
            }
        })

        // 吞掉点击事件-----------------------------------------------------------Start
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener {
            //无事件
        }
        // 吞掉点击事件-----------------------------------------------------------End

        // 个人记录
        mView.findViewById<ImageView>(R.id.gerenjilu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that isFastClick reports as too quick are ignored. The same guard appears
                // on every button below.
                if (AppUtil.isFastClick()) return; //防抖
                val fragment = DiaoyuJiluGerenDialogFragment.newInstance()
                // Showing it on the activity's manager makes the activity's fragment manager own
                // the new dialog, not this dialog's child manager.
                val supportFragmentManager = mContext.supportFragmentManager //这里还是使用activity的fragment管理器
                // newInstance is called with a safe call, so a null result simply shows nothing.
                fragment?.show(supportFragmentManager, DiaoyuJiluGerenDialogFragment::class.java.name)

            }
        })
        // 全服记录
        mView.findViewById<ImageView>(R.id.quanfujilu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                val fragment = DiaoyuJiluQuanfuDialogFragment.newInstance()
                val supportFragmentManager = mContext.supportFragmentManager //这里还是使用activity的fragment管理器
                fragment?.show(supportFragmentManager, DiaoyuJiluQuanfuDialogFragment::class.java.name)

            }
        })
        // 游戏规则
        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                val fragment = DiaoyuGuizeDialogFragment.newInstance()
                val supportFragmentManager = mContext.supportFragmentManager //这里还是使用activity的fragment管理器
                fragment?.show(supportFragmentManager, DiaoyuGuizeDialogFragment::class.java.name)

            }
        })
        // 礼物池
        mView.findViewById<ImageView>(R.id.liwuchi_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                val fragment = DiaoyuJiangchiDialogFragment.newInstance()
                val supportFragmentManager = mContext.supportFragmentManager //这里还是使用activity的fragment管理器
                fragment?.show(supportFragmentManager, DiaoyuJiangchiDialogFragment::class.java.name)

            }
        })
        // 抽奖-1
        mView.findViewById<ImageView>(R.id.choujiang_img_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                // Each draw button differs only in the count it passes: 1 here, and 10 and 100
                // below.
                requestChoujiang(1)
            }
        })
        // 抽奖-10
        mView.findViewById<ImageView>(R.id.choujiang_img_10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                requestChoujiang(10)
            }
        })
        // 抽奖-100
        mView.findViewById<ImageView>(R.id.choujiang_img_100).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return; //防抖
                requestChoujiang(100)
            }
        })
    }

    //请求抽奖
    private fun requestChoujiang(num: Int) {
        // A second tap while a request is still pending is dropped without any feedback.
        if (isChoujiangzhong) return; //正在抽奖中

        showDialogLoading(true)
        // The flag is raised before the request starts, so a tap that arrives before the response
        // comes back is rejected.
        isChoujiangzhong = true

        val info = BaseRequestBody.ChoujiangInfo().apply {
            this.chatRoomId = this@ChoujiangDialogFragment.chatRoomId.toString()
            this.num = num.toString()
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().choujiang(info), mContext, mContext, object : HttpObserver<GiftListInfoBean>(mContext) {
            override fun next(response: BaseResponse<GiftListInfoBean>) {
                // If the fragment has left its activity, the callback returns before it touches
                // any view.
                if (activity == null || !isAdded) return
                showDialogLoading(false)

                // The pending subscriptions are cleared only when both AppUtilJava readings cross
                // their thresholds, that is, total above 200 and free below 50.
                if (AppUtilJava.getTotalMemory() > 200 && (AppUtilJava.getFreeMemory() < 50)) subscription.clear() //如果手机内存大，但是剩余内存不够则清除下请求

                isChoujiangzhong = false
                val data = response.data
                // A response with null data shows nothing, but it still clears the loading state
                // and the flag.
                if (data != null) {
                    // 抽奖
                    val fragment = DiaoyuResultDialogFragment.newInstance(data)
                    val supportFragmentManager = mContext.supportFragmentManager //这里还是使用activity的fragment管理器
                    fragment?.show(supportFragmentManager, DiaoyuResultDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                // The error text is always shown as a toast before the recharge check.
                mContext.showToast(errorInfo)
                isChoujiangzhong = false
                // Only a non-empty message that contains the checked substring opens the recharge
                // prompt. Other errors only show the toast.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) { ; //余额
                    openChongzhiJinbiDialog()
                }
            }
        })
    }

    //打开充值金币弹框
    private fun openChongzhiJinbiDialog() {
        // If a prompt already exists and its dialog is showing, no second one is created. A prompt
        // that was created but whose dialog is not showing is replaced.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip?.dialog != null && mFragmentChongzhiTip?.dialog?.isShowing == true) return;

        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance() //打开充值弹框
        // Clearing the reference in onDestroy lets the next error create a fresh prompt.
        // Confirming opens ViewPagerListActivity with the arguments shown.
        mFragmentChongzhiTip?.setMOnDismissListener(object : OnDismissListener {
            override fun onConfirmClick() {
                //跳转充值
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    private fun initData() {

        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return

        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
    }

    // ====================================================================== //
    // ================================ 请求方法 ================================ //
    // ====================================================================== //

    private fun requestData() {

    }

    companion object {

        /**
         * isCancel defaults to true, so callers that leave it out get a dialog that closes on
         * outside taps and on the back key.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): ChoujiangDialogFragment {

            val fragment = ChoujiangDialogFragment()
            val bundle = Bundle().apply {
                this.putInt("chatRoomId", chatRoomId)
                this.putBoolean("isCancel", isCancel)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Supplies the layout that the base class inflates into mView.
     */
    override fun getLayoutId(): Int =
        R.layout.chatroom_fragment_dialog_choujiang
}
