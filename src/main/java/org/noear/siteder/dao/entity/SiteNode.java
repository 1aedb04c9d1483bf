package org.noear.siteder.dao.entity;

import android.text.TextUtils;

import org.noear.sited.Node;
import org.noear.sited.Source;

/**
 * 站点节点
 */
public class SiteNode extends Node {
    public SiteNode(Source source) {
        super(source);
    }

    public SiteConfig getConfig() {
        return (SiteConfig) config;
    }

    public boolean showWeb() {
        return config instanceof SiteConfig && ((SiteConfig) config).showWeb;
    }

    /**
     * The page to open in the browser for an item: the item url itself, or the node's durl when
     * the item has none.
     */
    public String getWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            if (config instanceof SiteConfig && !TextUtils.isEmpty(((SiteConfig) config).url)) {
                return ((SiteConfig) config).url;
            }
            return source == null ? null : source.url;
        }
        return url;
    }
}
