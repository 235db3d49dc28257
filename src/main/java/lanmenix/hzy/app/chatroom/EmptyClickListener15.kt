/*
 * Click listener that ignores fast repeat clicks via AppUtil.isFastClick and takes no further
 * action.
 */
package lanmenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object EmptyClickListener15 : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
    }
}
