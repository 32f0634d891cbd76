package com.github.tvbox.osc.player;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.bean.TrackInfoBean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

/**
 * The IJK decoder: plays on IjkMediaPlayer and lists and switches its tracks by track index.
 */
public class IjkmPlayer extends AndroidMediaPlayer {

    public IjkmPlayer(Context context) {
        super(context);
    }

    @Override
    protected MediaPlayer createPlayer() {
        return new IjkMediaPlayer();
    }

    /** Video, audio and subtitle tracks, or null before the stream reports any. */
    public TrackInfo getTrackInfo() {
        TrackInfo info = new TrackInfo();
        try {
            MediaPlayer.TrackInfo[] tracks = mMediaPlayer.getTrackInfo();
            for (int i = 0; i < tracks.length; i++) {
                int kind = tracks[i].getTrackType();
                String type = kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO ? "VIDEO"
                        : kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? "AUDIO"
                        : kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
                        || kind == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE ? "TEXT" : null;
                if (type == null) continue;
                MediaFormat format = tracks[i].getFormat();
                String mime = format == null ? null : format.getString(MediaFormat.KEY_MIME);
                String name = (i + 1) + ". [" + tracks[i].getLanguage() + "]" + (mime == null ? "" : " " + mime);
                info.add(new TrackInfoBean(name, type, i, 0, mMediaPlayer.getSelectedTrack(kind) == i));
            }
        } catch (RuntimeException e) {
            // Not prepared yet, or released: no track data.
            return null;
        }
        return info.getTrackList().isEmpty() ? null : info;
    }

    public void setTrack(int trackId) {
        try {
            mMediaPlayer.selectTrack(trackId);
        } catch (RuntimeException e) {
            // Not a switchable track in this state: the player keeps its current one.
        }
    }

    public void deselectTrack(int trackId) {
        try {
            mMediaPlayer.deselectTrack(trackId);
        } catch (RuntimeException e) {
            // Not a switchable track in this state: the player keeps its current one.
        }
    }
}
