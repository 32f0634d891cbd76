/*
 * Reads the version code once, when the class is first used, from the package manager; any
 * exception, including App.instance not yet being set, gives 0.
 */
package appinfo;

import android.content.pm.PackageInfo;

import com.github.tvbox.osc.base.App;

/**
 * The installed app's version code.
 */
public final class AppVersion {
    public static final int versionCode = readVersionCode();

    private static int readVersionCode() {
        try {
            PackageInfo info = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
