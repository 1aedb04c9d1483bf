package org.noear.siteder.models;

import org.noear.siteder.dao.entity.SiteSource;

public class AddinInfo {
    public final SiteSource source;
    public String url;

    public AddinInfo(SiteSource source) {
        this.source = source;
        this.url = source.url;
    }
}
