/*
 * Plain record of a site's name, url, logo and dtype.
 */
package org.noear.siteder.model;

public class Site {
    public String name;
    public String url;
    public String logo;
    public int dtype;
}
