package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * The title bar: a back button (or back text) on the left that goes back in the activity, the
 * title in the middle and up to three action texts on the right, hidden until a screen uses them.
 */
class LayoutHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_layout_header, this)
    }

    val backImg: ImageButton = findViewById<ImageButton>(R.id.back_img_layout)!!
    val backText: TextView = findViewById<TextView>(R.id.back_text_layout)!!
    val fabiaoText: TextView = findViewById<TextView>(R.id.fabiao_text)!!
    val fabiaoText2: TextView = findViewById<TextView>(R.id.fabiao_text2)!!
    val fabiaoTextBg: TextView = findViewById<TextView>(R.id.fabiao_text_bg)!!
    private val titleText: TextView = findViewById<TextView>(R.id.biaoti_text)!!

    init {
        backImg.setOnClickListener { onBack() }
        backText.setOnClickListener { onBack() }
    }

    fun setTitle(title: String) {
        titleText.text = title
    }

    private fun onBack() {
        var base = context
        while (base is ContextWrapper && base !is Activity) base = base.baseContext
        (base as? Activity)?.onBackPressed()
    }
}
