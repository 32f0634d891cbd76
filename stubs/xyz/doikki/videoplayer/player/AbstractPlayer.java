package xyz.doikki.videoplayer.player;

import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for the modified DKVideoPlayer library (xyz.doikki.videoplayer): the player
 * interface VideoView drives. Events go to the PlayerEventListener on the main thread.
 */
public abstract class AbstractPlayer {

    /** Info code sent when the first frame is drawn. */
    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public abstract void setDataSource(String url, Map<String, String> headers);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long timeMs);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);

        void onFps(float fps);

        /** A description of the audio track (codec, channels), null when unknown. */
        void onAudioTrack(String audio);
    }
}
