/*
 * Click listener that hides the dazhaohu_tip_layout inside the given frame by setting it GONE,
 * ignoring the click when AppUtil.isFastClick() is true.
 */
package lanmenix.hzy.app.main

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

internal class DazhaohuTipHideListener1(private val frame: FrameLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The frame must contain this id, since a null lookup result throws when its visibility is
        // set.
        val dazhaohuTipLayout = frame.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout)
        dazhaohuTipLayout.visibility = View.GONE
    }

}
