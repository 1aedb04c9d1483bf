/*
 * RecyclerView holder that pairs a row view with its Cell and, through HolderClickHandler, records
 * which row was touched last.
 */
package org.noear.siteder.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.widget.cell.Cell;

public final class ItemViewHolder<D> extends RecyclerView.ViewHolder {
    /**
     * Shared by every holder: HolderClickHandler writes the adapter position of the most recently
     * touched row here.
     */
    public static int clickState;
    public ViewTag header;
    public ViewTag footer;
    public final Cell<D> cell;

    public ItemViewHolder(View itemView, Cell<D> cell) {
        super(itemView);
        this.cell = cell;
        GestureHelper.attach(itemView, new HolderClickHandler(this));
    }
}
