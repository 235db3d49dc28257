/*
 * Receives one page of chat-room list data and passes it to ChatRoomListFragment.initViewData,
 * forwarding the isFirst flag given at construction.
 */
package lanmenix.hzy.app.chatroom

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import lanmenix.hzy.app.R

class RequestDataObserver(private val fragment: ChatRoomListFragment, private val isFirst: Boolean, activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    //成功回调
    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        // The common handling with the srl refresh layout runs before this line, so a null data
        // list still gets that handling but skips initViewData.
        fragment.initViewData(isFirst, t.total, t.data ?: return, t)
    }

    //失败回调
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }

}
