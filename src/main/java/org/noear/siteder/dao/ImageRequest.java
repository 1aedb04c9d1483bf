package org.noear.siteder.dao;

import org.noear.sited.Source;

/**
 * Carries site, cookie key and referer into CookieDownloader. site must be non-null.
 */
public final class ImageRequest {
    public Source site;
    public String key;
    public String referer;
}
