package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionHelper {
    public static final int REQUEST_CODE = 1;

    /** The answer comes back in the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
