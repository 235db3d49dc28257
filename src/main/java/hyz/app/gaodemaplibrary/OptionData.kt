/*
 * Loads the province and city lists once from assets/area.json with Gson into two parallel lists.
 * The entry at index i of areaList2 holds the children of the entry at index i of areaList1.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area

/**
 * 省市区数据（assets/area.json），供地址选择框使用
 */
object OptionData {

    /** 省 */
    val areaList1 = ArrayList<Area>()

    /** 每个省的市 */
    val areaList2 = ArrayList<ArrayList<Area>>()

    /** 读取地区数据，已读过时不再读取 */
    @Synchronized
    fun getAreaList(mContext: Context) {
        // Only an empty areaList1 triggers a read, so a file holding an empty array is read again
        // on every call.
        if (areaList1.isNotEmpty()) {
            return
        }
        val json = mContext.assets.open("area.json").bufferedReader().use { it.readText() }
        val list: ArrayList<Area> = Gson().fromJson(json, object : TypeToken<ArrayList<Area>>() {}.type)
        areaList1.addAll(list)
        list.forEach { areaList2.add(it.child) }
    }
}
