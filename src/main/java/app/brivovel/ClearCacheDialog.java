/*
 * Asks for confirmation of one clear action, with the label text inserted into the question. A
 * click on the confirm view runs LiveTask kind 4 directly on the click's thread. Any other click
 * dismisses the dialog.
 */
package app.brivovel;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.player.ku9pz.R;

import app.live.task.LiveTask;

/**
 * Confirms one clear-data action; OK runs it (LiveTask kind 4 reads activity and type).
 */
public final class ClearCacheDialog extends BaseDialog implements View.OnClickListener {

    public final LivePlayActivity activity;
    /** 0 downloaded lists, 1 local lists, 2 EPG cache, 3 logo files, 4 app cache. */
    public final int type;

    public ClearCacheDialog(LivePlayActivity activity, int type, String label) {
        super(activity);
        this.activity = activity;
        this.type = type;
        setContentView(R.layout.dialog_clear_cache);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.clearMessage)).setText("确定" + label + "？");
        View confirm = findViewById(R.id.clearConfirm);
        confirm.setOnClickListener(this);
        findViewById(R.id.clearCancel).setOnClickListener(this);
        // Focus starts on confirm, so OK on a remote confirms at once.
        confirm.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clearConfirm) {
            // run() is called directly, not on a new thread, so the task runs on the main thread
            // that delivered the click.
            new LiveTask(this, 4).run();
        } else {
            dismiss();
        }
    }
}
