package org.noear.siteder.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.noear.siteder.controller.BaseFragment;

/**
 * One page of a ViewPager. The subclass fills itself in init, which runs from this constructor;
 * view is the page's tab or title view and position its index in the pager.
 */
public abstract class PageView extends FrameLayout {
    public BaseFragment fragment;
    public View view;
    public int position;

    public PageView(BaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;

        init(getContext());
    }

    public abstract void init(Context context);

    public void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
