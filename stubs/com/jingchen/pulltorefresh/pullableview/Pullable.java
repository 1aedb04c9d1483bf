// Stand-in for the pull-to-refresh library: a content view that says when it may be pulled.
package com.jingchen.pulltorefresh.pullableview;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
