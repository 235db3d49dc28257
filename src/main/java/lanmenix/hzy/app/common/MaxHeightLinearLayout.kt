/*
 * A LinearLayout whose measured height and width can be capped, either from XML attributes or from
 * the setters. It rewrites the measure specs before the normal LinearLayout measuring runs. A cap
 * of 0 or less means no limit.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import lanmenix.hzy.app.R

class MaxHeightLinearLayout(context : Context, attributeSet: AttributeSet?=null) : LinearLayout(context,attributeSet) {
    private var maxHeight = 0
    private var maxWidth = 0

    init {
        init(context,attributeSet)
    }

    private fun init(mContext : Context, attrs: AttributeSet?){
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout)
        // Indexes 0 and 1 follow the styleable's attribute order. match_parent and wrap_content
        // read as negative values, which leave the cap off, as does a missing attribute (default
        // 0).
        maxHeight = typedArray.getLayoutDimension(0, 0)
        maxWidth = typedArray.getLayoutDimension(1, 0)
        // Recycle only after both values have been read.
        typedArray.recycle()
    }

    /**
     * This does not request a layout, so a new cap applies at the next measure pass.
     */
    fun setMaxHeight(maxHeight : Int){
        this.maxHeight = maxHeight
    }

    fun setMaxWidth(maxWidth:Int){
        this.maxWidth = maxWidth
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        // Clamps only when the offered size reaches the maximum, keeping EXACTLY and otherwise
        // using AT_MOST. Example: 800 offered with a 600 max measures at most 600. An UNSPECIFIED
        // spec of size 0 is never clamped.
        if (maxHeight>0){
            val height = MeasureSpec.getSize(heightSpec)
            if (height >= maxHeight) heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST)
        }

        if (maxWidth>0){
            val width = MeasureSpec.getSize(widthSpec)
            if (width >= maxWidth) widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST)
        }

        // LinearLayout then measures its children against the possibly clamped specs.
        super.onMeasure(widthSpec, heightSpec)
    }
}
