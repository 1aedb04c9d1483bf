// Stand-in for the content-source engine: makes the node and config instances of a source, so the app's subclasses are used.
package org.noear.sited;

public class NodeFactory {
    public Node createTask(Source source) {
        return new Node(source);
    }

    public NodeConfig createConfig(Source source) {
        return new NodeConfig(source);
    }
}
