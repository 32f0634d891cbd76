/*
 * Draws an animated set of rounded bars standing on the view's bottom edge. The attribute
 * constructor reads sizes, colors and limits, and splits bar indices 0..barCount*3 into three
 * groups. Each group has its own height and direction pair. Every onDraw first steps a group's
 * height between lowerLimit and upperLimit, then flips its direction at a limit, and then draws
 * that group's bars. onMeasure sizes the view to totalWidth by upperLimit.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.live.task.ObfuscatedHelpers;

import app.livechannel.ViewHelper;

import ui.tracks.ReflectUtils;
import ui.tracks.ViewUtilKt;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.ViewUtils;
import com.github.tvbox.osc.base.DisplayUtils;
import com.github.tvbox.osc.base.ViewUtils2;
import com.github.tvbox.osc.base.ViewWrapper;
import com.github.tvbox.osc.ui.activity.ActivityHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class MusicLoadingView extends View {
    public int fps;
    public int lowerLimit;
    /**
     * lowerLimit and upperLimit bound every stepped height; upperLimit is also the view height and
     * the y of each bar's bottom.
     */
    public int upperLimit;
    public float cornerRadius;
    public int barColor;
    public int barCount;
    public int barWidth;
    public int barGap;
    /**
     * Pixels added or removed per step, already multiplied by upperLimit in the attribute
     * constructor.
     */
    public float speedRatio;
    /**
     * The three index lists hold boxed Integer bar indices, read back by onDraw.
     */
    public final ArrayList loadingItems;
    public final ArrayList secondBarIndices;
    public final ArrayList thirdBarIndices;
    public Paint paint;
    public RectF rect;
    public boolean running;
    /**
     * Latest value produced by stepPosition.
     */
    public int position;

    /**
     * Moves position by getSpeedRatio. When goingUp is true it subtracts and clamps to at least
     * getLowerLimit; otherwise it adds and clamps to at most getUpperLimit. The result is
     * stored and returned.
     */
    public final int stepPosition(int current, boolean goingUp) {
        // Example with lower 20, upper 100 and speed 10: current 25 going up gives max(15, 20) =
        // 20.
        if (goingUp) {
            this.position = (int) ObfuscatedHelpers.max(current - ActivityHelper.getSpeedRatio(this), DisplayUtils.getLowerLimit(this));
        } else {
            // Example: current 95 going down gives min(105, 100) = 100.
            this.position = (int) ViewHelper.minFloat(current + ActivityHelper.getSpeedRatio(this), ObfuscatedHelpers.getUpperLimit(this));
        }
        return this.position;
    }

    /**
     * Flips the direction flag only at a limit: true becomes false at or below getLowerLimit, and
     * false becomes true at or above getUpperLimit.
     */
    public final boolean reverseDirection(int height, boolean goingUp) {
        // Because stepPosition clamps exactly to a limit, the frame that reaches a limit also
        // flips the flag. Example: height 20 with goingUp true returns false, so the next step
        // adds.
        if (goingUp) {
            if (height <= DisplayUtils.getLowerLimit(this)) {
                goingUp = false;
            }
        } else if (height >= ObfuscatedHelpers.getUpperLimit(this)) {
            goingUp = true;
        }
        return goingUp;
    }


    public final void drawBar(Canvas canvas, int barIndex) {
        RectF barRect = DisplayUtils.getRectF(this);
        int width = DisplayUtils.getBarWidth(this);
        // Bars sit side by side with a fixed pitch. Example: gap 7, width 3, index 2 gives left 20
        // and right 23.
        barRect.left = (DisplayUtils.getBarGap(this) + width) * barIndex;
        barRect.right = barRect.left + width;
        int height = ObfuscatedHelpers.getUpperLimit(this);
        // The bar grows upward from the bottom edge at upperLimit, by the current loading
        // position.
        barRect.top = height - ViewUtilKt.getLoadingPosition(this);
        barRect.bottom = height;
        float radius = ViewUtils2.getCornerRadius(this);
        ObfuscatedHelpers.drawRoundRect(canvas, barRect, radius, radius, ViewUtils.getPaint(this));
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values. Example: 3
        // dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * DisplayUtils.getDensity(ViewUtils2.getDisplayMetrics(ObfuscatedHelpers.getResources(ObfuscatedHelpers.getContext(this)))) + 0.5F);
    }


    public MusicLoadingView(Context context) {
        super(context);
        loadingItems = new ArrayList<Integer>();
        secondBarIndices = new ArrayList<Integer>();
        thirdBarIndices = new ArrayList<Integer>();
        running = false;
        position = 0;
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadingItems = new ArrayList<Integer>();
        secondBarIndices = new ArrayList<Integer>();
        thirdBarIndices = new ArrayList<Integer>();
        running = false;
        position = 0;
        int[] styleables = styleables();
        // Each numeric index below selects one entry of the styleable array, and every read
        // carries a dp-scaled default.
        TypedArray attributes = ObfuscatedHelpers.obtainStyledAttributes(context, attrs, styleables);
        barCount = ViewUtils2.getTypedInteger(attributes, 3, 1);
        barWidth = (int) DisplayUtils.getDimension(attributes, 8, ActivityHelper.scaleDp(this, 3.0F));
        barGap = (int) DisplayUtils.getDimension(attributes, 7, ActivityHelper.scaleDp(this, 7.0F));
        // The default color is built at runtime from keyChars and parsed with parseColorSafe.
        barColor = ReflectUtils.getColorValue(attributes, 2, ViewHelper.parseColorSafe(ObfuscatedHelpers.xorShortsToString(keyChars(), 0, 9, 1719)));
        upperLimit = (int) DisplayUtils.getDimension(attributes, 4, ActivityHelper.scaleDp(this, 50.0F));
        lowerLimit = (int) DisplayUtils.getDimension(attributes, 5, ActivityHelper.scaleDp(this, 10.0F));
        // The ratio read from attributes is multiplied by getUpperLimit. Example: 0.1 × 100
        // gives 10.
        speedRatio = ViewUtils2.getTypedFloat(attributes, 1, 0.1F) * ObfuscatedHelpers.getUpperLimit(this);
        fps = ViewUtils2.getTypedInt(attributes, 0, ActivityHelper.scaleDp(this, 6.0F));
        cornerRadius = DisplayUtils.getDimension(attributes, 6, ActivityHelper.scaleDp(this, 3.0F));
        // All values are read before the TypedArray is recycled; it must not be used afterwards.
        ViewWrapper.recycleTyped(attributes);
        // The loop below makes barCount*3+1 bars. Example with barCount 2, gap 7 and width 3: 6 × 10 + 3
        // = 63, the right edge of the last bar.
        totalWidth = (ViewUtilKt.getBarCount(this) * 3) * (DisplayUtils.getBarGap(this) + DisplayUtils.getBarWidth(this)) + DisplayUtils.getBarWidth(this);
        // The three heights start staggered so the groups move out of phase. Example with lower 10
        // and upper 50: A starts at 10 growing, B at 30 and C at 50, both shrinking.
        midPointA = DisplayUtils.getLowerLimit(this);
        goingUpA = false;
        midPointB = (DisplayUtils.getLowerLimit(this) + ObfuscatedHelpers.getUpperLimit(this)) / 2;
        goingUpB = true;
        viewHeight = ObfuscatedHelpers.getUpperLimit(this);
        goingUpC = true;
        paint = new Paint();
        // The paint is filled and antialiased, and its color must be set after barColor has been
        // read.
        ViewUtils2.setPaintStyle(paint, ViewWrapper.getFillStyle());
        ObfuscatedHelpers.setAntiAlias(ViewUtils.getPaint(this), true);
        DisplayUtils.setPaintColor(ViewUtils.getPaint(this), ViewUtilKt.getBarColor(this));
        rect = new RectF();
        rect.left = 0.0F;
        // Only the horizontal extent of rect is preset here.
        rect.right = DisplayUtils.getBarWidth(this);
        // 按下标把柱子分成三组
        for (int i = 0; i <= ViewUtilKt.getBarCount(this) * 3; i++) {
            // Example with barCount 2: i runs 0..6, giving 0 and 4 in the first group, 1, 3 and 5
            // in the second, and 2 and 6 in the third.
            if (i % 4 == 0) {
                Integer index = CastCallHelper.boxInt(i);
                ActivityHelper.addToList(ViewHelper.getLoadingItems(this), index);
            } else if (i % 2 != 0) {
                Integer index = CastCallHelper.boxInt(i);
                ActivityHelper.addToList(ActivityHelper.getSecondBarIndices(this), index);
            } else {
                Integer index = CastCallHelper.boxInt(i);
                ActivityHelper.addToList(ViewUtils.getThirdBarIndices(this), index);
            }
        }
    }

    public static int[] styleables() {
        // Returns R.styleable.MusicLoadingView only when getXorConstant() is not positive,
        // otherwise null.
        return ObfuscatedHelpers.getXorConstant() <= 0 ? R.styleable.MusicLoadingView : null;
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingItems = new ArrayList<Integer>();
        secondBarIndices = new ArrayList<Integer>();
        thirdBarIndices = new ArrayList<Integer>();
        running = false;
        position = 0;
    }


    /**
     * One height and direction pair per bar group, advanced in onDraw; A, B and C pair with
     * loadingItems, secondBarIndices and thirdBarIndices in that order.
     */
    public boolean goingUpA;
    public int midPointA;
    public boolean goingUpB;
    public int midPointB;
    public boolean goingUpC;
    public int viewHeight;
    /**
     * Measured width, computed once in the attribute constructor.
     */
    public int totalWidth;


    public static short[] keyChars() {
        // Supplies the table for the default bar color, or null when getKeyMask() is positive.
        return ViewUtils.getKeyMask() <= 0 ? keyCharTable : null;
    }

    private static final short[] keyCharTable = new short[]{1684, 1777, 1777, 1777, 1777, 1778, 1670, 1671, 1666};

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Animation state advances inside onDraw, so the bars move one step per frame drawn. Each
        // group's height is stepped just before that group is drawn.
        midPointA = ObfuscatedHelpers.stepPosition(this, ViewUtilKt.getMidPointA(this), ViewUtils2.isGoingUpA(this));
        // The direction flag is read back from the field, which the step above does not change.
        goingUpA = ViewUtilKt.reverseDirection(this, midPointA, ViewUtils2.isGoingUpA(this));

        Iterator firstBars = CastCallHelper.getListIterator(ViewHelper.getLoadingItems(this));
        while (ViewUtilKt.hasNext(firstBars)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(firstBars);
            ReflectUtils.drawLoading(this, canvas, ViewUtils.unboxInt(barIndex));
        }
        midPointB = ObfuscatedHelpers.stepPosition(this, ActivityHelper.getMidPointB(this), ViewHelper.isGoingUpB(this));
        goingUpB = ViewUtilKt.reverseDirection(this, midPointB, ViewHelper.isGoingUpB(this));

        Iterator secondBars = CastCallHelper.getListIterator(ActivityHelper.getSecondBarIndices(this));
        while (ViewUtilKt.hasNext(secondBars)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(secondBars);
            ReflectUtils.drawLoading(this, canvas, ViewUtils.unboxInt(barIndex));
        }
        viewHeight = ObfuscatedHelpers.stepPosition(this, ActivityHelper.getViewHeight(this), CastCallHelper.isGoingUpC(this));
        goingUpC = ViewUtilKt.reverseDirection(this, viewHeight, CastCallHelper.isGoingUpC(this));

        Iterator thirdBars = CastCallHelper.getListIterator(ViewUtils.getThirdBarIndices(this));
        while (ViewUtilKt.hasNext(thirdBars)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(thirdBars);
            ReflectUtils.drawLoading(this, canvas, ViewUtils.unboxInt(barIndex));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, and the size it sets is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size from super with getTotalWidth by getUpperLimit.
        applyMeasured(this, ViewUtils.getTotalWidth(this), ObfuscatedHelpers.getUpperLimit(this));
    }

    public static void applyMeasured(Object view, int width, int height) {
        // setMeasuredDimension is applied only while getGuardMask() is negative.
        if (ViewWrapper.getGuardMask() < 0) {
            ((MusicLoadingView) view).setMeasuredDimension(width, height);
        }
    }

}
