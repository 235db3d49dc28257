/*
 * Shows a dismissable dialog that lists prize gifts in a three-column grid. newInstance puts
 * isCancel in the arguments and posts the GiftListInfoBean as a sticky JueweiInfoEvent rather than
 * in the Bundle. eventInfo copies that bean into info, and initView copies its prizeDrawGiftList
 * into mList before the adapter is built, so the gifts only appear if the event is received before
 * initView runs. onStart then clears the sticky events and sizes the dialog to its content, capped
 * at four fifths of the screen height. initViewData tracks pageNum and isLastPage for paged
 * loading.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R

class DiaoyuResultDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * When info is null no event is posted, so info stays null and the grid starts empty. The
         * default isCancel of true lets a touch outside or the back key close the dialog.
         */
        fun newInstance(info: GiftListInfoBean?, isCancel: Boolean = true): DiaoyuResultDialogFragment {
            if (info != null) {
                val event = JueweiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }

            val dialog = DiaoyuResultDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog

        }
    }

    /**
     * Read from the arguments in onCreate and applied in initView to both outside-touch cancelling
     * and the back-key listener.
     */
    private var isCancel: Boolean = true

    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call on
     * mAdapter.
     */
    private var mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    private var info: GiftListInfoBean? = null

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * Builds the layout and data only after the view exists, when it becomes visible, and only if
     * the root is not yet initialised, so repeated visibility changes don't rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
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

    override fun initView(mView: View) {

        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false the back key is swallowed and the
        // dialog stays open. With isCancel true the listener returns false and the default back
        // handling dismisses it.
        dialog?.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }



        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false, false)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            // Passes false so pageNum is not reset to 1 and the next page is requested.
            requestData(false)
        }

        // info is only set if eventInfo ran before this point; otherwise nothing is added here.
        info?.let {
            mList.addAll(it.prizeDrawGiftList)
        }

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {

            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }

    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        // Only stores the bean and does not touch mList or the adapter, so a delivery after
        // initView doesn't change the grid.
        this.info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not just JueweiInfoEvent, so a later instance without a new
        // post gets no stale info.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height. For
        // example, on a 2000 px display the cap is 1600, so 900 px of content gives 900, while
        // 2400 px gives 1600.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, height), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_diaoyu_result
    }

    private fun initData() {

    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * A first load or refresh restarts from page 1, and retry also goes through this path.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) pageNum = 1

    }

    /**
     * pageNum advances after every page. isLastPage example: mList holds 18, data holds 9 and
     * total is 27, so the size reaches 27, which is at least total, and load-more is turned off.
     * An empty page also ends paging.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        pageNum++
        if (isFirst) mList.clear()
        val position = mList.size

        mList.addAll(data)


        // A first page replaces the whole list and needs a full refresh. Later pages notify only
        // the inserted range, which starts at the old size.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(position, data.size)

        if (mList.isEmpty())
            showEmptyNoDataView()

        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_diaoyu_result_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // list is the mList passed in, so the positions match the notify calls made in
                    // initViewData.
                    val bean = list[position]
                    val img = itemView.findViewById<ImageView>(R.id.liwu_tip_img)

                    img.setImageURL(bean.url)
                    // Joined with no spaces, for example name Rose and num 3 give "Rosex3".
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text = bean.name + "x" + bean.num
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration makes rebinds redraw at once without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }
}
