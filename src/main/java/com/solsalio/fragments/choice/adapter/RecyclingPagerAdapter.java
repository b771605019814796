/*
 * PagerAdapter that lets subclasses supply each page through getView and uses the page View itself
 * as the object ViewPager tracks. instantiateItem always passes null as convertView, so no view is
 * reused, and destroyItem just removes the view from the container.
 */
package com.solsalio.fragments.choice.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由 getView 提供页面 View 的 PagerAdapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the same view it adds.
        return view == object;
    }
}
