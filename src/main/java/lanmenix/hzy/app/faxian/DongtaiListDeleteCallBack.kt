/*
 * Delayed callback that, when run, redraws every row of the observer's fragment adapter, and does
 * nothing if that adapter is null.
 */
package lanmenix.hzy.app.faxian

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Description:删除后的异步回调函数
 */
class DongtaiListDeleteCallBack(private val observer: DongtaiListDeleteObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }
}
