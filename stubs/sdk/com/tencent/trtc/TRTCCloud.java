// Stands in for Tencent TRTC's TRTCCloud (an audio/video service this machine can't be): keeps the room, role and mute state and answers through the listener; nothing is sent or heard.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashSet;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final Set<String> mutedRemoteUserIds = new HashSet<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private int role;
    private boolean localAudioMuted;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long startedAt = SystemClock.elapsedRealtime();
        room = params;
        role = params.role;
        handler.post(() -> {
            if (listener != null && room == params) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - startedAt));
            }
        });
    }

    /** Only a room that was entered is left and reported. */
    public void exitRoom() {
        if (room == null) {
            return;
        }
        room = null;
        mutedRemoteUserIds.clear();
        handler.post(() -> {
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    public void switchRole(int role) {
        this.role = role;
        handler.post(() -> {
            if (listener != null) {
                listener.onSwitchRole(0, "");
            }
        });
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteUserIds.add(userId);
        } else {
            mutedRemoteUserIds.remove(userId);
        }
    }

    /** No camera preview or remote video is ever drawn here, so there is nothing to start, stop or route. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void stopAllRemoteView() {
    }

    public void switchCamera() {
    }

    public void setAudioRoute(int route) {
    }
}
