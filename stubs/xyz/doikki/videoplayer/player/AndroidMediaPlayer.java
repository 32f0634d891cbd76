/*
 * Builds its MediaPlayer in the constructor, where the library builds it in a separate initPlayer
 * call.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for the DKVideoPlayer library's AndroidMediaPlayer: the system decoder, on
 * android.media.MediaPlayer.
 */
public class AndroidMediaPlayer extends AbstractPlayer implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {

    protected final Context mContext;
    protected final MediaPlayer mMediaPlayer;
    private float mSpeed = 1f;

    public AndroidMediaPlayer(Context context) {
        mContext = context.getApplicationContext();
        mMediaPlayer = createPlayer();
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    protected MediaPlayer createPlayer() {
        return new MediaPlayer();
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(url), headers);
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void start() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long timeMs) {
        try {
            mMediaPlayer.seekTo((int) timeMs);
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void release() {
        // Releases on the calling thread with the MediaPlayer listeners still set, where the
        // library clears them and releases on a new thread.
        mMediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setSpeed(float speed) {
        try {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
            mSpeed = speed;
        } catch (Exception e) {
            // The stream or the device does not support the speed: it stays as it was.
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayerEventListener.onError();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayerEventListener.onCompletion();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        mPlayerEventListener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayerEventListener.onPrepared();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Passes zero sizes on, where the library reads the player's video size and skips zeros.
        mPlayerEventListener.onVideoSizeChanged(width, height);
    }
}
