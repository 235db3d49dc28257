/*
 * Handles the gift-list response by passing non-null data to a LiwuCacheRunnable run on an
 * executor, so the animation caching does not block the calling thread.
 */
package lanmenix.hzy.app

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

class RequestLiwuObserver(private val activity: MainActivity, baseActivity: BaseActivity) : HttpObserver<ArrayList<GiftListInfoBean>>(baseActivity) {
    override fun next(t: BaseResponse<ArrayList<GiftListInfoBean>>) {
        val data = t.data
        // A null body caches nothing, while an empty list still caches the runnable's fixed entry.
        if (data != null) {
            ExecutorObj.newExecutorService().execute(LiwuCacheRunnable(this, data))
        }
    }

    override fun error(errorInfo: String?) {
    }
}
