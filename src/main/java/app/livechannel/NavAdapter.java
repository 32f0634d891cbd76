package app.livechannel;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import app.catchup.AppSettings;
import ui.tracks.TrackAdapter;

/**
 * Label list of a settings chooser. The type code names the setting: its stored value is the
 * checked row, and store() writes a new one.
 */
public final class NavAdapter extends TrackAdapter {

    /** Hawk key per type code; code 2 is unused. */
    public static final String[] KEYS = {"开机自启检测设置", "安全DNS", null, "EPG展示", "隧道模式", "本地分组",
            "图片缓存开关", "回放方式", "断线重连", "渲染类型", "RTSP通道", "导航栏模式", "视频标签", "浏览内核"};

    public final int type;

    public NavAdapter(List labels, LivePlayActivity activity, int type) {
        super(activity, new ArrayList(labels));
        this.type = type;
    }

    @Override
    public int getPlayingPosition() {
        AppSettings settings = AppSettings.getInstance();
        int[] defaults = {settings.bootReceiverSet, settings.secureDns, -1, settings.epgShowType, settings.exoTunneling,
                settings.localGroupSet, settings.imageCache, settings.playBackType, settings.reconnectIndex, settings.playRender,
                settings.rtspTcp, settings.navigationMode, settings.resolutionMode, 0};
        return Hawk.get(KEYS[type], defaults[type]);
    }

    /** Moves the check mark; call it before the new value is stored. */
    public void setSelectedIndex(int index) {
        setPlayingPosition(index);
    }

    public void setFocusedIndex(int index) {
        if (index != selectedPosition) setSelectedPosition(index);
    }

    /**
     * Checks row `index`, keeps it as the setting's value and lets the player or channel list
     * follow: player settings restart the playing channel, the group layout rebuilds the list.
     */
    public void store(int index) {
        setSelectedIndex(index);
        Hawk.put(KEYS[type], index);
        switch (type) {
            case 4:
            case 9:
            case 10:
            case 13:
                if (LivePlayActivity.state.currentChannel != null) {
                    activity.restartPlayer();
                }
                break;
            case 5:
                activity.reloadChannelList(true);
                break;
            default:
        }
    }
}
