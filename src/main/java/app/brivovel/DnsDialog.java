/*
 * A ChoiceDialog that adds nothing beyond the base constructor.
 */
package app.brivovel;

import android.content.Context;

public final class DnsDialog extends ChoiceDialog {

    public DnsDialog(Context context) {
        super(context);
    }
}
