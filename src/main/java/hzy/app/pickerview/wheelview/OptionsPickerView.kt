/*
 * Fills three NumberPickers from the lists. A column whose list is null is hidden but still
 * loaded, with a single blank entry. Changing column one reloads columns two and three at their
 * first item; changing column two reloads column three. Confirm reports the three indices and 0
 * for params.
 */
package hzy.app.pickerview.wheelview

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R
import hzy.app.pickerview.model.IPickerViewData

/**
 * 选项选择框，一到三列联动：list2[第一列所选] 是第二列的选项，list3[第一列所选][第二列所选] 是第三列的选项
 */
class OptionsPickerView(
    context: Context, title: String, titleColor: Int, private val list1: List<*>, private val list2: List<*>?,
    private val list3: List<*>?, option1: Int, option2: Int, option3: Int, private val listener: OnOptionsSelectListener
) : BasePickerView(context, R.layout.pickerview_dialog_options, title) {

    interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, options2: Int, options3: Int, params: Int, v: View?)
    }

    /**
     * These initializers run after BasePickerView's init has set the content view, so the views
     * exist.
     */
    private val picker1 = findViewById<NumberPicker>(R.id.pickerview_option1)
    private val picker2 = findViewById<NumberPicker>(R.id.pickerview_option2)
    private val picker3 = findViewById<NumberPicker>(R.id.pickerview_option3)

    init {
        findViewById<TextView>(R.id.pickerview_title_text).setTextColor(ContextCompat.getColor(context, titleColor))
        picker2.visibility = if (list2 == null) View.GONE else View.VISIBLE
        picker3.visibility = if (list3 == null) View.GONE else View.VISIBLE
        picker1.setItems(list1, option1)
        picker2.setItems(items2(), option2)
        picker3.setItems(items3(), option3)
        // Linked columns reset to index 0, since the old index may not exist in the new list.
        picker1.setOnValueChangedListener { _, _, _ ->
            picker2.setItems(items2(), 0)
            picker3.setItems(items3(), 0)
        }
        picker2.setOnValueChangedListener { _, _, _ -> picker3.setItems(items3(), 0) }
    }

    /**
     * Returns the column-two list for column one's current value. For example, list2 = [[a, b],
     * [c]] with column one at 1 gives [c]. A missing or non-list entry gives an empty list.
     */
    private fun items2(): List<*> = list2?.getOrNull(picker1.value) as? List<*> ?: emptyList<Any>()

    private fun items3(): List<*> =
        (list3?.getOrNull(picker1.value) as? List<*>)?.getOrNull(picker2.value) as? List<*> ?: emptyList<Any>()

    private fun NumberPicker.setItems(items: List<*>, selected: Int) {
        // The old labels are cleared first, so a changed range is never checked against an array
        // that is too short for it.
        displayedValues = null
        minValue = 0
        // An empty list still yields range 0..0 with one blank label, so the column shows one
        // empty row and its value stays 0.
        maxValue = maxOf(items.size - 1, 0)
        displayedValues = if (items.isEmpty()) arrayOf("") else items.map { (it as? IPickerViewData)?.pickerViewText ?: it.toString() }.toTypedArray()
        // An out-of-range selection is clamped. For example, 7 with 3 items becomes 2.
        value = selected.coerceIn(0, maxValue)
        wrapSelectorWheel = false
    }

    override fun onConfirm(v: View) = listener.onOptionsSelect(picker1.value, picker2.value, picker3.value, 0, v)
}
