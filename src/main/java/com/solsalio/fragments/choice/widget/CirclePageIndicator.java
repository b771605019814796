/*
 * Draws one dot per page of a bound ViewPager, filled for the current page and outlined for the
 * rest, with the row centred horizontally. It registers itself as the pager's page-change listener
 * and tracks currentPage from onPageSelected. Every event is forwarded to an optional outer
 * listener set through setOnPageChangeListener. setViewPager must come before setCurrentItem,
 * which calls the pager directly.
 */
package com.solsalio.fragments.choice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心，其余空心
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels; for example, density 2.0 gives a 6 px radius and, below, a 2 px stroke.
        radius = 3 * getResources().getDisplayMetrics().density;
        paintFill.setColor(Color.GRAY);
        paintStroke.setColor(Color.GRAY);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(radius / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The distance between centres is three radii, which leaves one radius of gap between
        // neighbouring dots.
        float spacing = radius * 3;
        // Centres the row. For example, width 100 with 3 dots and radius 6 gives spacing 18 and
        // left = (100 - 36) / 2 = 32, so the centres are at 32, 50 and 68. With zero pages the
        // loop draws nothing.
        float left = (getWidth() - (count - 1) * spacing) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, i == currentPage ? paintFill : paintStroke);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Removing before adding keeps a repeated call from registering this view twice.
        view.removeOnPageChangeListener(this);
        view.addOnPageChangeListener(this);
        currentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Set directly as well, since the pager may not report onPageSelected when the item is
        // already current.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws, because onDraw reads the dot count from the adapter each time.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updated before the outer listener runs, so the redraw shows the new page.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
