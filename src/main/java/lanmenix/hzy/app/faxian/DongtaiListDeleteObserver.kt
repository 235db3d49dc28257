/*
 * Handles the server reply to deleting one entry from a DongtaiListFragment list. On success it
 * runs the shared success handling, removes the row at pos from the fragment's list, and updates
 * the adapter. If the list is now empty, it shows an empty-state message. Errors go to the shared
 * error handler.
 */
package lanmenix.hzy.app.faxian

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObjInstance

class DongtaiListDeleteObserver(
    val fragment: DongtaiListFragment,
    private val pos: Int,
    context: BaseActivity
) :
    HttpObserver<String>(context) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // pos must still point at the deleted entry when the reply arrives. If the list changed in
        // the meantime, removeAt drops another row or throws IndexOutOfBoundsException.
        fragment.mList.removeAt(pos)
        if (fragment.mList.isEmpty()) {
            // With nothing left, the whole data set is refreshed instead of animating one removal.
            fragment.mAdapter?.notifyDataSetChanged()
            val emptyDesc =
                "暂无数据"
            // The empty message depends on whether the fragment is showing followed users
            // (isFromGuanzhu).
            fragment.showEmptyNoDataView(if (fragment.isFromGuanzhu()) "关注用户后，可以看到对方的最新动态" else emptyDesc)
        } else {
            // Otherwise only the removed row is notified, and DongtaiListDeleteCallBack runs 500 ms
            // later.
            fragment.mAdapter?.notifyItemRemoved(pos)
            // delay 0.5s
            ExecutorObjInstance().delayInvoke(mContext,
                500L, DongtaiListDeleteCallBack(this))
        }
    }


    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
