package app.livechannel;

/**
 * Click on a row of the settings item column (PlaybackController).
 */
public interface PlaybackListener {
    void onItemClick(int position);
}
