package app.livechannel;

/**
 * Click on a row of the settings group column (GroupListAdapter).
 */
public interface ControlListener {
    void onGroupClick(int position);
}
