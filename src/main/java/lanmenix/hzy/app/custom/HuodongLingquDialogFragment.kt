/*
 * Shows a dialog that lists the rewards carried by a GiftListBean in a grid, with a single confirm
 * button that dismisses it. newInstance hands the bean over twice, as a sticky JueweiInfoEvent and
 * as JSON in the arguments, and onCreate takes whichever arrives first. initView copies either the
 * open gift list or the open dress-up list into DataInfoBean rows, then builds the adapter, whose
 * column count follows the row count. entryType decides how each row is drawn: as a count with an
 * image, or as a day count with either an image or a coloured-nickname label. onStart clears the
 * sticky events and sizes the dialog to its measured content height.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R

/**
 * 活动领取 弹窗
 *
 */

class HuodongLingquDialogFragment : BaseDialogFragment() {
    // 是否可以取消 默认可以取消
    private var isCancel = true

    // 爵位信息
    private var info:GiftListInfoBean.GiftListBean? = null

    /**
     * Shared with the adapter built in initMainRecyclerAdapter; initView clears and refills it
     * before the adapter is created.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = arrayListOf<DataInfoBean>()

    companion object {
        // Only ENTRY_TYPE_GIFT_GEXING changes how rows are drawn; any other value falls through to
        // the gift layout.
        const val ENTRY_TYPE_GIFT = 0
        const val ENTRY_TYPE_GIFT_GEXING = 1

        fun newInstance(
                info: GiftListInfoBean.GiftListBean?,
                entryType: Int = ENTRY_TYPE_GIFT,
                isCancel: Boolean = true
        ): HuodongLingquDialogFragment {
            // The gift list is posted as a sticky event and picked up by eventInfo. It is also kept
            // in the arguments as JSON, so a dialog restored after the activity is recreated reads
            // it back in onCreate.
            if (info != null) {
                val event = JueweiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = HuodongLingquDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            args.putString("info", AppUtil.toJsonCustom(info))
            fragment.arguments = args
            return fragment
        }
    }

    /** 入口类型：0 礼物；1 个性装扮 */
    private var entryType: Int = ENTRY_TYPE_GIFT

    /**
     * Read by the adapter each time a row is bound, so every row uses the same layout branch.
     */
    private fun isFromGiftGexing(): Boolean {
        return entryType == ENTRY_TYPE_GIFT_GEXING
    }

