/*
 * Shows a daily sign-in dialog. It lists this week's days with their reward and a mark for each
 * day already signed, and lets the user sign in once. requestData fills mList from the server,
 * refreshes the seven-column grid, and checks whether today's entry is signed to enable or disable
 * the sign-in button. requestQiandao posts the sign-in and then calls requestData again, so the
 * marks and the button come from a fresh server list. The dismiss override passes every close
 * through mOnDismissListener.onDismiss.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.showToast
import lanmenix.hzy.app.R

/**
 * 每日签到弹窗：本周 7 天的签到奖励和是否已签，今天已签时签到按钮不可点；关闭时回调 onDismiss()
 */
class QiandaoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = QiandaoDialogFragment()
    }

    /**
     * Filled only by requestData and read by the adapter. It is empty until the first response
     * arrives.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_qiandao

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_qiandao)
        // Seven columns put a week of entries on one row. Any eighth entry would wrap to a second
        // row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 7)
        recyclerView.adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_qiandao_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // Any nonzero isSignIn counts as signed. The selected state lets the item layout
                // draw signed days differently.
                holder.itemView.isSelected = info.isSignIn != 0
                holder.itemView.findViewById<TextView>(R.id.day_text).text = "第${info.days}天"
                // The reward is shown with a leading plus sign, formatted by AppUtil.formatPrice.
                holder.itemView.findViewById<TextView>(R.id.gold_text).text = "+${AppUtil.formatPrice(info.gold)}"
            }
        }
        mView.findViewById<View>(R.id.qiandao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestQiandao()
        }
        mView.findViewById<View>(R.id.close_text).setOnClickListener { dismiss() }
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().renwuQiandaoList(), mContext, mContext, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                mList.clear()
                mList.addAll(t.data ?: arrayListOf())
                mView.findViewById<RecyclerView>(R.id.recycler_view_qiandao).adapter?.notifyDataSetChanged()
                // Today's date is formatted as yyyy-MM-dd text and compared as a plain string with
                // each entry's time. The match succeeds only when the server sends time in exactly
                // that form.
                val today = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd"))
                val isSignIn = mList.any { it.time == today && it.isSignIn != 0 }
                // Disabling the button when today is already signed blocks a second attempt. The
                // label switches to match.
                mView.findViewById<TextView>(R.id.qiandao_text).isEnabled = !isSignIn
                mView.findViewById<TextView>(R.id.qiandao_text).text = if (isSignIn) "今日已签到" else "签到"
            }

            override fun error(errorInfo: String) {
                showToast(mContext, errorInfo)
            }
        })
    }

    private fun requestQiandao() {
        // The loading indicator belongs to the host context and is turned off in both the success
        // and the error branch.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().qiandao(), mContext, mContext, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                mContext.showDialogLoading(false)
                showToast(mContext, t.msg)
                // Reloads the list instead of editing it locally, so today's mark and the button
                // state reflect what the server recorded.
                requestData()
            }

            override fun error(errorInfo: String) {
                mContext.showDialogLoading(false)
                showToast(mContext, errorInfo)
            }
        })
    }

    /**
     * The listener fires after the dialog closes, both from the close button and from any other
     * call to this method.
     */
    override fun dismiss() {
        super.dismiss()
        mOnDismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // The width is nine tenths of the display width, for example 1080 becomes 972, so the
        // seven day cells have more room than in the other dialogs.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 9 / 10)
    }
}
