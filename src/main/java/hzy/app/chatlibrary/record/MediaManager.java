/*
 * Plays one audio source at a time through a MediaPlayer that is created anew for each playSound
 * call and freed by release. Preparation is asynchronous, so playback starts in the prepared
 * callback. Prepare, error and buffering events go to the optional MediaListener.
 */
package hzy.app.chatlibrary.record;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放音频（本地路径或网络地址）
 */
public class MediaManager {

    public interface MediaListener {
        void onError(MediaPlayer mp, int what, int extra);

        /** 准备好，开始播放 */
        void onPrepared();

        void onBufferingUpdateListener(int percent);
    }

    private MediaPlayer mediaPlayer;
    private MediaListener mediaListener;

    public MediaManager(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Replaces the listener for all three callbacks, not only prepare. Callbacks read it when they
     * fire, so the change reaches the current playback.
     */
    public void setOnPreparedListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** 从头播放 */
    public void playSound(String url) {
        // Releasing first stops any earlier sound.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (mediaListener != null) {
                mediaListener.onPrepared();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mediaListener != null) {
                mediaListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to the
            // completion callback.
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mediaListener != null) {
                mediaListener.onBufferingUpdateListener(percent);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // A bad source is reported as MEDIA_ERROR_UNKNOWN with extra 0. The player stays in
            // the field until the next release.
            if (mediaListener != null) {
                mediaListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
