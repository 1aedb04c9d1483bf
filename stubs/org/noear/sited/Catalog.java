// Stand-in for the content-source engine: a source's local catalog, searched in memory.
package org.noear.sited;

import java.util.ArrayList;
import java.util.List;

public final class Catalog {
    public final List<BookEntry> books = new ArrayList<>();
    boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }
}
