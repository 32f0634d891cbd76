package dialog;

import android.app.Dialog;
import android.content.Context;

/** The app's dialogs with a theme; ViewUtils2.showDialog shows them. */
public class AppDialog extends Dialog {
    public AppDialog(Context context, int theme) {
        super(context, theme);
    }
}
