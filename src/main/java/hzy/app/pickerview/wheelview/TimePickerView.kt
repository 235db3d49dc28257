/*
 * Wraps a DatePicker limited to startDate through endDate and opened on selectedDate. On opening
 * and after every change, the listener's onCurrentTimeSelect turns the shown day into the text of
 * the current-text view. Confirm hands the same day to onTimeSelect.
 */
package hzy.app.pickerview.wheelview

import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import hzy.app.networklibrary.R
import java.util.Calendar
import java.util.Date

/**
 * 日期选择框，范围 startDate 到 endDate，选择中的日期由 onCurrentTimeSelect 转成文字显示
 */
class TimePickerView(
    context: Context, title: String, selectedDate: Calendar, startDate: Calendar, endDate: Calendar,
    private val listener: OnTimeSelectListener
) : BasePickerView(context, R.layout.pickerview_dialog_time, title) {

    interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?, v: View?)

        fun onCurrentTimeSelect(date: Date?): String
    }

    private val datePicker = findViewById<DatePicker>(R.id.pickerview_date)

    init {
        datePicker.minDate = startDate.timeInMillis
        datePicker.maxDate = endDate.timeInMillis
        // Calendar.MONTH is zero-based, the same as DatePicker's month.
        datePicker.init(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH]) { _, _, _, _ ->
            showCurrentTime()
        }
        // The change callback fires only on later changes, so the opening date is shown here.
        showCurrentTime()
    }

    private fun getDate(): Date = Calendar.getInstance().apply {
        // clear() drops the current time of day, so the Date is the picked day at 00:00:00.000 in
        // the default time zone.
        clear()
        set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
    }.time

    private fun showCurrentTime() {
        findViewById<TextView>(R.id.pickerview_current_text).text = listener.onCurrentTimeSelect(getDate())
    }

    override fun onConfirm(v: View) = listener.onTimeSelect(getDate(), v)
}
