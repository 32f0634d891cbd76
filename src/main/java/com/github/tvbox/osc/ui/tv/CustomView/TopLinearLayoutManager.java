/*
 * Routes smooth scrolling through a TopSmoothScroller. Each call builds a scroller with the
 * RecyclerView's context, sets the target position on it and starts it through this layout
 * manager.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.task.ObfuscatedHelpers;

import ui.tracks.TopSmoothScroller;
import ui.tracks.ReflectUtils;

import com.github.tvbox.osc.base.DisplayUtils;

public class TopLinearLayoutManager extends LinearLayoutManager {

    protected TopLinearLayoutManager() {
      // Passes a null context to the base constructor.
      super(null);
    }

    @Override
    public final void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // A fresh scroller is made for every request, so no scroll state is kept between calls.
        final TopSmoothScroller scroller = new TopSmoothScroller(this, ObfuscatedHelpers.getContext(recyclerView));
        ReflectUtils.setScrollTarget(scroller, position);
        DisplayUtils.startSmoothScroll(this, scroller);
    }
}
