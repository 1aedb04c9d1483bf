/*
 * Forwards a row tap to the static UpdatePart.openSelected, passing the row id rather than the
 * position, so the adapter's ids decide what opens.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

final class UpdatePartItemClickListener implements AdapterView.OnItemClickListener {
    private final UpdatePart owner;

    private UpdatePartItemClickListener(UpdatePart owner) {
        this.owner = owner;
    }

    /**
     * Private constructor; this factory is the only way to get an instance.
     */
    public static AdapterView.OnItemClickListener create(UpdatePart owner) {
        return new UpdatePartItemClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        UpdatePart.openSelected(owner, id);
    }
}
