/*
 * Turns a query string into an ordered map of decoded names to decoded values. Entries keep the
 * order of the pairs, a later duplicate name overwrites the earlier value, and a null or empty
 * query gives an empty map.
 */
package org.noear.siteder.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a url query (a=1&b=2) into its decoded parameters.
 */
public class QueryParser {

    public static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.length() == 0) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // The pair is split at the first '=' only, so "a=b=c" maps a to "b=c". A pair with no
            // '=', such as "flag", maps to an empty value.
            int idx = pair.indexOf('=');
            if (idx < 0) {
                map.put(Uri.decode(pair), "");
            } else {
                map.put(Uri.decode(pair.substring(0, idx)), Uri.decode(pair.substring(idx + 1)));
            }
        }
        return map;
    }
}
