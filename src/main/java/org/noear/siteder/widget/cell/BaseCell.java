package org.noear.siteder.widget.cell;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.noear.siteder.controller.adapter.ItemViewHolder;

/**
 * A cell inflated from a layout. With isRecyclerItem the row gets RecyclerView layout params and
 * its ItemViewHolder; otherwise it is a ListView/GridView row.
 */
public abstract class BaseCell extends Cell implements View.OnLayoutChangeListener {

    public BaseCell(Context context, int layoutId) {
        this(context, layoutId, false);
    }

    public BaseCell(Context context, int layoutId, boolean isRecyclerItem) {
        // Inflated against a throwaway parent so the root keeps the size given in the layout.
        view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);

        if (isRecyclerItem) {
            view.setLayoutParams(new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams()));
            holder = new ItemViewHolder(view, this);
        }

        view.setTag(this);
        view.addOnLayoutChangeListener(this);
    }

    /**
     * An item's own text color, or null where it gives none or one that Color.parseColor cannot
     * parse, so the cell's theme color applies.
     */
    static Integer itemColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
