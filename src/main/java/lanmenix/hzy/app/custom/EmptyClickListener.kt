/*
 * A click listener whose onClick does nothing, kept as one shared instance.
 */
package lanmenix.hzy.app.custom

import android.view.View

internal object EmptyClickListener : View.OnClickListener {

    override fun onClick(v: View) {

    }

}
