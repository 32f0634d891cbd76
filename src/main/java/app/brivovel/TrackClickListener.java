package app.brivovel;

/**
 * Row click of a chooser list (DNS, logo cache, reconnect): stores the clicked row.
 */
public final class TrackClickListener extends ChoiceListener {

    public TrackClickListener(Object adapter, int kind) {
        super(null, adapter, kind, true);
    }

    public TrackClickListener(ChoiceDialog dialog, Object adapter, int kind) {
        super(dialog, adapter, kind, true);
    }
}
