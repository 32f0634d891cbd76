/*
 * Unlike the library's video view, this one has no video controller and requests no audio focus;
 * it drives one AbstractPlayer from start to release and turns that player's callbacks into play
 * states for its listeners.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import player.PlayerHelper;

/**
 * Stand-in for the modified DKVideoPlayer library's BaseVideoView: a FrameLayout with a
 * SurfaceView or TextureView (setRenderType) that plays a URL on the player chosen by
 * setPlayerType and reports its state.
 */
public class BaseVideoView extends FrameLayout implements AbstractPlayer.PlayerEventListener, SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /** Scale types, in the order of the aspect-ratio settings row. */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /** Player types, in the order of the decoder settings row. */
    public static final int PLAYER_SYSTEM = 0;
    public static final int PLAYER_IJK_HARD = 1;
    public static final int PLAYER_IJK_SOFT = 2;
    public static final int PLAYER_EXO_HARD = 3;
    public static final int PLAYER_EXO_SOFT = 4;

    /** Render views, in the order of the render settings row. */
    public static final int RENDER_TEXTURE = 0;
    public static final int RENDER_SURFACE = 1;

    protected AbstractPlayer mMediaPlayer;
    protected int mPlayerType;
    protected String mUrl;
    protected Map<String, String> mHeaders = new HashMap<>();
    protected int mPlayState = STATE_IDLE;
    protected int mScaleType;
    protected final int[] mVideoSize = new int[2];
    protected float mFps;
    protected String mAudioTrack;
    private int mRenderType;
    private View mRenderView;
    private Surface mSurface;
    private final ArrayList<OnStateChangeListener> mStateListeners = new ArrayList<>();
    private long mLastRxBytes = -1;
    private long mLastRxTime;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderType(RENDER_SURFACE);
    }

    /** The view the video draws on, one of the RENDER_ types; a new one replaces the old. */
    public void setRenderType(int renderType) {
        if (mRenderView != null && renderType == mRenderType) return;
        removeView(mRenderView);
        mRenderType = renderType;
        if (renderType == RENDER_TEXTURE) {
            TextureView texture = new TextureView(getContext());
            texture.setSurfaceTextureListener(this);
            mRenderView = texture;
        } else {
            SurfaceView surface = new SurfaceView(getContext());
            surface.getHolder().addCallback(this);
            mRenderView = surface;
        }
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decoder for the next start(): one of the PLAYER_ types. */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
        PlayerHelper.decodeType = playerType;
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers == null ? new HashMap<>() : headers;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Starts the set URL on a new player, or resumes a paused one. */
    public void start() {
        if (mPlayState == STATE_IDLE || mPlayState == STATE_ERROR || mPlayState == STATE_PLAYBACK_COMPLETED) {
            startPlay();
        } else if (mPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void startPlay() {
        releasePlayer();
        if (mUrl == null) return;
        mMediaPlayer = createPlayer();
        mMediaPlayer.setPlayerEventListener(this);
        if (mSurface != null) mMediaPlayer.setSurface(mSurface);
        setPlayState(STATE_PREPARING);
        mMediaPlayer.setDataSource(mUrl, mHeaders);
        if (mPlayState == STATE_PREPARING) mMediaPlayer.prepareAsync();
    }

    protected AbstractPlayer createPlayer() {
        switch (mPlayerType) {
            case PLAYER_IJK_HARD:
            case PLAYER_IJK_SOFT:
                return new IjkmPlayer(getContext());
            case PLAYER_EXO_HARD:
            case PLAYER_EXO_SOFT:
                return new EXOmPlayer(getContext(), mPlayerType == PLAYER_EXO_SOFT);
            default:
                return new AndroidMediaPlayer(getContext());
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerEventListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mVideoSize[0] = mVideoSize[1] = 0;
        mFps = 0;
        mAudioTrack = null;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void seekTo(long timeMs) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(timeMs);
    }

    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer != null) mMediaPlayer.setSpeed(speed);
    }

    public float getSpeed() {
        return mMediaPlayer == null ? 1f : mMediaPlayer.getSpeed();
    }

    /** Bytes per second received by the app since the previous call. */
    public long getTcpSpeed() {
        // TrafficStats counts everything the app receives, not only this stream, and the first
        // call gives 0; the library asks the player for its own TCP speed instead.
        long rx = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid);
        long now = SystemClock.elapsedRealtime();
        long speed = mLastRxBytes >= 0 && rx >= mLastRxBytes && now > mLastRxTime
                ? (rx - mLastRxBytes) * 1000 / (now - mLastRxTime) : 0;
        mLastRxBytes = rx;
        mLastRxTime = now;
        return speed;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    public int[] getVideoSize() {
        return mVideoSize;
    }

    public float getFps() {
        return mFps;
    }

    public String getAudioTrack() {
        return mAudioTrack;
    }

    public void setScreenScaleType(int scaleType) {
        mScaleType = scaleType;
        PlayerHelper.scaleType = scaleType;
        requestLayout();
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mStateListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mStateListeners.remove(listener);
    }

    protected void setPlayState(int playState) {
        mPlayState = playState;
        for (OnStateChangeListener listener : new ArrayList<>(mStateListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Only the buffering and rendering-start codes are acted on; the library also turns the
        // render view by the angle in extra on a rotation-changed code, which this view ignores.
        if (mPlayState == STATE_PAUSED) return;
        if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        } else if (what == AbstractPlayer.MEDIA_INFO_RENDERING_START) {
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoSize[0] = width;
        mVideoSize[1] = height;
        requestLayout();
    }

    @Override
    public void onFps(float fps) {
        mFps = fps;
    }

    @Override
    public void onAudioTrack(String audio) {
        mAudioTrack = audio;
    }

    private void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) mMediaPlayer.setSurface(surface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setSurface(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Surface surface = mSurface;
        setSurface(null);
        if (surface != null) surface.release();
        // Returning true lets the TextureView free its texture, so a view that is detached and
        // shown again gets a new one; the library's texture view returns false and sets the old
        // texture back.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** Places the surface by the scale type: fitted, stretched, original size or cropped. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top, vw = mVideoSize[0], vh = mVideoSize[1];
        int sw = w, sh = h;
        int aw = mScaleType == SCREEN_SCALE_16_9 ? 16 : mScaleType == SCREEN_SCALE_4_3 ? 4 : vw;
        int ah = mScaleType == SCREEN_SCALE_16_9 ? 9 : mScaleType == SCREEN_SCALE_4_3 ? 3 : vh;
        if (mScaleType == SCREEN_SCALE_ORIGINAL && vw > 0 && vh > 0) {
            sw = vw;
            sh = vh;
        } else if (mScaleType != SCREEN_SCALE_MATCH_PARENT && aw > 0 && ah > 0) {
            boolean wider = (long) w * ah > (long) h * aw;
            if (wider == (mScaleType == SCREEN_SCALE_CENTER_CROP)) {
                sh = (int) ((long) w * ah / aw);
            } else {
                sw = (int) ((long) h * aw / ah);
            }
        }
        mRenderView.layout((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
    }

    /**
     * Has only the play-state callback; the library's listener also gets player-state changes such
     * as full screen or tiny window, which this view never has.
     */
    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }
}
