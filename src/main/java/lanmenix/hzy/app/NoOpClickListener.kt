/*
 * Shared stateless click listener whose handler does nothing when a view is clicked.
 */
package lanmenix.hzy.app

import android.view.View

/**
 * 通用空点击
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}
