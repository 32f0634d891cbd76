/*
 * Builds and drives the live player's settings popup, which shows a list of setting groups beside
 * a list of the selected group's items, moved through with the D-pad. The constructor builds the
 * group and item model into the activity's settingGroups and marks each toggle from AppSettings
 * and Hawk. showSettingWindow rebuilds the source and channel-group lists, then setCurrentGroup
 * copies one group's items into the static list the item adapter draws. onKey moves the static
 * groupIndex, itemIndex and focusPane cursors, and onItemClick switches on groupIndex and the
 * clicked position to save a value, flip a toggle or open a sub-dialog. Most actions restart a
 * ten-second auto-hide timer through resetHideTimer.
 */
package app.brivovel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveSettingGroup;
import com.github.tvbox.osc.bean.LiveSettingItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomLayoutManager;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.BaseVideoView;

import app.live.task.LiveTask;
import app.catchup.AppSettings;
import app.catchup.JsSourceLoader;
import app.catchup.LiveUrlHistory;
import app.catchup.PopupBackgrounds;
import app.catchup.ScreenMetrics;
import app.catchup.ToastUtil;
import app.livechannel.BackupAdapter;
import app.livechannel.CacheClearAdapter;
import app.livechannel.GroupListAdapter;
import app.livechannel.LargeGroupAdapter;
import app.livechannel.LiveUrlAdapter;
import app.livechannel.NavAdapter;
import app.livechannel.PlaybackController;
import app.livechannel.StringFormatter;
import app.livechannel.TextThemeAdapter;
import app.livechannel.ThemeColorsAdapter;
import appinfo.AppVersion;
import events.EventBusHolder;
import executor.ExecutorHolder;
import live.LiveConfig;
import network.NetworkUtils;
import player.PlayerHelper;
import tasks.HideRunnable;
import ui.tracks.TrackAdapter;
import ui.tracks.TrackSpacingDecoration;

/**
 * Listens for keys on the popup's root view. The cursor fields are static, so they keep their
 * values across instances and across openings of the popup. focusPane is set by showSettingWindow
 * and the left and right keys; groupIndex and itemIndex are set by setCurrentGroup and onKey.
 */
public final class LiveSettingDialog implements View.OnKeyListener {
    /**
     * Which list owns the D-pad: 0 is the item list and 1 is the group list. It starts at 1 and
     * showSettingWindow overwrites it with its argument. showInterfaceDialog also reads it to
     * choose that dialog's starting focus area.
     */
    public static int focusPane = 1;
    private static final short[] ENCODED_TABLE = {22048, 18816, -29464, 30776, 29674, 21601, 19187, 25981, 30296, -31480,
            -26386, 27150, 32047, -24714, 25536, 18335, -32135, 29595, 28195, 21653, -31137, 28204, 26808, 25930, 20513,
            32348, 31110, 30241, 21583, -29136, -26859, 31030, 25951, 31323, -30497, 31759, 20926, 22668, -30129, 32415,
            22058, 23678, -32654, 23257, -27950, -30802, 2870, 2865, 2877, 2878, 1726, 1712, 1721, 20513, 22799, 951,
            938, 957, 31646, -30191, 591, 594, 581, -29339, -29719, 30224, 29748, -31992, 29418, 987, 984, 985, 31742,
            -30095, 1187, 1184, 1185, -29819, -29431, 2836, 2835, 2901, 917, 918, 981, 1694, 1752, 1781, 1780, 1719,
            3193, 3197, 3131, 872, 874, 809, 21934, 31699, -26907, 30918, 26415, -27514, -25578, -27436, -28176, -26318,
            28029, 29763, 21566, -29119, -29301, -28628, 2463, 2442, 2461, -32136, -24609, 2702, 2728, 2750, 2729, 2714,
            2748, 2750, 2741, 2735, 1647, 1602, 1606, 1603, 1602, 1621, 1620, 22692, 25656, -31597, 21530, 32700,
            -25115, -24698, 20765, 26596, 30944, 25644, -27602, 28308, 29072, 30715, -26443, 20533, -30134, 21724,
            27173, 23826, -27793, 21881, 27520, 20999, -26983, 817, 804, 819, 23267, -24963, 28326, -29089, -28333,
            -32244, 22860, 21556, 24024, 28216, 25345, -32576, -26503, 23474, 20782, 26276, 27531, 23447, -31391,
            -27594, -29210, 31748, -28747, 23491, 26429, 22447, 22418, -29901, -31220, -25619, 23010, 30623, 22393,
            -27673, 24012, 32267, 20688, 22318, 22737, 32329, 22524, 28614, -30442, 23763, 23835, -27921, -27920, 21258,
            22669, 21410, 25211, 32374, -31692, 25090, 31293, 24182, -29924, 32459, -30525, -28907, -32035, 22187,
            20599, 26621, -29001, 23233, -29988, 23457, 25128, 25654, 24159, 18853, -30237, 23590, -31817, 30567, 27987,
            25778, 32538, 21738, -28983, -28174, 21414, 25283, -25482, -25982, 24816, 21982, 647, 641, 646, 645, -27953,
            -28026, 24196, 21605, 1353, 1347, 1374, 24265, 27945, 28078, 22296, 26277, 32183, -27963, -29482, 27241,
            -28946, 22179, 28446, 22774, 29748, 30347, 23931, 2917, 2928, 2919, 22389, 29210, 23121, 25768, -30959,
            29633, -28754, -24839, 28271, 32022, 20653, -30341, 24944, 21598, 29265, -28545, -29533, 30835, 27306,
            -27957, 25055, 26561, 22954, 19563, 19673, 25431, -30588, 23101, 19675, 25429, 1205, 1188, 1188, 19221,
            25755, 27291, 30111, 29684, -25414, 20898, 25154, 28539, -29510, 32574, -25241, -24828, 20895, 23498,
            -24748, 20863, 29368, 23794, 23308, 21747, 29291, 22061, 28183, -30521, 23810, 23706, -27794, -27791, 21131,
            -29753, 28145, 30158, 20869, -30717, 32212, -29732, -29686, -32697, 21553, 21229, 25959, -27415, 22306,
            23998, 27188, 22795, 21028, 24871, 20795, -28723, -24934, 1814, 1799, 1799, 18614, 26424, 28925, 26009,
            24619, 25455, 25402, 22792, -1595, 1749, 28179, 27991, 27906, 22320, -2051, 2285, 2262, 14566, 18185, 20970,
            18157, 18125, 31407, 28619, 27202, -25090, 2285, 2261, 14566, 18185, 20970, 21781, 32514, -25335, -28545,
            28271, -31188, 18357, 24249, 18381, 2359, 2338, 2344, 2338, 2340, 2342, 2349, 2426, 2426, 22083, 26579,
            22480, -2481, 23209, 27283, 18136, -30439, 23883, 21782, 28793, 23516, -30274, -2481, 27395, 28234, -31737,
            26579, 28198, -30551, 30226, 18249, 2415, 2403, -31188, 18357, 18254, 23169, 18253, 18360, 17942, 23413,
            17951, 2415, 2403, 18249, 18019, 2415, 2403, 23019, 21019, 2415, 2403, 18248, -31170, 29194, 22726, 21242,
            14657, -31188, 18357, 22542, -31622, 18263, 18310, 18136, 25608, -32106, 17980, 31851, 2415, 2403, -32076,
            18381, 21194, -32378, 23885, 2417, 2423, 21836, 27829, 22726, 23395, -24793, 14657, -31188, 18357, 17980,
            31851, -32076, -26314, 21195, 32699, 22576, 26006, 22216, 26006, -32633, -2481, 28866, 25121, 28025, 22373,
            18360, 17942, -31737, 26579, -31080, -32497, 18019, 28142, -2481, 27765, -31622, 27477, 23661, 23061, 29194,
            14657, 2377, -31188, 18357, 27811, 23384, 22457, 18360, 17942, -26572, 2426, 23886, 18186, 32711, 21211,
            27898, 30439, 14658, 22575, 18004, 23220, 27477, 30226, 29594, -2481, -31381, -24719, 18249, 22032, 23188,
            -27692, -2494, 20673, 28234, 31602, 20542, -30394, -30551, 22457, 30599, 30596, -2481, -32076, -26314,
            21195, 18249, -31053, -32633, 23386, 14657, 2377, 27408, 23110, 23365, 23186, -32076, 18078, 31770, 22713,
            20551, 2377, 2347, 2359, 2359, 2355, 2352, 2425, 2412, 2412, 2340, 2346, 2359, 2347, 2358, 2337, 2413, 2336,
            2348, 2350, 2412, 2304, 2338, 2359, 2325, 2348, 2343, 2327, 2325, 2316, 2341, 2341, 2346, 2336, 2346, 2338,
            2351, 2412, 2327, 2325, 2305, 2348, 2363, 2316, 2320, 2304, 2377, 2347, 2359, 2359, 2355, 2352, 2425, 2412,
            2412, 2340, 2346, 2359, 2347, 2358, 2337, 2413, 2336, 2348, 2350, 2412, 2359, 2338, 2344, 2338, 2340, 2342,
            2349, 2426, 2426, 2412, 2305, 2348, 2363, 2377, -31188, 18357, -26197, 23365, 2346, 2336, 2348, 2349, 29795,
            28179, 28198, -30551, 2346, 2336, 2348, 2349, 2341, 2348, 2349, 2359, 22320, 23219, -2481, 29795, 28179,
            18310, 18136, 22332, 20580, 31851, 27508, 18407, 25602, 21029, 18211, 17980, 31851, -2481, 28265, 30604,
            2346, 2336, 2348, 2349, 2341, 2348, 2349, 2359, 27477, 22581, 22576, -30441, 22575, 23227, 18213, -25055,
            27339, 28160, -32005, 23212, -2481, 18254, 22228, 31851, 18381, 18360, 17942, 23557, 18265, 31851, -26281,
            14657, 22292, 28462, -29789, 23490, 2173, 2148, 23578, -30210, 23611, 22487, 28653, 32291, 27506, -30403,
            23800, 23684, 25790, -32146, 22443, 27460, 28367, -30662, 31978, 25632, -25535, 23771, 25122, 28578, 17619,
            26174, -24993, 2170, 2155, 2155, 30504, 21347, 26730, -28661, 21624, -29177, 18532, -30446, 27833, -27432,
            26000, 21900, 20651, -29996, 27011, -28190, 1987, 2006, 1985, 30869, 23774, 23222, 20889, 25242, 21126,
            -29584, -25305, -26558, 23433, 20757, 26271, -32762, 21616, -31635, 21776, 3306, 3315, 3320, 3308, 3283,
            3279, 3285, 3272, 3285, 3283, 3282, -31897, 22289, 20941, 26183, -30098, 32697, -30287, -29081, -30655,
            32150, -29794, -29624, 23151, 22685, 21426, -1903, -29590, 27509, 26258, 21591, 25195, 22254, -28048,
            -31418, 25456, 31567, 24324, 23645, 22386, 26283, 31398, 21647, -25733, -25756, 23198, 21667, 27801, -30135,
            24460, 21104, 21902, 23153, 31977, 23503, -24751, 20858, 29373, -29573, -28262, 21397, 32232, 28534, 24548,
            24537, -31880, -31925, 22333, -32488, 28922, 29939, -26966, -27447, 23122, 21727, 26691, -30488, 22625,
            21233, 24849, 27688, -28695, -24720, -29649, 22383, 23063, 22405, -27877, 25536, -31943, 22474, -27820,
            1788, 1769, 1790, 21978, -25689, 23985, 25416, 21386, -30219, 22371, 27034, 25508, 31904, 31435, -27259,
            25066, 32494, 25122, -28128, 20976, 27196, 30008, 21582, 28743, -24616, -29444, 25743, 25115, 28649, 2415,
            2419, 2430, 2406, 2426, 2413, 2391, 2430, 2412, 2423, 2386, 2430, 2415, 2183, 2203, -30543, 31059, 25835,
            24157, 3326, 3297, 3308, 3309, 3303, 3291, 3309, 3300, 3309, 3307, 3324, 3309, 3308, 1137, 1125, 1140, 1145,
            1151, 1091, 1141, 1148, 1141, 1139, 1124, 1141, 1140, 2467, 2469, 2482, 2435, 2485, 2492, 2485, 2483, 2468,
            2485, 2484, 1432, 1438, 1417, 1464, 1436, 1410, 1439, 1416, 1411, 1208, 1205, 1191, 1184, 1159, 1185, 1206,
            1159, 1201, 1208, 1201, 1207, 1184, 1201, 1200, 32557, -25228, 25026, 17821, 462, 491, 456, 506, 494, 509,
            491, 1548, 1576, 1596, 1593, 1636, 21766, -28264, -29721, -32458, -24977, -26212, 2473, 2476, 2474, 1053,
            1077, 1077, 1085, 1078, 1087, 22486, 23863, 3099, 3089, 3084, 27468, 23092, 21889, 28910, 19286, 29602,
            22787, 31852, 1543, 1562, 1549, -28443, -27119, 27747, 22861, 22850, 21101, 1161, 1172, 1155, -28053,
            -27489, 28397, 23491, 21951, -28383, -24851, -26599, 25195, 22341, -28997, 23554, 19172, 25962, -29570,
            24263, 21249, 30092, 2042, 2016, 2016, -29049, 23614, 21170, 22222, 1283, 1305, 1305, 2447, 2456, 2455,
            31636, 28400, 2534, 2556, 2556, 23585, 21755, 30176, 24708, 1938, 1928, 1928, 32511, 32626, 32213, 22053,
            404, 398, 398, 32057, 31924, 22117, 31640, 594, 584, 584, 27849, 30614, 30328, 30709, 2505, 2519, 2520,
            2519, 940, 997, 1022, 1019, 1022, 1023, 999, 1022, 944, 995, 995, 1017, 1012, 942, 1907, 462, 496, 479, 496,
            2692, 2694, 2699, 2688, 2693, 2700, 2449, 2461, 2460, 2460, 2455, 2449, 2438, 2459, 2436, 2459, 2438, 2443,
            30657, 30284, 31270, 26769, 2218, 2224, 2224, 25587, 22184, 30630, 30251, 31297, 26870, 2253, 2263, 2263,
            27927, 30630, 30251, 2677, 2668, 2588, 2588, 2588, 2588, 23820, 23932, 2566, 2588, 2588, 18566, 30893,
            21516, 30926, 27691, 22789, 1595, 19820, 32071, 20966, 32036, 27073, 23791, 978, 17549, 30066, 22955, 30057,
            23449, -32282, 23432, 30538, 23101, -24925, 23984, 25417, 29789, 20502, 21594, 24437, 23972, 25437, 29769,
            20482, 1401, 1287, 1377, 21450, 27955, 18988, 21628, 21226, 30291, 31495, 24396, 23316, 21863, 24287, 19163,
            -29130, 31462, 24442, -28409, 19982, 24960, 27104, 23122, 24393, 18864, -24813, 21900, 25833, -30874, 25029,
            -31272, 31569, 25885, 22884, 28146, 29430, -2876, 21708, 24547, 20528, -30234, 25539, 28218, 32467, 28292,
            -2875, 17440, 31956, 27678, 29466, -2776, 21792, 24079, 20956, -30710, 25135, 28630, 32575, 28520, -2775,
            -30131, 26579, 26005, 31377, -861, 23723, 22404, 22615, -32383, 27556, 26205, 30388, 26339, -862, -26827,
            25416, 21592, -30331, 1677, 1674, 1684, 24588, 25416, -30429, 22622, 26525, 26126, 21848, 835, 853, 853,
            859, 868, 863, 26052, 26240, -29461, 23958, 26476, 31585, 31817, 26053, 20653, 26410, 31869, 31863, 26167,
            26532, 1995, 1994, 32296, 21492, -27081, -30684, 1925, 1927, 32357, 21433, -27014, -30615, 23877, -26149,
            -25093, -31768, 2003, 32304, 21484, -27089, -30660, 803, 31426, 22302, -27939, -29490, 2734, 29513, 24213,
            -25770, -31419, 24069, -31829, 32644, 27197, 30009, 16953, 29482, 23962, 26146, 21260, 22940, -31694, 30749,
            28068, 29344, 17824, 28394, 20685, 25019, 21653, -29854, -26059, 27299, 31194, 1410, 1429, 1414, 973, 988,
            968, 1746, -29364, 31132, 18633, -31442, 21927, 28790, 23887, 1728, 2314, -32108, 30276, 21114, -29962,
            23167, 32686, 21143, 2328, 27102, -28864, -25596, -27450, 26429, -27500, -28646, -26408, 23686, 29051,
            -29352, 21422, -26022, -28008, 22011, 21899, 26511, 32229, -30089, 21633, 1484, 30045, 21535, 19304, 31504,
            32229, 25089, 29423, -29168, 25578, 1485, 1518, 2056, 2108, 2062, 2104, 2097, 2104, 2110, 2089, 2104, 2105,
            768, 817, 812, 800, 801, 806, 817, 1374, 1400, 1407, 1387, 1388, 1390, 1384, 27776, 25953, 32457, 21817,
            31130, 31678, 21732, 27993, 3009, 2988, 23068, 25505, 2168, 2126, 2143, -31697, -31751, 32096, -24754,
            28551, -29952, 21325, 27376};
    /**
     * The owning activity. Adapters, sub-dialogs and the setting model (settingGroups) are all
     * reached through it.
     */
    public final LivePlayActivity activity;
    /**
     * Root of the inflated layout. It is the popup's content and the view onKey is registered on,
     * so keys arrive only while it has focus.
     */
    public final View settingView;
    /**
     * List of setting groups, the pane that focusPane value 1 refers to.
     */
    public final CustomRecyclerView groupRecycler;
    /**
     * List of the current group's items, the pane that focusPane value 0 refers to.
     */
    public final CustomRecyclerView itemRecycler;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * Inner containers whose height the constructor sets to the full screen height.
     */
    public final LinearLayout leftHeight;
    public final LinearLayout rightHeight;
    /**
     * Built once in the constructor and shown again on each showSettingWindow call.
     */
    public final PopupWindow popupWindow;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object. That thread must have a Looper, or construction throws.
     */
    public final Handler handler = new Handler();
    /**
     * resetHideTimer schedules this task ten seconds out, while showLoadingDialog posts it on the
     * activity's handler to run without delay.
     */
    public final HideRunnable autoHideTask = new HideRunnable(this, 5);
    /**
     * Draws the static GroupListAdapter.items list, which showSettingWindow fills from
     * settingGroups.
     */
    public final GroupListAdapter groupAdapter;
    /**
     * Draws the static PlaybackController.items list. setCurrentGroup and showSettingWindow
     * replace its contents in place, so every instance of this class shares what this adapter
     * shows.
     */
    public final PlaybackController itemAdapter;
    /**
     * Never added to a layout; updateWidths uses only its Paint to measure text.
     */
    public TextView measureView;
    /**
     * Created on first use by showLoadingDialog and reused after that.
     */
    public GroupPanel loadingDialog;
    /**
     * The search, source, user agent, category and hint dialogs are built in the constructor.
     * Their show methods still create a new one if the field has been set to null.
     */
    public SearchDialog searchDialog;
    public SourceDialog liveSourceDialog;
    public UaDialog userAgentDialog;
    public CategoryDialog categoryDialog;
    /**
     * Replaced with a new dialog on every showDnsDialog call.
     */
    public DnsDialog dnsDialog;
    public HintDialog hintDialog;
    /**
     * Built and wired once, on the first showPushDialog call.
     */
    public PushDialog pushDialog;
    /**
     * Index of the highlighted group. onItemClick switches on it, so it must name the group whose
     * items are in PlaybackController.items; setCurrentGroup keeps the two in step.
     */
    public static int groupIndex = 0;
    /**
     * Index of the highlighted row in the item list. Center and Enter pass it to onItemClick as
     * the position.
     */
    public static int itemIndex = 0;

