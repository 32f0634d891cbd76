package app.live.task;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.Collection;

import app.brivovel.HintDialog;

/**
 * The UI-thread halves of LiveTask: kind 0 opens a script's web page in the web player, kind 3
 * puts the synced channel names into the hint dialog's channel hint.
 */
public final class LiveRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object first;
    public final Object second;

    public LiveRunnable(Object owner, int kind, Object first, Object second) {
        this.owner = owner;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ((LivePlayActivity) owner).openWebView((String) first, (String) second);
        } else {
            HintDialog hintDialog = (HintDialog) second;
            hintDialog.channelNames.clear();
            hintDialog.channelNames.addAll((Collection) first);
            hintDialog.offerNames();
        }
    }
}
