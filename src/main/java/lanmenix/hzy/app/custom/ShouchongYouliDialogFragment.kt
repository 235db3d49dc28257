/*
 * Shows a recharge-reward dialog with a horizontal list of reward items and a button that opens
 * the wallet screen and then closes. newInstance posts the given KindInfoBean as a sticky
 * JueweiInfoEvent and stores entryType and isCancel in the arguments. eventInfo copies that bean
 * into info, and initView builds the list, price label and button only if info is already set by
 * then. onStart clears every sticky event and then sizes the dialog to the measured height of its
 * root layout.
 */
package lanmenix.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerListActivity

class ShouchongYouliDialogFragment : BaseDialogFragment() {
    /**
     * Controls both touch-outside dismissal and whether the back key may close the dialog.
     */
    private var isCancel = true
    /**
     * Stays null unless the sticky event arrives, and then initView leaves the list empty and the
     * confirm button without a listener.
     */
    private var info: KindInfoBean? = null
    /**
     * Backs the adapter and is cleared before each refill, so a repeated initView does not
     * duplicate items.
     */
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getBoolean defaults to false, so an instance built without newInstance starts
            // non-cancelable.
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Because the subscription is sticky, this still receives the most recent event posted before
     * registration, and it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    /**
     * Builds the layout here only when the view exists, the fragment is becoming visible and the
     * root is not yet initialised, so this path and onCreateView do not both build it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Besides the cancel rules, it caps the name text at the screen width minus 96dp: at 1080px
     * and 3x density that is 1080 - 144*2 = 792px.
     */
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key so a non-cancelable dialog stays open, and false
        // leaves the default handling, which dismisses it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        (mView.findViewById<TextViewApp>(R.id.name_text)).maxWidth = (AppUtil.displayW - AppUtil.dp2px(48f) * 2)

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Ignores a tap that follows the previous one too quickly, so a double tap cannot
            // trigger a second dismiss.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        info?.let {
            mList.clear()
            // Rewards are appended in a fixed order: coloured nickname, mount, chat frame, mic
            // frame, pendant and famous brand. Null ones are skipped, and each added bean has its
            // validDays overwritten in place with info.days.
            it.colorNickName?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }
            it.mount?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }
            it.chatFrame?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }
            it.micFrame?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }
            it.pendant?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }
            it.famousBrand?.let { bean ->
                bean.validDays = it.days
                mList.add(bean)
            }

            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

            var name = "限时7天，剩余5天2时11分"
            (mView.findViewById<TextViewApp>(R.id.name_text)).text = name
            // For an amount of 30 the label becomes "充值30元领取", and putStrSearch gets "30元" as the
            // substring to style inside it, with white and a 20dp size.
            val confirmText =
                AppUtil.formatPrice(it.getAmount()) + "元"
            name = "充值" + confirmText + "领取"
            (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = AppUtil.putStrSearch(
                mContext!!,
                confirmText,
                name,
                R.color.white,
                true,
                AppUtil.dp2px(20f)
            )

            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Opens the wallet page before dismissing, so the dialog's context is still
                // available for the launch.
                ViewPagerListActivity.newInstance(mContext!!, 17, "钱包")
                dismiss()
            }
        }
    }

    override fun onStart() {
        // This runs after onCreateView has already read info, so clearing sticky events here only
        // stops a later dialog from receiving this stale bean.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // 先测量根布局，再按其高度设置对话框
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog,
            0,
            0,
            false
        )
    }

    /**
     * 初始化主列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items scroll into the RecyclerView's padding instead of being clipped at its edge.
        recyclerView.clipToPadding = false
        AppUtil.dp2px(6f)
        val mainAdapter =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_shouchong_youli_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view: View = holder.itemView
                        // Reads from the list passed in, which is the same mList instance the
                        // adapter was built with.
                        val bean = list.get(position)

                        // Items without a colorValue show their image. Items with one show the
                        // text label tinted by that value instead.
                        if (bean.colorValue.isNullOrEmpty()){
                            view.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.VISIBLE
                            view.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(bean.url)
                        }else{
                            view.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.GONE
                            view.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                            view.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                            AppUtil.setNichengYanse(this@ShouchongYouliDialogFragment.mContext,
                                bean.colorValue,
                                view.findViewById(R.id.caise_nicheng_text), R.color.gray_3)
                        }

                        view.findViewById<TextViewApp>(R.id.liwu_num_text).visibility = View.VISIBLE
                        // A validDays of 7 displays as "7天".
                        view.findViewById<TextViewApp>(R.id.liwu_num_text).text = bean.validDays.toString() + "天"
                        view.findViewById<TextViewApp>(R.id.gift_name).text = bean.name
                    }
                }
            }
        val layoutManager =
            LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of zero makes item updates appear at once with no cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }

    private fun initData() {
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_shouchong_youli
    }

    companion object {
        /**
         * The info bean travels through the sticky event rather than the Bundle, while entryType
         * and isCancel go into the arguments that onCreate reads back.
         */
        fun newInstance(info: KindInfoBean? = null, entryType: Int = 0, isCancel: Boolean = true): ShouchongYouliDialogFragment {
            info?.let {
                val event = JueweiInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }

            val fragment = ShouchongYouliDialogFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle

            return fragment
        }
    }
    /**
     * 传递爵位信息的粘性事件
     */
    class JueweiInfoEvent {
        var info: KindInfoBean? = null
    }

}
