package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title bar: its title, whether it shows the net speed, and whether it is selected. */
public class TitleBarView extends TextView {
    public String title;
    public boolean showNetSpeed;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSelectedState() {
        return isSelected();
    }
}
