// Stand-in for the pull-to-refresh library: the vertical layout, pulled down at the top to refresh and up at the bottom to load more.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalPullToRefreshLayout extends PullToRefreshLayout {
    public VerticalPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, false);
    }
}
