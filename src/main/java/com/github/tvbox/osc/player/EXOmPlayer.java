/*
 * Adapts media3 ExoPlayer to the AbstractPlayer interface of the video view. The constructor
 * builds the player with a decoder order and a tunneling setting and registers this object as its
 * listener. setDataSource picks an RTSP source or a default source fed through OkHttp, then
 * prepareAsync and start drive the player. Player callbacks become mPlayerEventListener calls, and
 * mPrepared, shared by prepareAsync and onPlaybackStateChanged, tells the first ready state from
 * later ones. getTrackInfo and selectTrack both index the same list of current track groups, and
 * subtitle cues go to LivePlayActivity's static subtitle view.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.SubtitleView;

import network.TextHelper;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.bean.TrackInfoBean;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import app.catchup.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The EXO decoder: plays on media3 ExoPlayer (software decoders first when soft is set) and lists
 * and switches its tracks.
 */
public class EXOmPlayer extends AbstractPlayer implements Player.Listener {

    private final Context mContext;
    private final ExoPlayer mPlayer;
    /**
     * False from prepareAsync until the first STATE_READY; while false, a READY state means
     * prepared and a BUFFERING state is not reported.
     */
    private boolean mPrepared;

    public EXOmPlayer(Context context, boolean soft) {
        // Keeping the application context means the player holds no reference to an activity that
        // was passed in.
        mContext = context.getApplicationContext();
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(mContext);
        if (soft) {
            renderers.setMediaCodecSelector((mimeType, secure, tunneling) -> {
                // Sorting happens on a copy, so the list that MediaCodecUtil returned is left as
                // it was.
                List<MediaCodecInfo> infos = new ArrayList<>(MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling));
                // Puts software-only decoders first; List.sort is stable, so each kind keeps its
                // own order. Example: [hardware A, software B, hardware C] becomes [software B,
                // hardware A, hardware C].
                infos.sort((a, b) -> Boolean.compare(b.softwareOnly, a.softwareOnly));
                return infos;
            });
        }
        // 隧道模式: row 0 is on, 1 off.
        DefaultTrackSelector selector = new DefaultTrackSelector(mContext);
        // Hawk returns the AppSettings default when the key has never been saved.
        selector.setParameters(selector.buildUponParameters()
                .setTunnelingEnabled((int) Hawk.get("隧道模式", AppSettings.getInstance().exoTunneling) == 0));
        mPlayer = new ExoPlayer.Builder(mContext, renderers).setTrackSelector(selector).build();
        mPlayer.addListener(this);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        // Every HTTP request of this stream carries these headers; headers must not be null, since
        // containsKey is called on it below.
        OkHttpDataSource.Factory http = new OkHttpDataSource.Factory(TextHelper.client())
                .setDefaultRequestProperties(headers);
        if (headers.containsKey("User-Agent")) http.setUserAgent(headers.get("User-Agent"));
        // The prefix check is case sensitive, and RTSP streams get neither the OkHttp client nor
        // the headers.
        if (url.startsWith("rtsp://")) {
            // RTSP通道: row 0 is TCP, 1 UDP.
            mPlayer.setMediaSource(new RtspMediaSource.Factory().setForceUseRtpTcp(AppSettings.getInstance().getRtspTcp() == 0)
                    .createMediaSource(MediaItem.fromUri(url)));
            // Returns so the RTSP source is not replaced by the default one below.
            return;
        }
        try {
            mPlayer.setMediaSource(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(mContext, http))
                    .createMediaSource(MediaItem.fromUri(url)));
        } catch (IllegalStateException e) {
            // No media source module for this kind of stream.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void prepareAsync() {
        // Clears the flag so the coming READY state is reported as onPrepared and not as a
        // buffering end.
        mPrepared = false;
        mPlayer.prepare();
    }

    @Override
    public void start() {
        mPlayer.play();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        int state = mPlayer.getPlaybackState();
        // A paused player still in STATE_READY reports false here, because playWhenReady is then
        // false.
        return mPlayer.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    @Override
    public void seekTo(long timeMs) {
        mPlayer.seekTo(timeMs);
    }

    @Override
    public void release() {
        mPlayer.removeListener(this);
        mPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = mPlayer.getDuration();
        // Live streams have no known length and report C.TIME_UNSET, which becomes 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setVideoSurface(surface);
    }

    @Override
    public void setSpeed(float speed) {
        mPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mPlayer.getPlaybackParameters().speed;
    }

    /** Video, audio and subtitle tracks of the stream, or null before it reports any. */
    public TrackInfo getTrackInfo() {
        TrackInfo info = new TrackInfo();
        List<Tracks.Group> groups = mPlayer.getCurrentTracks().getGroups();
        for (int g = 0; g < groups.size(); g++) {
            Tracks.Group group = groups.get(g);
            String type = typeName(group.getType());
            // Groups of other kinds are skipped, but g still counts them, so groupIndex is the
            // position in the full group list. Example: groups [metadata, video, audio] give the
            // audio track groupIndex 2, which is what selectTrack reads back.
            if (type == null) continue;
            for (int i = 0; i < group.length; i++) {
                info.add(new TrackInfoBean(name(group.getTrackFormat(i)), type, i, g, group.isTrackSelected(i)));
            }
        }
        // Callers must handle null, which also comes back when the stream has only track kinds
        // skipped above.
        return info.getTrackList().isEmpty() ? null : info;
    }

    /** Plays the given track, or with on false turns its type off (subtitles off). */
    public void selectTrack(TrackInfoBean bean, boolean on, boolean subtitle) {
        List<Tracks.Group> groups = mPlayer.getCurrentTracks().getGroups();
        // A groupIndex past the current list, as after the stream's tracks changed, leaves the
        // selection as it is.
        if (bean.groupIndex >= groups.size()) return;
        Tracks.Group group = groups.get(bean.groupIndex);
        // With subtitle set, the TEXT type is turned on or off whatever the group's own type is.
        int type = subtitle ? C.TRACK_TYPE_TEXT : group.getType();
        // The override is set for this track's type even when on is false; setOverrideForType
        // replaces an earlier override of the same type.
        mPlayer.setTrackSelectionParameters(mPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(type, !on)
                .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), bean.trackId))
                .build());
    }

    /**
     * Returns null for every other track type, and getTrackInfo skips those groups.
     */
    private static String typeName(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return "VIDEO";
            case C.TRACK_TYPE_AUDIO:
                return "AUDIO";
            case C.TRACK_TYPE_TEXT:
                return "TEXT";
            default:
                return null;
        }
    }

    /**
     * Builds a display name from the parts present. Example: label "English", language "en",
     * codecs "mp4a.40.2", 2 channels gives "English [en] mp4a.40.2 2ch"; a 1920x1080 video with
     * codecs only gives "avc1.64001F 1920x1080". With neither codecs nor MIME type, the text
     * "null" stands in that place.
     */
    private static String name(Format format) {
        StringBuilder name = new StringBuilder();
        if (format.label != null) name.append(format.label).append(' ');
        if (format.language != null) name.append('[').append(format.language).append("] ");
        name.append(format.codecs != null ? format.codecs : String.valueOf(format.sampleMimeType));
        if (format.width > 0) name.append(' ').append(format.width).append('x').append(format.height);
        if (format.channelCount > 0) name.append(' ').append(format.channelCount).append("ch");
        return name.toString();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The first READY after prepareAsync reports onPrepared, later ones end a buffering spell;
        // buffering before the first READY is not reported, and STATE_IDLE is ignored.
        if (state == Player.STATE_READY && !mPrepared) {
            mPrepared = true;
            mPlayerEventListener.onPrepared();
        } else if (state == Player.STATE_READY) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
        } else if (state == Player.STATE_BUFFERING && mPrepared) {
            mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        } else if (state == Player.STATE_ENDED) {
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Every error type reaches the listener the same way, without its detail.
        mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onRenderedFirstFrame() {
        mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
    }

    /** Subtitles are drawn on the activity's subtitle view. */
    @Override
    public void onCues(CueGroup cueGroup) {
        // When no subtitle view has been set, the cues are dropped.
        SubtitleView subtitleView = LivePlayActivity.subtitleView;
        if (subtitleView != null) subtitleView.setCues(cueGroup.cues);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // For each selected track, video reports its frame rate (Format.NO_VALUE when the stream
        // gives none) and audio reports the name built by name().
        for (Tracks.Group group : tracks.getGroups()) {
            for (int i = 0; i < group.length; i++) {
                if (!group.isTrackSelected(i)) continue;
                Format format = group.getTrackFormat(i);
                if (group.getType() == C.TRACK_TYPE_VIDEO) mPlayerEventListener.onFps(format.frameRate);
                if (group.getType() == C.TRACK_TYPE_AUDIO) mPlayerEventListener.onAudioTrack(name(format));
            }
        }
    }
}
