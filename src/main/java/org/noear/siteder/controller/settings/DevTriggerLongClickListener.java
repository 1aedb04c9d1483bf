/*
 * Long-press handler that makes the owner's developer panel visible and returns true, so the press
 * counts as handled.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

final class DevTriggerLongClickListener implements View.OnLongClickListener {
    private final OtherSettingsBaseFragment owner;

    private DevTriggerLongClickListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(OtherSettingsBaseFragment owner) {
        return new DevTriggerLongClickListener(owner);
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.devPanel.setVisibility(View.VISIBLE);
        return true;
    }
}
