/*
 * A NestedScrollView whose height can be capped, from an XML attribute or setMaxHeight, by
 * swapping in an AT_MOST height spec before measuring.
 */
package lanmenix.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import lanmenix.hzy.app.R

class MaxHeightNestScrollView(context: Context, attributeSet: AttributeSet? = null) : NestedScrollView(context, attributeSet) {
    private var maxHeight = 0

    init {
        init(context,attributeSet)
    }

    private fun init(mContext: Context, attrs: AttributeSet?){
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestScrollView)
        // Index 0 is the styleable's first attribute; a missing value or a negative one such as
        // wrap_content leaves the cap off.
        maxHeight = typedArray.getLayoutDimension(0,0)
        typedArray.recycle()

    }

    fun setMaxHeight(maxHeight: Int){
        this.maxHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When a cap is set, it replaces the parent's height spec entirely, mode included. For
        // example, EXACTLY 400 with a 600 cap becomes AT_MOST 600.
        super.onMeasure(widthMeasureSpec, if(maxHeight>0) MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST)
        else heightMeasureSpec)
    }
}
