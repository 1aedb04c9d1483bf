package org.noear.siteder.controller.adapter;

import android.support.v4.view.ab;
import android.view.View;
import android.view.ViewGroup;

import common.util.func.Act1;
import common.util.func.Act2;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.model.PlayList;
import org.noear.siteder.widget.cell.CardView;

/**
 * Builds a fresh CardView every time a position is shown and lets cardListener fill it.
 */
public final class CardPagerAdapter extends ab {
    public BaseFragment host;
    public Act1<Integer> pageListener;
    public Act2<Integer, CardView> cardListener;
    public PlayList source = null;

    @Override
    public final int a() {
        // Shows no pages while source is null.
        return this.source == null ? 0 : this.source.count();
    }

    @Override
    public final Object a(ViewGroup container, int position) {
        CardView view = new CardView(this.host);
        container.addView(view);
        if (this.cardListener != null) {
            this.cardListener.run(position, view);
        }
        return view;
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        // The key is the CardView itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public final boolean a(View view, Object object) {
        return view.equals(object);
    }
}
