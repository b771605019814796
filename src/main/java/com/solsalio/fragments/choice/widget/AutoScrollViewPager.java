/*
 * ViewPager that moves one page forward every interval milliseconds on the main thread and wraps
 * from the last page to the first. It scales the page-change animation time by separate factors
 * for automatic and user-driven scrolls. Reflection swaps ViewPager's private scroller for
 * DurationScroller, which reads the autoScrolling flag that is set only around the timed
 * setCurrentItem. startAutoScroll and stopAutoScroll control the repeating task, which reposts
 * itself until stopped.
 */
package com.solsalio.fragments.choice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.drametro.framework.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Defaults to 1.5 seconds; a new value applies from the next scheduled step.
     */
    private long interval = 1500;
    /**
     * 1.0 keeps the normal duration, and 2.0 doubles it.
     */
    private double swipeScrollFactor = 1.0;
    private double autoScrollFactor = 1.0;
    private boolean autoScrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself on every run, even with no adapter or no pages, until stopAutoScroll removes
     * it.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // True only during this synchronous call, so a scroll started inside it uses
                // autoScrollFactor.
                autoScrolling = true;
                // For example, with 4 pages on page 3, (3 + 1) % 4 = 0, back to the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                autoScrolling = false;
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 换上可调节滑动时长的 Scroller
        try {
            // sInterpolator and mScroller are private ViewPager fields looked up by name. If
            // either is missing, the exception is logged, the default scroller stays, and both
            // factors have no effect.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(context, (Interpolator) interpolator.get(null)));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from queuing a second copy of the task.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public void setSwipeScrollDurationFactor(double factor) {
        swipeScrollFactor = factor;
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollFactor = factor;
    }

    private class DurationScroller extends Scroller {
        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            double factor = autoScrolling ? autoScrollFactor : swipeScrollFactor;
            // For example, a 600 ms scroll with factor 2.0 runs 1200 ms; the product is truncated
            // to int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
