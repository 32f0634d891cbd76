package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.player.ku9pz.R;

/**
 * A dialog with OK and Cancel buttons (R.id.ok, R.id.cancel) that both click through to it:
 * it closes and tells its callback which one was chosen.
 */
public class ChannelPopupDialog extends Dialog implements View.OnClickListener {
    public Callback callback;

    public interface Callback {
        void onDialogResult(boolean confirmed);
    }

    public ChannelPopupDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (callback != null) {
            callback.onDialogResult(view.getId() == R.id.ok);
        }
    }
}
