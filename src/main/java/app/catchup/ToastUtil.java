/*
 * Shows a styled toast for one of three kinds. It inflates a fresh toast layout, colors its
 * background, text and icon by type, and then posts a LiveTask holding the view to the main
 * thread's queue. The inflated views are also stored in static fields that each call overwrites,
 * so those fields always refer to the last toast built.
 */
package app.catchup;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.live.task.LiveTask;
import com.github.tvbox.osc.base.App;
import com.player.ku9pz.R;

/**
 * Toast工具类
 */
public abstract class ToastUtil {
    public static final int TYPE_ERROR;
    public static final int TYPE_HINT;
    /**
     * App.instance is captured once, when the class initializes; later reassignments of it are not
     * seen here.
     */
    public static final App context = App.instance;
    public static TextView toastText;
    public static Toast toast;
    public static ImageView toastIcon;
    public static LinearLayout toastLayout;

    static {
        TYPE_ERROR = 1;
        TYPE_HINT = 2;
    }

    /**
     * Type 0 is success, TYPE_ERROR (1) is error and TYPE_HINT (2) is hint; any other value keeps
     * the layout's own styling and only sets the message. Inflation runs on the calling thread;
     * only the post targets the main Looper.
     */
    public static void showToast(int type, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast_stytle, null);
        toastText = view.findViewById(R.id.ToastText);
        toastIcon = view.findViewById(R.id.ToastStytle);
        toastLayout = view.findViewById(R.id.ToastDrawable);
        // Appending "" turns a null message into the text "null" instead of passing null.
        toastText.setText(message + "");
        if (type == 0) {
            toastLayout.setBackgroundResource(R.drawable.shape_toast_success_drawable);
            // Color strings are #AARRGGBB with full alpha, so each text color is opaque.
            toastText.setTextColor(Color.parseColor("#ff67c23a"));
            toastIcon.setImageResource(R.drawable.icon_toast_success);
        } else if (type == TYPE_ERROR) {
            toastLayout.setBackgroundResource(R.drawable.shape_toast_erreo_drawable);
            toastText.setTextColor(Color.parseColor("#fff56c6c"));
            toastIcon.setImageResource(R.drawable.icon_toast_error);
        } else if (type == TYPE_HINT) {
            toastLayout.setBackgroundResource(R.drawable.shape_toast_hint_drawable);
            toastText.setTextColor(Color.parseColor("#ffe6a23c"));
            toastIcon.setImageResource(R.drawable.icon_toast_hint);
        }
        // Posting through a Handler on the main Looper runs the LiveTask on the UI thread even
        // when showToast is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new LiveTask(view, 10));
    }

    private static final short[] encodedShorts = {2786, 2727, 2727, 2724, 2807, 2720, 2803, 2802, 2722, 2316, 2377, 2377, 2377, 2330, 2329, 2380, 2329, 2380, 2790, 2723, 2723, 2803, 2802, 2726, 2807, 2806, 2724};
}
