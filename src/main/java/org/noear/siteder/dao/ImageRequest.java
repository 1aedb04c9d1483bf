/*
 * Carries the site, the cookie and header key, and the referer for one picture download to
 * CookieDownloader.
 */
package org.noear.siteder.dao;

import org.noear.siteder.dao.entity.SiteNode;

public final class ImageRequest {
    public SiteNode site;
    public String key;
    public String referer;
}
