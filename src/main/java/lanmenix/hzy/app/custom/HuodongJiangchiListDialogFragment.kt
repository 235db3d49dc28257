/*
 * Shows a centred dialog that fetches a list of reward items and lays them out in a three-column
 * grid. The entry type picks both the endpoint and how each cell is drawn. newInstance packs its
 * options into the arguments and may post an item as a sticky event, which eventInfo stores in
 * info. Creating the view builds the layout, shows a loading state and starts the request, and a
 * success replaces the contents of mList, which the adapter shares. onStart clears every sticky
 * event on the bus and then sizes the dialog to the measured height of its content.
 */
package lanmenix.hzy.app.custom

import android.content.DialogInterface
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

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R

class HuodongJiangchiListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Entry-type values stored in the arguments; ENTRY_TYPE_GIFT_GEXING switches requestData
         * to the Zhuanban endpoint and switches each cell to the colour/validity-day layout.
         */
        const val ENTRY_TYPE_GIFT = 0
        const val ENTRY_TYPE_GIFT_GEXING = 1

        /**
         * A giftId of 0 or less is later sent to the API as null, so newInstance(0) requests the
         * list without a gift filter.
         */
        fun newInstance(
            giftId: Int,
            info: GiftListInfoBean.GiftListBean? = null,
            entryType: Int = ENTRY_TYPE_GIFT,
            isCancel: Boolean = true
        ): HuodongJiangchiListDialogFragment {
            // The item is posted as a sticky event before the fragment exists, so a subscriber
            // registered later can still receive it through eventInfo.
            info?.let {
                val event = JueweiInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }
            val dialog = HuodongJiangchiListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("giftId", giftId)
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Carries the optional item from newInstance to eventInfo over the event bus.
     */
    class JueweiInfoEvent {
        var info: GiftListInfoBean.GiftListBean? = null
    }

    /**
     * When false, the dialog ignores outside touches and swallows the back key, so only the two
     * buttons can close it.
     */
    private var isCancel = true
    private var entryType: Int = ENTRY_TYPE_GIFT
    private var giftId = 0
    private var info: GiftListInfoBean.GiftListBean? = null
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> =
        ArrayList()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    internal fun isFromGiftGexing(): Boolean {
        return entryType == ENTRY_TYPE_GIFT_GEXING
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_huodong_jiangchi_tip_list
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.content_info_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getBoolean has no default here, so arguments without that key give false, which
            // makes the dialog non-cancellable; newInstance always writes the key.
            isCancel = arguments!!.getBoolean("isCancel")
            entryType = arguments!!.getInt("entryType", ENTRY_TYPE_GIFT)
            giftId = arguments!!.getInt("giftId", 0)
        }
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    /**
     * Builds the view only after the base class reports isInitView, and only when the root is not
     * yet built, so the layout and first request are not repeated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each time the view is created, the layout is built and a new request is started.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Returning true consumes the back key, so back dismisses the dialog only when
                // isCancel is true; every other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        // Caps the title at the screen width minus a 16dp margin on each side.
        mView.findViewById<TextViewApp>(R.id.name_text).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })

        // The adapter holds the same mList instance that requestData clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("我知道了")
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    dismiss()
                }
            })

    }

    override fun onStart() {
        // This removes all sticky events, not only JueweiInfoEvent, and it runs before
        // super.onStart.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height, which setDialogHeight
        // then uses with centre gravity and full width.
        mView.findViewById<FrameLayout>(R.id.root_layout)
            .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val h: Int = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight

        setDialogHeight(
            h,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog,
            0,
            0,
            false
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // The entry type picks the endpoint, and giftId is sent only when positive.
        val call = if (isFromGiftGexing()) {
            BaseRequestUtil.getHttpApi().getJiangchiListZhuanban(if (giftId > 0) giftId else null)
        } else {
            BaseRequestUtil.getHttpApi().getJiangchiList(if (giftId > 0) giftId else null)
        }

        BaseRequestUtil.requestApiList(
            call, mContext, mContext as BaseView,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(baseResponse: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // The response can arrive after the fragment is detached, so the UI is touched
                    // only while the fragment is attached to an activity.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@HuodongJiangchiListDialogFragment, null)

                        val list = baseResponse.data
                        // A null or empty result leaves the previous items in place instead of
                        // clearing the grid.
                        if (list != null && !list.isEmpty()) {
                            mList.clear()
                            mList.addAll(list)
                            mAdapter?.notifyDataSetChanged()
                        }

                    }
                }

                // Failures go to the shared error handler, and only while the fragment is still
                // attached.
                override fun error(t: String) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@HuodongJiangchiListDialogFragment, t, null)
                    }
                }
            })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        AppUtil.dp2px(6f)

        // 8 为recyclerview 间隙
        val iconWh: Int = (AppUtil.getDisplayW() - AppUtil.dp2px(8f) * 2 - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(4f) * (3 * 2)) / 3
        // Width for each cell: screen width minus the grid's 8dp padding, the dialog's 16dp
        // margins and 4dp on each side of three cells, divided by three. On a 360dp screen that is
        // (360-16-32-24)/3 = 96dp. On a 300dp screen it is 76dp, so max raises it to the 82dp
        // floor.
        val iconH = Math.max(iconWh, AppUtil.dp2px(82f))

        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_huodong_jiangchi_list, list) {

                override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(itemView)
                }

                // Cells read from the list passed in, which is mList, so position indexes the same
                // data the request fills.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView: View = holder.itemView
                        val info = list[position]

                        // Each cell's image container gets the computed width, and its height
                        // follows the content.
                        itemView.findViewById<FrameLayout>(R.id.liwu_image_chongzhi_layout)
                            .viewSetLayoutParamsWh(iconH, ViewGroup.LayoutParams.WRAP_CONTENT)

                        // In the Gexing layout, an item with no colorValue shows its image.
                        // Otherwise the image is hidden and a 彩色昵称 label is tinted through
                        // setNichengYanse, which also receives a colour resource.
                        if (isFromGiftGexing()) {
                            if (info.colorValue.isNullOrEmpty()) {
                                itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE

                                itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.getUrl())
                            } else {
                                itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.GONE
                                itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE

                                itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                                AppUtil.setNichengYanse(
                                    mContext,
                                    info.getColorValue(),
                                    itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text),
                                    R.color.color_6c331d
                                )
                            }
                            // The day count is written into liwu_num_text but kept invisible. It
                            // is shown in the name instead, for example "Name(7天)".
                            itemView.findViewById<TextViewApp>(R.id.liwu_num_text).visibility = View.INVISIBLE
                            itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = info.getValidDays().toString() + "天"

                            itemView.findViewById<TextViewApp>(R.id.gift_name).text = info.getName() + "(" + info.getValidDays() + "天)"
                        } else {
                            // The plain gift layout always shows the image, hides the colour label
                            // and uses the bare item name.
                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE

                            itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(info.getUrl())
                            itemView.findViewById<TextViewApp>(R.id.liwu_num_text).visibility = View.INVISIBLE

                            itemView.findViewById<TextViewApp>(R.id.gift_name).text = info.getName()
                        }

                        // The price is formatted the same way for both entry types.
                        itemView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(info.getPrice())
                    }
                }
            }
        // Three columns, matching the divide-by-three used for the cell width.
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        // A change duration of zero means cells updated through notifyDataSetChanged are redrawn
        // without a change animation.
        recyclerView.itemAnimator?.changeDuration = 0L

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

}
