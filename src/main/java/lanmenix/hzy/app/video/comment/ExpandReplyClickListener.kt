/*
 * Loads a comment's replies one page per tap and re-renders the row through the adapter. All state
 * lives on the comment's DataInfoBean. isLoading blocks re-entry while a request is out, and
 * pageNum counts the pages fetched. commentLoadingType is 1 while more replies remain and 2 once
 * all are loaded. A tap in state 2 clears the replies and resets the bean to state 0.
 */
package lanmenix.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

/**
 * 展开回复：每次多取一页回复，取完后变为收起；收起时只留评论本身
 */
class ExpandReplyClickListener(itemView: View, private val adapter: MainCommentAdapter, private val bean: DataInfoBean, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Rapid repeat taps and taps while a page is loading are dropped, so pageNum can't advance
        // twice for one page.
        if (AppUtil.isFastClick() || bean.isLoading) return
        if (bean.commentLoadingType == 2) {
            bean.commentList.clear()
            bean.pageNum = 0
            bean.commentLoadingType = 0
            adapter.notifyItemChanged(position)
            return
        }
        val fragment = adapter.fragment
        bean.isLoading = true
        adapter.notifyItemChanged(position)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().vodReplyList(fragment.objectId, bean.commentId, bean.pageNum + 1),
            fragment.mContext, fragment, object : HttpObserver<ArrayList<DataInfoBean>>(fragment.mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    bean.isLoading = false
                    bean.pageNum++
                    bean.commentList.addAll(t.data ?: arrayListOf())
                    // Collapse becomes available once the list holds childCount replies or a page
                    // comes back empty. For example, with childCount 5 and pages of 3, the state
                    // is 1 after the first page and 2 after the second.
                    bean.commentLoadingType = if (bean.commentList.size >= bean.childCount || t.data.isNullOrEmpty()) 2 else 1
                    adapter.notifyItemChanged(position)
                }

                override fun error(errorInfo: String?) {
                    bean.isLoading = false
                    adapter.notifyItemChanged(position)
                    fragment.mContext.showToast(errorInfo)
                }
            })
    }
}
