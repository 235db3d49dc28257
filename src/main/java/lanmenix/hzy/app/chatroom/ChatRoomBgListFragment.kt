/*
 * Shows a three-column grid of room background image URLs fetched from the server and broadcasts
 * the tapped one over EventBus. initData fills mList, which the adapter built in initView reads
 * directly, so the list is refilled in place before the adapter is notified. A tap wraps
 * mList[position] in a SelectBgInfoEvent and posts it, and each subscriber decides whether to act
 * on it.
 */
package lanmenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import lanmenix.hzy.app.R

/**
 * 聊天室背景列表：点选一张背景，发出 SelectBgInfoEvent
 */
class ChatRoomBgListFragment : BaseFragment() {

    companion object {
        /**
         * The arguments go into the fragment's Bundle, which the framework restores when the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int, objectId: Int, cheduiId: Int) = ChatRoomBgListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
                putInt("cheduiId", cheduiId)
            }
        }
    }

    /** 选中的背景，headIcon 为图片地址 */
    class SelectBgInfoEvent {
        /**
         * Stays null until the click handler fills it, and only headIcon is set, holding the
         * picked image URL.
         */
        var info: DataInfoBean? = null
    }

    /**
     * The adapter holds this same instance, so the response is copied into it with clear and
     * addAll rather than by assigning a new list.
     */
    private val mList = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.app_fragment_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initRootLayout runs after the base onCreateView, and the base class's mView is returned
        // as the fragment's root.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = object : BaseRecyclerAdapter<String>(R.layout.app_item_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Each cell loads the URL stored at its own position, so cell count and order
                // follow mList exactly.
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setImageURL(mList[position])
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // The event carries a new DataInfoBean with only headIcon set.
                    // ChatRoomFragment acts on it only while its isUpdateBackUrl flag is true, so
                    // a pick made from elsewhere does not change a room.
                    EventBusUtil.post(SelectBgInfoEvent().apply { info = DataInfoBean().apply { headIcon = mList[position] } })
                }
            })
        }
    }

    override fun initData() {
        // The loading view covers the list until the response or error callback runs.
        showEmptyLoading()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().roomBgList(), mContext, this,
            object : HttpObserver<ArrayList<String>>(mContext, true, this) {
                override fun next(t: BaseResponse<ArrayList<String>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomBgListFragment)
                    mList.clear()
                    // A null data field counts as an empty list, so a missing payload falls
                    // through to the no-data view below.
                    mList.addAll(t.data ?: arrayListOf())
                    // The RecyclerView is looked up again because initView does not keep a
                    // reference to it.
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomBgListFragment, errorInfo)
                }
            })
    }
}
