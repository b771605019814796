// Stand-in for the pull-to-refresh widget (not served by any registry): holds one pullable child.
// Pulling the child down while it is at its top, past THRESHOLD_DP, calls onRefresh; pulling it up
// while it is at its bottom calls onLoadMore. It then stays in that state until refreshFinish.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int THRESHOLD_DP = 60;

    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float lastY;
    private float offset; // > 0 pulled down, < 0 pulled up

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends refreshing or loading (result 0 success, else failure; there is no header to show it). */
    public void refreshFinish(int result) {
        refreshing = false;
        moveContent(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null || refreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!pulling) {
                    if (!(dy > 0 && !content.canScrollVertically(-1)) && !(dy < 0 && !content.canScrollVertically(1))) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // the pull starts: the child stops following this gesture
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    offset = dy / 2;
                } else {
                    // half the finger's distance, never past the start into the other direction
                    float next = offset + dy / 2;
                    offset = offset > 0 ? Math.max(next, 0) : Math.min(next, 0);
                }
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return super.dispatchTouchEvent(ev);
                }
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && Math.abs(offset) >= threshold) {
                    refreshing = true;
                    if (offset > 0) {
                        moveContent(threshold);
                        listener.onRefresh(this);
                    } else {
                        moveContent(-threshold);
                        listener.onLoadMore(this);
                    }
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return pulling || super.dispatchTouchEvent(ev);
        }
    }

    private void moveContent(float y) {
        offset = y;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(y);
        }
    }
}
