/*
 * Drives a full-screen channel-picker popup over live playback, laid out as columns for shortcuts,
 * large groups, groups, channels, EPG dates and EPG programmes. Selection and playing indices live
 * in static fields, so the adapters, runnables and listeners built with this instance can read
 * them. The constructor inflates the layout, sizes every list and wires the adapters and
 * listeners, and showPopup displays the window. onKey moves the selection inside the focused
 * column, wrapping at both ends, and posts a runnable that loads the dependent column.
 * onEpgItemClick turns a programme click into a reminder toggle, a catch-up playback or a live
 * playback, and password-protected groups show a password field instead of channels until
 * checkPassword accepts the typed text.
 */
package app.brivovel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.catchup.AppSettings;
import app.catchup.CatchupUtils;
import app.catchup.ChannelViewModel;
import app.catchup.PopupBackgrounds;
import app.catchup.ScreenMetrics;
import app.catchup.ToastUtil;
import app.handler.GroupClickHandler;
import live.LiveConfig;
import app.livechannel.ChannelAdapter;
import app.livechannel.ChannelAdapter2;
import app.livechannel.EpgDateAdapter;
import app.livechannel.GroupAdapter;
import app.livechannel.LargeGroupAdapter;
import app.livechannel.ShortcutsAdapter;
import app.livechannel.StringFormatter;
import app.live.task.LiveTask;
import ui.tracks.ReflectUtils;

import com.github.tvbox.osc.bean.Appoint;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One instance is the click listener for both dividers, the OK button and the root layout, the key
 * listener for the root view and both password widgets, and the focus listener for the password
 * widgets only. Each callback tells the source apart by view id or by reference.
 */
