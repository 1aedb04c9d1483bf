/*
 * Describes a playable item's url, type and mime type. The constructor puts its one logo value
 * into logo, coverUrl and cover, and the url-only form leaves the other fields null.
 */
package org.noear.siteder.model;

public class PlayableSource {
    public String url;
    public String type;
    public String mimeType;
    public String extension;

    public String logo;
    public String coverUrl;
    public String cover;

    public PlayableSource(String url, String type, String mime, String logo) {
        this.url = url;
        this.type = type;
        this.mimeType = mime;
        this.logo = logo;
        this.coverUrl = logo;
        this.cover = logo;
    }

    public PlayableSource(String url) {
        this(url, null, null, null);
    }
}
