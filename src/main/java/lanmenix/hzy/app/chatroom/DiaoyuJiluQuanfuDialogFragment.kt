/*
 * Shows fishing records in a dialog: a vertical list whose rows each hold a horizontal list of
 * gifts. newInstance stores the isCancel flag in the arguments, onCreate reads it back, and
 * initView applies it to outside touches and the back key. Loading starts in onCreateView, or in
 * setUserVisibleHint once the view exists but the root is not yet built, and runs initData and
 * then requestData. Pull-to-refresh and load-more on srl also go through requestData. initViewData
 * holds the paging logic that appends results and decides whether load-more stays enabled.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_diaoyu_jilu_quanfu.view.*
import kotlinx.android.synthetic.main.chatroom_item_diaoyu_jilu_item_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_diaoyu_jilu_list_quanfu.view.*

import lanmenix.hzy.app.R

/**
 * 钓鱼-全服记录
 */
class DiaoyuJiluQuanfuDialogFragment : BaseDialogFragment() {

    /**
     * Stays true when no argument bundle is given, and one value governs both outside touches and
     * the back key.
     */
    private var isCancel = true

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Both adapters' data paths change this one instance in place, because the outer adapter keeps
     * the reference passed in initMainRecyclerAdapter.
     */
    private val mList by lazy {
        ArrayList<KindInfoBean>()
    }

    override fun getEmptyLayout(): View? {
        return mView.content_info_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only while visible and before the root is built, so later visibility changes do
        // not trigger a second load.
        if (!isInitView()) return

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()

        initData()

        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so when isCancel is false the back press is swallowed
        // and the dialog stays open; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else {
                false
            }
        }

        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            // Passing false keeps the current page number, so the next page is requested instead
            // of page 1.
            requestData(false)
        }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.cancel_img.setOnClickListener {
            // isFastClick filters out rapid repeat taps so dismiss is not called twice in a row.
            if (!AppUtil.isFastClick()) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // measure(0, 0) uses unspecified specs, so measuredHeight is the content's natural height.
        // With a 2000 px display and 1800 px of content the dialog gets min(1600, 1800) = 1600 px;
        // with 900 px of content it gets 900 px.
        mView.root_layout.measure(0, 0)
        val mDialogHeight = mView.root_layout.measuredHeight

        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, mDialogHeight), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()

        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        // Only a fresh request resets paging to the first page.
        if (isFirst) {
            setPageNum(1)
        }
        // The list is cleared on every call, load-more included, and refilled with twelve empty
        // beans before the request is made.
        mList.clear()
        for (i in 0..11) {
            mList.add(KindInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    //请求回调参数
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // The page number advances on each callback, before the list changes.
        setPageNum(getPageNum() + 1)
        if (isFirst) mList.clear()
        val lastSize = mList.size
        mList.addAll(data)
        // A first page redraws everything, while later pages notify only the appended range. For
        // example, 20 existing rows plus 10 new ones give notifyItemRangeInserted(20, 10).
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(lastSize, data.size)

        //判断是否需要显示无数据界面
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The end is reached when nothing is listed, the server total is met, or a page comes back
        // empty. With a total of 25, holding 20 rows keeps paging open and holding 30 closes it.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())

        // Disabling load-more at the last page stops srl from requesting past the end.
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    /**
     * 初始化主列表适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_diaoyu_jilu_list_quanfu, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val bean = list[position]

                    item.header_icon_img.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                    item.title_tip_text.setText("捞到")
                    item.time_tip_text.setText(System.currentTimeMillis().toSumTime2())

                    // Filling happens only when the list is empty, and the beans are stored on the
                    // row's bean, so rebinding the same row keeps six gifts instead of adding
                    // more.
                    if (bean.items.isEmpty()) {
                        for (i in 0..5) {
                            bean.items.add(KindInfoBean())
                        }
                    }
                    // Every bind builds a new adapter and layout manager for the nested list.
                    initMainItemRecyclerAdapter(item.recycler_view_gift, bean.items)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // With a change duration of zero, rebinding rows shows no change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 初始化礼物列表适配器
     */
    private fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_diaoyu_jilu_item_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val bean = list[position]

                    item.liwu_tip_img.setImageURL(R.drawable.liwu_1, 0)

                    // Each gift row shows the same name and count text whatever the bean holds.
                    item.liwu_name_text.setText("礼物名")
                    item.liwu_num_text.setText("x6")
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    companion object {

        /**
         * 创建实例
         * @param isCancel 是否可以取消
         */
        fun newInstance(isCancel: Boolean = true): DiaoyuJiluQuanfuDialogFragment {
            return DiaoyuJiluQuanfuDialogFragment().apply {
                // The arguments bundle is kept when the fragment is re-created, which is why
                // onCreate reads isCancel from it and not from a field.
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_diaoyu_jilu_quanfu
    }
}
