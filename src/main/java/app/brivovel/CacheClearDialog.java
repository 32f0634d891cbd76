/*
 * A plain untitled BaseDialog with no content or behaviour here.
 */
package app.brivovel;

import android.content.Context;

public final class CacheClearDialog extends BaseDialog {

    public CacheClearDialog(Context context) {
        super(context);
    }
}
