package hzy.app.chatlibrary.record;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 语音播放：playSound 准备好后开始播放，播放完回调 completionListener
 */
public class MediaManager {

    public interface MediaListener {
        void onError(MediaPlayer mp, int what, int extra);

        void onPrepared();

        void onBufferingUpdateListener(int percent);
    }

    private final MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer mediaPlayer;
    private MediaListener mediaListener;

    public MediaManager(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnPreparedListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void playSound(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (mediaListener != null) {
                    mediaListener.onPrepared();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                if (mediaListener != null) {
                    mediaListener.onError(mp, what, extra);
                }
                return true;
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (mediaListener != null) {
                    mediaListener.onBufferingUpdateListener(percent);
                }
            });
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mediaListener != null) {
                mediaListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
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
