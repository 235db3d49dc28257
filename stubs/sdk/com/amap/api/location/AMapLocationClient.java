// Stands in for AMap location's AMapLocationClient (a device service this machine doesn't have): each start delivers one fix, at a fixed test position, to the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliverFix = this::deliverFix;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(deliverFix);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliverFix);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix() {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(39.908823, 116.397470, "北京市", "北京市", "东城区", "天安门"));
        }
    }
}
