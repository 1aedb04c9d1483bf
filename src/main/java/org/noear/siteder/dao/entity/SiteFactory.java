/*
 * NodeFactory that makes the engine build a SiteNode task and a SiteConfig configuration for each
 * source it is given.
 */
package org.noear.siteder.dao.entity;

import org.noear.sited.Node;
import org.noear.sited.NodeConfig;
import org.noear.sited.NodeFactory;
import org.noear.sited.Source;

public final class SiteFactory extends NodeFactory {
    @Override
    public final Node createTask(Source site) {
        return new SiteNode(site);
    }
    @Override
    public final NodeConfig createConfig(Source site) {
        return new SiteConfig(site);
    }
}
