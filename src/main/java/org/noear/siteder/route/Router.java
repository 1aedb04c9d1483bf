package org.noear.siteder.route;

import org.noear.siteder.AddinCallback;
import org.noear.siteder.Navigator;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.SiteLoader;

/**
 * Opens a sited:// link, or the url a web page unwrapped from sited://key?url, from a page that
 * shows it. A .sited definition is installed through the page (AddinCallback records it); every
 * other link goes the way Navigator.openSited describes.
 */
public final class Router {
    public static void open(BaseFragment host, String url) {
        if (!url.startsWith("sited://") && url.indexOf(".sited") > 0) {
            SiteLoader.load(url, true, new AddinCallback(host));
        } else {
            Navigator.openSited(host.getActivity(), url);
        }
    }
}
