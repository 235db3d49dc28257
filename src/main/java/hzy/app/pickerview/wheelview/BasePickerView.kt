/*
 * A full-width dialog at the bottom of the screen, built from a layout that must hold the title,
 * cancel and confirm views. Cancel only dismisses; confirm calls the subclass's onConfirm, then
 * dismisses. The content view is set in this init, before subclass properties run, so subclasses
 * can find their views there.
 */
package hzy.app.pickerview.wheelview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * 底部选择框：标题栏有取消、确定
 */
abstract class BasePickerView(context: Context, layoutId: Int, title: String) : Dialog(context) {

    init {
        setContentView(layoutId)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.pickerview_title_text).text = title
        findViewById<View>(R.id.pickerview_cancel_text).setOnClickListener { dismiss() }
        findViewById<View>(R.id.pickerview_confirm_text).setOnClickListener {
            onConfirm(it)
            dismiss()
        }
    }

    protected abstract fun onConfirm(v: View)
}
