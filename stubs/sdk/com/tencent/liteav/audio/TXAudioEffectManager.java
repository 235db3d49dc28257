// Stands in for Tencent TRTC's TXAudioEffectManager (an audio service this machine can't be): keeps each music's play state and volumes and reports start, progress and end to its observer; no sound is played.
package com.tencent.liteav.audio;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /** The SDK's code for a music file that cannot be opened. */
    private static final int ERR_OPEN_MUSIC = -4001;

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        /**
         * Ignored here, unlike the SDK, which sends the music to the room's other users when this
         * is true.
         */
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Music> musics = new HashMap<>();
    private final Map<Integer, Integer> playoutVolumes = new HashMap<>();
    private final Map<Integer, Integer> publishVolumes = new HashMap<>();

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        observers.put(id, observer);
    }

    /**
     * Only stored, since nothing is played, whereas the SDK sets the music's local loudness here
     * and its sent loudness in setMusicPublishVolume.
     */
    public void setMusicPlayoutVolume(int id, int volume) {
        playoutVolumes.put(id, volume);
    }

    public void setMusicPublishVolume(int id, int volume) {
        publishVolumes.put(id, volume);
    }

    /** The length is read from the file's metadata; one that has none fails to start. */
    public void startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        Music music = new Music(param.id);
        musics.put(param.id, music);
        handler.post(() -> {
            if (musics.get(music.id) != music) {
                return;
            }
            long durationMs = readDurationMs(param.path);
            TXMusicPlayObserver observer = observers.get(music.id);
            if (durationMs <= 0) {
                musics.remove(music.id);
                if (observer != null) {
                    observer.onStart(music.id, ERR_OPEN_MUSIC);
                }
                return;
            }
            music.durationMs = durationMs;
            music.lastTickAt = SystemClock.uptimeMillis();
            if (observer != null) {
                observer.onStart(music.id, 0);
            }
            if (!music.paused) {
                handler.postDelayed(music, PROGRESS_INTERVAL_MS);
            }
        });
    }

    public void stopPlayMusic(int id) {
        Music music = musics.remove(id);
        if (music != null) {
            handler.removeCallbacks(music);
        }
    }

    public void pausePlayMusic(int id) {
        Music music = musics.get(id);
        if (music != null && !music.paused) {
            handler.removeCallbacks(music);
            music.advance();
            music.paused = true;
        }
    }

    public void resumePlayMusic(int id) {
        Music music = musics.get(id);
        if (music != null && music.paused) {
            music.paused = false;
            music.lastTickAt = SystemClock.uptimeMillis();
            if (music.durationMs > 0) {
                handler.postDelayed(music, PROGRESS_INTERVAL_MS);
            }
        }
    }

    private static long readDurationMs(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** One playing music; each run is a progress tick. */
    private final class Music implements Runnable {
        final int id;
        long durationMs;
        long positionMs;
        long lastTickAt = SystemClock.uptimeMillis();
        boolean paused;

        Music(int id) {
            this.id = id;
        }

        void advance() {
            long now = SystemClock.uptimeMillis();
            positionMs = Math.min(durationMs, positionMs + now - lastTickAt);
            lastTickAt = now;
        }

        @Override
        public void run() {
            advance();
            TXMusicPlayObserver observer = observers.get(id);
            if (observer != null) {
                observer.onPlayProgress(id, positionMs, durationMs);
            }
            if (musics.get(id) != this) {
                return;
            }
            if (positionMs < durationMs) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            } else {
                musics.remove(id);
                if (observer != null) {
                    observer.onComplete(id, 0);
                }
            }
        }
    }
}
