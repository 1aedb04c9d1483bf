// Stand-in for the small JSON helper library: reads JSON text and builds JSON objects, over org.json.
package data.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class JsonNode implements Iterable<JsonNode> {
    private Object value;

    public JsonNode() {
        value = new JSONObject();
    }

    private JsonNode(Object value) {
        this.value = value;
    }

    public static JsonNode load(String text) {
        if (text == null) {
            return new JsonNode(null);
        }
        try {
            return new JsonNode(new JSONTokener(text).nextValue());
        } catch (JSONException ex) {
            return new JsonNode(null);
        }
    }

    public boolean isObject() {
        return value instanceof JSONObject;
    }

    public boolean isArray() {
        return value instanceof JSONArray;
    }

    public JsonNode get(String key) {
        if (value instanceof JSONObject) {
            return new JsonNode(((JSONObject) value).opt(key));
        }
        return new JsonNode(null);
    }

    public String getString() {
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    public int getInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return 0;
    }

    public JsonNode asArray() {
        if (value instanceof JSONArray) {
            return this;
        }
        return new JsonNode(new JSONArray());
    }

    public int count() {
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length();
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length();
        }
        return 0;
    }

    @Override
    public Iterator<JsonNode> iterator() {
        if (!(value instanceof JSONArray)) {
            return Collections.<JsonNode>emptyList().iterator();
        }
        JSONArray arr = (JSONArray) value;
        List<JsonNode> list = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            list.add(new JsonNode(arr.opt(i)));
        }
        return list.iterator();
    }

    public JsonNode set(String key, Object v) {
        if (!(value instanceof JSONObject)) {
            value = new JSONObject();
        }
        try {
            ((JSONObject) value).put(key, v == null ? JSONObject.NULL : v);
        } catch (JSONException ex) {
        }
        return this;
    }

    public String toJson() {
        return value == null ? "null" : value.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
