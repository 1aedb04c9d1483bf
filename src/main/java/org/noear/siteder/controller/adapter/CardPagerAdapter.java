package org.noear.siteder.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import common.func.callback.Callback;
import common.lib.callback.BiCallback;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.model.PlayList;
import org.noear.siteder.widget.cell.ClickImageCell;

/**
 * Builds a fresh ClickImageCell every time a position is shown and lets cardListener fill it.
 */
public final class CardPagerAdapter extends PagerAdapter {
    public BaseFragment host;
    public Callback<Integer> pageListener;
    public BiCallback<Integer, ClickImageCell> cardListener;
    public PlayList source = null;

    @Override
    public final int getCount() {
        // Shows no pages while source is null.
        return this.source == null ? 0 : this.source.count();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ClickImageCell view = new ClickImageCell(this.host);
        container.addView(view);
        if (this.cardListener != null) {
            this.cardListener.run(position, view);
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ClickImageCell itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
