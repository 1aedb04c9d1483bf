/*
 * Layout listener that calls owner.updateAdapter on every layout change of its view. The old and
 * new bounds are ignored, so even a change that leaves the size the same triggers a rebuild.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class UpdatePartLayoutChangeListener implements View.OnLayoutChangeListener {
    private final UpdatePart owner;

    private UpdatePartLayoutChangeListener(UpdatePart owner) {
        this.owner = owner;
    }

    /**
     * Private constructor; instances come only through this factory.
     */
    public static View.OnLayoutChangeListener create(UpdatePart owner) {
        return new UpdatePartLayoutChangeListener(owner);
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        owner.updateAdapter();
    }
}
