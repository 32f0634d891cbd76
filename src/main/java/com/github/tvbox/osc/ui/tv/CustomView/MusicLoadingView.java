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

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bar indicator whose bars are split into three groups by index. Each group has one height that
 * moves between two limits on every draw.
 */
public class MusicLoadingView extends View {
    public int fps;
    public int maxBarHeight;
    public int minBarHeight;
    public float cornerRadius;
    public int barColor;
    public int barCount;
    public int barWidth;
    public int barGap;
    public float speedRatio;
    public final ArrayList loadingItems;
    public final ArrayList secondBarIndices;
    public final ArrayList thirdBarIndices;
    public Paint paint;
    public RectF rect;
    public boolean running;
    public int position;

    /**
     * Moves position by getViewOffset. When wrapRight is true it subtracts and clamps to at least
     * getMaxBarHeight; otherwise it adds and clamps to at most currentStep. The result is stored
     * and returned.
     */
    public final int stepPosition(int anchorY, boolean wrapRight) {
        if (wrapRight) {
            this.position = (int) ObfuscatedHelpers.max(anchorY - com.github.tvbox.osc.ui.activity.ActivityHelper.getViewOffset(this), DisplayUtils.getMaxBarHeight(this));
        } else {

            this.position = (int) ViewHelper.minFloat(anchorY + com.github.tvbox.osc.ui.activity.ActivityHelper.getViewOffset(this), ObfuscatedHelpers.currentStep(this));

        }
        return this.position;
    }

    /**
     * Flips the direction flag only at a limit: true becomes false at or below getMaxBarHeight, and
     * false becomes true at or above currentStep.
     */
    public final boolean reverseDirection(int y, boolean input) {
        if (input) {
            if (y <= DisplayUtils.getMaxBarHeight(this)) {
                input = false;
            }
        } else if (y >= ObfuscatedHelpers.currentStep(this)) {
            input = true;
        }
        return input;
    }


    /**
     * Bars stand on the bottom edge. Example with gap 7, width 3 and index 2: left 20, right 23.
     */
    public final void drawBar(Canvas canvas, int barIndex) {
        RectF barRect = DisplayUtils.getRectF(this);
        int width = DisplayUtils.getBarWidth(this);
        barRect.left = (DisplayUtils.getBarGap(this) + width) * barIndex;
        barRect.right = barRect.left + width;
        int height = ObfuscatedHelpers.currentStep(this);
        barRect.top = height - ViewUtilKt.getLoadingCount(this);
        barRect.bottom = height;
        float radius = ViewUtils2.getLoadingProgress(this);
        ObfuscatedHelpers.drawRoundRect(canvas, barRect, radius, radius, ViewUtils.getPaint(this));
    }

    /**
     * Adding 0.5 rounds non-negative values to the nearest pixel. Example: 3 dp at density 1.5
     * gives 4.5 + 0.5, which becomes 5.
     */
    public final int dpToPx(float input) {
        return (int) (input * DisplayUtils.getDensity(ViewUtils2.getDisplayMetrics2(ObfuscatedHelpers.getResources(ObfuscatedHelpers.getContext(this)))) + 0.5F);
    }


