package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final UpdatePart owner;

    private ListItemClickListener(UpdatePart owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(UpdatePart owner) {
        return new ListItemClickListener(owner);
    }

    /**
     * Passes the row id, not the position, so the owner's adapter must supply meaningful ids.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        UpdatePart.openSelected(owner, id);
    }
}
