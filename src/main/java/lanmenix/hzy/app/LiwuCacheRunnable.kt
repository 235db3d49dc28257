/*
 * Builds the list of gift animations to cache on a background thread: a fixed entry first, then
 * the gifts of category 13 in reverse order, all handed to AppUtil.cacheGiftAnimation.
 */
package lanmenix.hzy.app


import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class LiwuCacheRunnable(private val observer: RequestLiwuObserver, private val data: ArrayList<GiftListInfoBean>) : Runnable {
    override fun run() {
        val maoBean = GiftListInfoBean.GiftListBean()
        maoBean.gifUrl = "http://gift-assets.example/webStorage/web_17129801527003584.svga"
        maoBean.name = "小猫钓鱼"
        val giftList = ArrayList<GiftListInfoBean.GiftListBean>()
        giftList.add(maoBean)
        if (data.isNotEmpty()) {
            var gift: GiftListInfoBean? = null
            // The loop does not break, so if several categories have id 13 the last one wins.
            for (bean in data) {
                if (bean.categoryId == 13) {
                    gift = bean
                }
            }
            if (gift != null) {
                // Walks backwards, so gifts [a, b, c] yield the list [fixed, c, b, a].
                for (index in gift.giftList.size - 1 downTo 0) {
                    giftList.add(gift.giftList[index])
                }
            }
        }
        AppUtil.cacheGiftAnimation(observer.mContext, giftList)
    }
}
