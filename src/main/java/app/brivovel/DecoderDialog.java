/*
 * A ChoiceDialog that adds nothing beyond the base constructor.
 */
package app.brivovel;

import android.content.Context;

public final class DecoderDialog extends ChoiceDialog {

    public DecoderDialog(Context context) {
        super(context);
    }
}
