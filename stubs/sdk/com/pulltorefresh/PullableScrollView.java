// Stand-in for the pull-to-refresh widget (not served by any registry): the scroll view that
// PullToRefreshLayout pulls; the layout asks it canScrollVertically to know whether it is at its
// top or bottom.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView {
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
