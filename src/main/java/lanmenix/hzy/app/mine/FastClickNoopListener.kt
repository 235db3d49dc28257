/*
 * Shared click handler whose only action is the fast-click check; taps have no other effect.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object FastClickNoopListener:View.OnClickListener{
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick())return
    }
}
