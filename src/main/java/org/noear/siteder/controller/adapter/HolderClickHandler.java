package org.noear.siteder.controller.adapter;

import common.util.func.Fun2;

/**
 * Stores the holder's adapter position in the shared clickState and always returns FALSE.
 */
final class HolderClickHandler implements Fun2 {
    private final ItemViewHolder holder;

    HolderClickHandler(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object apply(Object event, Object view) {
        ItemViewHolder.clickState = this.holder.getAdapterPosition();
        return Boolean.FALSE;
    }
}
