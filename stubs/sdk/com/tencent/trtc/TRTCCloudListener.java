// Stands in for Tencent TRTC's TRTCCloudListener (a service this machine can't be): what the room tells its user.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: entered, after that many milliseconds; < 0: an error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }
}
