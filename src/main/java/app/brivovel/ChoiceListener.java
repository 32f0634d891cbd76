package app.brivovel;

import app.livechannel.NavAdapter;
import ui.tracks.PositionListener;
import ui.tracks.TrackSelectListener;

/**
 * Listener of a chooser: a select listener stores the clicked row, the others move the focus
 * mark. Kind 0 is the select one unless a subclass says otherwise.
 */
public class ChoiceListener implements TrackSelectListener, PositionListener {

    public final ChoiceDialog dialog;
    public final Object adapter;
    public final int kind;
    public final boolean select;

    public ChoiceListener(ChoiceDialog dialog, Object adapter, int kind) {
        this(dialog, adapter, kind, kind == 0);
    }

    public ChoiceListener(ChoiceDialog dialog, Object adapter, int kind, boolean select) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.kind = kind;
        this.select = select;
    }

    @Override
    public void onSelect(int index) {
        NavAdapter navAdapter = (NavAdapter) (adapter != null ? adapter : dialog.adapter);
        if (select) {
            navAdapter.store(index);
        } else {
            navAdapter.setFocusedIndex(index);
        }
    }
}
