// Stand-in for the content-source engine: the ordered attribute map of one definition node.
package org.noear.sited;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Attrs {
    final Map<String, String> map = new LinkedHashMap<>();

    public int count() {
        return map.size();
    }

    public boolean contains(String key) {
        return map.containsKey(key);
    }

    public String getString(String key, String def) {
        String v = map.get(key);
        return v == null ? def : v;
    }

    public int getInt(String key, int def) {
        String v = map.get(key);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public float getFloat(String key, float def) {
        String v = map.get(key);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    void put(String key, String value) {
        map.put(key, value);
    }
}
