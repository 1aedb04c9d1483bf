/*
 * Keeps an add-in's source and a url copied from it at construction.
 */
package org.noear.siteder.models;

import org.noear.siteder.dao.entity.ActionResult;

public class AddinInfo {
    public final ActionResult source;
    public String url;

    public AddinInfo(ActionResult source) {
        this.source = source;
        this.url = source.url;
    }
}
