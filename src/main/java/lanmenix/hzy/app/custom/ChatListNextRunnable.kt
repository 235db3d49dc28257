package lanmenix.hzy.app.custom

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.util.Collections

import lanmenix.hzy.app.R

/**
 * Runs on a background executor. Page state changes here; list changes and view updates are posted
 * to the UI thread.
 */
class ChatListNextRunnable(
    private val observer: ChatListObserver,
    private val data: ArrayList<ChatInfoBean>,
    private val response: BaseResponse<ArrayList<ChatInfoBean>>
) :
    Runnable {

    override fun run() {
        // The page is counted before filtering, so the next request still advances even if every
        // message here is removed.
        if (observer.isFirst) observer.chatActivity.pageNum = 1
        observer.chatActivity.pageNum++
        val pageSize = data.size
        //消息倒序排列
        Collections.reverse(data)
        //从尾部往前扫描
        var i = data.size - 1
        // Scanning from the tail means removeAt(i) only shifts items already visited, so no index
        // is skipped.
        while (i >= 0) {
            //移除 msgType 为 2、3、6 的消息
            run {
                val bean: ChatInfoBean = data[i]
                // Each message gets its parsed extension data, and one whose extension is null
                // stays in the list.
                bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                if (bean.chatInfoExtBean == null || (bean.chatInfoExtBean.msgType != 2
                    && bean.chatInfoExtBean.msgType != 3 && bean.chatInfoExtBean.msgType != 6)
                ) {
                    return@run
                }
                data.removeAt(i)
            }
            i--
        }
        // Older pages go in front of what is already shown, matching the insert at position 0
        // below.
        observer.mContext.runOnUiThread {
            if (observer.isFirst) {
                observer.chatActivity.mList.clear()
            }
            // Messages added since the first page shift the server's pages, so an older page can
            // repeat shown messages: those are left out by their id.
            val shownIds = observer.chatActivity.mList.map { it.id }.toSet()
            data.removeAll { it.id in shownIds }
            observer.chatActivity.mList.addAll(0, data)
            BaseRequestUtil.nextInfoCommon(
                observer.mContext,
                observer.chatActivity,
                observer.chatActivity.findViewById(R.id.srl)
            )
            //第一次加载后滚动到底部
            if (observer.isFirst) {
                if (observer.chatActivity.mAdapter != null) {
                    observer.chatActivity.mAdapter!!.notifyDataSetChanged()
                }
                if (observer.chatActivity.mAdapter != null) {
                    observer.chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .scrollToPosition(observer.chatActivity.mAdapter!!.itemCount - 1)
                }
            } else {
                if (observer.chatActivity.mAdapter != null) {
                    observer.chatActivity.mAdapter!!.notifyItemRangeInserted(0, data.size)
                }
                // After older history loads, the newest added message stays in view: 20 added
                // scrolls to position 19.
                observer.chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(data.size - 1)
            }
            //判断是否客服聊天
            if (observer.isFirst && observer.chatActivity.isKefu()) {
                observer.chatActivity.requestConversationInfo(true)
            }
            if (observer.isFirst) {
                observer.chatActivity.mList.isEmpty()
            }
            if (observer.isFirst) {
                observer.chatActivity.requestConversationInfo(false, true)
            }
            // Paging stops when the shown count reaches the server total, or when the server
            // returned an empty page. Pull-to-refresh is then turned off.
            observer.chatActivity.isLastPage =
                observer.chatActivity.mList.size >= response.total || pageSize == 0
            observer.chatActivity.findViewById<SmartRefreshLayout>(R.id.srl)
                .setEnableRefresh(!observer.chatActivity.isLastPage)
        }
    }
}
