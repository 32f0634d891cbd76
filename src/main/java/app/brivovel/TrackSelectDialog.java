/*
 * Track picker dialog for the live player. It reads the VideoView's track data and builds a
 * TrackAdapter over it. For IjkmPlayer and EXOmPlayer it stores the currently selected video,
 * audio and subtitle indices plus a subtitle switch in Hawk, but only under keys not yet present.
 * It then shows itself and wires item listeners. With no track data it shows a hint toast and
 * returns before setting an adapter or showing.
 */
package app.brivovel;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

import app.catchup.AppSettings;
import app.catchup.ToastUtil;
import app.livechannel.TrackAdapter;
import ui.tracks.TrackSpacingDecoration;

public final class TrackSelectDialog extends BaseDialog {

    private static final short[] ENCODED_STRINGS = {24773, 23694, -30703, 22640, -31538, -25611, 17479, 27593, 27056, 17835,
            28297, 26791, 24770, -32187, 29607, 1538, 1540, 1555, 1570, 1542, 1560, 1541, 1554, 1561, 3010, 3012, 3027,
            3042, 3028, 3037, 3028, 3026, 3013, 3028, 3029, 2567, 2579, 2562, 2575, 2569, 2613, 2563, 2570, 2563, 2565,
            2578, 2563, 2562, 1139, 1132, 1121, 1120, 1130, 1110, 1120, 1129, 1120, 1126, 1137, 1120, 1121};

    /**
     * Grid of tracks; it gets a spacing decoration even when the dialog returns early.
     */
    public final CustomRecyclerView trackList;

    public TrackSelectDialog(LivePlayActivity activity, final VideoView videoView) {
        super(activity);
        setContentView(R.layout.dialog_track);
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        trackList = findViewById(R.id.track_GridView);
        TrackInfo trackInfo = videoView.getTrackData();
        trackList.addItemDecoration(new TrackSpacingDecoration());
        // Without track data the constructor returns before show(), so the dialog is never shown
        // and the list has no adapter.
        if (trackInfo == null) {
            ToastUtil.showToast(ToastUtil.TYPE_HINT, "正在获取轨道信息或不支持此解码");
            return;
        }
        final TrackAdapter trackAdapter = new TrackAdapter();
        // Both indices start at -1, so no row is selected or focused before the adapter is used.
        trackAdapter.selectedIndex = -1;
        trackAdapter.focusIndex = -1;
        trackAdapter.activity = activity;
        trackAdapter.trackInfo = trackInfo;
        AbstractPlayer mediaPlayer = videoView.getMediaPlayer();
        trackAdapter.player = mediaPlayer;
        // The player type picks the TrackInfo getters; any other player type writes no defaults.
        if (mediaPlayer instanceof IjkmPlayer) {
            int videoSelected = trackInfo.getIjkVideoSelected(trackInfo.getTrackList(), true);
            // The getter runs every time, but Hawk is written only when the key is missing, so an
            // existing saved choice is kept.
            if (AppSettings.isKeyMissing("videoSelected"))
                Hawk.put("videoSelected", videoSelected);
            int audioSelected = trackInfo.getIjkAudioSelected(trackInfo.getTrackList(), true);
            if (AppSettings.isKeyMissing("audioSelected"))
                Hawk.put("audioSelected", audioSelected);
            int subSelected = trackInfo.getIjkSubSelected(trackInfo.getTrackList(), true);
            if (AppSettings.isKeyMissing("subSelected"))
                Hawk.put("subSelected", subSelected);
            // The subtitle switch defaults to true only when no value is saved.
            if (AppSettings.isKeyMissing("subSwitch"))
                Hawk.put("subSwitch", true);
        } else if (mediaPlayer instanceof EXOmPlayer) {
            int videoSelected = trackInfo.getExoVideoSelected(trackInfo.getTrackList());
            if (AppSettings.isKeyMissing("videoSelected"))
                Hawk.put("videoSelected", videoSelected);
            int audioSelected = trackInfo.getExoAudioSelected(trackInfo.getTrackList());
            if (AppSettings.isKeyMissing("audioSelected"))
                Hawk.put("audioSelected", audioSelected);
            int subSelected = trackInfo.getExoSubSelected(trackInfo.getTrackList());
            if (AppSettings.isKeyMissing("subSelected"))
                Hawk.put("subSelected", subSelected);
            if (AppSettings.isKeyMissing("subSwitch"))
                Hawk.put("subSwitch", true);
        }
        // The adapter is attached and refreshed before show(), so the list has its rows when the
        // dialog appears.
        trackList.setAdapter(trackAdapter);
        trackAdapter.notifyDataSetChanged();
        show();
        // Selecting row 0 happens after show(), on the visible list.
        trackList.setSelection(0);
        // Item and click listeners are attached last, after the dialog is on screen.
        trackList.setOnItemListener(new TrackItemListener(4, this, trackAdapter));
        trackAdapter.setOnTrackItemClickListener(new BrivoVelListener(trackAdapter, 10));
    }
}
