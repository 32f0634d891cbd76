package app.brivovel;

import android.content.Context;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import app.livechannel.NavAdapter;

/**
 * Base of the settings choosers: a label list whose adapter stores the chosen row.
 */
public class ChoiceDialog extends BaseDialog {

    public LivePlayActivity activity;
    public NavAdapter adapter;
    public CustomRecyclerView gridView;

    public ChoiceDialog(Context context) {
        super(context);
    }
}
