package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.tracks.PositionListener;

/**
 * RecyclerView for D-pad lists: scrolls to, jumps to and focuses a row by position, and reports
 * the focused row to its positionListener.
 */
public class CustomRecyclerView extends RecyclerView {
    public PositionListener positionListener;
    public boolean ready;
    public boolean scrollable = true;
    public int state;
    public int scrollOffset;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (getLayoutManager() == null) {
            setLayoutManager(new TopLinearLayoutManager());
        }
        setItemAnimator(null);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrollOffset += dy;
    }

    public void setOnItemListener(PositionListener listener) {
        positionListener = listener;
    }

    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Positions past the current count are kept until the next layout, which may bring the rows.
     */
    public void moveToPosition(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    public void smoothMoveToPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            smoothScrollToPosition(position);
        }
    }

    /**
     * Puts the row at the top of the list.
     */
    public void jumpToPosition(int position) {
        if (position < 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    public void scrollToItem(int position) {
        smoothMoveToPosition(position);
    }

    /**
     * Puts the row at the top and gives it focus once it is laid out.
     */
    public void setSelection(final int position) {
        if (position < 0) {
            return;
        }
        jumpToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (positionListener != null && position != NO_POSITION) {
            // Focus moved by a layout pass (a focus search) reaches the listener after that pass.
            if (isComputingLayout()) post(() -> positionListener.onSelect(position));
            else positionListener.onSelect(position);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
        state = newState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ready = true;
    }
}
