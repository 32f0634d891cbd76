/*
 * Keeps snapshots of the "Hawk2" preferences file as JSON files named by timestamp. A click writes
 * each preference as a string into a new file, then refreshes the adapter through getBackupItems.
 * restore parses a file, clears the store in one editor, puts every key back with putString and
 * commits. Restored values are therefore all strings, whatever type they had when saved.
 */
package app.brivovel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.catchup.ToastUtil;
import app.livechannel.BackupAdapter;

/**
 * Settings backup: the button writes every stored setting (Hawk's preferences, as stored) to a
 * new file in the backup folder; a row of the list restores that file.
 */
public final class BackupDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Neither field is set in this class, and setBackupItems reads adapter.items, so adapter must
     * be assigned before the first backup click.
     */
    public CustomRecyclerView gridView;
    public BackupAdapter adapter;

    public BackupDialog(Context context) {
        super(context);
    }

    /**
     * The folder is not created here; onClick calls mkdirs before writing.
     */
    public static File backupDir() {
        return new File(App.instance.getFilesDir(), "backup");
    }

    /**
     * The same preferences file is read on backup and cleared on restore.
     */
    public static SharedPreferences settingsStore() {
        return App.instance.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
    }

    /** Backup file names, newest first. */
    public static ArrayList<String> getBackupItems() {
        // list() gives null when the folder is missing or unreadable, and that case becomes an
        // empty list.
        String[] names = backupDir().list();
        ArrayList<String> items = new ArrayList<>(names == null ? Collections.emptyList() : Arrays.asList(names));
        // The timestamp in each name is fixed-width, zero-padded and ordered from year down to
        // second, so reverse string order is newest first.
        Collections.sort(items, Collections.reverseOrder());
        return items;
    }

    public void setBackupItems(ArrayList<String> items) {
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        File dir = backupDir();
        // The result is ignored; if the folder still can't be made, the stream constructor throws
        // and the failure toast shows.
        dir.mkdirs();
        // Names change only once per second, so a second backup within the same second overwrites
        // the first. Locale.US keeps the digits ASCII.
        String name = "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".json";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : settingsStore().getAll().entrySet()) {
                // Every value, of any type, is saved as its String.valueOf text.
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            // Reached only after the write succeeded, so a failed backup leaves the list as it
            // was.
            setBackupItems(getBackupItems());
            ToastUtil.showToast(0, "备份成功");
        } catch (Exception e) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "备份失败");
        }
    }

    /** Replaces every stored setting with those of backup `name`. */
    public static boolean restore(String name) {
        try {
            // A missing file or bad JSON throws here, before clear() runs, so the store is left
            // untouched and false is returned.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(backupDir(), name).toPath()), StandardCharsets.UTF_8));
            // clear() on the editor drops every key the backup lacks, but only once commit runs.
            SharedPreferences.Editor editor = settingsStore().edit().clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }
}
