/*
 * Unlike the library, this draws no indicator or tick marks and reads no isb_ XML attributes, so
 * min, max and progress stay 0, 100 and 0 until set in code; colors are fixed, and the filled part
 * and thumb turn yellow when focused.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the IndicatorSeekBar library (com.warkiz.widget): a seek bar with float min, max
 * and progress, drawn as a track with a thumb, dragged by touch.
 */
public class IndicatorSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekParams mSeekParams = new SeekParams(this);
    private OnSeekChangeListener mListener;
    private float mMin;
    private float mMax = 100f;
    private float mProgress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public void setMin(float min) {
        mMin = min;
        mMax = Math.max(mMax, min);
        setProgress(mProgress);
    }

    public void setMax(float max) {
        mMax = max;
        mMin = Math.min(mMin, max);
        setProgress(mProgress);
    }

    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(float progress, boolean fromUser) {
        float clamped = Math.max(mMin, Math.min(progress, mMax));
        if (clamped == mProgress) return;
        mProgress = clamped;
        invalidate();
        if (mListener != null) {
            mSeekParams.progress = getProgress();
            mSeekParams.progressFloat = mProgress;
            mSeekParams.fromUser = fromUser;
            mListener.onSeeking(mSeekParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingStart(), right = getWidth() - getPaddingEnd(), y = getHeight() / 2f;
        float radius = getHeight() / 4f;
        float x = mMax > mMin ? left + (right - left) * (mProgress - mMin) / (mMax - mMin) : left;
        mPaint.setStrokeWidth(radius / 2);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setColor(isFocused() ? Color.YELLOW : Color.WHITE);
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = getPaddingStart(), width = getWidth() - getPaddingEnd() - left;
        if (width <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // fall through: the touch point is the first position
            case MotionEvent.ACTION_MOVE:
                updateProgress(mMin + (mMax - mMin) * (event.getX() - left) / width, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }
}
