/*
 * Holder dialog whose activity and navAdapter are read by NavBarModeListener; the constructor
 * leaves both null.
 */
package app.brivovel;

import android.content.Context;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.livechannel.NavAdapter;

public final class LiveNavDialog extends BaseDialog {

    public LivePlayActivity activity;
    public NavAdapter navAdapter;

    public LiveNavDialog(Context context) {
        super(context);
    }
}
