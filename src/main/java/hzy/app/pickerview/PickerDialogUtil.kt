/*
 * Builds the picker dialogs without showing them; each function hands its arguments straight to
 * the dialog's constructor. The string picker passes null for the second and third lists, which
 * hides those columns, and uses option as the first column's selection. The city picker may pass
 * null for list3 to show two linked columns.
 */
package hzy.app.pickerview

import android.content.Context
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

/**
 * 创建选择框，调用方 show()
 */
object PickerDialogUtil {

    fun initTimePickView(
        mContext: Context, listener: TimePickerView.OnTimeSelectListener, selectedDate: Calendar,
        startDate: Calendar, endDate: Calendar, title: String
    ): TimePickerView = TimePickerView(mContext, title, selectedDate, startDate, endDate, listener)

    /** 单列文字选项 */
    fun initStringPickerView(
        mContext: Context, option: Int, list: List<String>, listener: OptionsPickerView.OnOptionsSelectListener,
        title: String, titleColor: Int
    ): OptionsPickerView = OptionsPickerView(mContext, title, titleColor, list, null, null, option, 0, 0, listener)

    /** 省、市（、区）联动选项 */
    fun initCityPickView(
        mContext: Context, option1: Int, option2: Int, option3: Int, list1: List<*>, list2: List<*>?, list3: List<*>?,
        listener: OptionsPickerView.OnOptionsSelectListener, title: String, titleColor: Int
    ): OptionsPickerView = OptionsPickerView(mContext, title, titleColor, list1, list2, list3, option1, option2, option3, listener)
}
