/*
 * Click handler that copies the given ID string to the clipboard, showing the toast text "ID已复制",
 * unless the click counts as a fast repeat.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

//复制ID
internal class CopyIdClickListener1(val idStr:String,val fragment:UserInfoZiliaoFragment,val info:PersonInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        // Returns before copying when the fast-click check fires, so repeated taps do not copy
        // again.
        if(AppUtil.isFastClick())return
        AppUtil.copy(fragment.mContext,idStr,"ID已复制")
    }
}
