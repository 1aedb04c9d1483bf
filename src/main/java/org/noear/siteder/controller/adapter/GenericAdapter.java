/*
 * List adapter for AdapterView widgets that turns each item of a list into a row through a Cell
 * made by the factory. getView either builds a new cell or reuses the one behind a recycled view,
 * then binds the item and its position.
 */
package org.noear.siteder.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import common.util.func.Fun0;

import org.noear.siteder.widget.cell.Cell;

import java.util.List;

public final class GenericAdapter<T> extends BaseAdapter {
    public List<T> items;
    Fun0<Cell<T>> factory;

    public GenericAdapter(Fun0<Cell<T>> factory) {
        this.factory = factory;
    }

    public final GenericAdapter<T> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    @Override
    public final int getCount() {
        // items has no default, so setItems or a direct assignment must happen before the adapter
        // is attached to a list.
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        T item = this.items.get(position);
        Cell<T> cell;
        // A new row comes from the factory, and its cell.view is returned. A recycled row gets its
        // Cell back from the view's tag, so reuse depends on the Cell being stored as that tag.
        if (convertView == null) {
            cell = this.factory.run();
            cell.bind(item, position);
            convertView = cell.view;
        } else {
            cell = (Cell<T>) convertView.getTag();
            cell.bind(item, position);
        }
        return convertView;
    }
}
