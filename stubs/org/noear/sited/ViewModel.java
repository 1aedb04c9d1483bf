// Stand-in for the content-source engine: the view model a node's data is loaded into.
package org.noear.sited;

public interface ViewModel {
    void loadByConfig(Node node);

    void loadByJson(Node node, String... jsons);
}
