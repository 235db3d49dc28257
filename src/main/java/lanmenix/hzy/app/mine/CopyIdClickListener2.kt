/*
 * Copies the given ID to the clipboard on click with the "ID已复制" toast, and ignores the tap when
 * it counts as a fast repeat.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class CopyIdClickListener2(val idStr:String,val fragment:UserInfoZiliaoFragment,val info:PersonInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick())return
        AppUtil.copy(fragment.mContext,idStr,"ID已复制")
    }
}