    /**
     * Builds everything once: views, popup, sub-dialogs, panel sizes, both adapters and the
     * setting model. activity.settingGroups is cleared and refilled, so creating a second instance
     * discards the first one's model. The connect-timeout value from AppSettings is used directly
     * as an index into group 3's six rows, so it must lie between 0 and 5; a stored 2 marks the
     * "15s" row.
     */
    public LiveSettingDialog(LivePlayActivity liveActivity) {
        this.activity = liveActivity;
        this.settingView = LayoutInflater.from(liveActivity).inflate(R.layout.dialog_set_group, null);

        this.groupRecycler = (CustomRecyclerView)this.settingView.findViewById(R.id.mSettingGroupView);
        this.itemRecycler = (CustomRecyclerView)this.settingView.findViewById(R.id.mSettingItemView);
        this.leftLayout = (LinearLayout)this.settingView.findViewById(R.id.mSetGroupLeftLayout);
        this.rightLayout = (LinearLayout)this.settingView.findViewById(R.id.mSetGroupRightLayout);
        this.leftHeight = (LinearLayout)this.settingView.findViewById(R.id.mSetGroupLeftHeight);
        this.rightHeight = (LinearLayout)this.settingView.findViewById(R.id.mSetGroupRightHeight);

        this.leftLayout.setBackground(PopupBackgrounds.leftBackground);
        this.rightLayout.setBackground(PopupBackgrounds.rightBackground);

        // -2 and -1 are the LayoutParams WRAP_CONTENT and MATCH_PARENT values: the popup is as
        // wide as its content and as tall as its parent.
        this.popupWindow = new PopupWindow(this.settingView, -2, -1);
        // A transparent background, so only the panel backgrounds set above are drawn.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets the popup take the D-pad keys and be dismissed by
        // a touch outside it.
        this.popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may be placed partly past the screen edges.
        this.popupWindow.setClippingEnabled(false);
        // A popup that was just created is not showing, so this check always passes here and the
        // animation style is always set.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.setAnimationStyle(R.style.Set_Group_PopupAnimation);
        }

        this.settingView.setOnKeyListener(this);

        // These five are built eagerly; the push, DNS and loading dialogs are built only when
        // first opened.
        this.searchDialog = new SearchDialog(liveActivity);
        this.liveSourceDialog = new SourceDialog(liveActivity);
        this.userAgentDialog = new UaDialog(liveActivity);
        this.categoryDialog = new CategoryDialog(liveActivity);
        this.hintDialog = new HintDialog(liveActivity);

        // Both height containers take the full screen height from ScreenMetrics, so the two lists
        // are as tall as the screen whatever they hold.
        int screenHeight = ScreenMetrics.screenHeight;
        ViewGroup.LayoutParams leftLP = this.leftHeight.getLayoutParams();
        leftLP.height = screenHeight;
        this.leftHeight.setLayoutParams(leftLP);
        ViewGroup.LayoutParams rightLP = this.rightHeight.getLayoutParams();
        rightLP.height = screenHeight;
        this.rightHeight.setLayoutParams(rightLP);

        // Must run after leftLayout and rightLayout are found, because it rewrites their
        // LayoutParams.
        this.updateWidths();

        // Stable IDs are turned on before the adapter is attached, because RecyclerView rejects a
        // change to this flag once the adapter has observers.
        GroupListAdapter groupListAdapter = new GroupListAdapter();
        groupListAdapter.activity = liveActivity;
        groupListAdapter.setHasStableIds(true);
        this.groupAdapter = groupListAdapter;

        this.groupRecycler.setAdapter(this.groupAdapter);
        this.groupRecycler.addOnScrollListener(new ChannelScrollListener(this));
        // Both lists get a LiveListenerAdapter bound to this dialog, so item clicks on either list
        // are routed back to this object.
        this.groupAdapter.setOnItemClickListener(new LiveListenerAdapter(this));

        PlaybackController itemListAdapter = new PlaybackController();
        itemListAdapter.activity = liveActivity;
        itemListAdapter.setHasStableIds(true);
        this.itemAdapter = itemListAdapter;

        this.itemRecycler.setAdapter(this.itemAdapter);
        this.itemRecycler.addOnScrollListener(new ProgramScrollListener(this));
        this.itemAdapter.setOnItemClickListener(new LiveListenerAdapter(this));

