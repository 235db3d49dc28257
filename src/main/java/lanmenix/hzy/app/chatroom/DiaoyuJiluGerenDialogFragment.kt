/*
 * Shows a dialog with a paged, pull-to-refresh list of records from choujiangJiluList, ten per
 * page, where each row has a time and a horizontal strip of gifts. Loading starts from
 * onCreateView, or from setUserVisibleHint if the root was not yet set up. requestData passes each
 * response to initViewData, which changes mList (the list the outer adapter reads) and then
 * notifies the adapter. The isCancel argument, set through newInstance, decides whether touching
 * outside or pressing back closes the dialog.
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
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_diaoyu_jilu_geren.view.*
import kotlinx.android.synthetic.main.chatroom_item_diaoyu_jilu_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_diaoyu_jilu_item_list.view.*

import kotlin.math.min

import lanmenix.hzy.app.R

class DiaoyuJiluGerenDialogFragment : BaseDialogFragment() {
    /**
     * Built in initView; the notify calls use ?. so they do nothing before then.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var isCancel: Boolean = true//默认可以点击空白处dismiss
    /**
     * Passed by reference to the outer adapter and changed in place by initViewData, so it must
     * stay the same instance.
     */
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = arrayListOf()
    override fun getEmptyLayout(): View? {
        return mView.content_info_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Bundle.getBoolean gives false when the key is absent, so a bundle without "isCancel"
            // makes the dialog non-cancelable; only a null bundle keeps the default true.
            isCancel = getBoolean("isCancel")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Acts only once views exist, and the isInitRoot check stops a later visibility change
        // from rebuilding the layout and reloading page 1.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false back presses never
        // dismiss; otherwise false leaves back handling to the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Pull-to-refresh reloads page 1; load-more below asks for the current pageNum.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // A MeasureSpec of 0 is UNSPECIFIED, so measuredHeight is the content's natural height,
        // capped at four fifths of the display. With a 2000px display the cap is 1600, so content
        // of 900 stays 900 and content of 2400 becomes 1600.
        mView.root_layout.measure(0, 0)
        val height = mView.root_layout.measuredHeight
        setDialogHeight(
            min(AppUtil.getDisplayH() * 4 / 5, height),
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shows the loading state and reloads from page 1, the same as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst defaults to true, so initData and retry request page 1; only load-more passes false.
     */
    private fun requestData(isFirst: Boolean = true) {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().choujiangJiluList(if (isFirst) 1 else pageNum, 10),
            mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // Drops the response if the fragment was detached while the request ran.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@DiaoyuJiluGerenDialogFragment, mView.srl)
                    // Null data leaves the list and paging state unchanged.
                    t.data?.run {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DiaoyuJiluGerenDialogFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(
        isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        // pageNum advances only after a successful response, so a failed load-more asks for the
        // same page again. A refresh resets it to 1 here first.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // start is the old size, so appending 10 items to 20 reports an insertion at positions 20
        // to 29 instead of redrawing every row.
        val start: Int = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, reaches the server's total, or a page comes back
        // empty. With a total of 25, pages of 10, 10 and 5 bring the size to 25, so load-more is
        // turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets rows scroll into the padding area instead of being clipped at it.
        recyclerView.setClipToPadding(false)
        val groupRecyclerAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.chatroom_item_diaoyu_jilu_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val groupBean = list[position]
                    itemView.apply {
                        title_tip_text.text = "捞到"
                        time_tip_text.text = groupBean.addTime.timToLong().toSumTime2()
                        // Hidden when addTime is null or empty.
                        time_tip_text.visibility =
                            if (groupBean.addTime.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // A record without openGiftList shows itself as its only gift. The
                        // one-item list is stored on the bean, so later binds of the same row
                        // reuse it.
                        if (groupBean.openGiftList == null) {
                            groupBean.openGiftList = arrayListOf()
                            groupBean.openGiftList!!.add(groupBean)
                        }
                        // Each bind installs a new inner adapter and layout manager on the row's
                        // gift list, replacing whatever a recycled row held.
                        initMainItemRecyclerAdapter(
                            recycler_view_gift,
                            groupBean.openGiftList
                        )
                    }
                }
            }
        }
        groupRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)

            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Zero change duration removes the cross-fade, so changed rows redraw in place.
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = groupRecyclerAdapter
        return groupRecyclerAdapter
    }

    /**
     * Set up like the outer adapter but horizontal; it lists one record's gifts with an image, a
     * name and a count.
     */
    private fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        val groupRecyclerAdapter = object :
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.chatroom_item_diaoyu_jilu_item_list, list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val groupBean = list[position]
                    itemView.apply {
                        liwu_tip_img.setImageURL(groupBean.url, 0)
                        liwu_name_text.text = groupBean.name
                        // A sumCount of 3 shows as "x3".
                        liwu_num_text.text = "x" + groupBean.sumCount
                    }
                }
            }
        }
        groupRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)

            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = groupRecyclerAdapter
        return groupRecyclerAdapter
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_diaoyu_jilu_geren

    companion object {
        /**
         * Puts isCancel into the arguments bundle, which the framework keeps when the fragment is
         * recreated, so onCreate can read it back.
         */
        fun newInstance(isCancel: Boolean = true): DiaoyuJiluGerenDialogFragment {

            val diaoyuJiluGerenDialogFragment = DiaoyuJiluGerenDialogFragment()
            val bundle = Bundle()//传入布尔参数
            bundle.putBoolean("isCancel", isCancel)
            diaoyuJiluGerenDialogFragment.arguments = bundle
            return diaoyuJiluGerenDialogFragment
        }
    }
}
