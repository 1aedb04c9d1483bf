/*
 * RecyclerView adapter whose rows come from Cell objects built by the factory, each carrying its
 * own ItemViewHolder. Binding maps the adapter position to an item, optionally in reverse order.
 */
package org.noear.siteder.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import common.util.func.Fun0;

import org.noear.siteder.widget.cell.Cell;

import java.util.List;

public final class RecyclerListAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    public ViewTag header;
    public ViewTag footer;
    public boolean reversed = false;
    protected Fun0<Cell<T>> factory;

    public RecyclerListAdapter(Fun0<Cell<T>> factory) {
        this.factory = factory;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is created the same way; the shared header and footer
        // tags are copied onto each new holder.
        ItemViewHolder holder = this.factory.run().holder;
        holder.header = this.header;
        holder.footer = this.footer;
        return holder;
    }

    public final RecyclerListAdapter<T> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Reversed order example: with 5 items, position 0 binds items[4] and position 4 binds
        // items[0]; the cell still receives the adapter position.
        if (this.reversed) {
            viewHolder.cell.bind(this.items.get((this.items.size() - 1) - position), position);
            return;
        }
        viewHolder.cell.bind(this.items.get(position), position);
    }

    @Override
    public final int getItemCount() {
        // items must be set through setItems before the RecyclerView asks for the count.
        return this.items.size();
    }
}
