package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * Stand-in for the native ijkplayer library's IjkMediaPlayer: the platform MediaPlayer, whose
 * track calls (getTrackInfo, selectTrack, deselectTrack, getSelectedTrack) it keeps.
 */
public class IjkMediaPlayer extends MediaPlayer {
}