    /**
     * Carries the bean from newInstance to eventInfo through the sticky bus.
     */
    class JueweiInfoEvent {
        var info: GiftListInfoBean.GiftListBean? = null
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment registers is still
     * delivered when it registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // 是否可以取消 默认可以取消
            isCancel = it.getBoolean("isCancel")
            // Falls back to the gift entry type when the argument is absent.
            entryType = it.getInt("entryType", ENTRY_TYPE_GIFT)
            // super.onCreate registers EventBus, so the sticky event has already set info if it
            // was still posted; a restored dialog reads the list from the arguments instead.
            if (info == null) info = Gson().fromJson(it.getString("info"), GiftListInfoBean.GiftListBean::class.java)
        }
    }

    /**
     * Builds the root lazily only once the base views exist (isInitView) and the root has not been
     * built yet (isInitRoot).
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot)
            {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // With isCancel false, a tap outside the dialog does not dismiss it.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The listener returns true, which consumes the key, only for the back key while the
        // dialog is not cancelable; every other key is left to default handling.
        dialog?.setOnKeyListener { _, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }
        val nameText = mView.findViewById<TextViewApp>(R.id.name_text)
        // Caps the name width at the screen width minus 16dp on each side, e.g. 1080px at density
        // 3 gives 1080 - 96 = 984px.
        nameText.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        // When info is null the list stays empty, no adapter is attached and the confirm button
        // gets no click listener.
        info?.let {
            mList.clear()
            // The gift list wins whenever it is non-null, even if it is empty; dress-up items are
            // used only when the gift list is null.
            if(it.openGiftList!=null)
            {
                for (bean in it.openGiftList) {
                    val data = DataInfoBean()
                    data.photo = bean.url
                    data.title = bean.name
                    data.giftNum = bean.num
                    // Gift rows keep the price; dress-up rows keep addDays, validDays and
                    // colorValue instead.
                    data.price = bean.price
                    mList.add(data)
                }
            }
            else if( it.openDressUpList!=null)
            {
                for (bean in it.openDressUpList) {
                    val data = DataInfoBean()
                    data.photo = bean.url
                    data.title = bean.name
                    data.giftNum = bean.num
                    data.addDays = bean.addDays
                    data.validDays = bean.validDays
                    data.colorValue = bean.colorValue
                    mList.add(data)
                }
            }



            // The adapter is created after the list is filled so the column count in
            // initMainRecyclerAdapter sees the final size.
            val mRecycleView = mView.findViewById<RecyclerView>(R.id.recycler_view)
            mAdapter = initMainRecyclerAdapter(mRecycleView, mList)

            val confirmTextView = mView.findViewById<TextViewApp>(R.id.confirm_text)
            confirmTextView.text = "我知道了"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // isFastClick drops rapid repeat taps, so dismiss runs once per burst.
                    if (AppUtil.isFastClick()) return
                    dismiss()
                }
            })
        }
    }

    private fun initData() {
    }

    override fun onStart() {
        // Runs before super.onStart; by now onCreate has already taken info, so clearing the
        // sticky JueweiInfoEvent keeps it from reaching a later dialog.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) uses an UNSPECIFIED spec, so the root reports its content height, which
        // then sizes the dialog together with centred gravity, MATCH_PARENT and the platform
        // dialog animation.
        mView?.findViewById<FrameLayout>(R.id.root_layout)?.measure(0, 0)
        setDialogHeight(mView?.findViewById<FrameLayout>(R.id.root_layout)?.measuredHeight!!, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
        {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_huodong_lingqu
    }

    override fun retry() {
        super.retry()
    }


    // ================= 列表适配器 =================
    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        mRecyclerView.clipToPadding = false
        AppUtil.dp2px(6f)
        // Binds rows from the mList parameter, which is the same list the fragment filled.
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_huodong_lingqu_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = mList[position]

                    // In dress-up mode a non-empty colorValue shows the coloured-nickname label
                    // instead of the image.
                    if (isFromGiftGexing()) {
                        // addDays is floored at 1, so 0 shows "x1天" and 7 shows "x7天".
                        itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x${Math.max(info.addDays, 1)}天"
                        val isCaise = info.colorValue?.isNotEmpty() == true
                        if (!isCaise) {
                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                            // An empty photo falls back to imgResources.
                            if (info.photo.isNullOrEmpty()) {
                                itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.imgResources)
                            } else {
                                itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.photo)
                            }

                        } else {
                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                            AppUtil.setNichengYanse(mContext, info.colorValue, itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text), R.color.white)
                        }
                    } else {
                        // Visibility is set on every bind, so a recycled holder never keeps the
                        // other branch's state.
                        itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE

                        if (info.photo.isNullOrEmpty()) {
                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.imgResources)
                        } else {
                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.photo)
                        }
                        // giftNum is floored at 1, so 0 shows "x1" and 5 shows "x5".
                        itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x${Math.max(info.giftNum, 1)}"
                    }


                }
            }
        }

        // Columns match the item count up to three: 1 item gives 1 column, 2 give 2, and 0 or 3 or
        // more give 3.
        val mColum = if (mList.size == 1)
            1
        else if (mList.size == 2)
            2
        else
            3
        val mManager = GridLayoutManager(mContext, mColum)
        mManager.orientation = GridLayoutManager.VERTICAL
        // With a zero change duration, a rebound item swaps its content without a cross-fade.
        mRecyclerView.itemAnimator?.changeDuration = 0 // 变更动画时长设为0
        mRecyclerView.layoutManager = mManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }
    // =========================================
}