        // Group names in groupIndex order: 0 source lines, 1 picture ratio, 2 decoder, 3 timeout
        // source switch, 4 category management, 5 list configuration, 6 display, 7 preferences, 8
        // other settings, 9 information. The switch in onItemClick depends on this order.
        List<String> groups = new ArrayList(Arrays.asList("线路选择", "画面比例", "解码方式", "超时换源", "分类管理", "列表配置", "显示设置", "偏好设置", "其他设置", "相关信息"));
        List<List<String>> items = new ArrayList();
        // Groups 0 and 4 start empty. showSettingWindow fills them with the current channel's
        // sources and with the channel groups.
        List<String> itemGroup0 = new ArrayList();
        // The row index is the value onItemClick uses as the screen scale type.
        List<String> itemGroup1 = new ArrayList(Arrays.asList("默认", "16:9", "4:3", "填充", "原始", "裁剪"));
        // The row index is saved as the decode choice. setCurrentGroup marks row
        // PlayerHelper.decodeType, so the two numberings must match.
        List<String> itemGroup2 = new ArrayList(Arrays.asList("系统解码", "IJK硬解", "IJK软解", "EXO硬解", "EXO软解"));
        // Stored as the row index, not in seconds: row 0 is 5 s and each row adds 5, so row 3
        // means 20 s.
        List<String> itemGroup3 = new ArrayList(Arrays.asList("5s", "10s", "15s", "20s", "25s", "30s"));
        List<String> itemGroup4 = new ArrayList();
        // Each position opens a sub-dialog in case 5 of onItemClick.
        List<String> itemGroup5 = new ArrayList(Arrays.asList("频道搜索", "列表订阅", "EPG订阅", "UserAgent", "Headers", "分类配置", "推送频道"));
        // Toggles. The constructor marks each row from its saved value, and case 6 of onItemClick
        // flips it.
        List<String> itemGroup6 = new ArrayList(Arrays.asList("显示时间", "显示网速", "列表图标", "底部图标", "关闭EPG", "关闭收藏", "隐藏序号", "回放标识", "快捷菜单", "画面锁定"));
        // Toggles handled by case 7 of onItemClick, in the same row order.
        List<String> itemGroup7 = new ArrayList(Arrays.asList("解码记忆", "换台反转", "跨选分类", "关闭密码", "后台小窗", "开机自启", "快速退出", "开启时移", "脚本缓存", "远程调试", "记忆多源", "记忆进度", "遍历多源", "本地视频"));
        // Each row opens a choice dialog in case 8 of onItemClick, so the row order must stay
        // aligned with that switch.
        List<String> itemGroup8 = new ArrayList(Arrays.asList("渲染类型", "轨道切换", "隧道模式", "RTSP通道", "安全DNS", "回放方式", "断线重连", "浏览内核", "分组类型", "EPG展示", "图标设置", "视频标签", "导航模式", "界面设置", "清除数据", "数据备份", "自启设置"));
        // Opened by case 9 of onItemClick.
        List<String> itemGroup9 = new ArrayList(Arrays.asList("媒体信息", "设备信息", "APP信息"));

        // items.get(i) must hold the rows of groups.get(i), so the adds follow the group order.
        items.add(itemGroup0);
        items.add(itemGroup1);
        items.add(itemGroup2);
        items.add(itemGroup3);
        items.add(itemGroup4);
        items.add(itemGroup5);
        items.add(itemGroup6);
        items.add(itemGroup7);
        items.add(itemGroup8);
        items.add(itemGroup9);

        // Cleared first so that settingGroups.get(i) is group i. The selection lines below and
        // onItemClick rely on those indices.
        liveActivity.settingGroups.clear();
        for (int i = 0; i < groups.size(); i++) {
            LiveSettingGroup settingGroup = new LiveSettingGroup();
            ArrayList<LiveSettingItem> settingItems = new ArrayList();
            settingGroup.setGroupIndex(i);
            settingGroup.setGroupName(groups.get(i));

            for (int j = 0; j < items.get(i).size(); j++) {
                LiveSettingItem settingItem = new LiveSettingItem();
                settingItem.setItemIndex(j);
                settingItem.setItemName(items.get(i).get(j));
                settingItems.add(settingItem);
            }

            settingGroup.setLiveSettingItems(settingItems);
            liveActivity.settingGroups.add(settingGroup);
        }

