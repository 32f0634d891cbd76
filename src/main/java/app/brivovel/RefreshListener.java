package app.brivovel;

import app.livechannel.NavAdapter;

/**
 * With the dialog it stores the clicked row; with the adapter alone it moves the focus mark.
 */
public final class RefreshListener extends ChoiceListener {

    public RefreshListener(RefreshDialog dialog, NavAdapter adapter) {
        super(dialog, adapter, 0);
    }

    public RefreshListener(NavAdapter adapter) {
        super(null, adapter, 1);
    }
}
