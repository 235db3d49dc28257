package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

/** A Toolbar that lets touches through to the views it covers (a plain Toolbar eats them all). */
class MyToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Toolbar(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
