/*
 * Merges fresh room statistics into the rooms a ChatRoomListFragment already shows, without
 * reloading the list. next() drops cancelled, null or empty responses, then runs a background pass
 * that matches rooms by chatRoomId in mList and, for the recommended view, in mListTuijian, and
 * finally posts an adapter refresh to the UI thread. The fragment's isBreak flag is polled
 * throughout so a pass can stop early, and isLoadingData is cleared on each exit path shown.
 */
package lanmenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

class AutoRefreshObserver(private val fragment: ChatRoomListFragment, activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    //成功回调
    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        // A cancelled fragment skips the merge entirely; only the loading flag is released.
        if (fragment.isBreak) {
            fragment.isLoadingData = false;
            return
        }
        //刷新人数
        val list = t.data
        if (list != null) {
            if (!list.isNullOrEmpty()) {
                // With nothing displayed there is nothing to patch, so both the background pass
                // and the UI refresh are skipped.
                if (fragment.mList.isEmpty() && fragment.mListTuijian.isEmpty()) {
                    fragment.isLoadingData = false
                    return
                }
                // Matching costs rooms shown × rooms returned comparisons, so it runs off the UI
                // thread; beans are mutated in place and the adapter is told only afterwards.
                ExecutorObj.newExecutorService().execute {
                    try {

                        for (i in fragment.mList.indices) {
                            // isBreak is rechecked per row and per comparison so a cancel stops a
                            // long pass quickly; returning here also skips the UI refresh below.
                            if (fragment.isBreak) {
                                fragment.isLoadingData = false;
                                return@execute
                            }
                            val bean = fragment.mList[i]
                            for (j in list.indices) {
                                if (fragment.isBreak) {
                                    fragment.isLoadingData = false;
                                    return@execute
                                }
                                val item = list[j]
                                // Only the first response entry with the same chatRoomId is
                                // copied: shown rooms 5 and 7 with a response holding only 7
                                // update room 7 and leave room 5 unchanged.
                                if (bean.chatRoomId == item.chatRoomId) {
                                    bean.onlineUserCount = item.onlineUserCount
                                    bean.heat = item.heat
                                    bean.password = item.password
                                    break
                                }
                            }
                            if (fragment.isBreak) {
                                fragment.isLoadingData = false;
                                return@execute
                            }
                        }
                        // 对推荐的进行更新
                        if (fragment.isFromTuijianList()) {
                            for (i in fragment.mListTuijian.indices) {
                                if (fragment.isBreak) {
                                    fragment.isLoadingData = false;
                                    return@execute
                                }
                                val bean = fragment.mListTuijian[i]
                                for (j in list.indices) {
                                    if (fragment.isBreak) {
                                        fragment.isLoadingData = false;
                                        return@execute
                                    }
                                    val item = list[j]
                                    if (bean.chatRoomId == item.chatRoomId) {
                                        bean.onlineUserCount = item.onlineUserCount
                                        bean.heat = item.heat
                                        bean.password = item.password
                                        break
                                    }
                                }
                                if (fragment.isBreak) {
                                    fragment.isLoadingData = false;
                                    return@execute
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fragment.isLoadingData = false
                    }
                    mContext.runOnUiThread {
                        try {
                            // REFRESH_ITEM_REDU is passed as the payload for every mList row, so
                            // the adapter can rebind just the changed fields instead of whole
                            // rows.
                            fragment.mAdapter?.notifyItemRangeChanged(0, fragment.mList.size, ChatRoomListFragment.REFRESH_ITEM_REDU)
                            if (fragment.isFromTuijianList()) {
                                fragment.initViewTop(true)
                            }
                            fragment.isLoadingData = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                            fragment.isLoadingData = false
                        }
                    }
                }
            } else {
                fragment.isLoadingData = false
            }
        } else {
            fragment.isLoadingData = false
        }
    }

    //失败回调
    override fun error(errorInfo: String?) {
        // A failed request changes no data; it only releases the loading flag.
        fragment.isLoadingData = false
    }

}
