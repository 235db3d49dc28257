/*
 * A shared click listener whose handler only checks AppUtil.isFastClick and then returns.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object FastClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
    }

}
