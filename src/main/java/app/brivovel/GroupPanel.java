/*
 * Reuses AddressDialog's input, grid and adapter fields, but shows them in a PopupWindow rather
 * than the dialog window, with no Hawk list. Each edit to the keyword field filters the static
 * nameIndex by case-insensitive substring. The adapter's entries then hold plain String names
 * instead of AddressItems. OK on a result searches LiveConfig's large groups, then their groups,
 * then their channels, and plays the first exact name match. The focus and remove callbacks do
 * nothing, so results can't be edited or deleted.
 */
package app.brivovel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.livechannel.LiveUrlAdapter;

import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.player.ku9pz.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import live.LiveConfig;

/**
 * Channel search: a side panel with a keyword field and the channels whose name contains it.
 * LiveTask kind 5 fills the name index once; OK on a result plays that channel.
 */
public final class GroupPanel extends AddressDialog {

    /** Channel name to the index it was added under. */
    public static final Map<String, String> nameIndex = new LinkedHashMap<>();

    public final PopupWindow popupWindow;
    public final View focusView;
    /**
     * Remembers the last search, so showPanel lists its results again when the panel reopens.
     */
    public String keyword = "";
    public volatile boolean indexing;

    public GroupPanel(LivePlayActivity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_group_panel, null);
        EditText input = view.findViewById(R.id.input_keyword);
        input.setHint("频道搜索");
        // urlInput points at the keyword field, so inherited code that reads urlInput works on it.
        urlInput = input;
        focusView = input;
        gridView = view.findViewById(R.id.mSearchResultView);
        adapter = new LiveUrlAdapter();
        adapter.activity = activity;
        adapter.owner = this;
        gridView.setAdapter(adapter);
        // The last argument makes the popup focusable, so it takes key events and the field can
        // receive typing. It is as wide as its content and as tall as the window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again. Trimming ignores spaces at either end, and clearing
                // the field empties the list.
                showResults(s.toString().trim());
            }
        });
    }

    /**
     * The first index wins and null names are skipped: indexChannel("News","3") followed by
     * indexChannel("News","7") keeps "3".
     */
    public static void indexChannel(String name, String index) {
        if (name != null && !nameIndex.containsKey(name)) {
            nameIndex.put(name, index);
        }
    }

    public void showPanel() {
        // Anchored to the activity's decor view at the start edge, with no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.START, 0, 0);
        focusView.requestFocus();
        // Filters with the kept keyword so the results match the last search.
        showResults(keyword);
    }

    /** Lists the indexed names that contain the keyword, ignoring case; an empty one lists none. */
    public void showResults(String keyword) {
        this.keyword = keyword;
        List<String> results = new ArrayList<>();
        if (!keyword.isEmpty()) {
            // Both sides are lowercased with the default locale, so "cc" matches "CCTV-1".
            String lower = keyword.toLowerCase();
            // Copies the keys first, so the loop walks a fixed list even if the index grows
            // meanwhile.
            for (String name : new ArrayList<>(nameIndex.keySet())) {
                if (name.toLowerCase().contains(lower)) {
                    // Results keep the order in which names were first indexed.
                    results.add(name);
                }
            }
        }
        // The entries list is refilled in place. Here it holds String names, not AddressItems.
        adapter.entries.clear();
        adapter.entries.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryFocus(int position) {
    }

    @Override
    public void onEntryRemove(int position) {
    }

    /** Plays the first channel of the list with the result's name. */
    @Override
    public void onEntryClick(int position) {
        // Bounds are checked against adapter.entries, because the inherited items list stays empty
        // in this panel.
        if (position < 0 || position >= adapter.entries.size()) {
            return;
        }
        String name = (String) adapter.entries.get(position);
        List<LargeLiveGroup> largeGroups = LiveConfig.getInstance().largeGroups;
        // The match is exact and case-sensitive. A name found in several groups plays the first in
        // large-group, group, channel order. With no match nothing happens and the panel stays
        // open.
        for (int large = 0; large < largeGroups.size(); large++) {
            List<LiveChannelGroup> groups = largeGroups.get(large).getLiveChannelGroups();
            for (int group = 0; group < groups.size(); group++) {
                List<LiveChannelItem> channels = groups.get(group).getLiveChannels();
                for (int channel = 0; channel < channels.size(); channel++) {
                    if (name.equals(channels.get(channel).getChannelName())) {
                        // Dismissed before switching channel, so the panel is gone when playback
                        // starts.
                        popupWindow.dismiss();
                        activity.playChannel(large, group, channel, false, false);
                        return;
                    }
                }
            }
        }
    }
}
