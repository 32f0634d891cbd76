package ui.tracks;

/**
 * ReflectUtils.notifyPositionSelected calls onSelect only while the ViewWrapper gate value is negative.
 */
public interface PositionListener {

    void onSelect(int position);
}
