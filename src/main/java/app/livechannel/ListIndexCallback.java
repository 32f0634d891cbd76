package app.livechannel;

/**
 * Told the index of the row that takes focus in a list.
 */
public interface ListIndexCallback {
    void onSelect(int index);
}
