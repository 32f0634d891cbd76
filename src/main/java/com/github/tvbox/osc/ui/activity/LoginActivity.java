/*
 * Runs the startup screen: init measures the screen, fills shared layout sizes and the date,
 * styles the loading text, progress bar and background from settings, and starts a Glide download
 * of the login image into a file. After the permission check, the activity runs itself on
 * ExecutorHolder, and run() prepares folders, files, theme, live config, channel and file maps off
 * the UI thread. When a host callback is registered, run() ends by sending message 22 to the login
 * handler after the dwell time from settings, and handleMessage then opens LivePlayActivity and
 * finishes. A LiveTask posted 20 seconds after init is removed on message 22 and in onDestroy.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.task.LiveTask;
import app.live.task.ObfuscatedHelpers;

import app.livechannel.ViewHelper;

import dialog.ChannelPopupDialog;

import ui.tracks.ReflectUtils;
import ui.tracks.TextDecoder;
import ui.tracks.ViewUtilKt;

import app.catchup.AppPaths;
import state.ConfigHolder;
import state.InitCallback;
import app.catchup.PopupBackgrounds;
import app.catchup.ScreenMetrics;
import state.StateHolder;

import live.LiveConfig;
import executor.ExecutorHolder;
import permission.PermissionHelper;
import target.SaveBitmapTarget;

import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.o_2;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Is its own Handler.Callback for message 22, its own InitCallback for the load-done listener, and
 * its own Runnable, so executeTask(this) runs run() on a worker thread.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, InitCallback, Runnable {

    /**
     * Static and shared; set once per init from the current time, formatted with the pattern taken
     * from table entries 113 to 126 and the locale from ViewUtilKt.getChineseLocale.
     */
    public static String date;
    // Encoded string table
    private static final short[] encodedChars = {1090, 1097, 1082, 1105, 1100, 1112, 1024, 1100, 1031, 1056, 1100, 1063, 1084, 1050, 1111, 1052, 1053, 1082, 1105, 1100, 1112, 1024, 1100, 1031, 1056, 1100, 1063, 1084, 1050, 1113, 1052, 1096, 1774, 1761, 1771, 1789, 1760, 1766, 1771, 1697, 1791, 1770, 1789, 1762, 1766, 1788, 1788, 1766, 1760, 1761, 1697, 1757, 1738, 1742, 1739, 1744, 1738, 1751, 1755, 1738, 1757, 1729, 1742, 1731, 1744, 1756, 1755, 1728, 1757, 1742, 1736, 1738, 2849, 2862, 2852, 2866, 2863, 2857, 2852, 2926, 2864, 2853, 2866, 2861, 2857, 2867, 2867, 2857, 2863, 2862, 2926, 2839, 2834, 2825, 2836, 2821, 2847, 2821, 2840, 2836, 2821, 2834, 2830, 2817, 2828, 2847, 2835, 2836, 2831, 2834, 2817, 2823, 2821, 764, 764, 764, 764, 712, 712, 737, 737, 717, 717, 744, 744, 758, 758, 3192, 3131, 3128, 3120, 3128, 1679, 1740, 1743, 1735, 1743, 1678, 1744, 1742, 1735, 27378, 22201, 21297, -28948, 25825, 25343, -355, -30106, 31644, 21919, 447, 447, 447, -30833, 21368, 22615, 23760, 22304, 27451, -26072, 17351, 17142, 26395, 21056, 17159, 31056, -3207, 21136, 22880, 25979, -27544, 25064, -27734, 536, 537, 29238, 20930, 21735, 27321, 429, 1737, 911, 1015, -32024, 25675, -32682, 32479, -30093, 27856, -30515, 30276, 22690, 21364, 22953, 23365, -24666, 2385, 2321, 2320, 2322, 2330, 2331, 2326, 2334, 2783, 2765, 2762, 2782, 2753, 2765, 2783, 2807, 2754, 2779, 2763, 2759, 2764, 2765, 2694, 2754, 2779, 2884, 2897, 2886, 2942, 2885, 2880, 2901, 2880, 2831, 2891, 2898, 2894, 2895, 809, 828, 811, 831, 2987, 2980, 2984, 2976, 534, 333, 270, 269, 261, 269, 1790, 2941};
    /**
     * Built when the class loads from table entries 0 to 31. It works only because encodedChars is
     * declared above it: static fields start in source order, so the table is filled before this
     * line reads it.
     */
    public static final Pattern urlPattern = ViewUtils2.compilePattern(ReflectUtils.decodeShorts(getEncodedChars(), 0, 32, 1121));
    /**
     * Assigned in init by findViewByIdSafe; run() must not touch these views, because it runs off
     * the UI thread.
     */
    public TextView loadingText;
    public ProgressBar loadingProgress;
    public RelativeLayout loginBackground;
    /**
     * Holds the LiveTask that init posts with a 20 second delay, so handleMessage and onDestroy
     * can remove that same Runnable from the handler.
     */
    public LiveTask pendingTask;
    /**
     * Bound to the main looper with this activity as callback, so message 22 sent from the worker
     * in run() is handled on the UI thread, where starting an activity and finishing are allowed.
     */
    public final Handler handler = new Handler(ViewWrapper.getMainLooper(), this);

    /**
     * From API 23 (M) on, dangerous permissions must be granted at run time; below that they are
     * granted at install, so the work starts at once.
     */
    public final void checkStoragePermission() {
        if (ReflectUtils.getSdkVersion() >= Build.VERSION_CODES.M) {
            String[] permissions = new String[2];
            // The two names are back-to-back slices of the table: 40 entries from 32 end at 72,
            // where the 41 entries of the second name start and run up to 112.
            permissions[0] = ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 32, 40, 1679);
            permissions[1] = ViewWrapper.decodeShorts(getEncodedChars(), 72, 41, 2880);
            // The loop stops at the first permission that is not granted and asks for both at
            // once. The answer comes back in onRequestPermissionsResult, which is what then starts
            // the worker.
            for (int i = 0; i < 2; ++i) {
                int result = ReflectUtils.checkPermission(this, permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionsCompat(this, permissions);
                    return;
                }
            }
            // Both permissions are already granted, so no dialog appears and run() is queued
            // straight away.
            executeTask(this);
        } else {
            executeTask(this);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Every what value returns true, so the handler treats any message as consumed; only 22
        // does work.
        int what = CastCallHelper.getMessageWhat(msg);
        switch (what) {
            // Message 22 opens the live player
            case 22:
                // Removes the delayed LiveTask before leaving, so it cannot fire after this screen
                // has handed over to the player.
                CastCallHelper.removeCallbacksOn(ViewWrapper.getLoginHandler(this), ViewHelper.getPendingTask(this));
                Intent intentLivePlay = new Intent(this, LivePlayActivity.class);
                ViewUtils.startActivity(this, intentLivePlay);
                // Passing 0 as the enter animation means the incoming player screen gets no
                // animation; only the login screen plays its exit style.
                ActivityHelper.overrideTransition(this, 0, R.anim.activity_out_style);
                // Finishing takes the login screen off the back stack, so Back from the player
                // does not return here.
                ViewUtilKt.finishActivity(this);
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void init() {
        // When this activity is not the root of its task it closes at once. In that case no task
        // is posted, no listener is set and no worker starts.
        if (!ObfuscatedHelpers.isTaskRoot(this)) {
            ViewUtilKt.finishActivity(this);
            return;
        }
        // 20000 ms is 20 seconds. The task is kept in pendingTask so it can be cancelled by
        // reference later.
        LiveTask fallbackTask = this.pendingTask = new LiveTask(this, 2);
        ViewUtils2.postDelayedRunnable(ViewWrapper.getLoginHandler(this), fallbackTask, 20000L);

        // 屏幕信息 / Screen info
        int unitWidth = ScreenMetrics.baseTextSize;
        Display display = DisplayUtils.getDefaultDisplay(ReflectUtils.getWindowManagerOf(this));
        Point screenPoint = ReflectUtils.getScreenPoint();
        // Fills screenPoint with the display size. width and height below are read only after this
        // call.
        ObfuscatedHelpers.getDisplaySize(display, screenPoint);
        int width = ViewUtilKt.getPointX(screenPoint);
        // The height is written to the shared ScreenMetrics as well as kept here for the list size
        // below.
        int height = ScreenMetrics.screenHeight = ViewWrapper.getPointY(screenPoint);
        // Integer division, e.g. a 1920-wide screen gives 1920 / 55 = 34. For a 1080-high screen,
        // listHeight is (int)(1080 * 0.9) = 972, and listItemHeight is 972 divided by a flag that
        // must not be zero.
        ScreenMetrics.baseTextSize = width / 55;
        ScreenMetrics.listItemHeight = (ScreenMetrics.listHeight = (int) (height * 0.9)) / ObfuscatedHelpers.getListRowCount();
        // 日期 / Date
        String datePattern = ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 113, 14, 645);
        Locale locale = ViewUtilKt.getChineseLocale();
        // A new SimpleDateFormat is made per call; the result is a plain String kept in the static
        // date field.
        LoginActivity.date = ViewUtils.formatDate(new SimpleDateFormat(datePattern, locale), new Date());
        // Looked up after setContentView from getLayoutResId has run in the base class, so the IDs
        // resolve against activity_login.
        loginBackground = (RelativeLayout) ViewUtils2.findViewByIdSafe(this, R.id.loginBackground);
        loadingText = (TextView) ViewUtils2.findViewByIdSafe(this, R.id.loadingText);
        loadingProgress = (ProgressBar) ViewUtils2.findViewByIdSafe(this, R.id.loadingProgress);

        //获取登录页面背景图片 / Get login background
        StringBuilder sb = new StringBuilder();
        String ownFilesPath = CastCallHelper.getOwnFilesPath();
        String pathSuffix = ViewUtils2.decodeShorts(getEncodedChars(), 127, 5, 3159);
        // The files folder joined with entries 127 to 131 gives the folder part. The same
        // pathSuffix is reused for targetPath near the end of init.
        String basePath = DisplayUtils.joinBuilder(sb, ownFilesPath, pathSuffix);
        StringBuilder backgroundPath = new StringBuilder();
        ActivityHelper.appendString(backgroundPath, basePath);
        // Entries 132 to 140 are appended to form the full file path read here as the background.
        ActivityHelper.appendString(backgroundPath, ActivityHelper.decodeShortString(getEncodedChars(), 132, 9, 1696));
        // Reads whatever file is on disk now. The Glide request at the end of init runs
        // asynchronously, so a newly fetched image is not what this call sees.
        Drawable drawable = ViewUtils.createDrawableFromPath(ViewHelper.builderToString(backgroundPath));
        RelativeLayout loginLayout = ViewHelper.getLoginBackground(this);
        // With no saved file the drawable is null, and the layout keeps the background from the
        // XML.
        if (loginLayout != null && drawable != null) {
            CastCallHelper.setViewBackground(loginLayout, drawable);
        }
        // Registered before the worker starts (a local list loads at once) and cleared in onDestroy, so a finished activity is not called back.
        ViewUtils.setLoadDoneListener(ReflectUtils.getDefaultInstance(), this);
        // Starts the permission flow that ends in executeTask, so run() begins only after the
        // load-done listener above is in place.
        ViewWrapper.checkStoragePermission(this);
        String titleText = ReflectUtils.getLoginText(ObfuscatedHelpers.settingsInstance());
        if (ViewUtils2.isEmptyText(titleText)) {
            // An empty login text from settings is replaced by a built-in title made from entries
            // 141 to 153.
            titleText = TextDecoder.decodeChars(getEncodedChars(), 141, 13, 401);
        }
        boolean hideLoginText = DisplayUtils.isHideLoginText(ObfuscatedHelpers.settingsInstance());
        String loginTextColor = ViewHelper.getLoginTextColor(ObfuscatedHelpers.settingsInstance());
        Pattern pattern = ViewUtils.getUrlPattern();
        // The color is applied only when it matches the pattern and is not empty, so a malformed
        // value keeps the layout color instead of reaching the color parser.
        if (ActivityHelper.matches(ActivityHelper.matchPattern(pattern, loginTextColor))) {
            if (!ViewUtils2.isEmptyText(loginTextColor)) {
                ViewWrapper.setTextColorValue(ViewHelper.getLoadingText(this), ViewHelper.parseColorSafe(loginTextColor));
            }
        }
        String progressBarColor = ObfuscatedHelpers.getProgressBarColor(ObfuscatedHelpers.settingsInstance());
        // Same check for the bar color. A match makes the bar indeterminate and tints its
        // indeterminate drawable using the mode from srcInMode.
        if (ActivityHelper.matches(ActivityHelper.matchPattern(pattern, progressBarColor))) {
            if (!ViewUtils2.isEmptyText(progressBarColor)) {
                ViewUtils.setIndeterminate(CastCallHelper.getLoginProgress(this), true);
                ReflectUtils.setFilterColor(ViewHelper.getLoadingDrawable(CastCallHelper.getLoginProgress(this)), ViewHelper.parseColorSafe(progressBarColor), ObfuscatedHelpers.srcInMode());
            }
        }
        // The title text is set even when it is hidden below, so showing it later needs no second
        // lookup.
        ViewUtils2.setTextValue(ViewHelper.getLoadingText(this), titleText);
        // The setting hides or shows the text and the bar together; they are never shown apart.
        if (hideLoginText) {
            ViewUtils.setVisibilityValue(ViewHelper.getLoadingText(this), View.GONE);
            ViewUtils.setVisibilityValue(CastCallHelper.getLoginProgress(this), View.GONE);
        } else {
            ViewUtils.setVisibilityValue(ViewHelper.getLoadingText(this), View.VISIBLE);
            ViewUtils.setVisibilityValue(CastCallHelper.getLoginProgress(this), View.VISIBLE);
        }

        // Load the login image and save it to the background path
        String loginImage = CastCallHelper.getLoginPng(ObfuscatedHelpers.settingsInstance());
        // Same path as the background folder above: the files folder plus pathSuffix.
        String targetPath = DisplayUtils.joinBuilder(new StringBuilder(), CastCallHelper.getOwnFilesPath(), pathSuffix);
        // Gets a Glide request manager tied to this activity, so the request is cleared when the
        // activity is destroyed.
        o_2 requestManager = getRequestManager(getGlideLifecycle(getGlideInstance(this)), this);
        ViewHelper.getClassOf(requestManager);
        Context glideContext = getContext(requestManager);
        com.bumptech.glide.b_2 glide = getGlideBuilder(requestManager);
        // Builds a Bitmap request with the options from getDiskCacheStrategy, then loads the login
        // image address from settings.
        com.bumptech.glide.m_2 request = loadUrl(applyRequestOptions(new com.bumptech.glide.m_2(glide, requestManager, Bitmap.class, glideContext), getDiskCacheStrategy()), loginImage);
        String signatureKey = ReflectUtils.getLoginMessage();
        // An ObjectKey signature becomes part of Glide's cache key, so a new value from
        // getLoginMessage makes Glide fetch again instead of reusing the cached bitmap.
        com.bumptech.glide.m_2 signedRequest = (com.bumptech.glide.m_2) applySignature(request, new ObjectKey(signatureKey));
        // SaveBitmapTarget receives the bitmap through Glide's CustomTarget callbacks with
        // targetPath as its destination. The signed request is passed again as the options
        // argument.
        intoTarget(signedRequest, new SaveBitmapTarget(targetPath), signedRequest);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public final void onDestroy() {
        // Removing the posted LiveTask stops it from running against a destroyed activity, for
        // example when the user leaves before message 22 arrives.
        super.onDestroy();
        CastCallHelper.removeCallbacksOn(ViewWrapper.getLoginHandler(this), ViewHelper.getPendingTask(this));
        RelativeLayout loginLayout = ViewHelper.getLoginBackground(this);
        if (loginLayout != null) {
            // Dropping the background drawable lets the bitmap read in init be released with this
            // activity.
            CastCallHelper.setViewBackground(loginLayout, null);
        }
        // Clears the listener set in init, so a late load-done callback does not reach a destroyed
        // screen.
        ViewUtils.setLoadDoneListener(ReflectUtils.getDefaultInstance(), null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial shows the dialog and returns, so the worker starts only when every
        // result is granted. An empty result array, as in a cancelled request, skips the loop and
        // starts the worker.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                // 设置权限 / Permission settings
                ChannelPopupDialog dialog = new ChannelPopupDialog(this, R.style.CustomDialogStyleDim);
                ViewUtils2.setDialogContentView(dialog, R.layout.dialog_delete);
                ViewWrapper.setCancelable(dialog, true);
                TextView titleView = (TextView) ViewUtils.findDialogView(dialog, androidx.media.R.id.title);
                String message = ViewUtils2.decodeShorts(getEncodedChars(), 154, 14, 3192);
                ViewUtils2.setTextValue((TextView) ViewUtils.findDialogView(dialog, R.id.mes), message);
                TextView okButton = (TextView) ViewUtils.findDialogView(dialog, R.id.ok);
                TextView cancelButton = (TextView) ViewUtils.findDialogView(dialog, R.id.cancel);

                String prompt = ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 168, 8, 568);
                ViewUtils2.setTextValue(titleView, prompt);
                String confirm = DisplayUtils.decodeChars(getEncodedChars(), 176, 2, 2648);
                String cancel = ReflectUtils.decodeShorts(getEncodedChars(), 178, 2, 1841);
                ViewUtils2.setTextValue(okButton, confirm);
                ViewUtils2.setTextValue(cancelButton, cancel);

                // The dialog keeps this activity as its callback, and both buttons use the dialog
                // as click listener, so the dialog decides what each button does.
                dialog.callback = this;
                CastCallHelper.setClickListener(okButton, dialog);
                CastCallHelper.setClickListener(cancelButton, dialog);

                ViewUtils2.showDialog(dialog);
                return;
            }
        }
        executeTask(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the decor view has its focus state set
        // again after returning from another screen.
        applyFocusState(this, true, ObfuscatedHelpers.getDecorView(ViewWrapper.getWindowOf(this)));
    }

    @Override
    public final void run() {
        // One table entry (180) is the delimiter used to split color lists, channel names and
        // similar lists throughout run().
        String delimiter = ActivityHelper.decodeShortString(getEncodedChars(), 180, 1, 385);

        String storageRoot = ViewWrapper.getStorageRoot();
        File storageDir;
        // storageDir is assigned only when storageRoot is not null. A missing, unreadable or
        // unwritable directory switches the base path to the app's own files folder and refreshes
        // state before anything uses it.
        if (storageRoot == null || !ViewUtils2.canReadFile(storageDir = new File(storageRoot)) || !ViewHelper.canWriteFile(storageDir)) {
            // Only the shared base path is replaced; refreshPaths then rebuilds the derived paths
            // on the default AppPaths instance.
            AppPaths.basePath = CastCallHelper.getOwnFilesPath();
            ViewUtils2.refreshPaths(ReflectUtils.getDefaultInstance());
        }
        ViewHelper.getClassOf(ReflectUtils.getDefaultInstance());
        ReflectUtils.resetState();
        ViewUtils.applyRemoteConfig(ObfuscatedHelpers.settingsInstance());
        ViewHelper.getClassOf(DisplayUtils.getPopupBackgrounds());

        // Any exception from the theme step is caught and logged here, so a bad color setting
        // never stops the folder and config work below.
        try {
            String gradientSetting = ObfuscatedHelpers.getCustomBackgroundColor(ObfuscatedHelpers.settingsInstance());
            if (!ViewUtils2.isEmptyText(gradientSetting)) {
                // A setting that holds the marker from entry 181 is read as colors plus an
                // orientation; without it the whole value is a color list and the orientation
                // field is left as it was.
                if (ViewHelper.stringContains(gradientSetting, ReflectUtils.decodeShorts(getEncodedChars(), 181, 1, 1773))) {
                    String[] pair = DisplayUtils.splitString(gradientSetting, ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 182, 2, 979));
                    String[] colors = DisplayUtils.splitString(pair[0], delimiter);
                    // If the split gives one part only, pair[1] throws
                    // ArrayIndexOutOfBoundsException. The outer catch logs it, and neither colors
                    // nor the theme is applied.
                    String orientationName = pair[1];
                    GradientDrawable.Orientation orientation;
                    try {
                        orientation = ViewWrapper.parseOrientation(orientationName);
                    } catch (IllegalArgumentException e) {
                        orientation = ViewWrapper.getGradientOrientation();
                    }
                    PopupBackgrounds.orientation = orientation;
                    PopupBackgrounds.colors = colors;
                } else {
                    PopupBackgrounds.colors = DisplayUtils.splitString(gradientSetting, delimiter);
                }
            }
            Integer defaultTheme = CastCallHelper.boxInt(ViewHelper.getBackgroundThemeSelect(ObfuscatedHelpers.settingsInstance()));
            // The theme saved in Hawk under the key from entries 184 to 187 wins; the settings
            // value is used only when nothing is stored.
            Integer themeIndex = (Integer) getHawkValue(ReflectUtils.decodeShorts(getEncodedChars(), 184, 4, 548), defaultTheme);
            ViewUtilKt.applyBackgroundTheme(ViewUtils.unboxInt(themeIndex));
        } catch (Exception ex) {
            // The log line is the prefix from entries 188 to 196 followed by the exception
            // message.
            StringBuilder sb = new StringBuilder(ViewWrapper.decodeShorts(getEncodedChars(), 188, 9, 2751));
            ActivityHelper.appendString(sb, ViewUtilKt.getErrorMessage(ex));
            String msg = ViewHelper.builderToString(sb);
            ViewWrapper.logError(ActivityHelper.getLogTag(), msg);
        }

        // 初始化本地文件夹 / Initialize local directories
        AppPaths appPaths = ReflectUtils.getDefaultInstance();
        ViewHelper.getClassOf(appPaths);
        ReflectUtils.prepareDirs(ObfuscatedHelpers.paths());
        // The loop stops at the first null, so entries after it are skipped; for example, if the
        // fourth path is null, only the first three are checked.
        String[] paths = {CastCallHelper.getPrimaryPath(appPaths), CastCallHelper.getBasePath(), ViewUtils.getRootDir(), ViewHelper.getDefaultDir(), ActivityHelper.getEpgCacheDir(), ActivityHelper.getTempDir(), ViewUtils2.getGlobalKey(), ReflectUtils.getDefaultName(), DisplayUtils.getIconDir(), ObfuscatedHelpers.logPath(), ViewUtilKt.getConfigName()};
        for (int i = 0; i < paths.length; i++) {
            String pathName = paths[i];
            if (pathName == null) {
                break;
            }
            File dir = new File(pathName);
            // A folder is created only when nothing exists at that path.
            if (!ViewUtils2.fileExists(dir) && !ViewWrapper.isDirectory(dir)) {
                ActivityHelper.createDirectory(dir);
            }
        }
        try {
            String tempDirPath = ActivityHelper.getTempDir();
            String fileName = TextDecoder.decodeChars(getEncodedChars(), 197, 8, 2431);
            File file = new File(tempDirPath, fileName);
            // The file is made when it is missing or when a folder sits at that name. An
            // IOException from either file is printed and not rethrown, so startup goes on.
            if (!ViewUtils2.fileExists(file) || ViewWrapper.isDirectory(file)) {
                ViewHelper.createFile(file);
            }
            String logDir = ObfuscatedHelpers.logPath();
            String logFileName = ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 205, 17, 2728);
            File logFile = new File(logDir, logFileName);
            if (!ViewUtils2.fileExists(logFile) || ViewWrapper.isDirectory(logFile)) {
                ViewHelper.createFile(logFile);
            }
        } catch (IOException ex) {
            ViewUtils.printStackTrace(ex);
        }

        ViewUtils.clearCache();
        ActivityHelper.clearCacheDirs();
        ViewHelper.createMissingDirs();
        ReflectUtils.createLogDir();
        // Loads the live player config after the folders exist.
        initLiveConfig(getPlayerConfig());

        InitCallback callback = ActivityHelper.getHost(ReflectUtils.getDefaultInstance());
        if (callback != null) {
            // The delay is the login dwell time from settings. The host is cast to LoginActivity,
            // so only a LoginActivity host gets message 22.
            ViewHelper.sendDelayedMessage(ViewWrapper.getLoginHandler((LoginActivity) callback), 22, ActivityHelper.getLoginPngDwellTime(ObfuscatedHelpers.settingsInstance()));
        }
        // The channel map is built only while no live JSON is loaded, so a second run keeps the
        // first result.
        if (ViewHelper.getLiveJson() == null) {
            String json = decodeString(CastCallHelper.decodeShorts(getEncodedChars(), 222, 13, 2849));
            if (!ViewHelper.isEmptyString(json)) {
                // The parsed object is stored in ConfigHolder.liveJson before its array member
                // (key from entries 235 to 238) is walked.
                Iterator it = jsonArrayIterator(asJsonArray(getJsonMember(ConfigHolder.liveJson = (JsonObject) parseJson(new Gson(), json, JsonObject.class),
                        ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 235, 4, 844))));
                while (ViewUtilKt.hasNext(it)) {
                    JsonObject entry = (JsonObject) CastCallHelper.nextElement(it);
                    // One entry can list several names split by the delimiter. Each name is
                    // trimmed and lowercased, so two names in one entry give two keys pointing to
                    // the same object.
                    for (String name : DisplayUtils.splitString(ViewUtils.trimString(jsonToString(getJsonMember(entry, DisplayUtils.decodeChars(getEncodedChars(), 239, 4, 3013)))),
                            delimiter)) {
                        ActivityHelper.mapPut(ActivityHelper.getGlobalMap(), ViewWrapper.toLowerCase(name), entry);
                    }
                }
            }
        }
        Object stateValue = StateHolder.value;

        String tempDirPath = ActivityHelper.getTempDir();
        File tempDir = new File(tempDirPath);
        ViewUtils2.writeFileText(tempDir, tempDirPath);
        ViewWrapper.deleteFile(tempDir);

        // For each local path, the folder is built from the path's format result, the key name and
        // a fixed tail (entries 243 to 248); it is used only if it exists and is a folder.
        String[] localPaths = ViewUtils.getPathNames();
        if (localPaths != null && localPaths.length != 0) {
            for (String localPath : localPaths) {
                String fullPath = DisplayUtils.joinBuilder(ObfuscatedHelpers.format(localPath, TextDecoder.decodeChars(getEncodedChars(), 243, 1, 569)), ViewUtilKt.getKeyName(), TextDecoder.decodeChars(getEncodedChars(), 244, 5, 354));
                File localDir = new File(fullPath);
                if (ViewUtils2.fileExists(localDir) && ViewWrapper.isDirectory(localDir)) {
                    ViewUtils2.writeFileText(localDir, fullPath);
                    ViewWrapper.deleteFile(localDir);
                }
            }
        }
        ViewHelper.getClassOf(ViewWrapper.getEntryStore());
        String globalDir = ViewUtils2.getGlobalKey();
        File[] dirs = ActivityHelper.listFilesSafe(new File(globalDir));

        if (dirs != null && dirs.length != 0) {
            for (File dir : dirs) {
                File[] innerFiles = ActivityHelper.listFilesSafe(dir);
                if (innerFiles != null && innerFiles.length != 0) {
                    for (File file : innerFiles) {
                        String fileName = ViewUtils.getFileName(file);
                        // Only a separator after the first character cuts the name. With index 0
                        // or -1 the whole name is kept, so a name that starts with the separator
                        // stays whole.
                        int separatorIndex = ViewUtils.lastIndexOfString(fileName, ObfuscatedHelpers.xorShortsToString(getEncodedChars(), 249, 1, 1744));
                        if (separatorIndex > 0) {
                            fileName = ObfuscatedHelpers.substring(fileName, 0, separatorIndex);
                        }
                        HashMap table = ReflectUtils.getMapCache();
                        StringBuilder builder = new StringBuilder();
                        ActivityHelper.appendString(builder, ViewWrapper.toLowerCase(fileName));
                        ActivityHelper.appendString(builder, ViewUtilKt.decodeChars(getEncodedChars(), 250, 1, 2850));
                        ActivityHelper.appendString(builder, ViewUtils.getFileName(dir));
                        // The key is the lowercased base name, one joining character (entry 250)
                        // and the parent folder's name; the value is the file's whole text.
                        ActivityHelper.mapPut(table, ViewHelper.builderToString(builder), ViewWrapper.readFileText(file));
                    }
                }
            }
        }
    }

    /**
     * Returns the text of the asset named by x when the flag check passes, and null otherwise.
     * run() treats an empty result as no channel list.
     */
    public static String decodeString(Object x) {
        return ObfuscatedHelpers.getXorConstant() < 0 ? network.TextHelper.readAsset((String) x) : null;
    }

    /**
     * Returns the LiveConfig singleton when the version flag is zero or more; otherwise null.
     */
    public static LiveConfig getPlayerConfig() {
        return ReflectUtils.getVersionFlag() >= 0 ? LiveConfig.getInstance() : null;
    }

    /**
     * Passes focus and the view to BaseActivity.setFocusState only when the flag mask is zero or
     * less.
     */
    public static void applyFocusState(Object activity, boolean focus, Object view) {
        if (TextDecoder.getFlagMask() <= 0) {
            ((BaseActivity) activity).setFocusState(focus, (View) view);
        }
    }

    /**
     * A thin guarded wrapper over JsonObject.get; Gson returns null for a missing member.
     */
    public static JsonElement getJsonMember(Object jsonObject, Object name) {
        return ReflectUtils.getVersionFlag() >= 0 ? ((JsonObject) jsonObject).get((String) name) : null;
    }

    public static String jsonToString(Object element) {
        return ActivityHelper.getFlagCode() < 0 ? ((JsonElement) element).getAsString() : null;
    }

    public static void initLiveConfig(Object config) {
        if (TextDecoder.getFlagMask() <= 0) {
            ((LiveConfig) config).load();
        }
    }

    /**
     * Every table read in this class goes through this accessor, including urlPattern's, which
     * runs during class loading.
     */
    public static short[] getEncodedChars() {
        return ViewWrapper.getEncodedFlag() < 0 ? encodedChars : null;
    }

    /**
     * Queues the Runnable on ExecutorHolder only when the key seed is negative; otherwise it does
     * nothing.
     */
    public static void executeTask(Object task) {
        if (DisplayUtils.getKeySeed() < 0) {
            ExecutorHolder.execute((Runnable) task);
        }
    }

    public static Iterator jsonArrayIterator(Object array) {
        return ViewUtils.getKeyMask() <= 0 ? ((JsonArray) array).iterator() : null;
    }

    /**
     * Sets the request's model to the given value and returns the request that Glide hands back.
     */
    public static com.bumptech.glide.m_2 loadUrl(Object request, Object model) {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? ((com.bumptech.glide.m_2) request).be(model) : null;
    }

    public static void intoTarget(Object request, Object target, Object options) {
        if (ReflectUtils.getVersionFlag() >= 0) {
            ((com.bumptech.glide.m_2) request).bb((CustomTarget) target, (BaseRequestOptions) options);
        }
    }

    public static BaseRequestOptions applySignature(Object options, Object key) {
        return TextDecoder.getFlagMask() <= 0 ? ((BaseRequestOptions) options).signature((ObjectKey) key) : null;
    }

    /**
     * Returns the shared options from o_2.a when the guard value is positive, for use in
     * applyRequestOptions.
     */
    public static RequestOptions getDiskCacheStrategy() {
        return ViewUtils2.getGuardValue() > 0 ? o_2.a : null;
    }

    /**
     * Hawk.get returns the stored value for the key, or defaultValue when nothing is stored.
     */
    public static Object getHawkValue(Object key, Object defaultValue) {
        return TextDecoder.getFlagMask() <= 0 ? Hawk.get((String) key, defaultValue) : null;
    }

    public static JsonArray asJsonArray(Object element) {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? ((JsonElement) element).getAsJsonArray() : null;
    }

    /**
     * Parses the JSON string into the given Type with Gson; a malformed string makes Gson throw,
     * and run() does not catch that.
     */
    public static Object parseJson(Object gson, Object json, Object type) {
        return ReflectUtils.getVersionFlag() >= 0 ? ((Gson) gson).fromJson((String) json, (Type) type) : null;
    }

    public static Context getContext(Object requestManager) {
        return ActivityHelper.getFlagCode() <= 0 ? ((o_2) requestManager).c : null;
    }

    /**
     * Asks the retriever for a request manager bound to the given Context, here the activity
     * itself.
     */
    public static o_2 getRequestManager(Object retriever, Object context) {
        return TextDecoder.getFlagMask() < 0 ? ((l_2) retriever).g((Context) context) : null;
    }

    public static l_2 getGlideLifecycle(Object glide) {
        return CastCallHelper.getFlagValue() <= 0 ? ((com.bumptech.glide.b_2) glide).h : null;
    }

    public static com.bumptech.glide.b_2 getGlideInstance(Object context) {
        return TextDecoder.getFlagMask() <= 0 ? com.bumptech.glide.b_2.k((Context) context) : null;
    }

    public static com.bumptech.glide.b_2 getGlideBuilder(Object requestManager) {
        return CastCallHelper.getFlagValue() <= 0 ? ((o_2) requestManager).b : null;
    }

    public static com.bumptech.glide.m_2 applyRequestOptions(Object request, Object options) {
        return ViewUtils.getKeyMask() <= 0 ? ((com.bumptech.glide.m_2) request).t((BaseRequestOptions) options) : null;
    }

    /**
     * Calls PermissionHelper only when the version flag is positive; the result comes back through
     * onRequestPermissionsResult.
     */
    public static void requestPermissionsCompat(Object activity, Object permissions) {
        if (ReflectUtils.getVersionFlag() > 0) {
            PermissionHelper.requestPermissions((LoginActivity) activity, (String[]) permissions);
        }
    }
}
