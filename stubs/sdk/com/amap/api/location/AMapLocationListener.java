// Stands in for AMap location's AMapLocationListener (a device service this machine doesn't have).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
