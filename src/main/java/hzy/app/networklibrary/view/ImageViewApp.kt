/*
 * Both the flag setter and setSelected run updateBySelected, so visibility follows the selected
 * state from the moment the flag is on and at every later selection change.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView that can be shown only while selected (INVISIBLE otherwise). */
class ImageViewApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var isVisibilityBySelected = false

    fun setVisibilityBySelected(isVisibilityBySelected: Boolean) {
        this.isVisibilityBySelected = isVisibilityBySelected
        updateBySelected()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateBySelected()
    }

    private fun updateBySelected() {
        // With the flag off nothing is changed, so a view left INVISIBLE stays so after the flag
        // is turned off.
        if (isVisibilityBySelected) visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }
}