public final class ChannelGroupPopup implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Becomes true once showEpgMode has opened the EPG columns, and showPopup clears it only for
     * EPG show type 0. onKey reads it to decide whether Right in the channel column opens EPG mode
     * or moves into the date column, and whether Left returns to the group layout.
     */
    public static boolean epgShown;
    /**
     * Mirrors the last updateChannelVisibility call and is true while the displayed group still
     * needs its password. Right-key handling then sends focus to the password field instead of the
     * channel list.
     */
    public static boolean passwordLocked;
    /**
     * True only when the displayed group is unlocked but has no channels. In that case Right from
     * the group or large-group column leaves focus where it is.
     */
    public static boolean noChannels;
    // Focused column: 0 groups, 1 channels, 2 EPG dates, 3 EPG entries, 4 shortcuts, 5 large groups
    public static int focusColumn = 1;
    /**
     * Indices of what is playing. This class only reads them, to restore selections and scroll
     * positions in loadGroup, selectGroup and syncSelection.
     */
    public static int playingLargeGroup;
    public static int playingGroup;
    /**
     * -1 means no channel is playing. Then the channel list is not scrolled and the channel
     * selection is copied as -1 when the playing group is reopened.
     */
    public static int playingChannel = -1;
    /**
     * Selected row of each column. Every use compares it with -1 before a row is refreshed, and
     * onKey wraps it between 0 and the adapter's item count minus one.
     */
    public static int selectedShortcut;
    public static int selectedLargeGroup;
    public static int selectedChannel;
    /**
     * Starts at 6 because buildEpgDates puts today at index 6 of its nine dates.
     */
    public static int selectedEpgDate = 6;
    public static int selectedEpgInfo;
    public static int lastChannelIndex = -1;
    /**
     * Date row and programme row of the catch-up programme playing, -1 when none.
     */
    public static int playingDay = -1;
    public static int playingPosition = -1;
    public static boolean pendingFlag;
    /**
     * Table behind every fixed string in this class: Hawk keys, date patterns, toast texts, status
     * texts and width samples. The first two numbers of successive decodeShorts calls line up end
     * to start (0 and 18, then 18 and 2, then 20 and 5, up to 221 and 12), so they read as a start
     * and a length of slices that never overlap. Editing one entry changes every string built from
     * its slice.
     */
    private static final short[] encodedShorts = {2978, 2969, 2974, 2947, 2949, 2962, 2948, 2949, 2946, 2990, 2996, 3007, 2980,
            2990, 2973, 2968, 2946, 2949, 571, 571, 3096, 3096, 3192, 3121, 3121, 19272, 23723, 25717, 23378, 21985,
            22726, 21018, -27004, 22703, 31592, 2251, 2266, 2266, 2245, 2243, 2244, 2270, 2247, 2255, 2244, 2270, 569,
            17991, 28005, 27467, 25390, -28453, -26599, 26330, 24212, 32577, 21856, 29877, 31838, 28167, 783, 776, 799,
            774, 795, 870, 2815, -26256, -28238, 23571, 21047, 27753, 25815, -31698, -24803, -26657, 23166, 25274,
            -32189, 23138, 26366, -31147, 22236, 17704, 30095, 22830, 30188, 32172, 20629, 21902, -28540, -26554, 23059,
            30417, 32401, 21416, 22195, 2258, 2258, 2258, 2259, 2255, -28557, -26447, -30112, 32268, 23285, -32630,
            32358, 21343, 22084, 26025, -26323, 24092, 24805, 889, 889, 889, 888, 868, -25640, -27878, -32309, 30119,
            20830, -29919, 30157, 22772, 24047, 28162, -28026, 813, 812, 529, 529, 529, 528, 524, -25936, -28046,
            -32605, 29903, 20534, -30135, 29861, 22940, 23687, 28522, -27666, 2763, 2763, 2763, 2762, 2774, -28054,
            -25944, -30599, 31765, 22764, -32109, 31871, 20806, 21597, 3181, 3181, 3181, 3180, 22427, 29788, 25627,
            22496, 28042, 27786, 32017, 20520, 1258, 1258, 1258, 1259, 1271, 1183, 1162, 1181, 19259, 25781, 22221,
            -29518, 29278, 24423, 23164, 27025, -27371, 710, 765, 762, 743, 737, 758, 736, 737, 742, 714, 720, 731, 704,
            714, 761, 764, 742, 737, 28211, 27495, 23337, 2361, 3302, 24153, -29637, 24427, 31916, -28236, -28862, 1000,
            1007, 1009, 1012, 1013, 990, 1004, 996, 1013, 1001, 1006, 997};
    /**
     * Selected group within selectedLargeGroup; the static initializer below picks its starting
     * value.
     */
    public static int selectedGroup;
    /**
     * Start and end of the programme chosen for playback, in seconds since the epoch, because
     * onEpgItemClick divides the EPG millisecond times by 1000. Their difference becomes the seek
     * bar's maximum.
     */
    public static long programStart;
    public static long programEnd;
    public static long epgTimestamp;
    /**
     * Seek position in seconds within the chosen programme, reset to 0 each time a programme is
     * picked.
     */
    public static long progressTime;
    /**
     * Off-screen TextView used only for its Paint, so adjustWidths can turn sample strings into
     * pixel widths at the current list text size. It is created on first use.
     */
    public TextView measureView;
    /**
     * Set by the first Enter or Center key-down and cleared by its key-up. Auto-repeated key-downs
     * while the key is held therefore post repeatRunnable only once.
     */
    public boolean keyRepeating;
    public LiveChannelItem currentChannel = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this popup. Every runnable below and every hide-timer call goes through it.
     */
    public final Handler handler = new Handler();
    public long idleSince = 0L;
    /**
     * The five runnables differ only in the selector passed to GroupRunnable. resetHideTimer
     * reposts hideRunnable ten seconds ahead, and focus on a password widget cancels it.
     */
    public final GroupRunnable hideRunnable = new GroupRunnable(this, 0);
    /**
     * After each Up or Down in the large-group column, onKey removes and then reposts this
     * runnable, so a burst of presses leaves at most one pending.
     */
    public final GroupRunnable firstGroupRunnable = new GroupRunnable(this, 1);
    /**
     * Posted the same way after Up or Down in the group column.
     */
    public final GroupRunnable groupRunnable = new GroupRunnable(this, 2);
    /**
     * Posted after Up or Down in the channel column and in the EPG date column, and also when
     * Right is released in either of them.
     */
    public final GroupRunnable channelRunnable = new GroupRunnable(this, 3);
    /**
     * Posted on the first Enter or Center key-down in the lists; keyRepeating stops held-key
     * repeats from posting it again.
     */
    public final GroupRunnable repeatRunnable = new GroupRunnable(this, 4);
    /**
     * Owning activity. Playback calls (playChannel, playUrl, openChannelItem), the overlay, the
     * control bar and the reminder handler are all reached through it.
     */
    public final LivePlayActivity liveActivity;
    public final ChannelViewModel viewModel;
    public final View popupView;
    /**
     * Root layout of the popup. Clicking it dismisses the window, and its descendant focusability
     * is switched so the password field can take focus and later give it back to popupView.
     */
    public final LinearLayout popupLayout;
    public final CustomRecyclerView shortcutsGrid;
    public final CustomRecyclerView firstGroupGrid;
    public final CustomRecyclerView groupGrid;
    public final CustomRecyclerView channelGrid;
    public final LinearLayout rightDivider;
    public final LinearLayout leftDivider;
    public final CustomRecyclerView epgDateGrid;
    public final CustomRecyclerView epgInfoGrid;
    public final LinearLayout shortcutsLayout;
    public final LinearLayout shortcutsHeight;
    public final LinearLayout largeGroupLayout;
    public final LinearLayout groupLeftLayout;
    public final LinearLayout channelLayout;
    public final LinearLayout groupEpgLayout;
    public final LinearLayout groupEpgText;
    public final LinearLayout emptyChannelLayout;
    public final LinearLayout passwordLayout;
    public final EditText passwordEdit;
    public final TextView passwordOkButton;
    /**
     * Focusable, full-screen, transparent window holding popupView. Dismissing it runs
     * PopupDismissListener.
     */
    public final PopupWindow popupWindow;
    public ShortcutsAdapter shortcutsAdapter;
    /**
     * Adapter of the large-group list, which is focus column 5.
     */
    public final LargeGroupAdapter firstGroupAdapter;
    public final GroupAdapter groupAdapter;
    public final ChannelAdapter channelAdapter;
    /**
     * Not final because the constructor creates it only after a null check.
     */
    public EpgDateAdapter epgDateAdapter;
    /**
     * Adapter of the programme list, column 3. Its playingPosition is the row onEpgItemClick
     * compares a click with.
     */
    public final ChannelAdapter2 epgInfoAdapter;
    /**
     * End of the construction day in whole seconds. showPopup compares the current time with it to
     * decide whether the date column must be rebuilt.
     */
    public final long endOfDay;
    /**
     * Built in the constructor, and again in showShortcutsMenuItem if it is null. It is shown for
     * shortcut position 0.
     */
    public HintDialog hintDialog;

    static {
        // toggleFavorite adds favourites to, and removes them from, the channels of group 0 in
        // large group 0. While favourites are shown, the initial selection therefore skips group 0
        // and starts at group 1.
        if (AppSettings.getInstance().isFavorHidden()) {
            selectedGroup = 0;
        } else {
            selectedGroup = 1;
        }
        programStart = 0L;
        programEnd = 0L;
        epgTimestamp = 0L;
        progressTime = 0L;
    }

    /**
     * Builds every column in turn. It finds the views, gives all six lists the same height, sizes
     * the column widths from text, and then attaches each adapter with its scroll and click
     * listeners. Because it creates views and a Handler, it needs a thread with a looper, normally
     * the activity's UI thread.
     */
    public ChannelGroupPopup(LivePlayActivity activity) {
        this.liveActivity = activity;
        // The ViewModel is scoped to the activity, so the channel LiveData observed below is
        // shared with any other code that asks the same provider for ChannelViewModel.
        viewModel = new ViewModelProvider(activity).get(ChannelViewModel.class);
        // Inflated with a null parent, so the root's own layout attributes are not applied. The
        // PopupWindow below gives it MATCH_PARENT in both directions instead.
        popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_channel_group, null);
        popupLayout = (LinearLayout) popupView.findViewById(R.id.mPoPuLayout);
        shortcutsGrid = (CustomRecyclerView) popupView.findViewById(R.id.mShortcutsMenuGridView);
        firstGroupGrid = (CustomRecyclerView) popupView.findViewById(R.id.mFirstGroupGridView);
        groupGrid = (CustomRecyclerView) popupView.findViewById(R.id.mGroupGridView);
        channelGrid = (CustomRecyclerView) popupView.findViewById(R.id.mChannelGridView);
        rightDivider = (LinearLayout) popupView.findViewById(R.id.mDivRight);
        leftDivider = (LinearLayout) popupView.findViewById(R.id.mDivLeft);
        epgDateGrid = (CustomRecyclerView) popupView.findViewById(R.id.mEpgDateGridView);
        epgInfoGrid = (CustomRecyclerView) popupView.findViewById(R.id.mEpgInfoGridView);
        shortcutsLayout = (LinearLayout) popupView.findViewById(R.id.mShortcutsMenuLayout);
        shortcutsHeight = (LinearLayout) popupView.findViewById(R.id.mShortcutsMenuHeight);
        largeGroupLayout = (LinearLayout) popupView.findViewById(R.id.mLargeChannelGroupLeftLayout);
        groupLeftLayout = (LinearLayout) popupView.findViewById(R.id.mChannelGroupLeftLayout);
        channelLayout = (LinearLayout) popupView.findViewById(R.id.mChannelLayout);
        groupEpgLayout = (LinearLayout) popupView.findViewById(R.id.mGroupEpgLayout);
        groupEpgText = (LinearLayout) popupView.findViewById(R.id.mGroupEPGtext);
        emptyChannelLayout = (LinearLayout) popupView.findViewById(R.id.mEmptyChannelLayout);
        passwordLayout = (LinearLayout) popupView.findViewById(R.id.mPasswordLayout);
        passwordEdit = (EditText) popupView.findViewById(R.id.mPasswordEdit);
        passwordOkButton = (TextView) popupView.findViewById(R.id.passwordOkButton);
        // These backgrounds are shared drawables from PopupBackgrounds. showPopup and showEpgMode
        // swap the column backgrounds from the same holder.
        rightDivider.setBackground(PopupBackgrounds.rightDividerBg);
        leftDivider.setBackground(PopupBackgrounds.leftDividerBg);
        shortcutsLayout.setBackground(PopupBackgrounds.shortcutsBg);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent ColorDrawable gives the window a background without covering the layout's
        // own column backgrounds.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With clipping disabled, the window may extend past the screen edges instead of being
        // pushed back inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        // The window was just created and is not showing, so the animation style is set here.
        if (!popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.Channel_Group_PopupAnimation);
        }
        // PopupDismissListener receives this instance and runs on every dismissal, including the
        // one caused by clicking the root layout.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        rightDivider.setOnClickListener(this);
        leftDivider.setOnClickListener(this);
        passwordOkButton.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        // List keys arrive through popupView, which showPopup focuses. The password widgets get
        // the same listener because, once focused, they take key events away from popupView.
        popupView.setOnKeyListener(this);
        passwordEdit.setOnKeyListener(this);
        passwordOkButton.setOnKeyListener(this);
        // Focus changes are watched only on the password widgets, to stop the hide timer while the
        // user types.
        passwordEdit.setOnFocusChangeListener(this);
        passwordOkButton.setOnFocusChangeListener(this);
        // All six lists get the same height from ScreenMetrics. For the shortcuts, the height goes
        // on the wrapping shortcutsHeight layout rather than on the grid itself.
        int listHeight = ScreenMetrics.listHeight;
        ViewGroup.LayoutParams shortcutsParams = shortcutsHeight.getLayoutParams();
        shortcutsParams.height = listHeight;
        shortcutsHeight.setLayoutParams(shortcutsParams);
        ViewGroup.LayoutParams firstGroupParams = firstGroupGrid.getLayoutParams();
        firstGroupParams.height = listHeight;
        firstGroupGrid.setLayoutParams(firstGroupParams);
        ViewGroup.LayoutParams groupParams = groupGrid.getLayoutParams();
        groupParams.height = listHeight;
        groupGrid.setLayoutParams(groupParams);
        ViewGroup.LayoutParams channelParams = channelGrid.getLayoutParams();
        channelParams.height = listHeight;
        channelGrid.setLayoutParams(channelParams);
        ViewGroup.LayoutParams epgDateParams = epgDateGrid.getLayoutParams();
        epgDateParams.height = listHeight;
        epgDateGrid.setLayoutParams(epgDateParams);
        ViewGroup.LayoutParams epgInfoParams = epgInfoGrid.getLayoutParams();
        epgInfoParams.height = listHeight;
        epgInfoGrid.setLayoutParams(epgInfoParams);
        // Column widths are measured from sample text before any adapter is created. adjustWidths
        // reads the list-width setting on each call, so it can be run again later.
        adjustWidths();
        // The field is still null during construction, so this block always creates the adapter
        // and turns on stable ids before it is attached.
        if (this.shortcutsAdapter == null) {
            ShortcutsAdapter adapter = new ShortcutsAdapter();
            adapter.setHasStableIds(true);
            this.shortcutsAdapter = adapter;
        }
        shortcutsGrid.setAdapter(this.shortcutsAdapter);
        ArrayList defaultShortcuts = new ArrayList<>();
        // Saved shortcut names are read from Hawk under this key, with an empty list as fallback.
        String shortcutsKey = ReflectUtils.decodeShorts(encodedShorts, 0, 18, 3057);
        ArrayList shortcuts = Hawk.get(shortcutsKey, defaultShortcuts);
        // An empty saved list is seeded with ShortcutsMenuItem.MENU at index 0 and written back,
        // so the list copied below is never empty. showShortcutsMenuItem treats position 0 as the
        // hint dialog.
        if (shortcuts.isEmpty()) {
            shortcuts.add(0, ShortcutsMenuItem.MENU);
            Hawk.put(shortcutsKey, shortcuts);
        }
        // ShortcutsAdapter.items is a static list, so it is cleared and refilled in place rather
        // than replaced.
        ArrayList items = ShortcutsAdapter.items;
        items.clear();
        items.addAll(shortcuts);
        this.shortcutsAdapter.notifyDataSetChanged();
        // Each shortcut name opens its settings group in the settings popup.
        for (String name : ShortcutsMenuItem.mapItems.keySet()) {
            final int settingGroup = ShortcutsMenuItem.mapItems.get(name);
            // Each lambda captures its own settingGroup. When run, it first opens the settings
            // window at 0 and then switches it to that group, so showShortcutsMenuItem can run a
            // named shortcut without knowing its group.
            ShortcutsMenuItem.functionMap.put(name, () -> {
                LivePlayActivity.settingDialog.showSettingWindow(0);
                LivePlayActivity.settingDialog.setCurrentGroup(settingGroup);
            });
        }
        // Every list gets a scroll listener that receives this popup.
        shortcutsGrid.addOnScrollListener(new ShortcutsScrollListener(this));
        // EpgController instances are also the click listeners of the date list and the programme
        // list, one instance each.
        this.shortcutsAdapter.setOnItemClickListener(new EpgController(this));
        LargeGroupAdapter largeGroupAdapter = new LargeGroupAdapter();
        largeGroupAdapter.setHasStableIds(true);
        firstGroupAdapter = largeGroupAdapter;
        firstGroupGrid.setAdapter(firstGroupAdapter);
        firstGroupGrid.addOnScrollListener(new FirstGroupScrollListener(this));
        // The same ChannelPlaybackBinder type handles clicks in the large-group list and in the
        // channel list.
        firstGroupAdapter.setOnItemClickListener(new ChannelPlaybackBinder(this));
        GroupAdapter newGroupAdapter = new GroupAdapter();
        // Groups start as an empty list, so the adapter reports zero items until loadChannels or
        // loadGroup calls setGroups.
        newGroupAdapter.groups = new ArrayList<>();
        newGroupAdapter.setHasStableIds(true);
        groupAdapter = newGroupAdapter;
        groupGrid.setAdapter(groupAdapter);
        groupGrid.addOnScrollListener(new GroupScrollListener(this));
        groupAdapter.setOnItemClickListener(new GroupClickHandler(this, 8));
        ChannelAdapter newChannelAdapter = new ChannelAdapter();
        newChannelAdapter.channels = new ArrayList<>();
        newChannelAdapter.itemHeight = -1;
        newChannelAdapter.setHasStableIds(true);
        // The channel adapter gets its own measuring TextView, sized below with the same
        // base-plus-offset rule that adjustWidths uses.
        if (newChannelAdapter.measureView == null) {
            newChannelAdapter.measureView = new TextView(activity);
        }
        // The user's list-width setting is added to the base size as a pixel offset.
        int textSizeOffset = AppSettings.getInstance().getListWidth();
        newChannelAdapter.measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize + textSizeOffset);
        channelAdapter = newChannelAdapter;
        channelGrid.setAdapter(channelAdapter);
        channelGrid.addOnScrollListener(new ChannelScrollListener(this));
        channelAdapter.setOnItemClickListener(new ChannelPlaybackBinder(this));
        // The observer is bound to the activity's lifecycle. updateChannelVisibility feeds this
        // LiveData, so new channel lists reach ChannelDataObserver through it rather than by
        // direct adapter calls.
        viewModel.channelsLiveData.observe(activity, new ChannelDataObserver(this));
        if (this.epgDateAdapter == null) {
            this.epgDateAdapter = new EpgDateAdapter();
        }
        epgDateGrid.setAdapter(this.epgDateAdapter);
        EpgDateAdapter dateAdapter = this.epgDateAdapter;
        // The adapter keeps its own dates list, so the nine fresh dates are copied into it and the
        // whole set is marked changed. showPopup repeats these steps once endOfDay has passed.
        ArrayList epgDates = buildEpgDates();
        ArrayList dates = dateAdapter.dates;
        dates.clear();
        dates.addAll(epgDates);
        dateAdapter.notifyDataSetChanged();
        epgDateGrid.addOnScrollListener(new EpgDateScrollListener(this));
        this.epgDateAdapter.setOnItemClickListener(new EpgController(this));
        // The programme adapter starts empty, with playingPosition and selectedEpg at -1, so no
        // row is playing or selected.
        ChannelAdapter2 infoAdapter = new ChannelAdapter2();
        infoAdapter.epgList = new ArrayList<>();
        infoAdapter.playingPosition = -1;
        infoAdapter.selectedEpg = -1;
        infoAdapter.context = activity;
        infoAdapter.setHasStableIds(true);
        epgInfoAdapter = infoAdapter;
        epgInfoGrid.setAdapter(epgInfoAdapter);
        epgInfoGrid.addOnScrollListener(new EpgInfoScrollListener(this));
        epgInfoAdapter.setOnItemClickListener(new EpgController(this));
        Calendar calendar = Calendar.getInstance();
        // This moves today's date to its last millisecond.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // Dividing by 1000 drops the .999 seconds. For example, a popup built at 15:00 gets
        // endOfDay equal to 23:59:59 of the same day, in epoch seconds.
        endOfDay = calendar.getTimeInMillis() / 1000L;
        // hintDialog is null at this point, so the dialog is built now.
        if (hintDialog == null) {
            hintDialog = new HintDialog(activity);
        }
    }

    /**
     * Static helper that takes the popup explicitly. It moves the channel highlight to
     * channelIndex by refreshing the old and the new row with payload 0, posts hideRunnable, and
     * plays the channel in the selected large group and group with both trailing flags false, as
     * the live path of onEpgItemClick does. It then refreshes the programme list.
     */
    public static void switchChannel(ChannelGroupPopup popup, int channelIndex) {
        ChannelAdapter adapter = popup.channelAdapter;
        int previous = selectedChannel;
        selectedChannel = channelIndex;
        Integer payload = 0;
        // The old row is refreshed only if it was a real index; -1 means no row was highlighted.
        if (previous != -1) {
            adapter.notifyItemChanged(previous, payload);
        }
        int current = selectedChannel;
        if (current != -1) {
            adapter.notifyItemChanged(current, payload);
        }
        // hideRunnable is only queued here, so it runs on the handler after this call has returned
        // and playback has been started.
        popup.handler.post(popup.hideRunnable);
        popup.liveActivity.playChannel(selectedLargeGroup, selectedGroup, channelIndex, false, false);
        popup.epgInfoAdapter.refresh();
    }

    /**
     * Fills the group list for a large group and decides which group and channel start selected.
     * In the playing large group these are the playing ones; in any other large group they are
     * group 0 and no channel. Example: with playingGroup 10 and playingChannel 2, the group list
     * jumps to index 6 and the channel list to max(0, 2 - 4) = 0.
     */
    public static void loadGroup(ChannelGroupPopup popup, int largeGroupIndex) {
        ArrayList groups = LiveConfig.getInstance().getGroupsByLargeIndex(largeGroupIndex);
        popup.groupAdapter.setGroups(groups);
        if (largeGroupIndex == playingLargeGroup) {
            int channel = playingChannel;
            if (channel != -1) {
                popup.channelGrid.jumpToPosition(Math.max(0, channel - 4));
            }
            selectedChannel = playingChannel;
            int group = playingGroup;
            if (group != -1) {
                popup.groupGrid.jumpToPosition(Math.max(0, group - 4));
            }
            selectedGroup = playingGroup;
        } else {
            // A different large group starts at its first group with no channel highlighted (-1),
            // and both lists return to the top.
            popup.groupGrid.jumpToPosition(0);
            selectedGroup = 0;
            popup.channelGrid.jumpToPosition(0);
            selectedChannel = -1;
        }
        // The channel column then follows the newly selected group: it shows the password prompt,
        // the empty notice or the list.
        popup.updateChannelVisibility(isGroupLocked(largeGroupIndex, selectedGroup), getChannels(largeGroupIndex, selectedGroup));
    }

    /**
     * The popup argument is not used. The ellipsize mode is set only when it differs, so repeated
     * calls leave a view that already uses marquee untouched.
     */
    public static void enableMarquee(ChannelGroupPopup popup, TextView view) {
        TextUtils.TruncateAt ellipsize = view.getEllipsize();
        TextUtils.TruncateAt marquee = TextUtils.TruncateAt.MARQUEE;
        if (ellipsize != marquee) {
            view.setEllipsize(marquee);
        }
    }

    /**
     * Switches between the activity's shared focused and normal drawables. It compares by
     * reference, so a view that already has the right drawable is left alone.
     */
    public static void updateBackground(ChannelGroupPopup popup, View view, boolean focused) {
        Drawable background;
        if (focused) {
            background = LivePlayActivity.focusedBackground;
        } else {
            background = LivePlayActivity.normalBackground;
        }
        if (view.getBackground() != background) {
            view.setBackground(background);
        }
    }

    /**
     * Same pattern for text colour: setTextColor runs only when the current colour differs.
     */
    public static void updateTextColor(ChannelGroupPopup popup, TextView view, int color) {
        if (view.getCurrentTextColor() != color) {
            view.setTextColor(color);
        }
    }

    /**
     * Builds the nine entries of the date column, from six days ago to two days ahead, each with
     * its index, a display label, a month string and the Date itself. Indexes 6, 7 and 8 (today,
     * tomorrow and the day after) get fixed labels, and the others are formatted with the first
     * pattern. Example: built on the 10th, index 0 is the 4th, index 6 the 10th and index 8 the
     * 12th.
     */
    public static ArrayList buildEpgDates() {
        ArrayList list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Both formats use the simplified Chinese locale, so the locale-dependent parts of the
        // patterns follow it whatever the device setting.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        String presentedPattern = ReflectUtils.decodeShorts(encodedShorts, 18, 2, 638);
        DateFormat presentedFormat = new SimpleDateFormat(presentedPattern, locale);
        String monthPattern = ReflectUtils.decodeShorts(encodedShorts, 20, 5, 3157);
        DateFormat monthFormat = new SimpleDateFormat(monthPattern, locale);
        // Stepping back six days first is what puts today at index 6, which selectedEpgDate and
        // showPopup use as their default.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        for (int index = 0; index < 9; index++) {
            Date time = calendar.getTime();
            LiveEpgDate date = new LiveEpgDate();
            date.setIndex(index);
            if (index == 6) {
                date.setDatePresented(ReflectUtils.decodeShorts(encodedShorts, 25, 2, 1410));
            } else if (index == 7) {
                date.setDatePresented(ReflectUtils.decodeShorts(encodedShorts, 27, 2, 635));
            } else if (index == 8) {
                date.setDatePresented(ReflectUtils.decodeShorts(encodedShorts, 29, 2, 495));
            } else {
                date.setDatePresented(presentedFormat.format(time));
            }
            date.setMonth(monthFormat.format(time));
            date.setDateParamVal(time);
            list.add(date);
            // One day is added after each entry. Calendar carries month and year boundaries, so
            // the nine dates may span two months.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * A locked group yields a new empty list, so its channels can't be reached through this
     * method. toggleFavorite adds to and removes from the list this returns for group (0, 0).
     */
    public static ArrayList getChannels(int largeGroupIndex, int groupIndex) {
        if (isGroupLocked(largeGroupIndex, groupIndex)) {
            return new ArrayList<>();
        }
        return LiveConfig.getInstance().getChannelsAt(largeGroupIndex, groupIndex);
    }

    /**
     * A group counts as locked only when all of these hold: it exists, it has a non-empty
     * password, the Hawk setting read here is false (its default is AppSettings.skipPassword), and
     * checkPassword has not confirmed the password. A null group is never locked.
     */
    public static boolean isGroupLocked(int largeGroupIndex, int groupIndex) {
        LiveChannelGroup group = LiveConfig.getInstance().getChannelGroup(largeGroupIndex, groupIndex);
        if (group != null && !TextUtils.isEmpty(group.getGroupPassword())) {
            Boolean defaultValue = AppSettings.getInstance().skipPassword;
            if (!Hawk.get(ReflectUtils.decodeShorts(encodedShorts, 31, 4, 873), defaultValue).booleanValue()
                    && !group.isPasswordConfirmed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static helper that calls setVisibility only when the visibility actually changes.
     */
    public static void updateVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Handles a click on programme epgIndex of date row dateIndex for a channel. dateIndex,
     * epgIndex, groupIndex and channelIndex must all be other than -1 and the channel must exist,
     * otherwise nothing happens; largeGroupIndex is not checked. A later programme today, or any
     * programme tomorrow or the day after, toggles a reminder and returns. Every other programme
     * is played as catch-up, or live when it is today's current one.
     */
    public final void onEpgItemClick(int dateIndex, int epgIndex, int largeGroupIndex, int groupIndex, int channelIndex) {
        if (dateIndex != -1 && epgIndex != -1 && groupIndex != -1 && channelIndex != -1) {
            ArrayList channels = getChannels(largeGroupIndex, groupIndex);
            if (!channels.isEmpty() && channelIndex < channels.size()) {
                LiveChannelItem item = (LiveChannelItem) channels.get(channelIndex);
                // Precondition: epgIndex must lie within epgInfoAdapter.epgList. Only the channel
                // index is range-checked here.
                Epginfo epginfo = (Epginfo) epgInfoAdapter.epgList.get(epgIndex);
                // Example on today's row with playingPosition 12: clicking row 15 sets a reminder,
                // row 12 plays live and row 9 tries catch-up. With playingPosition -1, every row
                // of today counts as later.
                int playingEpg = epgInfoAdapter.playingPosition;
                LivePlayActivity activity = this.liveActivity;
                // Because && binds tighter than ||, this reads as (today and later than the
                // playing row) or any date row above 6.
                if (dateIndex == 6 && playingEpg < epgIndex || dateIndex > 6) {
                    // Future programme: toggle the appointment reminder
                    long startTime = epginfo.startTimeMillis / 1000L;
                    Appoint defaultAppoint = new Appoint();
                    String appointKey = ReflectUtils.decodeShorts(encodedShorts, 35, 11, 2218);
                    // A single Appoint is stored under this key, so setting a reminder replaces
                    // any earlier one. defaultAppoint is used when none has been saved yet.
                    Appoint appoint = Hawk.get(appointKey, defaultAppoint);
                    long now = System.currentTimeMillis() / 1000L;
                    int appointLargeGroup = appoint.getLargeGroupIndex();
                    int appointGroup = appoint.getGroupIndex();
                    int appointItem = appoint.getItemIndex();
                    int appointDate = appoint.getEpgDateIndex();
                    int appointEpg = appoint.getEpgIndex();
                    // The click cancels the stored reminder only when three things hold. The
                    // reminder is still pending (time not -1 and later than now), it points at the
                    // same large group, group, channel, date row and programme, and the match uses
                    // the selected* statics rather than this method's parameters.
                    if (appoint.getTime() != -1L && appoint.getTime() > now && appointLargeGroup == selectedLargeGroup
                            && appointGroup == selectedGroup && appointItem == selectedChannel
                            && appointDate == selectedEpgDate && epgIndex == appointEpg) {
                        // Cancelling sets the reminder's time to -1, clears the row's mark and
                        // removes message 26248 from the activity handler.
                        appoint.setTime(-1L);
                        epgInfoAdapter.setAppointment(epgIndex, false);
                        activity.handler.removeMessages(26248);
                    } else {
                        // Otherwise the stored reminder is overwritten with the current selection
                        // and this programme's start time.
                        appoint.setLargeGroupIndex(selectedLargeGroup);
                        appoint.setGroupIndex(selectedGroup);
                        appoint.setItemIndex(selectedChannel);
                        appoint.setEpgDateIndex(selectedEpgDate);
                        appoint.setEpgIndex(epgIndex);
                        appoint.setTime(startTime);
                        EpgDateAdapter dateAdapter = this.epgDateAdapter;
                        int date = selectedEpgDate;
                        ArrayList dates = dateAdapter.dates;
                        // dateStr stays null when the date list is empty, and timeStr stays null
                        // when the programme list is empty. The date label is the month string of
                        // the selected date row.
                        appoint.setDateStr(!dates.isEmpty() ? ((LiveEpgDate) dates.get(date)).getMonth() : null);
                        ArrayList epgInfos = epgInfoAdapter.epgList;
                        appoint.setTimeStr(!epgInfos.isEmpty()
                                ? ((Epginfo) epgInfos.get(epgIndex)).start + ReflectUtils.decodeShorts(encodedShorts, 46, 1, 532)
                                + ((Epginfo) epgInfos.get(epgIndex)).end : null);
                        // Any pending message 26248 is removed before the new one is sent, so this
                        // method never leaves two queued. Example: a start at 20:00 with now at
                        // 19:30 gives a delay of 1800 * 1000 = 1,800,000 ms.
                        epgInfoAdapter.setAppointment(epgIndex, true);
                        activity.handler.removeMessages(26248);
                        activity.handler.sendEmptyMessageDelayed(26248, (startTime - now) * 1000L);
                    }
                    // Both branches save the changed Appoint before returning.
                    Hawk.put(appointKey, appoint);
                    return;
                }
                // From here on the click plays something. Start and end are stored in seconds and
                // the seek bar is reset to span the programme; for example, 20:00 to 21:00 gives a
                // range of 0 to 3600.
                programStart = epginfo.startTimeMillis / 1000L;
                programEnd = epginfo.endTimeMillis / 1000L;
                progressTime = 0L;
                LivePlayActivity.seekController.seekBar.setMin(0.0F);
                LivePlayActivity.seekController.seekBar.setMax(programEnd - programStart);
                LivePlayActivity.seekController.seekBar.setProgress(progressTime);
                // Two strings are prepared here: one for the unavailable toast, and one set as the
                // activity's status text during catch-up.
                String unavailableText = ReflectUtils.decodeShorts(encodedShorts, 47, 9, 2122);
                String catchupStatus = ReflectUtils.decodeShorts(encodedShorts, 56, 2, 958);
                // On today's row this point is reached only with playingEpg >= epgIndex. An
                // earlier programme gets catch-up, and the current one plays live.
                if (dateIndex == 6) {
                    if (playingEpg > epgIndex) {
                        // Catch-up needs a channel whose getCanShiYi is true; otherwise a hint
                        // toast is shown and nothing plays.
                        if (item != null && item.getCanShiYi()) {
                            String url = CatchupUtils.buildCatchupUrl(item, programStart, true);
                            // The channel is selected with the last flag true, where the live path
                            // passes false. Then the catch-up URL built from programStart is
                            // played through playUrl.
                            activity.playChannel(largeGroupIndex, groupIndex, channelIndex, false, true);
                            activity.playUrl(url);
                            epgInfoAdapter.setPlayingEpg(epgIndex);
                            // The seek controller's static name and time fields get this
                            // programme's labels, and the clicked row becomes the adapter's
                            // playing row.
                            LiveSeekBarController.programName = epgInfoAdapter.getEpgName(epgIndex);
                            LiveSeekBarController.programTime = epgInfoAdapter.getEpgTime(epgIndex);
                            handler.post(hideRunnable);
                            LivePlayActivity.statusText = catchupStatus;
                        } else {
                            ToastUtil.showToast(ToastUtil.TYPE_HINT, unavailableText);
                        }
                    } else {
                        // The current programme plays the channel live, refreshes the programme
                        // list and sets a different status string.
                        activity.playChannel(largeGroupIndex, groupIndex, channelIndex, false, false);
                        epgInfoAdapter.refresh();
                        handler.post(hideRunnable);
                        LivePlayActivity.statusText = ReflectUtils.decodeShorts(encodedShorts, 58, 2, 2730);
                    }
                } else if (item != null && item.getCanShiYi()) {
                    String url = CatchupUtils.buildCatchupUrl(item, programStart, true);
                    activity.playChannel(largeGroupIndex, groupIndex, channelIndex, false, true);
                    activity.playUrl(url);
                    epgInfoAdapter.setPlayingEpg(epgIndex);
                    LiveSeekBarController.programName = epgInfoAdapter.getEpgName(epgIndex);
                    LiveSeekBarController.programTime = epgInfoAdapter.getEpgTime(epgIndex);
                    handler.post(hideRunnable);
                    LivePlayActivity.statusText = catchupStatus;
                } else {
                    ToastUtil.showToast(ToastUtil.TYPE_HINT, unavailableText);
                }
            }
        }
    }

    /**
     * Restarts the ten-second hide countdown. Any pending hideRunnable is removed first, so only
     * the last call counts, and every navigation key calls this.
     */
    public final void resetHideTimer() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10000L);
    }

    /**
     * Points the three list selections back at the playing large group, group and channel, then
     * scrolls those lists to them. loadChannels runs first, so the group adapter already holds the
     * playing large group's groups before its rows are refreshed.
     */
    public final void syncSelection() {
        loadChannels(playingLargeGroup, playingGroup);
        LargeGroupAdapter largeAdapter = this.firstGroupAdapter;
        int largeGroup = playingLargeGroup;
        int previousLarge = selectedLargeGroup;
        selectedLargeGroup = largeGroup;
        // Each selection change refreshes both the old and the new row with payload 0, skipping
        // -1. This clears the previous highlight and draws the new one.
        Integer payload = 0;
        if (previousLarge != -1) {
            largeAdapter.notifyItemChanged(previousLarge, payload);
        }
        int currentLarge = selectedLargeGroup;
        if (currentLarge != -1) {
            largeAdapter.notifyItemChanged(currentLarge, payload);
        }
        GroupAdapter groupsAdapter = this.groupAdapter;
        int group = playingGroup;
        int previousGroup = selectedGroup;
        selectedGroup = group;
        if (previousGroup != -1) {
            groupsAdapter.notifyItemChanged(previousGroup, payload);
        }
        int currentGroup = selectedGroup;
        if (currentGroup != -1) {
            groupsAdapter.notifyItemChanged(currentGroup, payload);
        }
        ChannelAdapter channelsAdapter = this.channelAdapter;
        int channel = playingChannel;
        int previousChannel = selectedChannel;
        selectedChannel = channel;
        if (previousChannel != -1) {
            channelsAdapter.notifyItemChanged(previousChannel, payload);
        }
        int currentChannelIndex = selectedChannel;
        if (currentChannelIndex != -1) {
            channelsAdapter.notifyItemChanged(currentChannelIndex, payload);
        }
        // The > -1 checks leave a list where it is when its playing index is -1. Otherwise each
        // list jumps to its index minus four, clamped at 0.
        int channelPosition = playingChannel;
        if (channelPosition > -1) {
            channelGrid.jumpToPosition(Math.max(0, channelPosition - 4));
        }
        int groupPosition = playingGroup;
        if (groupPosition > -1) {
            groupGrid.jumpToPosition(Math.max(0, groupPosition - 4));
        }
        int largeGroupPosition = playingLargeGroup;
        if (largeGroupPosition > -1) {
            firstGroupGrid.jumpToPosition(Math.max(0, largeGroupPosition - 4));
        }
    }

    /**
     * Shows the popup in its normal group layout, then hides the group column when the current
     * large group has exactly one group, unless navigation mode is 2. onKey reads this visibility
     * so Left and Right skip the hidden column.
     */
    public final void refreshGroupLayout() {
        showPopup();
        if (groupAdapter.groups.size() == 1 && AppSettings.getInstance().getNavigationMode() != 2) {
            groupLeftLayout.setVisibility(View.GONE);
        } else {
            groupLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches from the group layout to EPG mode. Both group columns are hidden, both EPG columns
     * are shown, and the channel and EPG columns get their active backgrounds.
     */
    public final void showEpgMode() {
        groupLeftLayout.setVisibility(View.GONE);
        largeGroupLayout.setVisibility(View.GONE);
        groupEpgText.setVisibility(View.VISIBLE);
        groupEpgLayout.setVisibility(View.VISIBLE);
        // Only the left divider shows in this mode. Clicking it calls refreshGroupLayout, undoing
        // what the right divider opened.
        leftDivider.setVisibility(View.VISIBLE);
        rightDivider.setVisibility(View.GONE);
        channelLayout.setBackground(PopupBackgrounds.channelBgActive);
        groupEpgLayout.setBackground(PopupBackgrounds.epgModeBg);
        groupEpgText.setBackground(PopupBackgrounds.groupEpgTextActive);
        // With this flag set, onKey turns the next Right in the channel column into a move to the
        // date column, and Left (for show type 0) into refreshGroupLayout.
        epgShown = true;
    }

    /**
     * Opens a channel through the activity with mode 1 when the index is valid for that group.
     * Locked groups give an empty list, so nothing opens for them.
     */
    public final void playChannelItem(int largeGroupIndex, int groupIndex, int channelIndex) {
        ArrayList channels = getChannels(largeGroupIndex, groupIndex);
        if (!channels.isEmpty() && channelIndex != -1 && channels.size() > channelIndex) {
            LiveChannelItem item = (LiveChannelItem) channels.get(channelIndex);
            liveActivity.openChannelItem(item, 1);
        }
    }

    /** The Hawk key of a channel's favourite flag, as toggleFavorite builds it. */
    public static String favoriteKey(LiveChannelItem item) {
        // Example: large index 0, group "News", group index 3 and channel "A" give the prefix,
        // "0", the separator, "News", the separator, "3", the separator and "A", joined in that
        // order.
        String separator = ReflectUtils.decodeShorts(encodedShorts, 66, 1, 2770);
        return ReflectUtils.decodeShorts(encodedShorts, 60, 6, 841) + item.getLargeChannelGroupIndex() + separator
                + item.getChannelGroupName() + separator + item.getChannelGroupIndex() + separator + item.getChannelName();
    }

    /**
     * Flips the favourite flag of channel channelIndex in the selected group and keeps the
     * favourites list, group 0 of large group 0, in step. Nothing happens when favourites are
     * hidden, when the index is -1, or when it is past the end of the group's list.
     */
    public final void toggleFavorite(int channelIndex) {
        if (AppSettings.getInstance().isFavorHidden()) {
            return;
        }
        if (channelIndex == -1) {
            return;
        }
        ArrayList channels = getChannels(selectedLargeGroup, selectedGroup);
        if (channelIndex >= channels.size()) {
            return;
        }
        // The key is built from the same two table slices and in the same field order as
        // favoriteKey, so both produce identical keys.
        LiveChannelItem item = (LiveChannelItem) channels.get(channelIndex);
        String keyPrefix = ReflectUtils.decodeShorts(encodedShorts, 60, 6, 841);
        StringBuilder builder = new StringBuilder(keyPrefix)
                .append(item.getLargeChannelGroupIndex());
        String separator = ReflectUtils.decodeShorts(encodedShorts, 66, 1, 2770);
        String favoriteKey = builder.append(separator).append(item.getChannelGroupName()).append(separator)
                .append(item.getChannelGroupIndex()).append(separator).append(item.getChannelName()).toString();
        // A channel with no stored flag counts as not a favourite.
        boolean favored = Hawk.get(favoriteKey, Boolean.FALSE).booleanValue();
        if (favored) {
            // Unfavouring removes the item from the favourites list. If that list is on screen,
            // the row is also removed from the adapter and the rows after it are refreshed.
            getChannels(0, 0).remove(item);
            if (selectedLargeGroup == 0 && selectedGroup == 0 && channelAdapter.channels.size() > channelIndex) {
                channelAdapter.channels.remove(item);
                channelAdapter.notifyItemRemoved(channelIndex);
                channelAdapter.notifyItemRangeChanged(channelIndex, channelAdapter.channels.size());
                // When the last favourite is removed, loadChannels(0, 0) rebuilds the column so
                // the empty-channel notice replaces the list.
                if (channelAdapter.channels.isEmpty()) {
                    loadChannels(0, 0);
                }
            }
            ToastUtil.showToast(0, ReflectUtils.decodeShorts(encodedShorts, 67, 7, 481));
        } else if (selectedLargeGroup != 0 || selectedGroup != 0) {
            // Favouring adds the item to the favourites list only while another group is shown.
            getChannels(0, 0).add(item);
            ToastUtil.showToast(0, ReflectUtils.decodeShorts(encodedShorts, 74, 5, 1932));
        }
        boolean newFavored = !favored;
        String newFavoriteKey = new StringBuilder(keyPrefix).append(item.getLargeChannelGroupIndex()).append(separator)
                .append(item.getChannelGroupName()).append(separator).append(item.getChannelGroupIndex())
                .append(separator).append(item.getChannelName()).toString();
        // The opposite value is written under the same key and mirrored on the item, and then its
        // row is refreshed with payload 0.
        Hawk.put(newFavoriteKey, newFavored);
        item.setFavor(newFavored);
        channelAdapter.notifyItemChanged(channelIndex, Integer.valueOf(0));
        // After every toggle, LiveConfig.channelGroups is reset to the groups of large group 0.
        LiveConfig.getInstance().channelGroups = ((LargeLiveGroup) LiveConfig.getInstance().largeGroups.get(0))
                .getLiveChannelGroups();
    }

    /**
     * Picks one of three states for the channel column. A locked group shows only the password
     * layout, and an unlocked empty group shows only the empty notice. Otherwise only the channel
     * list shows, and the channels are pushed into the LiveData. Example: a locked group with any
     * list sets passwordLocked true and noChannels false.
     */
    public final void updateChannelVisibility(boolean locked, ArrayList channels) {
        boolean empty = channels.isEmpty();
        boolean showChannels = !empty && !locked;
        passwordLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        channelGrid.setVisibility(showChannels ? View.VISIBLE : View.GONE);
        emptyChannelLayout.setVisibility(empty && !locked ? View.VISIBLE : View.GONE);
        // onKey reads both flags to decide where Right moves focus.
        passwordLocked = locked;
        noChannels = empty && !locked;
        // A locked or empty group never reaches the LiveData, so the hidden list keeps its
        // previous contents.
        if (showChannels) {
            viewModel.channelsLiveData.setValue(channels);
        }
    }

    /**
     * Negative group indexes are ignored. Unlike loadGroup, the group list is not reloaded; only
     * the channel column and the channel selection follow the new group.
     */
    public final void selectGroup(int largeGroupIndex, int groupIndex) {
        if (groupIndex < 0) {
            return;
        }
        updateChannelVisibility(isGroupLocked(largeGroupIndex, groupIndex), getChannels(largeGroupIndex, groupIndex));
        // Reopening the playing group restores the playing channel and jumps near it. Any other
        // group starts at the top with no channel selected (-1).
        if (largeGroupIndex == playingLargeGroup && groupIndex == playingGroup) {
            int channel = playingChannel;
            if (channel != -1) {
                channelGrid.jumpToPosition(Math.max(0, channel - 4));
            }
            selectedChannel = playingChannel;
        } else {
            channelGrid.jumpToPosition(0);
            selectedChannel = -1;
        }
    }

    /**
     * Fills the group list of a large group and shows the channels of one of its groups. The
     * channels are fetched straight from LiveConfig, but updateChannelVisibility does not push
     * them when the group is locked.
     */
    public final void loadChannels(int largeGroupIndex, int groupIndex) {
        ArrayList groups = LiveConfig.getInstance().getGroupsByLargeIndex(largeGroupIndex);
        ArrayList channels = LiveConfig.getInstance().getChannelsAt(largeGroupIndex, groupIndex);
        boolean locked = isGroupLocked(largeGroupIndex, groupIndex);
        groupAdapter.setGroups(groups);
        updateChannelVisibility(locked, channels);
    }

    /**
     * Sizes each column to the pixel width of a sample string at the list text size, which is the
     * base size plus the user's list-width offset, so the widths grow and shrink with that
     * setting. measureView is created on the first call.
     */
    public final void adjustWidths() {
        if (measureView == null) {
            measureView = new TextView(liveActivity);
        }
        int textSizeOffset = AppSettings.getInstance().getListWidth();
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize + textSizeOffset);
        // Setting the params back is what applies the new width; changing the returned object
        // alone does not request a layout.
        ViewGroup.LayoutParams shortcutsParams = shortcutsLayout.getLayoutParams();
        shortcutsParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 79, 4, 1417));
        shortcutsLayout.setLayoutParams(shortcutsParams);
        ViewGroup.LayoutParams largeGroupParams = largeGroupLayout.getLayoutParams();
        largeGroupParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 83, 7, 2856));
        largeGroupLayout.setLayoutParams(largeGroupParams);
        ViewGroup.LayoutParams groupParams = groupLeftLayout.getLayoutParams();
        groupParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 90, 7, 2069));
        groupLeftLayout.setLayoutParams(groupParams);
        // The channel column takes one of four samples, chosen by whether logos are shown and
        // whether numbers are hidden. The four conditions cover every combination, so exactly one
        // branch runs.
        ViewGroup.LayoutParams channelParams = channelLayout.getLayoutParams();
        if (AppSettings.getInstance().isChannelLogoShown() && !AppSettings.getInstance().isNumberHidden()) {
            channelParams.width = (int) measureView.getPaint()
                    .measureText(ReflectUtils.decodeShorts(encodedShorts, 97, 18, 2274));
        } else if (AppSettings.getInstance().isChannelLogoShown() && AppSettings.getInstance().isNumberHidden()) {
            channelParams.width = (int) measureView.getPaint()
                    .measureText(ReflectUtils.decodeShorts(encodedShorts, 115, 18, 841));
        } else if (!AppSettings.getInstance().isChannelLogoShown() && !AppSettings.getInstance().isNumberHidden()) {
            channelParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 133, 16, 545));
        } else if (!AppSettings.getInstance().isChannelLogoShown() && AppSettings.getInstance().isNumberHidden()) {
            channelParams.width = (int) measureView.getPaint()
                    .measureText(ReflectUtils.decodeShorts(encodedShorts, 149, 14, 2811));
        }
        channelLayout.setLayoutParams(channelParams);
        // The password field and both EPG columns follow the same rule, each with its own sample.
        ViewGroup.LayoutParams passwordParams = passwordEdit.getLayoutParams();
        passwordParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 163, 8, 3165));
        passwordEdit.setLayoutParams(passwordParams);
        ViewGroup.LayoutParams epgLayoutParams = groupEpgLayout.getLayoutParams();
        epgLayoutParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 171, 4, 2965));
        groupEpgLayout.setLayoutParams(epgLayoutParams);
        ViewGroup.LayoutParams epgTextParams = groupEpgText.getLayoutParams();
        epgTextParams.width = (int) measureView.getPaint().measureText(ReflectUtils.decodeShorts(encodedShorts, 175, 17, 1242));
        groupEpgText.setLayoutParams(epgTextParams);
    }

    /**
     * Runs the shortcut at a list position after posting hideRunnable. Position 0 opens the hint
     * dialog at its first row. Any other position is looked up in the saved shortcut list and run
     * through ShortcutsMenuItem.functionMap.
     */
    public final void showShortcutsMenuItem(int position) {
        handler.post(hideRunnable);
        if (position == 0) {
            if (hintDialog == null) {
                hintDialog = new HintDialog(liveActivity);
            }
            hintDialog.show();
            hintDialog.hintList.setSelection(0);
            return;
        }
        ArrayList defaultShortcuts = new ArrayList<>();
        ArrayList shortcuts = Hawk.get(ReflectUtils.decodeShorts(encodedShorts, 192, 18, 661), defaultShortcuts);
        // Positions past the end of the saved list are ignored.
        if (position >= shortcuts.size()) {
            return;
        }
        // A name with no registered action produces an error toast that places the name between
        // two fixed strings. The constructor registers actions for the names in
        // ShortcutsMenuItem.mapItems.
        Runnable action = ShortcutsMenuItem.functionMap.get(shortcuts.get(position));
        if (action != null) {
            action.run();
        } else {
            String message = StringFormatter.concat(new StringBuilder(ReflectUtils.decodeShorts(encodedShorts, 210, 4, 2329)),
                    (String) shortcuts.get(position), ReflectUtils.decodeShorts(encodedShorts, 214, 3, 3270));
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, message);
        }
    }

    /**
     * Navigation mode 2 skips the activity overlay. The window itself is always shown at
     * start-centre-vertical over the root view.
     */
    public final void showPopup() {
        int navigationMode = AppSettings.getInstance().getNavigationMode();
        LivePlayActivity activity = this.liveActivity;
        if (navigationMode != 2) {
            activity.setOverlayVisible(true, popupWindow.getContentView());
        }
        popupWindow.update();
        popupWindow.showAtLocation(activity.rootView, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
        // Keys reach onKey only through the focused content view.
        popupView.requestFocus();
        // If the activity's controls are visible, their hide runnable is posted on this popup's
        // handler so the controls don't stay over the lists.
        if (activity.controlLayout.getVisibility() == View.VISIBLE && activity.controlVisible) {
            handler.post(activity.hideControlsRunnable);
        }
        // LiveTask with selector 3 runs 150 ms after the window is shown.
        handler.postDelayed(new LiveTask(this, 3), 150L);
        // Opening the popup starts the ten-second hide countdown.
        resetHideTimer();
        int epgShowType = AppSettings.getInstance().getEpgShowType();
        boolean epgClosed = AppSettings.getInstance().isEpgClosed();
        boolean shortcutsMenu = AppSettings.getInstance().isShortcutsMenu();
        // The three settings are read fresh on each show, so changes apply the next time the popup
        // opens.
        shortcutsLayout.setVisibility(shortcutsMenu ? View.VISIBLE : View.GONE);
        // With the EPG closed, both EPG columns and the right divider are hidden, so the EPG can't
        // be opened from here. onKey also refuses Right from the channel column.
        if (epgClosed) {
            groupEpgText.setVisibility(View.GONE);
            groupEpgLayout.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
            channelLayout.setBackground(PopupBackgrounds.channelBgHidden);
        } else if (epgShowType == 0) {
            // With show type 0, the EPG starts hidden and the right divider is the way in.
            // epgShown is cleared so that Right in the channel column opens EPG mode.
            groupEpgText.setVisibility(View.GONE);
            groupEpgLayout.setVisibility(View.GONE);
            rightDivider.setVisibility(View.VISIBLE);
            channelLayout.setBackground(PopupBackgrounds.channelBg);
            groupEpgLayout.setBackground(PopupBackgrounds.groupEpgBg);
            groupEpgText.setBackground(PopupBackgrounds.groupEpgTextBg);
            epgShown = false;
        } else {
            // Any other show type shows the EPG columns beside the channels from the start and
            // needs no divider.
            groupEpgText.setVisibility(View.VISIBLE);
            groupEpgLayout.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.GONE);
            channelLayout.setBackground(PopupBackgrounds.epgModeBg);
            groupEpgLayout.setBackground(PopupBackgrounds.groupEpgBg);
            groupEpgText.setBackground(PopupBackgrounds.groupEpgTextBg);
        }
        // Every show returns to the group layout, with the large groups visible and the left
        // divider hidden.
        largeGroupLayout.setVisibility(View.VISIBLE);
        largeGroupLayout.setBackground(PopupBackgrounds.largeGroupBg);
        groupLeftLayout.setBackground(PopupBackgrounds.groupLeftBg);
        leftDivider.setVisibility(View.GONE);
        // Once the current time passes endOfDay, the date column is rebuilt and the activity's EPG
        // cache is cleared, so no cached programmes are kept against the shifted dates.
        if (System.currentTimeMillis() / 1000L > endOfDay) {
            EpgDateAdapter dateAdapter = this.epgDateAdapter;
            ArrayList epgDates = buildEpgDates();
            ArrayList dates = dateAdapter.dates;
            dates.clear();
            dates.addAll(epgDates);
            dateAdapter.notifyDataSetChanged();
            LivePlayActivity.epgCache.clear();
        }
        // The remembered date row (playingDay) is kept only while a catch-up programme plays and
        // the selected group and channel are the playing ones. Otherwise the date resets to
        // today's row.
        int dateIndex = ChannelAdapter2.isLive && playingGroup == selectedGroup && playingChannel == selectedChannel
                ? playingDay : 6;
        EpgDateAdapter dateAdapter = this.epgDateAdapter;
        // The date highlight moves with the usual refresh of the old and new rows. If dateIndex is
        // -1 because playingDay is unset, no new row is refreshed.
        int previous = selectedEpgDate;
        selectedEpgDate = dateIndex;
        Integer payload = 0;
        if (previous != -1) {
            dateAdapter.notifyItemChanged(previous, payload);
        }
        int current = selectedEpgDate;
        if (current != -1) {
            dateAdapter.notifyItemChanged(current, payload);
        }
    }

    /**
     * Compares the trimmed input with the selected group's password. A match marks the group
     * confirmed, so isGroupLocked stops treating it as locked, then reloads its channels and
     * clears the channel selection. The selected group must exist, because its password is read
     * without a null check.
     */
    public final void checkPassword() {
        String password = passwordEdit.getText().toString().trim();
        LiveChannelGroup group = LiveConfig.getInstance().getChannelGroup(selectedLargeGroup, selectedGroup);
        if (password.equals(group.getGroupPassword())) {
            group.setPasswordConfirmed(true);
            loadChannels(selectedLargeGroup, selectedGroup);
            selectedChannel = -1;
        } else {
            // A wrong password leaves the field and the lock as they are and shows an error toast.
            String message = ReflectUtils.decodeShorts(encodedShorts, 217, 4, 1197);
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, message);
        }
    }

    /**
     * Dispatches by view id. The right divider opens EPG mode, the left one returns to the group
     * layout and reopens the playing channel, the root layout closes the window, and the OK button
     * checks the password.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mDivRight) {
            showEpgMode();
        } else if (id == R.id.mDivLeft) {
            refreshGroupLayout();
            playChannelItem(playingLargeGroup, playingGroup, playingChannel);
        } else if (id == R.id.mPoPuLayout) {
            PopupWindow window = this.popupWindow;
            if (window != null && window.isShowing()) {
                this.popupWindow.dismiss();
            }
        } else if (id == R.id.passwordOkButton) {
            checkPassword();
        }
    }

    /**
     * While either password widget holds focus, the hide timer is cancelled so the popup stays
     * open during typing. The next resetHideTimer call starts the timer again.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if ((view == passwordEdit || view == passwordOkButton) && hasFocus) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Handles keys from two sources. For popupView, key-downs move within or between columns and
     * Enter or Center posts repeatRunnable once; key-ups handle the Right release and clear
     * keyRepeating. For the password widgets, arrow keys move between the field, the OK button and
     * the lists, and Enter or Center opens the keyboard or checks the password. Keys that are not
     * handled return false.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The same payload object goes to every payload-carrying row refresh, so RecyclerView
        // delivers those refreshes to the adapters as partial updates.
        Integer payload = 0;
        if (view != this.passwordOkButton && view != this.passwordEdit) {
            if (view == popupView) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Menu toggles a favourite only while the channel column (1) has focus.
                    if (keyCode != KeyEvent.KEYCODE_ENTER) {
                        // Menu is consumed and restarts the timer in every column.
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            if (focusColumn == 1) {
                                toggleFavorite(selectedChannel);
                            }
                            resetHideTimer();
                            return true;
                        }
                        // Up and Down move inside the focused column and wrap at both ends, and
                        // Left and Right move focus between columns. Center leaves the switch to
                        // join Enter below, and any other key restarts the timer and is passed on.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                {
                                    int column = focusColumn;
                                    // Example for Up: with 12 rows and row 0 selected, the
                                    // selection wraps to 11 and rows 0 and 11 are refreshed.
                                    // jumpToPosition is used for the wrap, moveToPosition for
                                    // single steps, and every column branch follows this pattern.
                                    if (column == 5) {
                                        int previous = selectedLargeGroup;
                                        if (previous > 0) {
                                            selectedLargeGroup = previous - 1;
                                            firstGroupAdapter.notifyItemChanged(previous, payload);
                                            firstGroupGrid.moveToPosition(selectedLargeGroup);
                                        } else {
                                            selectedLargeGroup = firstGroupAdapter.getItemCount() - 1;
                                            firstGroupAdapter.notifyItemChanged(0, payload);
                                            firstGroupGrid.jumpToPosition(selectedLargeGroup);
                                        }
                                        firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                        // Removing before posting keeps only one pending load,
                                        // however fast the key repeats.
                                        handler.removeCallbacks(firstGroupRunnable);
                                        handler.post(firstGroupRunnable);
                                    } else if (column == 0) {
                                        int previous = selectedGroup;
                                        if (previous > 0) {
                                            selectedGroup = previous - 1;
                                            groupAdapter.notifyItemChanged(previous, payload);
                                            groupGrid.moveToPosition(selectedGroup);
                                        } else {
                                            selectedGroup = groupAdapter.getItemCount() - 1;
                                            groupAdapter.notifyItemChanged(0, payload);
                                            groupGrid.jumpToPosition(selectedGroup);
                                        }
                                        groupAdapter.notifyItemChanged(selectedGroup, payload);
                                        handler.removeCallbacks(groupRunnable);
                                        handler.post(groupRunnable);
                                    } else if (column == 1) {
                                        int previous = selectedChannel;
                                        if (previous > 0) {
                                            selectedChannel = previous - 1;
                                            channelAdapter.notifyItemChanged(previous, payload);
                                            channelGrid.moveToPosition(selectedChannel);
                                        } else {
                                            selectedChannel = channelAdapter.getItemCount() - 1;
                                            channelAdapter.notifyItemChanged(0, payload);
                                            channelGrid.jumpToPosition(selectedChannel);
                                        }
                                        channelAdapter.notifyItemChanged(selectedChannel, payload);
                                        handler.removeCallbacks(channelRunnable);
                                        handler.post(channelRunnable);
                                    } else if (column == 2) {
                                        int previous = selectedEpgDate;
                                        if (previous > 0) {
                                            selectedEpgDate = previous - 1;
                                            epgDateAdapter.notifyItemChanged(previous, payload);
                                            epgDateGrid.moveToPosition(selectedEpgDate);
                                        } else {
                                            selectedEpgDate = epgDateAdapter.getItemCount() - 1;
                                            epgDateAdapter.notifyItemChanged(0, payload);
                                            epgDateGrid.jumpToPosition(selectedEpgDate);
                                        }
                                        epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                        // Date changes reuse channelRunnable, the same runnable
                                        // that channel changes post.
                                        handler.removeCallbacks(channelRunnable);
                                        handler.post(channelRunnable);
                                    } else if (column == 3) {
                                        // Programme rows, and shortcut rows below, only move the
                                        // highlight; no runnable is posted for them.
                                        int previous = selectedEpgInfo;
                                        if (previous > 0) {
                                            selectedEpgInfo = previous - 1;
                                            epgInfoAdapter.notifyItemChanged(previous, payload);
                                            epgInfoGrid.moveToPosition(selectedEpgInfo);
                                        } else {
                                            selectedEpgInfo = epgInfoAdapter.getItemCount() - 1;
                                            epgInfoAdapter.notifyItemChanged(0, payload);
                                            epgInfoGrid.jumpToPosition(selectedEpgInfo);
                                        }
                                        epgInfoAdapter.notifyItemChanged(selectedEpgInfo, payload);
                                    } else if (column == 4) {
                                        int previous = selectedShortcut;
                                        if (previous > 0) {
                                            selectedShortcut = previous - 1;
                                            shortcutsAdapter.notifyItemChanged(previous, payload);
                                            shortcutsGrid.moveToPosition(selectedShortcut);
                                        } else {
                                            selectedShortcut = shortcutsAdapter.getItemCount() - 1;
                                            shortcutsAdapter.notifyItemChanged(0, payload);
                                            shortcutsGrid.jumpToPosition(selectedShortcut);
                                        }
                                        shortcutsAdapter.notifyItemChanged(selectedShortcut, payload);
                                    }
                                    resetHideTimer();
                                    return true;
                                }
                            // Down mirrors Up: one step forward, and from the last row back to 0.
                            // Example: with 12 rows, row 11 goes to 0, refreshing rows 11 and 0.
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                {
                                    int column = focusColumn;
                                    if (column == 5) {
                                        int previous = selectedLargeGroup;
                                        if (previous < firstGroupAdapter.getItemCount() - 1) {
                                            selectedLargeGroup++;
                                            firstGroupAdapter.notifyItemChanged(previous, payload);
                                            firstGroupGrid.moveToPosition(selectedLargeGroup);
                                        } else {
                                            selectedLargeGroup = 0;
                                            firstGroupAdapter.notifyItemChanged(firstGroupAdapter.getItemCount() - 1, payload);
                                            firstGroupGrid.jumpToPosition(selectedLargeGroup);
                                        }
                                        firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                        handler.removeCallbacks(firstGroupRunnable);
                                        handler.post(firstGroupRunnable);
                                    } else if (column == 0) {
                                        int previous = selectedGroup;
                                        if (previous < groupAdapter.getItemCount() - 1) {
                                            selectedGroup++;
                                            groupAdapter.notifyItemChanged(previous, payload);
                                            groupGrid.moveToPosition(selectedGroup);
                                        } else {
                                            selectedGroup = 0;
                                            groupAdapter.notifyItemChanged(groupAdapter.getItemCount() - 1, payload);
                                            groupGrid.jumpToPosition(selectedGroup);
                                        }
                                        groupAdapter.notifyItemChanged(selectedGroup, payload);
                                        handler.removeCallbacks(groupRunnable);
                                        handler.post(groupRunnable);
                                    } else if (column == 1) {
                                        int previous = selectedChannel;
                                        if (previous < channelAdapter.getItemCount() - 1) {
                                            selectedChannel++;
                                            channelAdapter.notifyItemChanged(previous, payload);
                                            channelGrid.moveToPosition(selectedChannel);
                                        } else {
                                            selectedChannel = 0;
                                            channelAdapter.notifyItemChanged(channelAdapter.getItemCount() - 1, payload);
                                            channelGrid.jumpToPosition(selectedChannel);
                                        }
                                        channelAdapter.notifyItemChanged(selectedChannel, payload);
                                        handler.removeCallbacks(channelRunnable);
                                        handler.post(channelRunnable);
                                    } else if (column == 2) {
                                        int previous = selectedEpgDate;
                                        if (previous < epgDateAdapter.getItemCount() - 1) {
                                            selectedEpgDate++;
                                            epgDateAdapter.notifyItemChanged(previous, payload);
                                            epgDateGrid.moveToPosition(selectedEpgDate);
                                        } else {
                                            selectedEpgDate = 0;
                                            epgDateAdapter.notifyItemChanged(epgDateAdapter.getItemCount() - 1, payload);
                                            epgDateGrid.jumpToPosition(selectedEpgDate);
                                        }
                                        epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                        handler.removeCallbacks(channelRunnable);
                                        handler.post(channelRunnable);
                                    } else if (column == 3) {
                                        int previous = selectedEpgInfo;
                                        if (previous < epgInfoAdapter.getItemCount() - 1) {
                                            selectedEpgInfo++;
                                            epgInfoAdapter.notifyItemChanged(previous, payload);
                                            epgInfoGrid.moveToPosition(selectedEpgInfo);
                                        } else {
                                            selectedEpgInfo = 0;
                                            epgInfoAdapter.notifyItemChanged(epgInfoAdapter.getItemCount() - 1, payload);
                                            epgInfoGrid.jumpToPosition(selectedEpgInfo);
                                        }
                                        epgInfoAdapter.notifyItemChanged(selectedEpgInfo, payload);
                                    } else if (column == 4) {
                                        int previous = selectedShortcut;
                                        if (previous < shortcutsAdapter.getItemCount() - 1) {
                                            selectedShortcut++;
                                            shortcutsAdapter.notifyItemChanged(previous, payload);
                                            shortcutsGrid.moveToPosition(selectedShortcut);
                                        } else {
                                            selectedShortcut = 0;
                                            shortcutsAdapter.notifyItemChanged(shortcutsAdapter.getItemCount() - 1, payload);
                                            shortcutsGrid.jumpToPosition(selectedShortcut);
                                        }
                                        shortcutsAdapter.notifyItemChanged(selectedShortcut, payload);
                                    }
                                    resetHideTimer();
                                    return true;
                                }
                            // Left moves focus one column toward the shortcuts, and from the
                            // programme and date columns it steps back one column at a time. The
                            // shortcuts column, 4, has no branch, so Left there only restarts the
                            // timer.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                {
                                    int column = focusColumn;
                                    if (column == 5) {
                                        // From the large groups, Left reaches the shortcuts only
                                        // when the shortcut menu is enabled and has items, and an
                                        // out-of-range shortcut index is reset to 0. When the menu
                                        // is enabled but empty, focus stays but the rows are still
                                        // refreshed.
                                        if (AppSettings.getInstance().isShortcutsMenu()) {
                                            if (shortcutsAdapter.getItemCount() != 0) {
                                                focusColumn--;
                                                int shortcut = selectedShortcut;
                                                if (shortcut < 0 || shortcut >= shortcutsAdapter.getItemCount()) {
                                                    selectedShortcut = 0;
                                                }
                                            }
                                            firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                            shortcutsAdapter.notifyItemChanged(selectedShortcut, payload);
                                            shortcutsGrid.moveToPosition(selectedShortcut);
                                        }
                                    } else if (column == 0) {
                                        // From the groups, focus moves to the large groups.
                                        focusColumn = 5;
                                        groupAdapter.notifyItemChanged(selectedGroup, payload);
                                        firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                    } else if (column == 1) {
                                        // When the EPG was opened with show type 0, Left in the
                                        // channel column returns to the group layout and focus
                                        // stays on the channels.
                                        if (epgShown && AppSettings.getInstance().getEpgShowType() == 0) {
                                            refreshGroupLayout();
                                        } else {
                                            // Otherwise focus goes to the groups, or straight to
                                            // the large groups when the group column is hidden.
                                            if (groupLeftLayout.getVisibility() == View.GONE) {
                                                focusColumn = 5;
                                                firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                            } else {
                                                focusColumn--;
                                                groupAdapter.notifyItemChanged(selectedGroup, payload);
                                            }
                                            channelAdapter.notifyItemChanged(selectedChannel, payload);
                                        }
                                    } else if (column == 2) {
                                        focusColumn = column - 1;
                                        epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                        channelAdapter.notifyItemChanged(selectedChannel, payload);
                                    } else if (column == 3) {
                                        focusColumn = column - 1;
                                        epgInfoAdapter.notifyItemChanged(selectedEpgInfo, payload);
                                        epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                    }
                                    resetHideTimer();
                                    return true;
                                }
                            // Right moves focus one column toward the programmes. It skips a
                            // hidden group column and stops at the password field when the group
                            // is locked.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                {
                                    int column = focusColumn;
                                    // From the shortcuts, focus moves to the large groups only
                                    // when there are any, and an out-of-range index is reset to 0.
                                    if (column == 4) {
                                        if (firstGroupAdapter.getItemCount() > 0) {
                                            focusColumn++;
                                            int largeGroup = selectedLargeGroup;
                                            if (largeGroup < 0 || largeGroup >= firstGroupAdapter.getItemCount()) {
                                                selectedLargeGroup = 0;
                                            }
                                        }
                                        shortcutsAdapter.notifyItemChanged(selectedShortcut, payload);
                                        firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                    } else if (column == 5) {
                                        if (groupLeftLayout.getVisibility() == View.GONE) {
                                            // For a locked group, focus goes to the password field
                                            // and focusColumn becomes 1. From then on, the
                                            // password branch of onKey handles further keys.
                                            if (passwordLocked) {
                                                // Children may take focus first so the password
                                                // field can receive it. Left on the field blocks
                                                // them again.
                                                popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                                passwordEdit.requestFocus();
                                                focusColumn = 1;
                                            } else if (!noChannels && channelAdapter.getItemCount() > 0) {
                                                // For an unlocked group with channels, focus moves
                                                // to the channel column and a stale channel index is
                                                // reset to 0. With no channels, focus stays put.
                                                focusColumn = 1;
                                                int channel = selectedChannel;
                                                if (channel < 0 || channel >= channelAdapter.getItemCount()) {
                                                    selectedChannel = 0;
                                                }
                                            }
                                            firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                            channelAdapter.notifyItemChanged(selectedChannel, payload);
                                            channelGrid.moveToPosition(selectedChannel);
                                        } else {
                                            // When the group column is visible, focus moves to it
                                            // and an out-of-range group index is reset to 0.
                                            focusColumn = 0;
                                            int group = selectedGroup;
                                            if (group < 0 || group >= groupAdapter.getItemCount()) {
                                                selectedGroup = 0;
                                            }
                                            firstGroupAdapter.notifyItemChanged(selectedLargeGroup, payload);
                                            groupAdapter.notifyItemChanged(selectedGroup, payload);
                                        }
                                    } else if (column == 0) {
                                        // The same choice applies from the group column: the
                                        // password field when locked, the channels when there are
                                        // any.
                                        if (passwordLocked) {
                                            popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                                            passwordEdit.requestFocus();
                                            focusColumn++;
                                        } else if (!noChannels && channelAdapter.getItemCount() > 0) {
                                            focusColumn++;
                                            int channel = selectedChannel;
                                            if (channel < 0 || channel >= channelAdapter.getItemCount()) {
                                                selectedChannel = 0;
                                            }
                                        }
                                        groupAdapter.notifyItemChanged(selectedGroup, payload);
                                        channelAdapter.notifyItemChanged(selectedChannel, payload);
                                        channelGrid.moveToPosition(selectedChannel);
                                    } else if (column == 1) {
                                        // From the channels, Right does nothing while the group is
                                        // locked or the EPG is closed. The first press opens EPG
                                        // mode when it is not shown and the show type is not 1;
                                        // otherwise focus moves to the date column.
                                        if (!passwordLocked && !AppSettings.getInstance().isEpgClosed()) {
                                            if (!epgShown && AppSettings.getInstance().getEpgShowType() != 1) {
                                                showEpgMode();
                                            } else {
                                                focusColumn++;
                                                channelAdapter.notifyItemChanged(selectedChannel, payload);
                                                epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                            }
                                        }
                                    } else if (column == 2 && epgInfoAdapter.getItemCount() > 0) {
                                        // From the dates, focus moves to the programmes only when
                                        // the programme list has items, and an out-of-range index
                                        // is reset to 0. The programme column, 3, has no Right
                                        // branch.
                                        focusColumn++;
                                        int epg = selectedEpgInfo;
                                        if (epg < 0 || epg >= epgInfoAdapter.getItemCount()) {
                                            selectedEpgInfo = 0;
                                        }
                                        epgDateAdapter.notifyItemChanged(selectedEpgDate, payload);
                                        epgInfoAdapter.notifyItemChanged(selectedEpgInfo, payload);
                                    }
                                    resetHideTimer();
                                    return true;
                                }
                            // Center breaks out of the switch and is then handled like Enter
                            // below.
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                break;
                            default:
                                resetHideTimer();
                                return false;
                        }
                    }
                    // Enter reaches this point without entering the switch, and Center through its
                    // break. Only the first key-down posts repeatRunnable; later auto-repeat
                    // key-downs just return true until the key-up clears keyRepeating.
                    if (!keyRepeating) {
                        keyRepeating = true;
                        handler.post(repeatRunnable);
                    }
                    return true;
                }
                // Releasing right in the channel or date column loads the selection once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // The Right release is consumed in every column and restarts the hide timer.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int column = focusColumn;
                        if (column == 1 || column == 2) {
                            handler.post(channelRunnable);
                        }
                        resetHideTimer();
                        return true;
                    }
                    // Releasing Enter or Center clears the repeat guard, so the next press posts
                    // repeatRunnable again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        keyRepeating = false;
                        return true;
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Password widgets react only to key-downs; their key-ups fall through to return
            // false.
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                switch (keyCode) {
                    // Up and Down toggle focus between the field and the OK button.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        {
                            View edit = this.passwordEdit;
                            if (view == edit) {
                                this.passwordOkButton.requestFocus();
                            } else {
                                edit.requestFocus();
                            }
                            return true;
                        }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        {
                            // Left gives focus back to the lists. Descendants are blocked again so
                            // focus stays on popupView, and focusColumn goes to the large groups
                            // when the group column is hidden, otherwise from 1 to 0. These two
                            // refreshes pass no payload, unlike the list branch.
                            popupLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            popupView.requestFocus();
                            if (groupLeftLayout.getVisibility() == View.GONE) {
                                focusColumn = 5;
                                firstGroupAdapter.notifyItemChanged(selectedLargeGroup);
                            } else {
                                focusColumn--;
                                groupAdapter.notifyItemChanged(selectedGroup);
                            }
                            return true;
                        }
                    // Right is consumed so focus does not leave the password widgets.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break;
                    // Other keys, such as Back, are passed on.
                    default:
                        return false;
                }
            }
            // Enter or Center on the field asks the input method to show the keyboard. The system
            // service is looked up by a stored name and null-checked before use.
            if (view == this.passwordEdit) {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                        .getSystemService(ReflectUtils.decodeShorts(encodedShorts, 221, 12, 897));
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(this.passwordEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            } else {
                // On the OK button, the same keys check the password.
                checkPassword();
            }
            // Either way the hide timer is cancelled, so the popup stays open while the password
            // is being entered.
            handler.removeCallbacks(hideRunnable);
            return true;
        }
        // Key-ups from the password widgets, and popupView key-ups other than Right, Enter and
        // Center, reach this point and are not consumed.
        return false;
    }
}
