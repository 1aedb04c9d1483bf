/*
 * Reader view options. The constructor reads the model, direction, scale and split indexes from
 * stored preferences, each defaulting to 0, and orientation starts at -1.
 */
package org.noear.siteder.model;

import common.core.prefs.PrefsStore;

public class ViewSettings {
    public int orientation = -1;
    public int modelIndex;
    public int directionIndex;
    public int scaleIndex;
    public int splitIndex;

    public ViewSettings() {
        modelIndex = PrefsStore.getInt("view_model", 0);
        directionIndex = PrefsStore.getInt("view_direction", 0);
        scaleIndex = PrefsStore.getInt("view_scale", 0);
        splitIndex = PrefsStore.getInt("view_split", 0);
    }
}
