package lanmenix.hzy.app.util

/**
 * 定位结果，纬度为 0 表示定位失败
 */
class RefreshLocation(val latitude: Double, val longitude: Double, val isForceRequest: Boolean = false)
