// Stand-in for the content-source engine: per-node settings, subclassed by the app to read its own attributes.
package org.noear.sited;

public class NodeConfig {
    public final Source source;
    public Attrs attrs = new Attrs();

    public NodeConfig(Source source) {
        this.source = source;
    }

    public void loadSettings() {
    }
}
