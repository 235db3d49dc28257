/*
 * Lets the user report an object. It loads report category names from the server and shows them as
 * a single-choice list. On confirm it posts the chosen category, the optional description, and the
 * object id and type taken from the launch intent. The chosen row is kept in selectPosition, which
 * the adapter binding, the row click listener and the submit step all read. initView starts the
 * first load, and retry repeats it behind the loading view. A successful submit shows the server's
 * message and closes the screen.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R

/**
 * 举报：选一个举报类型，可填说明，提交后关闭。type 是被举报对象的类型（0 用户）
 */
class JubaoActivity : BaseActivity() {

    companion object {
        /**
         * Puts objectId, type and title into the intent extras. initView reads the title, and
         * requestJubao reads the id and type.
         */
        fun newInstance(mContext: Context, objectId: Int, type: Int, title: String = "举报") {
            mContext.startActivity(Intent(mContext, JubaoActivity::class.java)
                .putExtra("objectId", objectId).putExtra("type", type).putExtra("title", title))
        }
    }

    private val mList = ArrayList<String>()
    /**
     * Holds -1 until a row is tapped. The confirm handler uses the negative value to block
     * submitting without a category.
     */
    private var selectPosition = -1

    override fun getLayoutId(): Int = R.layout.mine_activity_jubao

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.mine_item_jubao_kind, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.kind_text).text = mList[position]
                // Marks only the row at selectPosition as selected, so at most one category is
                // highlighted.
                holder.itemView.findViewById<TextView>(R.id.kind_text).isSelected = position == selectPosition
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                selectPosition = position
                // Rebinds every row so the previously highlighted row loses its selected state
                // along with the new one gaining it.
                adapter.notifyDataSetChanged()
            }
        })
        recyclerView.adapter = adapter
        findViewById<View>(R.id.confirm_text).setOnClickListener {
            // Repeated taps in quick succession are ignored so the report is not posted twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (selectPosition < 0) {
                mContext.showToast("请选择举报类型")
                return@setOnClickListener
            }
            requestJubao()
        }
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getJubaoList(), mContext, this,
            object : HttpObserver<ArrayList<String>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<String>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@JubaoActivity)
                    mList.clear()
                    // Replaces the whole list on each load. A null data field leaves the list
                    // empty.
                    mList.addAll(t.data ?: arrayListOf())
                    findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JubaoActivity, errorInfo)
                }
            })
    }

    private fun requestJubao() {
        showDialogLoading(true)
        val info = BaseRequestBody.JubaoBody()
        // Missing extras fall back to 0. The id and type are sent as strings, so the id 42 becomes
        // "42".
        info.objectId = intent.getIntExtra("objectId", 0).toString()
        info.type = intent.getIntExtra("type", 0).toString()
        // The category sent is the name text at the chosen row, not its index.
        info.categoryName = mList[selectPosition]
        info.content = findViewById<EditText>(R.id.content_edit).text.toString()
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jubao(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JubaoActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                // Closes the screen only after a successful post. On error the screen stays open
                // with the selection and text kept.
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JubaoActivity, errorInfo, null, 1)
            }
        })
    }
}
