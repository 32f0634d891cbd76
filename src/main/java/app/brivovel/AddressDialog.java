package app.brivovel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.catchup.AppSettings;
import app.catchup.ToastUtil;
import app.livechannel.LiveUrlAdapter;
import ui.tracks.TrackSpacingDecoration;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.player.ku9pz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An address list of the list configuration (settings group 5): the AddressItems stored under
 * listKey with name and URL inputs. OK adds or updates the typed entry, OK on a row selects and
 * applies it, a long press deletes it. The activity's editMode is this dialog's mode while its
 * inputs hold an edit.
 */
public class AddressDialog extends BaseDialog {

    public LivePlayActivity activity;
    public EditText nameInput;
    public EditText urlInput;
    public CustomRecyclerView gridView;
    public ArrayList items = new ArrayList<>();
    public LiveUrlAdapter adapter;
    public String listKey;
    public int mode;

    public AddressDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public AddressDialog(LivePlayActivity activity, String listKey, int mode, String title, String hint) {
        this(activity);
        this.listKey = listKey;
        this.mode = mode;
        setContentView(R.layout.dialog_url_edit);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.ivQRCode).setVisibility(View.GONE);
        findViewById(R.id.tvAddress).setVisibility(View.GONE);
        findViewById(R.id.storagePermission).setVisibility(View.GONE);
        nameInput = findViewById(R.id.input_liveName);
        urlInput = findViewById(R.id.input_live);
        urlInput.setHint(hint);
        gridView = findViewById(R.id.mLiveUrlGridView);
        items = Hawk.get(listKey, new ArrayList<AddressItem>());
        adapter = new LiveUrlAdapter();
        adapter.activity = activity;
        adapter.owner = this;
        adapter.entries = items;
        adapter.setHasStableIds(true);
        gridView.addItemDecoration(new TrackSpacingDecoration());
        gridView.setAdapter(adapter);
        findViewById(R.id.okButton).setOnClickListener(new LiveUrlListener(this, 0));
        findViewById(R.id.urlClearButton).setOnClickListener(new LiveUrlListener(this, 1));
    }

    /** OK: adds the typed entry, or renames the entry with the same URL, then selects it. */
    public void onOk() {
        String url = urlInput.getText().toString().trim();
        if (url.isEmpty()) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, urlInput.getHint() + "?");
            return;
        }
        String name = nameInput.getText().toString().trim();
        AddressItem item = new AddressItem();
        item.setLiveUrl(url);
        item.setLiveUrlName(name.isEmpty() ? url : name);
        int index = indexOfUrl(url);
        if (index < 0) {
            items.add(item);
            index = items.size() - 1;
        } else {
            ((AddressItem) items.get(index)).setLiveUrlName(item.getLiveUrlName());
        }
        activity.editMode = -1;
        onEntryClick(index);
    }

    public void onClear() {
        nameInput.setText("");
        urlInput.setText("");
        activity.editMode = -1;
    }

    public void onEntryFocus(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        AddressItem item = (AddressItem) items.get(position);
        nameInput.setText(item.getLiveUrlName());
        urlInput.setText(item.getLiveUrl());
        activity.editMode = mode;
    }

    /** Marks the row as the selected one, stores the list and applies the row. */
    public void onEntryClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ((AddressItem) items.get(i)).setSelected(i == position);
        }
        Hawk.put(listKey, items);
        adapter.notifyDataSetChanged();
        apply((AddressItem) items.get(position), position);
    }

    public void onEntryRemove(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        Hawk.put(listKey, items);
        adapter.notifyDataSetChanged();
    }

    /** What choosing an entry does; the subclasses store it where its readers look. */
    public void apply(AddressItem item, int position) {
    }

    /** Clicks of the OK (0), clear (1) and QR code (2) views. */
    public void onAction(int kind) {
        if (kind == 0) {
            onOk();
        } else if (kind == 1) {
            onClear();
        }
    }

    final int indexOfUrl(String url) {
        for (int i = 0; i < items.size(); i++) {
            if (url.equals(((AddressItem) items.get(i)).getLiveUrl())) {
                return i;
            }
        }
        return -1;
    }

    static void putHeader(String name, String value) {
        AppSettings.getInstance();
        Map<String, String> map = Hawk.get("all_headers_hashmap", new HashMap<>());
        map.put(name, value);
        Hawk.put("all_headers_hashmap", map);
    }
}