        ((LiveSettingGroup) liveActivity.settingGroups.get(3)).getLiveSettingItems().get(AppSettings.getInstance().getLiveConnectTimeout()).setItemSelected(true);

        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(0).setItemSelected(AppSettings.getInstance().isShowTime());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(1).setItemSelected(Hawk.get("显示网速", AppSettings.getInstance().showNetSpeed));
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(2).setItemSelected(AppSettings.getInstance().isChannelLogoShown());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(3).setItemSelected(AppSettings.getInstance().isBottomLogoShown());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(4).setItemSelected(AppSettings.getInstance().isEpgClosed());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(5).setItemSelected(AppSettings.getInstance().isFavorHidden());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(6).setItemSelected(AppSettings.getInstance().isNumberHidden());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(7).setItemSelected(Hawk.get("回放标识", AppSettings.getInstance().playbackId));
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(8).setItemSelected(AppSettings.getInstance().isShortcutsMenu());
        ((LiveSettingGroup) liveActivity.settingGroups.get(6)).getLiveSettingItems().get(9).setItemSelected(Hawk.get("画面锁定", AppSettings.getInstance().eyeProtection));

        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(0).setItemSelected(AppSettings.getInstance().isMemoryDecode());
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(1).setItemSelected(AppSettings.getInstance().isChannelReverse());
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(2).setItemSelected(AppSettings.getInstance().isCrossGroup());
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(3).setItemSelected(Hawk.get("关闭密码", AppSettings.getInstance().skipPassword));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(4).setItemSelected(Hawk.get("后台小窗", AppSettings.getInstance().pictureInPicture));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(5).setItemSelected(Hawk.get("开机自启", AppSettings.getInstance().bootStart));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(6).setItemSelected(Hawk.get("快速退出", AppSettings.getInstance().quickExit));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(7).setItemSelected(AppSettings.getInstance().isTimeShiftOn());
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(8).setItemSelected(Hawk.get("脚本缓存", AppSettings.getInstance().scriptCache));
        // getClass() is called only for its effect: it runs getInstance() and throws
        // NullPointerException if that returned null, and the result is discarded. The same
        // pattern appears before many Hawk calls in this class. Row 9 of group 7 is seeded with
        // false when Hawk has no value, not from an AppSettings field.
        AppSettings.getInstance().getClass();
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(9).setItemSelected(Hawk.get("远程调试", Boolean.FALSE));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(10).setItemSelected(Hawk.get("记忆多源", AppSettings.getInstance().memorySource));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(11).setItemSelected(AppSettings.getInstance().isMemoryPosition());
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(12).setItemSelected(Hawk.get("遍历多源", AppSettings.getInstance().playAllSource));
        ((LiveSettingGroup) liveActivity.settingGroups.get(7)).getLiveSettingItems().get(13).setItemSelected(Hawk.get("开启本地视频", AppSettings.getInstance().enableLocalVideo));
    }

    /**
     * Shows the shared search dialog and clears its two inputs unless the activity is in edit mode
     * 0. It then scrolls the dialog's grid to the first item marked selected. Each input dialog
     * here pairs with its own edit mode: search 0, source 1, user agent 2, category 3, hint 4,
     * push 5.
     */
    public final void showSearchDialog() {
        if (this.searchDialog == null) {
            this.searchDialog = new SearchDialog(this.activity);
        }

        // Shown before positioning, so the grid is attached when moveToPosition and setSelection
        // run.
        this.searchDialog.show();
        SearchDialog search = this.searchDialog;
        if (search.activity.editMode != 0) {
            search.nameInput.setText("");
            search.urlInput.setText("");
        }

        // With no grid or no items nothing moves, and if no item is selected the grid stays where
        // it was. Only the first selected item counts.
        if (search.gridView != null && !search.items.isEmpty()) {
            for(int i = 0; i < search.items.size(); ++i) {
                if (((AddressItem)search.items.get(i)).isSelected()) {
                    search.gridView.moveToPosition(i);
                    search.gridView.setSelection(i);
                    break;
                }
            }
        }

    }

    /**
     * Handles a choice in the item list, given the row position within the group in groupIndex;
     * Center and Enter in the item pane call it. In groups 0 to 3 only one row is chosen at a
     * time, so the clicked row is marked with setItemState before the action runs. The auto-hide
     * timer restarts at the end on every path except the early return in case 4.
     */
    public final void onItemClick(int position) {
        if (groupIndex < 4) {
            this.itemAdapter.setItemState(position, true, true);
        }

        switch (groupIndex) {
            case 0:
                // With no playing channel, only the row mark and the timer reset take effect.
                if (LivePlayActivity.state.currentChannel == null) {
                    break;
                }

                // Saves the chosen source on the channel, then replays the channel at the
                // large-group, group and channel indices that ChannelGroupPopup records as
                // playing.
                LivePlayActivity.state.currentChannel.setSourceIndex(position);
                this.activity.playChannel(ChannelGroupPopup.playingLargeGroup, ChannelGroupPopup.playingGroup, ChannelGroupPopup.playingChannel, true, false);
                break;
            case 1: {
                if (LivePlayActivity.state.currentChannel == null) {
                    break;
                }

                BaseVideoView videoView = this.activity.videoView;
                // The group of the playing channel, looked up from the same playing indices as
                // case 0.
                LiveChannelGroup group = LiveConfig.getInstance().getGroup(ChannelGroupPopup.playingLargeGroup, ChannelGroupPopup.playingGroup);
                AppSettings.getInstance().getClass();
                // The chosen row is saved as the general ratio even when the group overrides it
                // below.
                Hawk.put("画面比例", position);
                // a group-level scale of -1 means the group follows the chosen ratio
                int scale = group.getGroupPlayerScale();
                if (scale == -1) {
                    scale = position;
                }

                // Example: a group scale of 2 with row 1 chosen. The video uses 2 and
                // PlayerHelper.scaleType becomes 2, so setCurrentGroup later marks row 2. Hawk
                // keeps 1, and the web view receives 1.
                videoView.setScreenScaleType(scale);
                PlayerHelper.scaleType = scale;
                // When a web view exists, it always receives the chosen row rather than the group
                // override.
                SimpleWebView webView = this.activity.webView;
                if (webView != null) {
                    webView.setscale(position);
                }
                break;
            }
            case 2: {
                LiveChannelItem channel = LivePlayActivity.state.currentChannel;
                if (channel == null) {
                    break;
                }

                // The channel URL is the key in the per-URL decoder map.
                String url = channel.getUrl();
                try {
                    HashMap emptyMap = new HashMap<>();
                    AppSettings.getInstance().getClass();
                    HashMap playerMap = Hawk.get("playerHashMap", emptyMap);
                    // With decoder memory on, the choice is stored for this URL as {"pl": row}.
                    // With it off, the choice becomes the global decoder and every per-URL entry
                    // is dropped, so no URL keeps an older choice. In both cases the map is
                    // written back.
                    boolean decodeMemory = AppSettings.getInstance().isMemoryDecode();
                    JSONObject entry = new JSONObject();
                    if (decodeMemory) {
                        entry.put("pl", position);
                        playerMap.put(url, entry);
                    } else {
                        AppSettings.getInstance().getClass();
                        Hawk.put("解码方式", position);
                        playerMap.clear();
                    }

                    AppSettings.getInstance().getClass();
                    Hawk.put("playerHashMap", playerMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the save, so anything restartPlayer reads from Hawk already holds the
                // new choice. The saved video, audio and subtitle selections are then removed from
                // Hawk.
                this.activity.restartPlayer();
                AppSettings.getInstance().getClass();
                Hawk.delete("videoSelected");
                AppSettings.getInstance().getClass();
                Hawk.delete("audioSelected");
                AppSettings.getInstance().getClass();
                Hawk.delete("subSelected");
                AppSettings.getInstance().getClass();
                Hawk.delete("subSwitch");
                AppSettings.getInstance().getClass();
                Hawk.delete("lastSubSelected");
                // channelLoading is a static view on the activity and is hidden after the restart
                // call.
                LivePlayActivity.channelLoading.setVisibility(View.GONE);
                break;
            }
            case 3:
                AppSettings.getInstance().getClass();
                // Saved as the row index, for example 4 for "25s".
                Hawk.put("超时换源", position);
                break;
            case 4: {
                // In group 4 a marked row means that channel group is removed (showSettingWindow
                // seeds the marks from getIsRemove), so a click flips it. Example: a removed
                // group's row is marked; the click shows "已显示" (shown), stores false under the
                // group's ID and clears the mark. The row is read before the range check below.
                boolean itemSelected = ((LiveSettingItem) PlaybackController.items.get(position)).isItemSelected();
                ArrayList channelGroups = LiveConfig.getInstance().groups;
                // A row beyond the current channel groups returns with no change and no timer
                // restart.
                if (position >= channelGroups.size()) {
                    return;
                }

                LiveChannelGroup group = (LiveChannelGroup) channelGroups.get(position);
                if (itemSelected) {
                    ToastUtil.showToast(0, group.getGroupName() + "已显示");
                } else {
                    ToastUtil.showToast(0, group.getGroupName() + "已移除");
                }

                boolean removed = !itemSelected;
                String groupId = group.getGroupId();
                AppSettings.getInstance().getClass();
                // The group's ID is the Hawk key that holds its removed flag.
                Hawk.put(groupId, removed);
                group.setIsRemove(removed);
                this.itemAdapter.setItemState(position, removed, false);
                // The channel list is reloaded after the flag changes.
                this.activity.reloadChannelList(true);
                break;
            }
            case 5:
                // Rows open sub-dialogs by position: 0 the loading panel, 1 search, 2 source, 3
                // user agent, 4 category, 5 hint, 6 push.
                switch (position) {
                    case 0:
                        this.showLoadingDialog();
                        break;
                    case 1:
                        this.showSearchDialog();
                        break;
                    case 2:
                        this.showSourceDialog();
                        break;
                    case 3:
                        this.showUaDialog();
                        break;
                    case 4:
                        this.showCategoryDialog();
                        break;
                    case 5:
                        this.showHintDialog();
                        break;
                    case 6:
                        this.showPushDialog();
                }

                break;
            case 6: {
                // Each branch sets b to the opposite of the current value. Branches 0, 1 and 7
                // write it to Hawk and refresh the activity's display themselves, and branch 5
                // writes it and rebuilds the groups. The others pass b and the key to
                // StringFormatter.showToggle. After the switch, b becomes the row's mark, and an
                // unknown position clears the mark.
                boolean b;
                switch (position) {
                    case 0:
                        b = !AppSettings.getInstance().isShowTime();
                        AppSettings.getInstance().getClass();
                        Hawk.put("显示时间", b);
                        this.activity.refreshTimeDisplay();
                        break;
                    case 1:
                        // The current value is read from Hawk, with the AppSettings field as the
                        // default when the key is absent.
                        b = !Hawk.get("显示网速", AppSettings.getInstance().showNetSpeed);
                        AppSettings.getInstance().getClass();
                        Hawk.put("显示网速", b);
                        this.activity.refreshNetSpeedDisplay();
                        break;
                    case 2:
                        b = !AppSettings.getInstance().isChannelLogoShown();
                        StringFormatter.showToggle(b, "列表图标");
                        break;
                    case 3:
                        b = !AppSettings.getInstance().isBottomLogoShown();
                        StringFormatter.showToggle(b, "底部图标");
                        break;
                    case 4:
                        b = !AppSettings.getInstance().isEpgClosed();
                        StringFormatter.showToggle(b, "关闭EPG");
                        break;
                    case 5: {
                        b = !AppSettings.getInstance().isFavorHidden();
                        AppSettings.getInstance().getClass();
                        Hawk.put("关闭收藏", b);
                        // Hiding favorites changes the group set, so LiveConfig reloads its groups
                        // and both group adapters are refilled.
                        LiveConfig.getInstance().reloadGroups();
                        ArrayList largeGroups = LiveConfig.getInstance().largeGroups;
                        ArrayList emptyGroups = new ArrayList<>();
                        int largeIndex = ChannelGroupPopup.selectedLargeGroup;
                        // An out-of-range index falls back to an empty list. With 2 large groups
                        // and selectedLargeGroup 3, the channel group list shows empty.
                        ArrayList shownGroups = largeGroups.size() > largeIndex ? ((LargeLiveGroup) largeGroups.get(largeIndex)).getLiveChannelGroups() : emptyGroups;
                        LivePlayActivity.state.groupAdapter.setGroups(shownGroups);
                        RecyclerView.Adapter largeGroupAdapter = LivePlayActivity.state.firstGroupAdapter;
                        // LargeGroupAdapter.groups is static and shared, so it is replaced in place
                        // before notifying.
                        ArrayList largeItems = LargeGroupAdapter.groups;
                        largeItems.clear();
                        largeItems.addAll(largeGroups);
                        largeGroupAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 6:
                        b = !AppSettings.getInstance().isNumberHidden();
                        StringFormatter.showToggle(b, "隐藏序号");
                        break;
                    case 7:
                        b = !Hawk.get("回放标识", AppSettings.getInstance().playbackId);
                        AppSettings.getInstance().getClass();
                        Hawk.put("回放标识", b);
                        this.activity.refreshTagDisplay();
                        break;
                    case 8:
                        b = !AppSettings.getInstance().isShortcutsMenu();
                        StringFormatter.showToggle(b, "快捷菜单");
                        break;
                    case 9:
                        b = !Hawk.get("画面锁定", AppSettings.getInstance().eyeProtection);
                        StringFormatter.showToggle(b, "画面锁定");
                        break;
                    default:
                        b = false;
                        break;
                }

                this.itemAdapter.setItemState(position, b, false);
                break;
            }
            case 7: {
                // Same shape as case 6: b is the new value and is passed to showToggle, except for
                // row 13, which writes Hawk itself. After the switch, b becomes the row's mark.
                boolean b;
                switch (position) {
                    case 0:
                        b = !AppSettings.getInstance().isMemoryDecode();
                        StringFormatter.showToggle(b, "记忆解码");
                        break;
                    case 1:
                        b = !AppSettings.getInstance().isChannelReverse();
                        StringFormatter.showToggle(b, "换台反转");
                        break;
                    case 2:
                        b = !AppSettings.getInstance().isCrossGroup();
                        StringFormatter.showToggle(b, "跨选分类");
                        break;
                    case 3:
                        b = !Hawk.get("关闭密码", AppSettings.getInstance().skipPassword);
                        StringFormatter.showToggle(b, "关闭密码");
                        break;
                    case 4:
                        b = !Hawk.get("后台小窗", AppSettings.getInstance().pictureInPicture);
                        StringFormatter.showToggle(b, "后台小窗");
                        break;
                    case 5:
                        b = !Hawk.get("开机自启", AppSettings.getInstance().bootStart);
                        StringFormatter.showToggle(b, "开机自启");
                        break;
                    case 6:
                        b = !Hawk.get("快速退出", AppSettings.getInstance().quickExit);
                        StringFormatter.showToggle(b, "快速退出");
                        break;
                    case 7:
                        b = !AppSettings.getInstance().isTimeShiftOn();
                        StringFormatter.showToggle(b, "开启时移");
                        break;
                    case 8: {
                        // The value before the flip decides the side effect: the script cache is
                        // cleared only when caching is being turned off.
                        boolean wasEnabled = Hawk.get("脚本缓存", AppSettings.getInstance().scriptCache);
                        b = !wasEnabled;
                        StringFormatter.showToggle(b, "脚本缓存");
                        if (wasEnabled) {
                            JsSourceLoader.cache.clear();
                        }
                        break;
                    }
                    case 9:
                        AppSettings.getInstance().getClass();
                        b = !Hawk.get("远程调试", Boolean.valueOf(false));
                        StringFormatter.showToggle(b, "远程调试");
                        // Turning remote debugging on also shows a reminder to turn it off again.
                        if (b) {
                            ToastUtil.showToast(ToastUtil.TYPE_HINT, "远程调试已开启，请注意及时关闭");
                        }
                        break;
                    case 10:
                        b = !Hawk.get("记忆多源", AppSettings.getInstance().memorySource);
                        StringFormatter.showToggle(b, "记忆多源");
                        break;
                    case 11: {
                        // The saved playback positions under "VODPosition" are deleted only when
                        // position memory is being turned off.
                        boolean wasEnabled = AppSettings.getInstance().isMemoryPosition();
                        b = !wasEnabled;
                        StringFormatter.showToggle(b, "记忆进度");
                        if (wasEnabled) {
                            AppSettings.getInstance().getClass();
                            Hawk.delete("VODPosition");
                        }
                        break;
                    }
                    case 12:
                        b = !Hawk.get("遍历多源", AppSettings.getInstance().playAllSource);
                        StringFormatter.showToggle(b, "遍历多源");
                        break;
                    case 13:
                        b = !Hawk.get("开启本地视频", AppSettings.getInstance().enableLocalVideo);
                        AppSettings.getInstance().getClass();
                        Hawk.put("开启本地视频", b);
                        // After the flag is written, the player type is set to 3 and the hint
                        // dialog's list is refreshed.
                        this.activity.setPlayerType(3);
                        this.hintDialog.adapter.refresh();
                        break;
                    default:
                        b = false;
                        break;
                }

                this.itemAdapter.setItemState(position, b, false);
                break;
            }
            // Group indices above 9 land here and do nothing. The order of cases inside a switch
            // has no effect on which one runs.
            default:
                break;
            case 8:
                // Rows open choice dialogs in the order of group 8's labels; for example, row 9
                // ("EPG展示") opens showGroupFoldDialog.
                switch (position) {
                    case 0:
                        this.showRenderDialog();
                        break;
                    case 1:
                        // Only constructed here, with the activity and its video view; no show()
                        // call is made on it.
                        new TrackSelectDialog(this.activity, this.activity.videoView);
                        break;
                    case 2:
                        this.showTunnelDialog();
                        break;
                    case 3:
                        this.showProtocolDialog();
                        break;
                    case 4:
                        this.showDnsDialog();
                        break;
                    case 5:
                        this.showRefreshDialog();
                        break;
                    case 6:
                        this.showReconnectDialog();
                        break;
                    case 7:
                        this.showDecoderDialog();
                        break;
                    case 8:
                        this.showGroupModeDialog();
                        break;
                    case 9:
                        this.showGroupFoldDialog();
                        break;
                    case 10:
                        this.showLogoCacheDialog();
                        break;
                    case 11:
                        this.showResolutionDialog();
                        break;
                    case 12:
                        this.showNavModeDialog();
                        break;
                    case 13:
                        this.showInterfaceDialog();
                        break;
                    case 14:
                        this.showCacheClearDialog();
                        break;
                    case 15:
                        this.showBackupDialog();
                        break;
                    case 16:
                        this.showBootStartDialog();
                }
                break;
            case 9:
                // Row 0 shows the player state panel, row 1 device details, row 2 the app version
                // and notes. Case 2 then runs into the empty default, which has no effect.
                switch (position) {
                    case 0:
                        new PlayerState(this.activity).show();
                        break;
                    case 1:
                        this.showDeviceInfoDialog();
                        break;
                    case 2:
                        this.showAboutDialog();
                    default:
                }
        }

        // Runs after every branch that breaks, including those that only opened a dialog.
        this.resetHideTimer();
    }

    /**
     * Follows the pattern most choice dialogs below share. It uses the dialog_theme layout and its
     * theme_GridView list with spacing, a NavAdapter over the labels, and one listener class
     * attached twice (mode 0 on the adapter, mode 1 on the list). It then shows the dialog and
     * scrolls to and selects the saved index. The saved index is used as a row number, so it must
     * fall inside the label list. The third NavAdapter argument differs per dialog and is passed
     * through as given.
     */
    public final void showGroupFoldDialog() {
        GroupFoldDialog groupFold = new GroupFoldDialog(this.activity);
        groupFold.setContentView(R.layout.dialog_theme);
        groupFold.setCanceledOnTouchOutside(true);
        CustomRecyclerView groupFoldView = (CustomRecyclerView)groupFold.findViewById(R.id.theme_GridView);
        groupFoldView.addItemDecoration(new TrackSpacingDecoration());
        List<String> groupFoldList = new ArrayList(Arrays.asList("折叠展示", "一直展示"));
        NavAdapter groupFoldAdapter = new NavAdapter(groupFoldList, this.activity, 3);
        groupFold.adapter = groupFoldAdapter;
        groupFoldView.setAdapter(groupFoldAdapter);
        groupFoldAdapter.setOnSelectListener(new GroupFoldListener(groupFold, 0));
        groupFoldView.setOnItemListener(new GroupFoldListener(groupFold, 1));
        groupFold.show();
        // Row 0 folds and row 1 always shows; getEpgShowType gives the row.
        int groupFoldPosition = AppSettings.getInstance().getEpgShowType();
        groupFoldView.moveToPosition(groupFoldPosition);
        groupFoldView.setSelection(groupFoldPosition);
    }

    public final void showTunnelDialog() {
        TunnelDialog tunnelDialog = new TunnelDialog(this.activity);
        tunnelDialog.setContentView(R.layout.dialog_theme);
        tunnelDialog.setCanceledOnTouchOutside(true);
        // Unlike the fold dialog, the tunnel dialog is also handed the activity.
        tunnelDialog.activity = this.activity;
        CustomRecyclerView tunnelTheme = (CustomRecyclerView)tunnelDialog.findViewById(R.id.theme_GridView);
        tunnelTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> tunnelList = new ArrayList(Arrays.asList("EXO隧道模式开启", "EXO隧道模式关闭"));
        NavAdapter tunnelAdapter = new NavAdapter(tunnelList, this.activity, 4);
        tunnelDialog.adapter = tunnelAdapter;
        tunnelTheme.setAdapter(tunnelAdapter);
        tunnelAdapter.setOnSelectListener(new TunnelListener(tunnelDialog, 0));
        tunnelTheme.setOnItemListener(new TunnelListener(tunnelDialog, 1));
        tunnelDialog.show();
        // Saved under "隧道模式": 0 selects the first row (on) and 1 the second (off).
        int tunnelPosition = Hawk.get("隧道模式", AppSettings.getInstance().exoTunneling);
        tunnelTheme.moveToPosition(tunnelPosition);
        tunnelTheme.setSelection(tunnelPosition);
    }

    /**
     * Same show-and-clear steps as showSearchDialog, with edit mode 4, but with no grid
     * positioning.
     */
    public final void showHintDialog() {
        if (this.hintDialog == null) {
            this.hintDialog = new HintDialog(this.activity);
        }

        this.hintDialog.show();
        HintDialog hint = this.hintDialog;
        if (hint.activity.editMode != 4) {
            hint.nameInput.setText("");
            hint.urlInput.setText("");
        }

    }

    public final void showProtocolDialog() {
        ProtocolDialog protocolDialog = new ProtocolDialog(this.activity);
        protocolDialog.setContentView(R.layout.dialog_theme);
        protocolDialog.setCanceledOnTouchOutside(true);
        protocolDialog.activity = this.activity;
        CustomRecyclerView protocolTheme = (CustomRecyclerView)protocolDialog.findViewById(R.id.theme_GridView);
        protocolTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> protocolList = new ArrayList(Arrays.asList("TCP", "UDP"));
        // Row 0 is TCP and row 1 UDP; getRtspTcp gives the row.
        NavAdapter protocolAdapter = new NavAdapter(protocolList, this.activity, 10);
        protocolDialog.adapter = protocolAdapter;
        protocolTheme.setAdapter(protocolAdapter);
        protocolAdapter.setOnSelectListener(new ProtocolListener(protocolDialog, 0));
        protocolTheme.setOnItemListener(new ProtocolListener(protocolDialog, 1));
        protocolDialog.show();
        int protocolPosition = AppSettings.getInstance().getRtspTcp();
        protocolTheme.moveToPosition(protocolPosition);
        protocolTheme.setSelection(protocolPosition);
    }

    public final void showResolutionDialog() {
        ResolutionDialog resolutionDialog = new ResolutionDialog(this.activity);
        resolutionDialog.setContentView(R.layout.dialog_theme);
        resolutionDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView resolutionTheme = (CustomRecyclerView)resolutionDialog.findViewById(R.id.theme_GridView);
        // The list is also stored on the dialog, unlike in the fold and tunnel dialogs.
        resolutionDialog.gridView = resolutionTheme;
        resolutionTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> resolutionList = new ArrayList(Arrays.asList("分辨率显示为缩写模式", "分辨率显示为数字模式"));
        NavAdapter resolutionAdapter = new NavAdapter(resolutionList, this.activity, 12);
        resolutionDialog.adapter = resolutionAdapter;
        resolutionTheme.setAdapter(resolutionAdapter);
        resolutionAdapter.setOnSelectListener(new ResolutionListener(resolutionDialog, 0));
        resolutionTheme.setOnItemListener(new ResolutionListener(resolutionDialog, 1));
        resolutionDialog.show();
        // 0 shows resolutions as abbreviations and 1 as numbers.
        int resolutionPosition = Hawk.get("视频标签", AppSettings.getInstance().resolutionMode);
        resolutionTheme.moveToPosition(resolutionPosition);
        resolutionTheme.setSelection(resolutionPosition);
    }

    public final void showRefreshDialog() {
        RefreshDialog refreshDialog = new RefreshDialog(this.activity);
        refreshDialog.setContentView(R.layout.dialog_theme);
        refreshDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView refreshTheme = (CustomRecyclerView)refreshDialog.findViewById(R.id.theme_GridView);
        refreshTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> refreshList = new ArrayList(Arrays.asList("重新加载url更新进度", "播放器seekTo更新进度", "时移结束刷新继续播放"));
        // The adapter is not stored on the dialog. Both RefreshListener instances receive it
        // directly, and the select listener also receives the dialog.
        NavAdapter refreshAdapter = new NavAdapter(refreshList, this.activity, 7);
        refreshTheme.setAdapter(refreshAdapter);
        refreshAdapter.setOnSelectListener(new RefreshListener(refreshDialog, refreshAdapter));
        refreshTheme.setOnItemListener(new RefreshListener(refreshAdapter));
        refreshDialog.show();
        // Rows: 0 reloads the URL, 1 seeks in the player, 2 refreshes when time shift ends;
        // getPlayBackType gives the row.
        int refreshPosition = AppSettings.getInstance().getPlayBackType();
        refreshTheme.moveToPosition(refreshPosition);
        refreshTheme.setSelection(refreshPosition);
    }

    /**
     * Builds a new DNS dialog each time and stores it in dnsDialog before showing it. Positioning
     * then goes through that field and is skipped when its grid is null.
     */
    public final void showDnsDialog() {
        DnsDialog dnsDialog = new DnsDialog(this.activity);
        dnsDialog.setContentView(R.layout.dialog_theme);
        dnsDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView dnsTheme = (CustomRecyclerView)dnsDialog.findViewById(R.id.theme_GridView);
        dnsDialog.gridView = dnsTheme;
        dnsTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> dnsList = new ArrayList(Arrays.asList("关闭", "腾讯", "阿里", "360", "Google", "AdGuard", "Quad9"));
        TrackAdapter dnsAdapter = new NavAdapter(dnsList, this.activity, 1);
        dnsTheme.setAdapter(dnsAdapter);
        // The select listener receives only the adapter and mode 0, not the dialog.
        dnsAdapter.setOnSelectListener(new TrackClickListener(dnsAdapter, 0));
        dnsTheme.setOnItemListener(new TrackItemListener(0, dnsDialog, dnsAdapter));
        this.dnsDialog = dnsDialog;
        dnsDialog.show();
        DnsDialog shownDialog = this.dnsDialog;
        // Row 0 turns secure DNS off; each other row picks a resolver in label order.
        int dnsPosition = Hawk.get("安全DNS", AppSettings.getInstance().secureDns);
        CustomRecyclerView dnsView = shownDialog.gridView;
        if (dnsView != null) {
            dnsView.moveToPosition(dnsPosition);
            dnsView.setSelection(dnsPosition);
        }
    }

    /**
     * Uses its own layout: a list of backup items from BackupDialog.getBackupItems() and a backup
     * button. The dialog itself handles the button's clicks, and the button takes focus before the
     * dialog shows, so keys start there.
     */
    public final void showBackupDialog() {
        BackupDialog backupDialog = new BackupDialog(this.activity);
        backupDialog.setContentView(R.layout.dialog_backup);
        backupDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView backupTheme = (CustomRecyclerView)backupDialog.findViewById(R.id.mBackupGridView);
        backupDialog.gridView = backupTheme;
        backupTheme.addItemDecoration(new TrackSpacingDecoration());
        TextView backup = (TextView)backupDialog.findViewById(R.id.backup);
        BackupAdapter adapter = new BackupAdapter();
        // Starts empty; setBackupItems fills it after the adapter is attached.
        adapter.items = new ArrayList<>();
        adapter.activity = this.activity;
        adapter.setHasStableIds(true);
        backupDialog.adapter = adapter;
        backupTheme.setAdapter(adapter);
        backupDialog.setBackupItems(BackupDialog.getBackupItems());
        backup.setOnClickListener(backupDialog);
        backup.requestFocus();
        backupDialog.show();
    }

    /**
     * The panel is made once, and its focus view asks for focus only at creation. Each call shows
     * the panel and runs a LiveTask for it on the shared executor. It then removes autoHideTask
     * from the activity's handler and posts it there to run at once instead of after the delay.
     */
    public final void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new GroupPanel(this.activity);
            this.loadingDialog.focusView.requestFocus();
        }

        this.loadingDialog.showPanel();
        ExecutorHolder.execute(new LiveTask(this.loadingDialog, 5));
        this.activity.handler.removeCallbacks(this.autoHideTask);
        this.activity.handler.post(this.autoHideTask);
    }

    /**
     * Switches the item list to the group at position. groupIndex changes, the old and new group
     * rows are redrawn, and the group's items are copied into PlaybackController.items. addAll
     * copies references, so the item list and the group hold the same LiveSettingItem objects. A
     * position of -1 or one beyond settingGroups is ignored.
     */
    public final void setCurrentGroup(int position) {
        if (position != -1 && position < this.activity.settingGroups.size()) {
            GroupListAdapter groupListAdapter = this.groupAdapter;
            int previousGroup = groupIndex;
            groupIndex = position;
            if (previousGroup != -1) {
                groupListAdapter.notifyItemChanged(previousGroup);
            }

            if (groupIndex != -1) {
                groupListAdapter.notifyItemChanged(groupIndex);
            }

            PlaybackController itemListAdapter = this.itemAdapter;
            ArrayList<LiveSettingItem> items = ((LiveSettingGroup) this.activity.settingGroups.get(position)).getLiveSettingItems();
            ArrayList itemList = PlaybackController.items;
            itemList.clear();
            itemList.addAll(items);
            itemListAdapter.notifyDataSetChanged();
            // Row marks, cursor and timer are updated only while a channel is current; otherwise
            // itemIndex keeps its old value.
            if (LivePlayActivity.state.currentChannel != null) {
                switch (position) {
                    case 0:
                        // The single-choice groups mark the value in use: the channel's source,
                        // PlayerHelper.scaleType or PlayerHelper.decodeType.
                        itemListAdapter.setItemState(LivePlayActivity.state.currentChannel.getSourceIndex(), true, true);
                        break;
                    case 1:
                        itemListAdapter.setItemState(PlayerHelper.scaleType, true, true);
                        break;
                    case 2:
                        itemListAdapter.setItemState(PlayerHelper.decodeType, true, true);
                        break;
                    case 4:
                        // Row i is channel group i, the same order showSettingWindow uses to build
                        // group 4.
                        for(int i = 0; i < LiveConfig.getInstance().groups.size(); ++i) {
                            boolean removed = LiveConfig.getInstance().groups.get(i).getIsRemove();
                            itemListAdapter.setItemState(i, removed, false);
                        }
                }

                // Group 0 scrolls to four rows above the current source, so that source appears
                // with the rows before it: source 6 scrolls to row 2, and source 2 to row 0. Every
                // other group starts at row 0.
                if (position == 0) {
                    this.itemRecycler.moveToPosition(Math.max(0, LivePlayActivity.state.currentChannel.getSourceIndex() - 4));
                    itemIndex = LivePlayActivity.state.currentChannel.getSourceIndex();
                } else {
                    this.itemRecycler.moveToPosition(0);
                    itemIndex = 0;
                }

                this.resetHideTimer();
            }
        }
    }

    /**
     * Sizes both panels from text. Each width is the measured width of a sample label at the
     * current text size, so the panels widen or narrow with the list-width setting. The right
     * panel uses the main-menu sample and the left the submenu sample. It runs in the constructor,
     * so a changed setting shows only after it runs again.
     */
    public final void updateWidths() {
        if (this.measureView == null) {
            this.measureView = new TextView(this.activity);
        }

        int listWidth = AppSettings.getInstance().getListWidth();
        // The unit is pixels. The size is the base text size plus the list-width offset (-12 to
        // 12): a base of 24 with offset 3 gives 27 px.
        this.measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseTextSize + listWidth));
        Paint paint = this.measureView.getPaint();
        ViewGroup.LayoutParams rightLP = this.rightLayout.getLayoutParams();
        // measureText returns a float; the cast drops the fraction.
        rightLP.width = (int)paint.measureText(" 设置主菜单的宽2");
        this.rightLayout.setLayoutParams(rightLP);
        ViewGroup.LayoutParams leftLP = this.leftLayout.getLayoutParams();
        leftLP.width = (int)paint.measureText(" 设置子菜单的宽2");
        this.leftLayout.setLayoutParams(leftLP);
    }

    /**
     * Builds the interface dialog: two horizontal theme lists (text and background) and three seek
     * bars for text size, list width and bottom bar width, each ranging from -12 to 12. Each bar
     * starts at its saved value, with the number shown in its tick label.
     */
    public final void showInterfaceDialog() {
        InterfaceDialog interfaceDialog = new InterfaceDialog(this.activity);
        interfaceDialog.setContentView(R.layout.dialog_interface_setting);
        interfaceDialog.setCanceledOnTouchOutside(true);
        interfaceDialog.activity = this.activity;
        LinearLayout interfaceLayout = (LinearLayout)interfaceDialog.findViewById(R.id.interface_layout);
        TextView textSizeTitle = (TextView)interfaceDialog.findViewById(R.id.textSize);
        IndicatorSeekBar textSizeSeekBar = (IndicatorSeekBar)interfaceDialog.findViewById(R.id.textSizeSeekBar);
        interfaceDialog.textSizeSeekBar = textSizeSeekBar;
        TextView listWidthTitle = (TextView)interfaceDialog.findViewById(R.id.ListWidth);
        IndicatorSeekBar listWidthSeekBar = (IndicatorSeekBar)interfaceDialog.findViewById(R.id.listWidthSeekBar);
        interfaceDialog.listWidthSeekBar = listWidthSeekBar;
        TextView bottomWidthTitle = (TextView)interfaceDialog.findViewById(R.id.bottomWidth);
        IndicatorSeekBar bottomWidthSeekBar = (IndicatorSeekBar)interfaceDialog.findViewById(R.id.bottomWidthSeekBar);
        interfaceDialog.bottomWidthSeekBar = bottomWidthSeekBar;
        interfaceDialog.textSizeTick = (TextView)interfaceDialog.findViewById(R.id.textSizeTick);
        interfaceDialog.listWidthTick = (TextView)interfaceDialog.findViewById(R.id.listWidthTick);
        interfaceDialog.bottomWidthTick = (TextView)interfaceDialog.findViewById(R.id.bottomWidthTick);
        interfaceDialog.titles = new TextView[]{(TextView)interfaceDialog.findViewById(R.id.textTheme), (TextView)interfaceDialog.findViewById(R.id.textBackgroundTheme), textSizeTitle, listWidthTitle, bottomWidthTitle};
        CustomRecyclerView textTheme = (CustomRecyclerView)interfaceDialog.findViewById(R.id.textTheme_GridView);
        interfaceDialog.textThemeView = textTheme;
        textTheme.setLayoutManager(new CustomLayoutManager(this.activity, 0));
        TextThemeAdapter textThemeAdapter = new TextThemeAdapter(this.activity, PopupBackgrounds.textThemes);
        interfaceDialog.textThemeAdapter = textThemeAdapter;
        textTheme.setAdapter(textThemeAdapter);
        textThemeAdapter.setOnSelectListener(new InterfaceSeekListener(interfaceDialog));
        CustomRecyclerView backgroundTheme = (CustomRecyclerView)interfaceDialog.findViewById(R.id.backgroundTheme_GridView);
        interfaceDialog.backgroundThemeView = backgroundTheme;
        backgroundTheme.setLayoutManager(new CustomLayoutManager(this.activity, 0));
        ThemeColorsAdapter themeColorsAdapter = new ThemeColorsAdapter(PopupBackgrounds.backgroundThemes);
        interfaceDialog.backgroundThemeAdapter = themeColorsAdapter;
        backgroundTheme.setAdapter(themeColorsAdapter);
        themeColorsAdapter.setOnSelectListener(new InterfaceSeekListener(interfaceDialog));
        // Example: a saved text size of 4 puts the bar at 4 and the label at "4".
        textSizeSeekBar.setMin(-12.0F);
        textSizeSeekBar.setMax(12.0F);
        int textSize = Hawk.get("字体设置", AppSettings.getInstance().textSize);
        textSizeSeekBar.setProgress(textSize);
        interfaceDialog.textSizeTick.setText("" + textSize);
        listWidthSeekBar.setMin(-12.0F);
        listWidthSeekBar.setMax(12.0F);
        int listWidth = AppSettings.getInstance().getListWidth();
        listWidthSeekBar.setProgress(listWidth);
        interfaceDialog.listWidthTick.setText("" + listWidth);
        bottomWidthSeekBar.setMin(-12.0F);
        bottomWidthSeekBar.setMax(12.0F);
        int bottomWidth = Hawk.get("底部信息栏宽度", AppSettings.getInstance().bottomWidth);
        bottomWidthSeekBar.setProgress(bottomWidth);
        interfaceDialog.bottomWidthTick.setText("" + bottomWidth);
        // The listeners are attached only after the starting values are set, so setting those
        // values reaches no listener.
        textSizeSeekBar.setOnSeekChangeListener(interfaceDialog);
        listWidthSeekBar.setOnSeekChangeListener(interfaceDialog);
        bottomWidthSeekBar.setOnSeekChangeListener(interfaceDialog);
        interfaceLayout.setOnKeyListener(interfaceDialog);
        interfaceDialog.show();
        // Focus goes to the layout after show, so the dialog, as the layout's key listener,
        // receives the D-pad.
        interfaceLayout.requestFocus();
        int currentTextTheme = Hawk.get("主题切换", AppSettings.getInstance().themeSelect);
        // Scrolls to two entries before the saved theme, so it appears with its neighbours: theme
        // 5 scrolls to 3, and theme 1 to 0.
        textTheme.moveToPosition(Math.max(0, currentTextTheme - 2));
        int currentColorTheme = Hawk.get("背景色系", AppSettings.getInstance().backgroundThemeSelect);
        backgroundTheme.moveToPosition(Math.max(0, currentColorTheme - 2));
        // The focus area is 0 when the item pane has focus or ChannelGroupPopup.focusColumn is 4,
        // and -1 otherwise. It is stored statically on InterfaceDialog and applied at once.
        int focusArea = focusPane == 0 || ChannelGroupPopup.focusColumn == 4 ? 0 : -1;
        InterfaceDialog.focusArea = focusArea;
        interfaceDialog.updateFocus(focusArea);
        // The saved theme indices are also kept statically on InterfaceDialog, after the dialog is
        // shown.
        InterfaceDialog.textThemeIndex = currentTextTheme;
        InterfaceDialog.bgThemeIndex = currentColorTheme;
    }

    /**
     * Rows: 0 shows on swipe, 1 always, 2 on touch. showSettingWindow reads the same mode and
     * skips setPopupVisible when it is 2.
     */
    public final void showNavModeDialog() {
        LiveNavDialog navModeDialog = new LiveNavDialog(this.activity);
        navModeDialog.setContentView(R.layout.dialog_theme);
        navModeDialog.setCanceledOnTouchOutside(true);
        navModeDialog.activity = this.activity;
        CustomRecyclerView navModeView = (CustomRecyclerView)navModeDialog.findViewById(R.id.theme_GridView);
        navModeView.addItemDecoration(new TrackSpacingDecoration());
        List<String> navModeList = new ArrayList(Arrays.asList("滑动显示（开启导航栏时生效）", "一直显示（开启导航栏时生效）", "触摸显示（开启导航栏时生效）"));
        NavAdapter navModeAdapter = new NavAdapter(navModeList, this.activity, 11);
        navModeDialog.navAdapter = navModeAdapter;
        navModeView.setAdapter(navModeAdapter);
        navModeAdapter.setOnSelectListener(new NavBarModeListener(navModeDialog, 0));
        navModeView.setOnItemListener(new NavBarModeListener(navModeDialog, 1));
        navModeDialog.show();
        int navModePosition = AppSettings.getInstance().getNavigationMode();
        navModeView.moveToPosition(navModePosition);
        navModeView.setSelection(navModePosition);
    }

    /**
     * Same show-and-clear steps, with edit mode 2. It then scrolls to the index saved under
     * "UaSelected", 0 when unset, provided the grid has items.
     */
    public final void showUaDialog() {
        if (this.userAgentDialog == null) {
            this.userAgentDialog = new UaDialog(this.activity);
        }

        this.userAgentDialog.show();
        UaDialog ua = this.userAgentDialog;
        if (ua.activity.editMode != 2) {
            ua.nameInput.setText("");
            ua.urlInput.setText("");
        }

        AppSettings.getInstance().getClass();
        int uaIndex = Hawk.get("UaSelected", 0);
        if (ua.gridView != null && !ua.items.isEmpty()) {
            ua.gridView.moveToPosition(uaIndex);
            ua.gridView.setSelection(uaIndex);
        }

    }

    /**
     * Rows: 0 turns the logo cache off, 1 turns it on, 2 prefers playlist logos. Both listeners
     * receive the dialog and the adapter.
     */
    public final void showLogoCacheDialog() {
        LogoCacheDialog logoCacheDialog = new LogoCacheDialog(this.activity);
        logoCacheDialog.setContentView(R.layout.dialog_theme);
        logoCacheDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView logoCacheTheme = (CustomRecyclerView)logoCacheDialog.findViewById(R.id.theme_GridView);
        logoCacheDialog.gridView = logoCacheTheme;
        logoCacheTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> logoCacheList = new ArrayList(Arrays.asList("关闭图标缓存", "开启图标缓存", "M3U图标优先"));
        TrackAdapter logoCacheAdapter = new NavAdapter(logoCacheList, this.activity, 6);
        logoCacheTheme.setAdapter(logoCacheAdapter);
        logoCacheAdapter.setOnSelectListener(new TrackClickListener(logoCacheDialog, logoCacheAdapter, 2));
        logoCacheTheme.setOnItemListener(new TrackItemListener(2, logoCacheDialog, logoCacheAdapter));
        logoCacheDialog.show();
        int logoCachePosition = Hawk.get("图片缓存开关", AppSettings.getInstance().imageCache);
        logoCacheTheme.moveToPosition(logoCachePosition);
        logoCacheTheme.setSelection(logoCachePosition);
    }

    /**
     * Rows 0 to 3 are the group layouts in label order; getLocalGroupSet gives the row.
     */
    public final void showGroupModeDialog() {
        GroupModeDialog groupModeDialog = new GroupModeDialog(this.activity);
        groupModeDialog.setContentView(R.layout.dialog_theme);
        groupModeDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView groupModeTheme = (CustomRecyclerView)groupModeDialog.findViewById(R.id.theme_GridView);
        groupModeDialog.gridView = groupModeTheme;
        groupModeTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> groupModeList = new ArrayList(Arrays.asList("传统分组", "列表分组", "二级分组模式1", "二级分组模式2"));
        NavAdapter modeAdapter = new NavAdapter(groupModeList, this.activity, 5);
        groupModeDialog.adapter = modeAdapter;
        groupModeTheme.setAdapter(modeAdapter);
        modeAdapter.setOnSelectListener(new GroupModeListener(groupModeDialog, 0));
        groupModeTheme.setOnItemListener(new GroupModeListener(groupModeDialog, 1));
        groupModeDialog.show();
        int modePosition = AppSettings.getInstance().getLocalGroupSet();
        groupModeTheme.moveToPosition(modePosition);
        groupModeTheme.setSelection(modePosition);
    }

    /**
     * Row 0 is the system engine, followed by the other two labels. The row comes from "浏览内核" in
     * Hawk, 0 when unset.
     */
    public final void showDecoderDialog() {
        DecoderDialog decoderDialog = new DecoderDialog(this.activity);
        decoderDialog.setContentView(R.layout.dialog_theme);
        decoderDialog.setCanceledOnTouchOutside(true);
        decoderDialog.activity = this.activity;
        CustomRecyclerView decoderTheme = (CustomRecyclerView)decoderDialog.findViewById(R.id.theme_GridView);
        decoderTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> decoderList = new ArrayList(Arrays.asList("系统内核", "X5内核", "Tbs调试界面"));
        NavAdapter decoderAdapter = new NavAdapter(decoderList, this.activity, 13);
        decoderDialog.adapter = decoderAdapter;
        decoderTheme.setAdapter(decoderAdapter);
        decoderAdapter.setOnSelectListener(new DecoderListener(decoderDialog, 0));
        decoderTheme.setOnItemListener(new DecoderListener(decoderDialog, 1));
        decoderDialog.show();
        AppSettings.getInstance().getClass();
        int decoder = Hawk.get("浏览内核", Integer.valueOf(0));
        decoderTheme.moveToPosition(decoder);
        decoderTheme.setSelection(decoder);
    }

    /**
     * Wires the push dialog on first use: title, inputs with hints, a LiveUrlAdapter grid, the
     * button listeners, the address text and the QR image. The dialog and the adapter both hold
     * the static LiveUrlHistory.urls list. Later calls skip all of this setup.
     */
    public final void showPushDialog() {
        if (this.pushDialog == null) {
            this.pushDialog = new PushDialog(this.activity);
            this.pushDialog.activity = this.activity;
            this.pushDialog.setContentView(R.layout.dialog_url_edit);
            this.pushDialog.setCanceledOnTouchOutside(true);
            ((TextView)this.pushDialog.findViewById(androidx.media.R.id.title)).setText("测试频道推送");
            ImageView qrCode = (ImageView)this.pushDialog.findViewById(R.id.ivQRCode);
            TextView tvAddress = (TextView)this.pushDialog.findViewById(R.id.tvAddress);
            this.pushDialog.nameInput = (EditText)this.pushDialog.findViewById(R.id.input_liveName);
            this.pushDialog.nameInput.setHint("频道名称");
            this.pushDialog.urlInput = (EditText)this.pushDialog.findViewById(R.id.input_live);
            this.pushDialog.urlInput.setHint("输入频道地址");
            CustomRecyclerView mLiveUrlGridView = (CustomRecyclerView)this.pushDialog.findViewById(R.id.mLiveUrlGridView);
            this.pushDialog.gridView = mLiveUrlGridView;
            ImageView urlClearButton = (ImageView)this.pushDialog.findViewById(R.id.urlClearButton);
            urlClearButton.requestFocus();
            TextView okButton = (TextView)this.pushDialog.findViewById(R.id.okButton);
            ArrayList liveUrlHistory = LiveUrlHistory.urls;
            this.pushDialog.urls = liveUrlHistory;
            mLiveUrlGridView.addItemDecoration(new TrackSpacingDecoration());
            LiveUrlAdapter adapter = new LiveUrlAdapter();
            adapter.selectedIndex = -1;
            adapter.entries = new ArrayList<>();
            adapter.activity = this.activity;
            adapter.owner = this.pushDialog;
            adapter.urls = liveUrlHistory;
            adapter.setHasStableIds(true);
            this.pushDialog.adapter = adapter;
            mLiveUrlGridView.setAdapter(adapter);
            // The storage permission view is hidden in this dialog.
            this.pushDialog.findViewById(R.id.storagePermission).setVisibility(View.GONE);
            okButton.setOnClickListener(new LiveUrlListener(this.pushDialog, 0));
            urlClearButton.setOnClickListener(new LiveUrlListener(this.pushDialog, 1));
            tvAddress.setText("扫码输入(点击二维码查看说明)\n" + LivePlayActivity.liveAddress);
            qrCode.setImageBitmap(LivePlayActivity.qrBitmap);
            qrCode.setOnClickListener(new LiveUrlListener(this.pushDialog, 2));
            // The dialog is registered only once. Checking first avoids the exception EventBus
            // throws when one subscriber is registered twice.
            if (!EventBusHolder.get().isRegistered(this.pushDialog)) {
                EventBusHolder.get().register(this.pushDialog);
            }
        }

        // On every call, the adapter's entries are replaced with LiveConfig's current urlList
        // before showing, so the list matches the loaded URLs.
        LiveUrlAdapter adapter = this.pushDialog.adapter;
        ArrayList urlList = LiveConfig.getInstance().urlList;
        ArrayList entries = adapter.entries;
        entries.clear();
        entries.addAll(urlList);
        adapter.notifyDataSetChanged();
        this.pushDialog.show();
        PushDialog pusher = this.pushDialog;
        // The inputs keep their text only in edit mode 5.
        if (pusher.activity.editMode != 5) {
            pusher.nameInput.setText("");
            pusher.urlInput.setText("");
        }

    }

    /**
     * Rows: 0 Texture and 1 Surface, read from the Hawk key "渲染类型".
     */
    public final void showRenderDialog() {
        RenderDialog renderDialog = new RenderDialog(this.activity);
        renderDialog.setContentView(R.layout.dialog_theme);
        renderDialog.setCanceledOnTouchOutside(true);
        renderDialog.activity = this.activity;
        CustomRecyclerView renderTheme = (CustomRecyclerView)renderDialog.findViewById(R.id.theme_GridView);
        renderTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> renderList = new ArrayList(Arrays.asList("Texture", "Surface"));
        NavAdapter renderAdapter = new NavAdapter(renderList, this.activity, 9);
        renderDialog.adapter = renderAdapter;
        renderTheme.setAdapter(renderAdapter);
        renderAdapter.setOnSelectListener(new RenderListener(renderDialog, 0));
        renderTheme.setOnItemListener(new RenderListener(renderDialog, 1));
        renderDialog.show();
        int renderPosition = Hawk.get("渲染类型", AppSettings.getInstance().playRender);
        renderTheme.moveToPosition(renderPosition);
        renderTheme.setSelection(renderPosition);
    }

    /**
     * Same show-and-clear steps, with edit mode 3. The grid row is the index of
     * AppSettings.getHeadersAddress() among the items.
     */
    public final void showCategoryDialog() {
        if (this.categoryDialog == null) {
            this.categoryDialog = new CategoryDialog(this.activity);
        }

        this.categoryDialog.show();
        CategoryDialog category = this.categoryDialog;
        if (category.activity.editMode != 3) {
            category.nameInput.setText("");
            category.urlInput.setText("");
        }

        if (category.gridView != null && !category.items.isEmpty()) {
            AppSettings.getInstance().getClass();
            int categoryIndex = category.items.indexOf(AppSettings.getHeadersAddress());
            category.gridView.moveToPosition(categoryIndex);
            category.gridView.setSelection(categoryIndex);
        }

    }

    /**
     * Same steps, with edit mode 1. The grid row is the index of AppSettings.getEpgAddress() among
     * the items.
     */
    public final void showSourceDialog() {
        if (this.liveSourceDialog == null) {
            this.liveSourceDialog = new SourceDialog(this.activity);
        }

        this.liveSourceDialog.show();
        SourceDialog source = this.liveSourceDialog;
        if (source.activity.editMode != 1) {
            source.nameInput.setText("");
            source.urlInput.setText("");
        }

        if (source.gridView != null && !source.items.isEmpty()) {
            AppSettings.getInstance().getClass();
            int sourceIndex = source.items.indexOf(AppSettings.getEpgAddress());
            source.gridView.moveToPosition(sourceIndex);
            source.gridView.setSelection(sourceIndex);
        }

    }

    /**
     * Fills the device dialog with brand, model, SDK level and release, network type, network
     * name, connection state and IP address.
     */
    public final void showDeviceInfoDialog() {
        StringFormatter deviceInfoDialog = new StringFormatter(this.activity);
        deviceInfoDialog.setContentView(R.layout.dialog_system_information);
        deviceInfoDialog.setCanceledOnTouchOutside(true);
        ((TextView)deviceInfoDialog.findViewById(R.id.about_title)).setText("设备信息");
        ((TextView)deviceInfoDialog.findViewById(R.id.about_Brand)).setText("设备品牌:" + "  " + Build.BRAND);
        ((TextView)deviceInfoDialog.findViewById(R.id.about_Models)).setText("设备型号:" + "  " + Build.MODEL);
        ((TextView)deviceInfoDialog.findViewById(R.id.about_SDK_version)).setText("SDK版本:" + "  " + Build.VERSION.SDK_INT);
        ((TextView)deviceInfoDialog.findViewById(R.id.about_System_version)).setText("安卓版本:" + "  " + Build.VERSION.RELEASE);
        ((TextView)deviceInfoDialog.findViewById(R.id.about_Network_type)).setText("网络类型:  ".concat(StringFormatter.getNetworkType(this.activity)));
        TextView networkName = (TextView)deviceInfoDialog.findViewById(R.id.about_Network_name);
        StringBuilder networkNameBuilder = new StringBuilder();
        networkNameBuilder.append("网络名称:");
        networkNameBuilder.append("  ");
        String ssidWifi = "";
        // Only a network type of "无线网络" (wireless) looks up an SSID; every other type shows
        // "MOBILE".
        if ("无线网络".equals(StringFormatter.getNetworkType(this.activity))) {
            WifiManager wifiManager = (WifiManager)this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // A missing or empty SSID, or the placeholder "<unknown ssid>", shows as "WiFi".
                if (ssid == null || ssid.isEmpty() || ssid.equals("<unknown ssid>")) {
                    ssid = "WiFi";
                }

                // The platform returns many SSIDs wrapped in double quotes, and those quotes are
                // removed: "Home" in quotes shows as Home.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                ssidWifi = ssid;
            } else {
                ssidWifi = "WiFi";
            }
        } else {
            ssidWifi = "MOBILE";
        }

        networkNameBuilder.append(ssidWifi);
        networkName.setText(networkNameBuilder.toString());
        TextView networkStatus = (TextView)deviceInfoDialog.findViewById(R.id.about_Network_status);
        ConnectivityManager connectivityManager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected only if an active network exists and reports that it is connected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (isConnected) {
            networkStatus.setText("网络状态:  正常");
        } else {
            networkStatus.setText("网络状态:  无网络");
        }

        ((TextView)deviceInfoDialog.findViewById(R.id.about_IP_address)).setText("IP    地址:" + "  " + NetworkUtils.getIpAddress(this.activity));
        deviceInfoDialog.show();
    }

    /**
     * Fills the about dialog with the installed version name, an update log and a notice text.
     */
    public final void showAboutDialog() {
        StringFormatter aboutDialog = new StringFormatter(this.activity);
        aboutDialog.setContentView(R.layout.dialog_about);
        aboutDialog.setCanceledOnTouchOutside(true);
        ((TextView)aboutDialog.findViewById(R.id.about_title)).setText("APP信息");
        int versionCode = AppVersion.versionCode;
        PackageManager packageManager = this.activity.getPackageManager();
        String versionName = "";

        try {
            // The name comes from the package manager; on NameNotFoundException it stays "".
            versionName = packageManager.getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView updateLog = (TextView)aboutDialog.findViewById(R.id.Update_log);
        String updateText = UpdateLog.text;
        // UpdateLog.text is used when it is non-empty; otherwise a fixed two-line log is shown.
        if (!TextUtils.isEmpty(updateText)) {
            updateLog.setText("版本" + versionName + "更新日志：\n" + updateText);
        } else {
            updateLog.setText("版本" + versionName + "更新日志：\n1、修复上个版本报错\n2、修复已知问题");
        }

        ((TextView)aboutDialog.findViewById(R.id.about_text)).setText("本软件基于sampledev开源库，只提供聚合展示功能，所有资源来自网上, 软件不参与任何制作, 上传, 储存, 下载等内容。软件免费且仅供测试使用, 请于安装后24小时内删除。软件使用请遵守相关法律法规，禁止携带任何资源进行传播，收费或售卖等。\n软件无创建任何酷9名义的官方群、公众号或网站，谨防上当受骗！如有爱好者自建组织，请遵守上述规则。\n打包分发请保留出处\nhttps://code.example/sampleteam/TVBoxOSC\nhttps://code.example/sampledev/Box\n软件部分icon素材来自iconfont平台，素材仅供广大用户交流学习使用，未经iconfont或其关联公司书面授权许可，不得用于任何商业用途。");
        aboutDialog.show();
    }

    /**
     * Rows: 0 no reconnect, then 1, 3, 5, 10 and 20 s; getReconnectIndex gives the row.
     */
    public final void showReconnectDialog() {
        ReconnectDialog reconnectDialog = new ReconnectDialog(this.activity);
        reconnectDialog.setContentView(R.layout.dialog_theme);
        reconnectDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView reconnectTheme = (CustomRecyclerView)reconnectDialog.findViewById(R.id.theme_GridView);
        reconnectDialog.gridView = reconnectTheme;
        reconnectTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> reconnectList = new ArrayList(Arrays.asList("关闭重连", "1秒后重连", "3秒后重连", "5秒后重连", "10秒后重连", "20秒后重连"));
        TrackAdapter reconnectAdapter = new NavAdapter(reconnectList, this.activity, 8);
        reconnectTheme.setAdapter(reconnectAdapter);
        reconnectAdapter.setOnSelectListener(new TrackClickListener(reconnectDialog, reconnectAdapter, 8));
        reconnectTheme.setOnItemListener(new TrackItemListener(3, reconnectDialog, reconnectAdapter));
        reconnectDialog.show();
        int reconnectPosition = AppSettings.getInstance().getReconnectIndex();
        reconnectTheme.moveToPosition(reconnectPosition);
        reconnectTheme.setSelection(reconnectPosition);
    }

    /**
     * Opens the popup with the D-pad on the pane given (0 items, 1 groups). The steps run in
     * order: record the focus, show the popup, hide the control bar and the state popup, and
     * rebuild groups 0 and 4. The group list is then filled and group 0 is selected through
     * setCurrentGroup(0).
     */
    public final void showSettingWindow(int pane) {
        focusPane = pane;
        int navigationMode = AppSettings.getInstance().getNavigationMode();
        // Navigation mode 2 skips the setPopupVisible call.
        if (navigationMode != 2) {
            this.activity.setPopupVisible(true, this.popupWindow.getContentView());
        }

        this.popupWindow.update();
        // The control bar is hidden through its runnable only when it is both visible and flagged
        // as shown.
        if (this.activity.controlBar.getVisibility() == View.VISIBLE && this.activity.controlVisible) {
            this.handler.post(this.activity.hideControlsRunnable);
        }

        // The popup sits on the trailing edge of the video view, vertically centred.
        this.popupWindow.showAtLocation(this.activity.videoView, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        // Keys reach onKey only while the popup's root view has focus.
        this.settingView.requestFocus();
        // If the activity state's popup is showing, it is hidden by posting that state's hide
        // runnable.
        if (LivePlayActivity.state.popupWindow != null && LivePlayActivity.state.popupWindow.isShowing()) {
            this.handler.post(LivePlayActivity.state.hideRunnable);
        }

        this.resetHideTimer();
        if (LivePlayActivity.state.currentChannel != null) {
            // Group 0 is rebuilt from the current channel's source names each time, so it matches
            // the channel now playing. Item i is source i.
            ArrayList<String> sourceNames = LivePlayActivity.state.currentChannel.getChannelSourceNames();
            ArrayList<LiveSettingItem> sourceItems = new ArrayList();

            for(int i = 0; i < sourceNames.size(); ++i) {
                LiveSettingItem sourceItem = new LiveSettingItem();
                sourceItem.setItemIndex(i);
                sourceItem.setItemName(sourceNames.get(i));
                sourceItems.add(sourceItem);
            }

            ((LiveSettingGroup) this.activity.settingGroups.get(0)).setLiveSettingItems(sourceItems);
            // Goes through the static LivePlayActivity.settingDialog rather than this object. It
            // shows the new sources and marks the one playing.
            PlaybackController itemListAdapter = LivePlayActivity.settingDialog.itemAdapter;
            ArrayList<LiveSettingItem> groupItems = ((LiveSettingGroup) this.activity.settingGroups.get(0)).getLiveSettingItems();
            ArrayList itemList = PlaybackController.items;
            itemList.clear();
            itemList.addAll(groupItems);
            itemListAdapter.notifyDataSetChanged();
            LivePlayActivity.settingDialog.itemAdapter.setItemState(LivePlayActivity.state.currentChannel.getSourceIndex(), true, true);
        }

        // Group 4 lists every channel group in LiveConfig order, each marked when removed. Case 4
        // of onItemClick and setCurrentGroup rely on the same order.
        ArrayList channelGroups = LiveConfig.getInstance().groups;
        ArrayList<LiveSettingItem> channelGroupItems = new ArrayList();

        for(int i = 0; i < channelGroups.size(); ++i) {
            LiveSettingItem groupItem = new LiveSettingItem();
            groupItem.setItemIndex(i);
            groupItem.setItemName(((LiveChannelGroup) channelGroups.get(i)).getGroupName());
            groupItem.setItemSelected(((LiveChannelGroup) channelGroups.get(i)).getIsRemove());
            channelGroupItems.add(groupItem);
        }

        ((LiveSettingGroup) this.activity.settingGroups.get(4)).setLiveSettingItems(channelGroupItems);
        // The group list receives the rebuilt settingGroups before group 0 is selected.
        GroupListAdapter groupListAdapter = this.groupAdapter;
        ArrayList groupList = GroupListAdapter.items;
        groupList.clear();
        groupList.addAll(this.activity.settingGroups);
        groupListAdapter.notifyDataSetChanged();
        // setCurrentGroup(0) also refills the item list and, when a channel is current, restarts
        // the timer.
        this.setCurrentGroup(0);
        this.groupRecycler.moveToPosition(0);
        this.resetHideTimer();
    }

    /**
     * Removing first keeps only one hide pending, and each call moves it to ten seconds from now.
     * Calling it every 3 s keeps postponing the task.
     */
    public final void resetHideTimer() {
        this.handler.removeCallbacks(this.autoHideTask);
        this.handler.postDelayed(this.autoHideTask, 10000L);
    }

    /**
     * Lists five cache-clearing actions. The adapter gets the labels and the activity, no listener
     * is attached here, and row 0 is selected.
     */
    public final void showCacheClearDialog() {
        CacheClearDialog cacheClearDialog = new CacheClearDialog(this.activity);
        cacheClearDialog.setContentView(R.layout.dialog_theme);
        cacheClearDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView cacheClearTheme = (CustomRecyclerView)cacheClearDialog.findViewById(R.id.theme_GridView);
        cacheClearTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> cacheClearList = new ArrayList(Arrays.asList("清除列表下载", "清除本地列表", "清除EPG缓存", "清除图标文件", "清除APP缓存"));
        CacheClearAdapter cacheClearAdapter = new CacheClearAdapter();
        cacheClearAdapter.items = cacheClearList;
        cacheClearAdapter.activity = this.activity;
        cacheClearTheme.setAdapter(cacheClearAdapter);
        cacheClearTheme.setSelection(0);
        cacheClearDialog.show();
    }

    /**
     * Rows: 0 starts after an IP address is obtained, 1 starts right away; the row is saved under
     * "开机自启检测设置".
     */
    public final void showBootStartDialog() {
        BootStartDialog bootStartDialog = new BootStartDialog(this.activity);
        bootStartDialog.setContentView(R.layout.dialog_theme);
        bootStartDialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView bootStartTheme = (CustomRecyclerView)bootStartDialog.findViewById(R.id.theme_GridView);
        bootStartDialog.gridView = bootStartTheme;
        bootStartTheme.addItemDecoration(new TrackSpacingDecoration());
        List<String> bootStartList = new ArrayList(Arrays.asList("开机获取ip后自启", "开机直接自启"));
        NavAdapter bootStartAdapter = new NavAdapter(bootStartList, this.activity, 0);
        bootStartDialog.adapter = bootStartAdapter;
        bootStartTheme.setAdapter(bootStartAdapter);
        bootStartAdapter.setOnSelectListener(new ThemeSelectListener(bootStartDialog, 0));
        bootStartTheme.setOnItemListener(new ThemeSelectListener(bootStartDialog, 1));
        bootStartDialog.show();
        int bootStartPosition = Hawk.get("开机自启检测设置", AppSettings.getInstance().bootReceiverSet);
        bootStartTheme.moveToPosition(bootStartPosition);
        bootStartTheme.setSelection(bootStartPosition);
    }

    /**
     * Handles key-down only; key-up returns false. The four D-pad directions, Center and Enter are
     * consumed, and every other key returns false so it is not consumed here.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            int current;
            switch (keyCode) {
                // At the top it wraps to the last row, with an instant jump instead of a smooth
                // scroll.
                case KeyEvent.KEYCODE_DPAD_UP:
                    // In the item pane, the old row is redrawn, the cursor moves, the list scrolls
                    // and the timer restarts. Example with 17 rows at row 0: up goes to row 16.
                    if (focusPane == 0) {
                        current = itemIndex;
                        if (current > 0) {
                            itemIndex = current - 1;
                            this.itemAdapter.notifyItemChanged(current);
                            this.itemRecycler.smoothMoveToPosition(itemIndex);
                        } else {
                            itemIndex = this.itemAdapter.getItemCount() - 1;
                            this.itemAdapter.notifyItemChanged(0);
                            this.itemRecycler.moveToPosition(itemIndex);
                        }

                        this.itemAdapter.notifyItemChanged(itemIndex);
                        int selected = itemIndex;
                        int previous = itemIndex;
                        itemIndex = selected;
                        if (previous != -1) {
                            this.itemAdapter.notifyItemChanged(previous);
                        }

                        if (itemIndex != -1) {
                            this.itemAdapter.notifyItemChanged(itemIndex);
                        }

                        this.resetHideTimer();
                    } else if (focusPane == 1) {
                        current = groupIndex;
                        if (current > 0) {
                            groupIndex = current - 1;
                            this.groupAdapter.notifyItemChanged(current);
                            this.groupRecycler.smoothMoveToPosition(groupIndex);
                        } else {
                            groupIndex = this.groupAdapter.getItemCount() - 1;
                            this.groupAdapter.notifyItemChanged(0);
                            this.groupRecycler.moveToPosition(groupIndex);
                        }

                        this.groupAdapter.notifyItemChanged(groupIndex);
                        this.setCurrentGroup(groupIndex);
                    }

                    return true;
                // At the last row it wraps to row 0.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Example with 10 rows at row 9: down goes to row 0, row 9 is redrawn and the
                    // list jumps to the top.
                    if (focusPane == 0) {
                        current = itemIndex;
                        if (current < this.itemAdapter.getItemCount() - 1) {
                            itemIndex = current + 1;
                            this.itemAdapter.notifyItemChanged(current);
                            this.itemRecycler.smoothMoveToPosition(itemIndex);
                        } else {
                            itemIndex = 0;
                            this.itemAdapter.notifyItemChanged(this.itemAdapter.getItemCount() - 1);
                            this.itemRecycler.moveToPosition(itemIndex);
                        }

                        this.itemAdapter.notifyItemChanged(itemIndex);
                        int selected = itemIndex;
                        int previous = itemIndex;
                        itemIndex = selected;
                        if (previous != -1) {
                            this.itemAdapter.notifyItemChanged(previous);
                        }

                        if (itemIndex != -1) {
                            this.itemAdapter.notifyItemChanged(itemIndex);
                        }

                        // Only the item pane restarts the timer directly. The group pane restarts
                        // it through setCurrentGroup, and only while a channel is current.
                        this.resetHideTimer();
                    } else if (focusPane == 1) {
                        current = groupIndex;
                        if (current < this.groupAdapter.getItemCount() - 1) {
                            groupIndex = current + 1;
                            this.groupAdapter.notifyItemChanged(current);
                            this.groupRecycler.smoothMoveToPosition(groupIndex);
                        } else {
                            groupIndex = 0;
                            this.groupAdapter.notifyItemChanged(this.groupAdapter.getItemCount() - 1);
                            this.groupRecycler.moveToPosition(groupIndex);
                        }

                        this.groupAdapter.notifyItemChanged(groupIndex);
                        this.setCurrentGroup(groupIndex);
                    }

                    return true;
                // Left moves focus from the group pane (1) to the item pane (0). Both highlighted
                // rows are redrawn so the focus mark moves.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focusPane == 1) {
                        --focusPane;
                        this.groupAdapter.notifyItemChanged(groupIndex);
                        this.itemAdapter.notifyItemChanged(itemIndex);
                    }

                    return true;
                // Right moves focus from the item pane (0) back to the group pane (1).
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusPane == 0) {
                        ++focusPane;
                        this.groupAdapter.notifyItemChanged(groupIndex);
                        this.itemAdapter.notifyItemChanged(itemIndex);
                    }

                    return true;
                // Center and Enter act only in the item pane. In the group pane the key is consumed
                // with no effect.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (focusPane == 0) {
                        // itemIndex is the row within the current group, so onItemClick receives
                        // the row's position within that group.
                        this.onItemClick(itemIndex);
                    }

                    return true;
                default:
                    return false;
            }
        }
    }
}
