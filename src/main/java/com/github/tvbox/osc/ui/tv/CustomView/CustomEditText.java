/*
 * Extends AppCompatEditText so that whenever the selection collapses to a single point while the
 * field holds text, the cursor is handed to ReflectUtils.setCursor at the text's length. The three
 * constructors only pass their arguments through.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ui.tracks.ReflectUtils;
import ui.tracks.ViewUtilKt;

import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils2;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {	
        super(context);
    }							

    public CustomEditText(Context context, AttributeSet attrs) {				
        super(context, attrs);
    }								  

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }					

    // 选区为空且有文本时，重新设置光标位置
    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        // The base class handles the change first, and only then is the cursor repositioned.
        super.onSelectionChanged(selStart, selEnd);
        // Ranged selections, where selStart differs from selEnd, pass through untouched. Example:
        // tapping at index 2 of a five-character text gives (2, 2), so setCursor receives 5.
        if (selStart == selEnd && !ViewUtils2.isEmptyText(ViewUtilKt.getEditableText(this))) {	
            ReflectUtils.setCursor(this,DisplayUtils.getCharSequenceLength(ViewUtilKt.getEditableText(this)));
        }
    }
}
