/*
 * NodeConfig that fills three display settings from the node's attributes when loadSettings runs:
 * whether to show a web view, the URL to use and a tag.
 */
package org.noear.siteder.dao.entity;

import android.text.TextUtils;

import org.noear.sited.NodeConfig;
import org.noear.sited.Source;

/**
 * 站点配置
 * */
public final class SiteConfig extends NodeConfig {
    public SiteConfig(Source site){
        super(site);
    }

    public boolean showWeb;
    public String url;
    public String tag;

    @Override
    public final void loadSettings(){

        // The default is 1 unless the source is native, in which case it is 0. Any value above
        // zero counts as true: for example, 2 gives true and -1 gives false. The cast requires the
        // source to be an ActionResult.
        showWeb = attrs.getInt("showWeb",((ActionResult)source).isNative()?0:1) >0;
        // When durl is absent, the source's own url is used.
        url = attrs.getString("durl",source.url);
        tag = attrs.getString("btag",null);

        // 没有 btag 时退回 dtag
        if(TextUtils.isEmpty(tag)){
            tag = attrs.getString("dtag",null);
        }
    }
}
