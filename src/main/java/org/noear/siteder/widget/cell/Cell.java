package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.controller.adapter.ItemViewHolder;

/**
 * One row of a list: its view (which carries this cell as its tag), the RecyclerView holder when
 * the row is used in a RecyclerView, and the binding of an item to the view.
 */
public abstract class Cell<T> {
    public View view;
    public ItemViewHolder<T> holder;

    public abstract void bind(T item, int position);
}
