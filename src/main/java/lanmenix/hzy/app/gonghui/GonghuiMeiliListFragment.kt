/*
 * Shows last week's charm ranking for one room in a single list with no paging. The room header is
 * filled only from a sticky TongjiRoomInfoEvent on the default EventBus whose chatRoomId equals
 * objectId; otherwise room_info_layout keeps the visibility set in its layout. Each request
 * replaces the whole list, and every row shows a rank taken from its position.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.gonghui_fragment_meili_list.view.*
import kotlinx.android.synthetic.main.gonghui_item_shenpi_list.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity
import org.greenrobot.eventbus.EventBus

/**
 * 房间上周魅力榜：objectId 为房间ID，房间信息由房间统计页以粘性 TongjiRoomInfoEvent 传来
 */
class GonghuiMeiliListFragment : BaseFragment() {

    /**
     * Holds the room info in a nullable field. This fragment only reads it as a sticky event and
     * never posts or removes it.
     */
    class TongjiRoomInfoEvent {
        var info: DataInfoBean? = null
    }

    companion object {
        fun newInstance(objectId: Int) = GonghuiMeiliListFragment().apply {
            arguments = Bundle().apply { putInt("objectId", objectId) }
        }
    }

    /**
     * Room id used both to match the sticky event and to request the ranking. It stays 0 when the
     * arguments are missing.
     */
    private var objectId = 0
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.gonghui_fragment_meili_list

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Read once, when the view is built, so a sticky event posted later does not update the
        // header.
        EventBus.getDefault().getStickyEvent(TongjiRoomInfoEvent::class.java)?.info?.takeIf { it.chatRoomId == objectId }?.let {
            mView.room_info_layout.visibility = View.VISIBLE
            mView.image_view.setImageURLRound(it.avatarUrl, AppUtil.dp2px(8f))
            mView.name_text.text = it.name
            // The header shows thirdId after ID:, not chatRoomId.
            mView.name_text_bot.text = "ID:" + it.thirdId
        }
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // The request takes no page number and each response replaces the list, so load-more stays
        // off.
        mView.srl.setEnableLoadmore(false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh reruns the same request.
        mView.srl.setOnRefreshListener { requestData() }
    }

    override fun initData() {
        // showEmptyLoading covers the list until the first response arrives.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Called from initData, retry and pull-to-refresh, and each call fetches the full ranking
     * again.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiMeiliListShangzhou(objectId), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiMeiliListFragment, mView.srl)
                    // The list is cleared before anything is added, so a null data field leaves it
                    // empty and shows the no-data view.
                    mList.clear()
                    t.data?.let { mList.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiMeiliListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.header_icon.setCircleImageUrl(info.headIcon)
                    itemView.name_message.text = info.nickname ?: ""
                    itemView.sex_age_text.text = info.age.toString()
                    itemView.sex_age_text.isSelected = info.sex == 1
                    itemView.content_message.text = "ID:" + (info.recodeCode ?: "")
                    // This ranking shows only the charm value, formatted by formatPrice.
                    itemView.time_message.text = "魅力值：" + AppUtil.formatPrice(info.charmValue)
                    // Ranks come from list order: position 0 shows NO.1 and position 9 shows
                    // NO.10.
                    itemView.jieguo_tip_text.text = "NO.${position + 1}"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Rapid repeat taps are ignored, and the profile opens by the row's userId.
                UserInfoActivity.newInstance(mContext, list[position].userId)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }
}