    /**
     * This constructor reads no attributes, so sizes stay 0, the bar lists stay empty and onDraw
     * draws no bars.
     */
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
        TypedArray attributes = ObfuscatedHelpers.obtainStyledAttributes(context, attrs, styleables);
        // Attribute indexes follow R.styleable.MusicLoadingView. The last argument is the default
        // used when an attribute is absent.
        barCount = ViewUtils2.getTypedInteger(attributes, 3, 1);
        barWidth = (int) DisplayUtils.getDimension2(attributes, 8, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 3.0F));
        barGap = (int) DisplayUtils.getDimension2(attributes, 7, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 7.0F));
        barColor = ReflectUtils.getColorValue(attributes, 2, ViewHelper.parseColorSafe(ObfuscatedHelpers.xorShortsToString(keyChars(), 0, 9, 1719)));
        minBarHeight = (int) DisplayUtils.getDimension2(attributes, 4, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 50.0F));
        maxBarHeight = (int) DisplayUtils.getDimension2(attributes, 5, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 10.0F));
        // The ratio read from attributes is multiplied by currentStep. Example: 0.1 × 100
        // gives 10.
        speedRatio = ViewUtils2.getTypedFloat(attributes, 1, 0.1F) * ObfuscatedHelpers.currentStep(this);
        fps = ViewUtils2.getTypedInt(attributes, 0, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 6.0F));
        cornerRadius = DisplayUtils.getDimension2(attributes, 6, com.github.tvbox.osc.ui.activity.ActivityHelper.scaleDp(this, 3.0F));
        ViewWrapper.recycleTyped(attributes);
        // The loop below makes frame*3+1 bars. Example with frame 2, gap 7 and width 3: 6 × 10 + 3
        // = 63, the right edge of the last bar.
        totalWidth = (ViewUtilKt.getLoadingFrame(this) * 3) * (DisplayUtils.getBarGap(this) + DisplayUtils.getBarWidth(this)) + DisplayUtils.getBarWidth(this);
        // The three groups start low, in the middle and at full height, so they move out of step.
        midPointA = DisplayUtils.getMaxBarHeight(this);
        goingUpA = false;
        midPointB = (DisplayUtils.getMaxBarHeight(this) + ObfuscatedHelpers.currentStep(this)) / 2;
        goingUpB = true;
        viewHeight = ObfuscatedHelpers.currentStep(this);
        goingUpC = true;
        paint = new Paint();
        ViewUtils2.setPaintStyle(paint, ViewWrapper.getFillStyle());
        ObfuscatedHelpers.setAntiAlias(ViewUtils.getPaint(this), true);
        DisplayUtils.setPaintColor(ViewUtils.getPaint(this), ViewUtilKt.getLoadingIndex(this));
        rect = new RectF();
        rect.left = 0.0F;
        rect.right = DisplayUtils.getBarWidth(this);
        // 按下标把柱子分成三组
        for (int i = 0; i <= ViewUtilKt.getLoadingFrame(this) * 3; i++) {
            // Example for indices 0..6: first {0,4}, second {1,3,5}, third {2,6}.
            if (i % 4 == 0) {
                Integer index = CastCallHelper.boxInt(i);
                com.github.tvbox.osc.ui.activity.ActivityHelper.addToList(ViewHelper.getLoadingItems(this), index);
            } else if (i % 2 != 0) {
                Integer index = CastCallHelper.boxInt(i);
                com.github.tvbox.osc.ui.activity.ActivityHelper.addToList(com.github.tvbox.osc.ui.activity.ActivityHelper.getSecondList(this), index);
            } else {
                Integer index = CastCallHelper.boxInt(i);
                com.github.tvbox.osc.ui.activity.ActivityHelper.addToList(ViewUtils.getWordList(this), index);
            }
        }
    }

    public static int[] styleables() {
        return ObfuscatedHelpers.getXorConstant() <= 0 ? R.styleable.MusicLoadingView : null;
    }

    /**
     * This constructor also reads no attributes and leaves all three lists empty.
     */
    public MusicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingItems = new ArrayList<Integer>();
        secondBarIndices = new ArrayList<Integer>();
        thirdBarIndices = new ArrayList<Integer>();
        running = false;
        position = 0;
    }


    public boolean goingUpA;
    public int midPointA;
    public boolean goingUpB;
    public int midPointB;
    public boolean goingUpC;
    public int viewHeight;
    public int totalWidth;


    /**
     * The table is returned only when getKeyMask() is not positive; otherwise the result is null.
     */
    public static short[] keyChars() {
        return ViewUtils.getKeyMask() <= 0 ? keyCharTable : null;
    }

    private static final short[] keyCharTable = new short[]{1684, 1777, 1777, 1777, 1777, 1778, 1670, 1671, 1666};

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each group first advances its height, then derives its direction from that new height,
        // and only then draws its bars.
        midPointA = ObfuscatedHelpers.stepPosition(MusicLoadingView.this, ViewUtilKt.getLoadingState(this), ViewUtils2.isLoadingFlag(this));
        goingUpA = ViewUtilKt.applyState(MusicLoadingView.this, midPointA, ViewUtils2.isLoadingFlag(this));

        Iterator fbi = CastCallHelper.getListIterator(ViewHelper.getLoadingItems(this));
        while (ViewUtilKt.hasNext2(fbi)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(fbi);
            ReflectUtils.drawLoading(MusicLoadingView.this,canvas, ViewUtils.unboxInt(barIndex));

        }
        midPointB = ObfuscatedHelpers.stepPosition(MusicLoadingView.this, com.github.tvbox.osc.ui.activity.ActivityHelper.getMidValueB(this), ViewHelper.isLoadingActive(this));
        goingUpB = ViewUtilKt.applyState(MusicLoadingView.this, midPointB, ViewHelper.isLoadingActive(this));

        Iterator sbi = CastCallHelper.getListIterator(com.github.tvbox.osc.ui.activity.ActivityHelper.getSecondList(this));
        while (ViewUtilKt.hasNext2(sbi)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(sbi);
            ReflectUtils.drawLoading(MusicLoadingView.this,canvas, ViewUtils.unboxInt(barIndex));

        }
        viewHeight = ObfuscatedHelpers.stepPosition(MusicLoadingView.this, com.github.tvbox.osc.ui.activity.ActivityHelper.getMidValueC(this), CastCallHelper.isLoadingShown(this));
        goingUpC = ViewUtilKt.applyState(MusicLoadingView.this, viewHeight, CastCallHelper.isLoadingShown(this));

        Iterator tbi = CastCallHelper.getListIterator(ViewUtils.getWordList(this));
        while (ViewUtilKt.hasNext2(tbi)) {
            Integer barIndex = (Integer) CastCallHelper.nextElement(tbi);
            ReflectUtils.drawLoading(MusicLoadingView.this,canvas, ViewUtils.unboxInt(barIndex));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size from super with getLoadingIndex by currentStep.
        applyMeasured(this, ViewUtils.getLoadingIndex(this), ObfuscatedHelpers.currentStep(this));
    }

    public static void applyMeasured(Object input, int width, int height) {
        // The size is set only when getGuardMask() is negative.
        if (ViewWrapper.getGuardMask() < 0) {
            ((MusicLoadingView) input).setMeasuredDimension(width, height);
        }
    }

}
