package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that can follow its selected state: bold text, visibility or background switch with
 * it, so a tab's custom view changes look when the tab strip selects it.
 */
class TextViewApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var isBoldBySelected = false
    /** Selected hides the view (INVISIBLE), unselected shows it. */
    private var isVisibilityBySelected = false
    /** Selected shows the view, unselected hides it (INVISIBLE). */
    private var isVisibilityBySelected2 = false
    private var isSetBgBySelected = false
    private var imgResource = 0

    fun setBoldBySelected(isBoldBySelected: Boolean) {
        this.isBoldBySelected = isBoldBySelected
        updateBySelected()
    }

    fun setVisibilityBySelected(isVisibilityBySelected: Boolean) {
        this.isVisibilityBySelected = isVisibilityBySelected
        updateBySelected()
    }

    fun setVisibilityBySelected2(isVisibilityBySelected2: Boolean) {
        this.isVisibilityBySelected2 = isVisibilityBySelected2
        updateBySelected()
    }

    fun setSetBgBySelected(isSetBgBySelected: Boolean) {
        this.isSetBgBySelected = isSetBgBySelected
        updateBySelected()
    }

    /** The background shown while selected, when setSetBgBySelected(true) is on. */
    fun setImgResource(imgResource: Int) {
        this.imgResource = imgResource
        updateBySelected()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateBySelected()
    }

    private fun updateBySelected() {
        if (isBoldBySelected) typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        if (isVisibilityBySelected) visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
        if (isVisibilityBySelected2) visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        if (isSetBgBySelected) setBackgroundResource(if (isSelected) imgResource else 0)
    }
}
