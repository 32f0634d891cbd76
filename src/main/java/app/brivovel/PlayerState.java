/*
 * A dialog that polls the activity's VideoView every second. show fills it at once, run reposts
 * itself through the handler, and the dismiss listener removes pending posts so the loop ends with
 * the dialog.
 */
package app.brivovel;

import android.os.Handler;
import android.widget.TextView;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.bean.TrackInfoBean;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Media info of the playing stream as the player reports it: URL, size, codecs and speed,
 * refreshed every second while shown.
 */
public final class PlayerState extends BaseDialog implements Runnable {

    /** The last catch-up URL built; shown while the player has none. */
    public static String playUrl;

    private final LivePlayActivity activity;
    /**
     * Built without a Looper, so it posts to the looper of the thread that constructs the dialog.
     */
    private final Handler handler = new Handler();
    private final TextView titleView, urlView, sizeView, codecView, speedView;

    public PlayerState(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_player_state);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.media_title);
        urlView = findViewById(R.id.media_url);
        sizeView = findViewById(R.id.media_size);
        codecView = findViewById(R.id.media_codec);
        speedView = findViewById(R.id.media_speed);
        // Without this, run would keep reposting itself after the dialog closes.
        setOnDismissListener(dialog -> handler.removeCallbacks(this));
    }

    @Override
    public void show() {
        super.show();
        // The first fill happens now, rather than after the first one-second delay.
        run();
    }

    @Override
    public void run() {
        VideoView videoView = activity.videoView;
        AbstractPlayer player = videoView.getMediaPlayer();
        titleView.setText(player == null ? "-" : player.getClass().getSimpleName());
        // When neither the player nor playUrl has a URL, String.valueOf shows the text "null".
        urlView.setText(videoView.getUrl() != null ? videoView.getUrl() : String.valueOf(playUrl));
        int[] size = videoView.getVideoSize();
        // The frame rate is appended only when it is positive, otherwise only the size is shown.
        sizeView.setText(size[0] + "x" + size[1] + (videoView.getFps() > 0 ? " " + videoView.getFps() + "fps" : ""));
        StringBuilder codecs = new StringBuilder();
        TrackInfo trackInfo = videoView.getTrackData();
        if (trackInfo != null) {
            for (TrackInfoBean bean : trackInfo.getTrackList()) {
                // Only the selected tracks are listed, one "type: name" line each; trim later
                // drops the final newline.
                if (bean.selected) codecs.append(bean.type).append(": ").append(bean.name).append('\n');
            }
        } else if (videoView.getAudioTrack() != null) {
            codecs.append(videoView.getAudioTrack());
        }
        codecView.setText(codecs.toString().trim());
        // The position and duration are divided by 1000, so 65000 ms shows as 65.
        speedView.setText(videoView.getSpeed() + "x  " + videoView.getTcpSpeed() / 1024 + "KB/s  "
                + videoView.getCurrentPosition() / 1000 + "/" + videoView.getDuration() / 1000 + "s");
        // Each run schedules the next one.
        handler.postDelayed(this, 1000L);
    }
}
