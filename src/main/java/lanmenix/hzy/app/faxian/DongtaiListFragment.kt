/*
 * A paged list of posts. entryType picks the endpoint: the followed-users feed, one user's posts,
 * or the full feed. Page 1 replaces the list and later pages append. initViewData merges each
 * page, moves pageNum on, and decides whether load-more stays enabled. mList is shared with the
 * adapter, so it is only changed in place, with matching notify calls. EventBus events reload the
 * list after a publish and patch comment counts without reloading.
 */
package lanmenix.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.video.VideoPlayFragmentActivity
import lanmenix.hzy.app.video.comment.CommentListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表：entryType 0 广场全部，1 关注的人，2 用户主页（objectId 的动态）
 */
class DongtaiListFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int, objectId: Int = 0) = DongtaiListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
        }
    }

    private var entryType = 0
    var userId = 0
    /**
     * Passed to the adapter as both its data and its base list, so fragment and adapter see the
     * same instance.
     */
    val mList = ArrayList<DataInfoBean>()
    /**
     * Null until initView runs; every use goes through a safe call.
     */
    var mAdapter: DongtaiListMainAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to the full feed and user id 0.
        entryType = arguments?.getInt("entryType") ?: 0
        userId = arguments?.getInt("objectId") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * Loading and empty states are shown over the refresh layout.
     */
    override fun getEmptyLayout(): View = mView.srl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When not yet visible, the build is deferred to setUserVisibleHint.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint may arrive before the view exists or after the root is built; both cases are
        // skipped.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    fun isFromUserInfo() = entryType == 2

    fun isFromGuanzhu() = entryType == 1

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter = DongtaiListMainAdapter(this, mList, AppUtil.dp2px(16f), hashCode().toString(), R.layout.faxian_item_dongtai_list, mList)
        mAdapter?.setOnItemClickListener(DongtaiListItemClickListener())
        mView.recycler_view.adapter = mAdapter
        // Pull-to-refresh reloads page 1, and load-more requests pageNum.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Retrying shows the loading view again and reloads from page 1.
     */
    override fun retry() {
        initData()
    }

    private fun requestData(isFirst: Boolean) {
        // pageNum already points at the next page to load, because initViewData advances it after
        // each page.
        val page = if (isFirst) 1 else pageNum
        val api = BaseRequestUtil.getHttpApi()
        val observable = when (entryType) {
            // entryType 1 loads the followed-users feed, 2 loads userId's posts, and any other
            // value loads the full feed.
            1 -> api.shequListByCare(page)
            2 -> api.shequListByUserId(userId, page)
            else -> api.shequList(page)
        }
        BaseRequestUtil.requestApiList(observable, mContext, this, DongtaiListRequestObserver(this, isFirst, mContext))
    }

    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // After a first load pageNum becomes 2; each appended page then adds 1, so a load-more
        // asks for 2 and leaves pageNum at 3.
        if (isFirst) pageNum = 1
        pageNum++
        if (isFirst) mList.clear()
        // With 20 rows already shown and 10 new, this notifies an insert of 10 at position 20.
        val start = mList.size
        mList.addAll(list)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(start, list.size)
        // The follow feed gets a hint about following users; the other feeds get a generic no-data
        // message.
        if (mList.isEmpty()) showEmptyNoDataView(if (isFromGuanzhu()) "关注用户后，可以看到对方的最新动态" else "暂无数据")
        // The end is reached when nothing is shown, when the total is covered (for example 25 of
        // 25), or when the page came back empty. The last check stops endless paging if the total
        // is wrong.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /** 动态的图片九宫格；视频动态点开播放，图片点开大图 */
    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, bean: DataInfoBean) {
        // The images are laid out in three columns.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.faxian_item_dongtai_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Each image has 4 dp rounded corners and a placeholder while loading.
                holder.itemView.findViewById<ImageView>(R.id.image_view).setImageURLRound(list[position], AppUtil.dp2px(4f), true, 0, 0, R.drawable.default_placeholder)
                // Every cell of a video post shows the play icon.
                holder.itemView.findViewById<ImageView>(R.id.play_tip_img).visibility = if (bean.isVideo != 0) View.VISIBLE else View.GONE
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A video post opens the player with a one-item list holding this bean. Otherwise
                // all images open in the previewer, starting at the tapped position.
                if (bean.isVideo != 0) {
                    VideoPlayFragmentActivity.newInstance(mContext, 0, VideoPlayFragmentActivity.VodRequestParamsEvent().apply { listInfo = arrayListOf(bean) })
                } else {
                    startPreviewImageActivity(mContext, ArrayList(list.map { getImageInfo(mContext, it, holder.itemView) }), position)
                }
            }
        })
        recyclerView.adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        // After a publish, page 1 reloads, but only once the list has been built.
        if (isInitRoot()) requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentListFragment.CommentNumEvent) {
        mList.forEachIndexed { index, info ->
            if (info.postId == event.postId) {
                // Every post with this id is updated, not just the first match; event.num is added
                // as given.
                info.commentNum += event.num
                // The payload lets a payload-aware bind refresh only the comment count instead of
                // the whole row.
                mAdapter?.notifyItemChanged(index, "refreshCommentNum")
            }
        }
    }
}
