package catchup;

import android.content.Context;
import android.content.Intent;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.tv.live.BootReceiver;

import launch.LaunchStateReader;

/**
 * Posted by BootReceiver.scheduleBootAction: opens the start screen in a new task. Mode 0 ("start after getting the IP")
 * looks again every second until the network has an address; mode 1 opens it directly.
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
        if (mode == 0 && LaunchStateReader.readLocalIp(context) == null) {
            receiver.handler.postDelayed(this, 1000L);
            return;
        }
        BootReceiver.bootHandled = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
