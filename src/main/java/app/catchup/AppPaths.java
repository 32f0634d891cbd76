package app.catchup;

import android.content.Context;
import android.os.Environment;

import com.github.tvbox.osc.base.App;

import java.io.File;
import java.util.ArrayList;

import state.InitCallback;

/**
 * The app's folders, all under rootDir = basePath + "/ku9". basePath starts at the shared storage
 * root (storageRoot); when that cannot be used it is switched to the app's own files folder
 * (ownFilesPath) and the folders are worked out again (refresh). host is the start screen waiting
 * for loading to finish.
 */
public final class AppPaths {
    public static AppPaths instance;
    public static final String prefixName = "ku9";
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String ownFilesPath = ownFilesDir();
    public static String basePath = storageRoot;
    public static String rootDir;
    public static String downloadListDir;
    public static String localListDir;
    public static String epgDir;
    public static String iconDir;
    public static String jsScriptDir;
    public static String pyScriptDir;
    public static String configDir;
    public static String logPath;
    public static String tempDir;
    public static String[] pathNames;
    public static final ArrayList<String> paths = new ArrayList<>();
    public String primaryPath;
    public InitCallback host;

    static {
        reset();
    }

    public static AppPaths getInstance() {
        if (instance == null) {
            instance = new AppPaths();
            instance.primaryPath = rootDir;
        }
        return instance;
    }

    private static String ownFilesDir() {
        Context context = App.instance;
        if (context == null) {
            return storageRoot;
        }
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Works out every folder from basePath. */
    public static void reset() {
        rootDir = basePath + "/" + prefixName;
        downloadListDir = rootDir + "/download";
        localListDir = rootDir + "/local";
        epgDir = rootDir + "/epg";
        iconDir = rootDir + "/icon";
        jsScriptDir = rootDir + "/js";
        pyScriptDir = rootDir + "/py";
        configDir = rootDir + "/config";
        logPath = rootDir + "/log";
        tempDir = rootDir + "/temp";
        pathNames = new String[]{storageRoot, ownFilesPath};
        paths.clear();
        String[] all = {rootDir, downloadListDir, localListDir, epgDir, iconDir, jsScriptDir, pyScriptDir, configDir, logPath, tempDir};
        for (String path : all) {
            paths.add(path);
        }
        if (instance != null) {
            instance.primaryPath = rootDir;
        }
    }

    public void refresh() {
        reset();
    }

    public void setLoadDoneListener(InitCallback listener) {
        host = listener;
    }

    /** Creates the log folder, so LogUtil can write to it. */
    public static void init() {
        new File(logPath).mkdirs();
    }

    /** Creates every folder that is missing and returns the name of the app's root folder. */
    public static String getDocumentsDirName() {
        for (String path : paths) {
            new File(path).mkdirs();
        }
        return new File(rootDir).getName();
    }

    /** Empties the temporary folder. */
    public static void clearCacheDirs() {
        File[] files = new File(tempDir).listFiles();
        if (files != null) {
            for (File file : files) {
                common.FileUtils.deleteRecursive(file);
            }
        }
    }
}
