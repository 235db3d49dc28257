/*
 * Receives the result of a feed list request for the fragment. Both error and success first go
 * through the shared BaseRequestUtil handlers with the fragment's srl view, and only a success
 * with non-null data then passes isFirst, the total and the list to the fragment's initViewData.
 */
package lanmenix.hzy.app.faxian

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import lanmenix.hzy.app.R

/**
 * 展示动态列表数据的请求观察者
 */
class DongtaiListRequestObserver(
    val fragment: DongtaiListFragment,
    val isFirst: Boolean,
    activity: BaseActivity
) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    /**
     * fragment.mView must be non-null when this fires, or the lookup of srl throws.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            fragment,
            errorInfo,
            fragment.mView!!.findViewById(R.id.srl)
        )
    }

    /**
     * 请求成功的回调
     * @param t
     */
    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        // The shared success handling runs before the data is applied, and it runs even when data
        // is null.
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment,
            fragment.mView!!.findViewById(R.id.srl)
        )
        // A response with null data skips initViewData, so the list on screen is left unchanged.
        t.data?.let { fragment.initViewData(isFirst, t.total, it) }
    }
}
