// Stand-in for the pull-to-refresh library: the horizontal layout, pulled right at the start to refresh and left at the end to load more.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalPullToRefreshLayout extends PullToRefreshLayout {
    public HorizontalPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, true);
    }
}
