/*
 * Shows a dialog that fetches one rule text string from the server and displays it, falling back
 * to a fixed empty-state message when the string is null or empty, or when the request fails. When
 * the view is created, initData shows a loading state and calls requestData. When visibility
 * changes after the view exists, initData runs only if the root layout is not yet initialized.
 * Refresh and load-more gestures both call requestData. Each response first goes through
 * nextInfoCommon with the refresh layout. onStart measures the content and caps the dialog at
 * four-fifths of the screen height. The cancel flag is read from the arguments in onCreate and
 * decides whether an outside touch or the back key closes the dialog.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

class DiaoyuGuizeDialogFragment : BaseDialogFragment() {
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Defaults to true, so a fragment built without arguments stays cancelable; onCreate
     * overwrites it from the arguments.
     */
    private var isCancel: Boolean = true
    private val mList: ArrayList<KindInfoBean> = ArrayList()

    override fun getEmptyLayout(): View {
        return (mView!!.findViewById(R.id.content_info_layout))
    }

    companion object {
        /**
         * @param isCancel 是否可点击屏幕以外地方或返回键取消，默认可以
         * */
        fun newInstance(isCancel: Boolean = true): DiaoyuGuizeDialogFragment {
            val args = DiaoyuGuizeDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreate, or the flag silently falls back to
            // false there.
            bundle.putBoolean("isCancel", isCancel)
            args.arguments = bundle
            return args

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_diaoyu_guize
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // This runs before onCreateView, so initView already sees the final value when it
            // configures the dialog.
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the base class marks the view initialized, visibility changes do nothing.
        if (!isInitView) {
            return
        }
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
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel

        }
        // For example, with displayW 1080 and dp2px(48f) giving 144 at 3x density, the width cap
        // is 1080 - 288 = 792 pixels.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f + 24f) * 2


        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {

            requestData(false)
        }


        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so measuredHeight is the
        // content's natural height.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)


        val rootH = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // For example, with displayH 2000 the cap is 1600, so a root measuring 900 keeps 900 and
        // one measuring 2400 is clipped to 1600.
        setDialogHeight(Math.min(AppUtil.displayH * 4 / 5, rootH), Gravity.CENTER, -1, android.R.style.Animation_Dialog)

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
        // Only isFirst changes behaviour here, by resetting pageNum; refresh and load-more send
        // the same request.
        if (isFirst) {
            pageNum = 1
        }


        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(11), mContext, this, object : HttpObserver<String?>(mContext) {
            override fun next(t: BaseResponse<String?>) {
                // Drops the callback once the fragment is detached, so no view or context work
                // happens after removal.
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@DiaoyuGuizeDialogFragment, mView!!.findViewById(R.id.srl), 0)
                // A null data field and an empty string both lead to the same fallback message as
                // the error path.
                if (t.data.isNullOrEmpty()) {
                    showEmptyNoDataView("暂无规则说明")
                } else {
                    mView!!.findViewById<TextViewApp>(R.id.content_text).text = t.data


                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@DiaoyuGuizeDialogFragment, mView!!.findViewById(R.id.srl), 0)

                showEmptyNoDataView("暂无规则说明")
            }
        })
    }


    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        pageNum++
        if (isFirst)
            // A first page replaces the list instead of appending to it.
            mList.clear()
        // The old size is taken before addAll so the inserted range starts at the previous end;
        // for example, 10 existing items plus 5 new ones notify positions 10 to 14.
        val old = mList.size
        mList.addAll(data)//mList为总数集合展示的数据
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()

        } else {
            mAdapter?.notifyItemRangeInserted(old, data.size)

        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The list is treated as ended when it is empty, has reached total, or the last page
        // returned nothing; load-more is then turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }


}
