/*
 * Handles one page of chat history from an HTTP request. Non-null data is passed to a fresh
 * background executor, where ChatListNextRunnable merges it into the activity list. Errors go to
 * the shared handler together with the refresh layout. isFirst marks a first-page load.
 */
package lanmenix.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

import lanmenix.hzy.app.R

class ChatListObserver(val chatActivity: ChatActivityCustom, val isFirst: Boolean,
                       activity: BaseActivity) : HttpObserver<ArrayList<ChatInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
        val data = t.data
        if (data != null) {
            // A response with null data is dropped, so no list or refresh state changes.
            ExecutorObj.newExecutorService().execute(ChatListNextRunnable(this, data, t))
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, chatActivity.findViewById(R.id.srl))
    }

}
