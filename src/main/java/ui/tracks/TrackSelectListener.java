package ui.tracks;

/**
 * 选定索引变化回调
 */
public interface TrackSelectListener {
    /**
     * 索引变化回调
     *
     * @param position 索引位置
     */
    void onSelect(int position);
}
