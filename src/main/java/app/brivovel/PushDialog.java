/*
 * Plays pushed channel addresses. onAction dispatches kind 0 to play the typed text, 1 to clear,
 * and any other kind to a toast showing the local address. The history list urls and the adapter's
 * entries are kept in step: play prepends to both when the URL is absent, and onEntryRemove
 * deletes from both. play then clears the activity's edit mode, dismisses the dialog and starts
 * playback.
 */
package app.brivovel;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.catchup.ToastUtil;
import event.EventHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Push a channel (edit mode 5): a typed URL, a URL of the history, or one that a phone pushes to
 * the local server (an EventHelper on the event bus) plays at once and joins the history.
 * LiveSettingDialog.showPushDialog builds its views.
 */
public final class PushDialog extends AddressDialog {

    /**
     * Must be assigned before play or onEntryRemove runs; it holds the same strings that play
     * inserts into adapter.entries.
     */
    public ArrayList urls;

    public PushDialog(LivePlayActivity activity) {
        super(activity);
        this.mode = 5;
    }

    @Override
    public void onAction(int kind) {
        if (kind == 0) {
            play(urlInput.getText().toString().trim());
        } else if (kind == 1) {
            onClear();
        } else {
            // Kind 2 (the QR code view) shows the local address as a toast.
            ToastUtil.showToast(0, LivePlayActivity.liveAddress);
        }
    }

    @Override
    public void onEntryFocus(int position) {
        if (position >= 0 && position < adapter.entries.size()) {
            urlInput.setText(url(adapter.entries.get(position)));
            activity.editMode = mode;
        }
    }

    @Override
    public void onEntryClick(int position) {
        if (position >= 0 && position < adapter.entries.size()) {
            play(url(adapter.entries.get(position)));
        }
    }

    @Override
    public void onEntryRemove(int position) {
        if (position >= 0 && position < adapter.entries.size()) {
            Object entry = adapter.entries.remove(position);
            // The entry is removed from urls by equals, so the matching history string goes too.
            urls.remove(entry);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this on the main thread, so play may touch views and dismiss the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushed(EventHelper event) {
        play(event.text);
    }

    void play(String url) {
        // Empty input shows the field's hint followed by "?" and keeps the dialog open.
        if (url == null || url.isEmpty()) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, urlInput.getHint() + "?");
            return;
        }
        // A URL already in the list keeps its place; it is not moved to the front.
        if (!urls.contains(url)) {
            urls.add(0, url);
        }
        if (!adapter.entries.contains(url)) {
            adapter.entries.add(0, url);
            adapter.notifyDataSetChanged();
        }
        activity.editMode = -1;
        dismiss();
        activity.playUrl(url);
    }

    static String url(Object entry) {
        // Entries may be AddressItem objects or plain strings; anything else is turned into a
        // string.
        return entry instanceof AddressItem ? ((AddressItem) entry).getLiveUrl() : String.valueOf(entry);
    }
}
