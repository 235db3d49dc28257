// Stands in for AMap location's AMapLocation (a device service this machine doesn't have): a fix with its address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String province;
    private final String city;
    private final String district;
    private final String poiName;

    AMapLocation(double latitude, double longitude, String province, String city, String district, String poiName) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
        this.district = district;
        this.poiName = poiName;
    }

    /** 0: a good fix. */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }
}
