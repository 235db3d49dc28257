/*
 * Hides the frame's dazhaohu_tip_layout by making it GONE on click, skipping the click whenever
 * AppUtil.isFastClick() returns true.
 */
package lanmenix.hzy.app.main

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.R

internal class DazhaohuTipHideListener2(private val frame: FrameLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The lookup runs on every accepted click, and throws if the frame lacks this id.
        val dazhaohuTipLayout = frame.findViewById<LinearLayout>(R.id.dazhaohu_tip_layout)
        dazhaohuTipLayout.visibility = View.GONE
    }
}
