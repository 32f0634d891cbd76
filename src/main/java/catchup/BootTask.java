package catchup;

import android.content.Context;
import android.content.Intent;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;

/**
 * Posted by BootReceiver.scheduleBootAction: opens the start screen in a new task. Mode 0 follows a matching launch state, mode 1 the other cases;
 * both open the app, only their delays differ.
 */
public final class BootTask implements Runnable {
    public final BootReceiver receiver;
    public final Context context;
    public final int mode;

    public BootTask(BootReceiver receiver, Context context, int mode) {
        this.receiver = receiver;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        BootReceiver.bootHandled = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
