/*
 * Shows a list of prize entries, each with an image and a name, in a three-column grid inside a
 * dialog. The entries come from the lottery-config request. onCreateView builds the root layout
 * and starts the first request. initView wires pull-to-refresh, load-more and the close button to
 * requestData. Every successful response goes through initViewData, which bumps the inherited
 * pageNum, replaces or extends mList and decides whether load-more stays enabled. The "isCancel"
 * argument, read in onCreate, controls whether an outside touch or the back key closes the dialog.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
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
import hzy.app.networklibrary.util.image.setImageURL

import java.util.ArrayList

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_diaoyu_jiangchi.view.*
import kotlinx.android.synthetic.main.chatroom_item_diaoyu_result_list.view.*

import lanmenix.hzy.app.R

class DiaoyuJiangchiDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true and is overwritten from the arguments in onCreate, which runs before the
     * view exists and so before initView reads it.
     */
    private var isCancel: Boolean = true
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * The adapter holds this same list, so every change here must be followed by the matching
     * notify call.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Refresh passes true and reloads from page one. Load-more passes false, so the response
        // is appended.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        val view = mView.recycler_view
        mAdapter = initMainRecyclerAdapter(view, mList)
        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.content_info_layout
    }

    override fun onStart() {
        super.onStart()
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so measuredHeight is the content's
        // natural height. On a 2000px display the cap is 1600: content of 1800 gives 1600, content
        // of 900 gives 900.
        mView.root_layout.measure(0, 0)
        val h = mView.root_layout.measuredHeight
        // Cap the dialog height at 4/5 of the screen
        setDialogHeight(
            Math.min(
                AppUtil.getDisplayH() * 4 / 5,
                h
            ), Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent. newInstance always writes the key.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the layout and loads data once, the first time the fragment becomes visible after
        // its view exists. The isInitRoot check stops this from repeating.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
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

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * The default of true makes initData and retry do a full reload that clears the existing list.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getChoujiangConfig(), mContext, this,
            object : HttpObserver<GiftListInfoBean>(mContext) {
                override fun next(t: BaseResponse<GiftListInfoBean>) {
                    // Drops responses that arrive after the fragment is detached, because mView
                    // and the context can no longer be used.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@DiaoyuJiangchiDialogFragment, mView.srl)
                    // A response without data leaves mList and the adapter untouched.
                    t.data?.let {
                        initViewData(isFirst, t.total, it.giftList)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DiaoyuJiangchiDialogFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })
    }

    internal fun initViewData(
        isFirst: Boolean, total: Int,
        data: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        // Advances on every applied response, including the first. A refresh resets pageNum to 1,
        // and this line makes it 2.
        ++pageNum
        if (isFirst) {
            mList.clear()
        }
        // The size before appending is where the new rows start. With 9 rows and 6 new ones, rows
        // 9 to 14 are reported as inserted.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            this.showEmptyNoDataView()
        }
        // Paging stops on an empty list, an empty batch or once the list reaches total. With total
        // 12 and 12 rows loaded, load-more is turned off.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        
        // Lets rows scroll through the RecyclerView's padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.chatroom_item_diaoyu_result_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }

                val itemView = holder.itemView
                // Reads from the list passed in, which is mList, so positions match what the
                // adapter was notified about.
                val bean = list[position]
                itemView.liwu_tip_img.setImageURL(bean.url,0)
                itemView.liwu_name_num_text.setText(bean.name)
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        }
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration removes the change animation when items are rebound.
            itemAnimator.changeDuration = 0L
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Stores isCancel in the arguments so that it is restored in onCreate when the fragment is
         * recreated.
         */
        fun newInstance(isCancel: Boolean = true): DiaoyuJiangchiDialogFragment {
            val dialogFragment = DiaoyuJiangchiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_diaoyu_jiangchi
    }
}
