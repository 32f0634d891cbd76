package app.brivovel;

import android.view.View;

/**
 * Click listener of the address dialogs' OK (0), clear (1) and QR code (2) views.
 */
public final class LiveUrlListener implements View.OnClickListener {

    public final AddressDialog dialog;
    public final int kind;

    public LiveUrlListener(AddressDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.onAction(kind);
    }
}
