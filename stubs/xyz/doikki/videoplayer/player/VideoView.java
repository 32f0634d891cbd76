package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;

/**
 * Stand-in for the modified DKVideoPlayer library's VideoView: adds the track data of the
 * playing stream and access to the current player.
 */
public class VideoView extends BaseVideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tracks of the current stream; null for the system player or before any are known. */
    public TrackInfo getTrackData() {
        if (mMediaPlayer instanceof EXOmPlayer) return ((EXOmPlayer) mMediaPlayer).getTrackInfo();
        if (mMediaPlayer instanceof IjkmPlayer) return ((IjkmPlayer) mMediaPlayer).getTrackInfo();
        return null;
    }

    public AbstractPlayer getMediaPlayer() {
        return mMediaPlayer;
    }
}
