/*
 * RecyclerView that scrolls itself. While running, a task scrolls 2 px on each axis and posts
 * itself again after 16 ms, about one step per frame, until stop is called or the view leaves the
 * window.
 */
package com.jy.makef.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe: 自动滚动的RecyclerView
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private boolean running;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // The flag ends the loop even when a run is already queued at the moment stop clears
            // it.
            if (running) {
                scrollBy(2, 2);
                postDelayed(autoPollTask, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //开启自动滚动
    public void start() {
        // Removing any pending task before restarting keeps two loops from running at the same
        // time and doubling the speed.
        if (running) {
            stop();
        }
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    //停止自动滚动
    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
