package dialog;

import android.content.Context;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.player.ku9pz.R;

/**
 * A dialog with OK and Cancel buttons (R.id.ok, R.id.cancel) that both click through to it: it
 * closes, then OK asks its start screen for the permissions again and Cancel lets the start go on
 * without them.
 */
public class ChannelPopupDialog extends AppDialog implements View.OnClickListener {
    public LoginActivity callback;

    public ChannelPopupDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.ok) {
            callback.checkStoragePermission();
        } else {
            LoginActivity.executeTask(callback);
        }
    }
}
