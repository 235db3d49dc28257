/*
 * Starts an AMap location client on the application context and turns each result into a saved
 * address plus a RefreshLocation event on EventBusUtil. initLocation only wires a listener and
 * starts the client, and LocationListener is one such listener.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.setLocationAddress
import lanmenix.hzy.app.util.RefreshLocation

/**
 * 高德定位
 */
class GaodeUtil {

    /** 开始定位，结果交给 listener */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient =
        AMapLocationClient(App.instance()).apply {
            // The listener is attached before startLocation so results delivered after the start
            // reach it.
            setLocationListener(listener)
            startLocation()
        }

    /**
     * 定位结果：保存省、市、区和 POI 名称，发出 RefreshLocation（定位失败时经纬度为 0）
     */
    class LocationListener(private val mContext: Context) : AMapLocationListener {

        override fun onLocationChanged(location: AMapLocation?) {
            // A null result or any non-zero errorCode counts as failure, and no address is saved.
            if (location == null || location.errorCode != 0) {
                EventBusUtil.post(RefreshLocation(0.0, 0.0))
                return
            }
            setLocationAddress(mContext, location.province, location.city, location.district, location.poiName)
            EventBusUtil.post(RefreshLocation(location.latitude, location.longitude))
        }
    }
}
