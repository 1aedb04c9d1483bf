// Stand-in for the content-source engine: one node of a source definition (attributes, child items, request settings).
package org.noear.sited;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Node {
    public static final class Value {
        private final int value;

        Value(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public String name;
    public Source source;
    public Attrs attrs = new Attrs();
    public NodeConfig config;
    public final List<Node> items = new ArrayList<>();
    public final List<Node> args = new ArrayList<>();

    public String title;
    public String url;
    public String logo;
    public String group;
    public int insertMode;

    public String parse;
    public String method;
    public Pattern expr;

    public int dtype;
    public int btype;
    public String orientation;
    public float ratio;
    public String style;
    public boolean hidden;
    public int loadMode;
    public boolean showNav;
    public boolean isLocal;
    public boolean isWebLink;

    public String key;
    public String note;
    public String hint;
    public String content;
    public String memo;
    public String image;
    public String link;
    public String mail;
    public Value type = new Value(0);

    public String encoding;
    String referer;
    String ua;
    String header;
    boolean cookie;
    boolean login;
    boolean download;
    boolean locked;

    public Node(Source source) {
        this.source = source;
    }

    void build(String tagName, Attrs a) {
        name = tagName;
        attrs = a;
        title = a.getString("title", "");
        url = a.getString("url", "");
        logo = a.getString("logo", "");
        group = a.getString("group", "");
        insertMode = a.getInt("insert", 0);
        parse = a.getString("parse", null);
        method = a.getString("method", "get");
        String ex = a.getString("expr", null);
        expr = (ex == null || ex.length() == 0) ? null : Pattern.compile(ex);
        dtype = a.getInt("dtype", source == null ? 0 : source.dtype);
        btype = a.getInt("btype", 0);
        orientation = a.getString("orientation", "");
        ratio = a.getFloat("ratio", 0);
        style = a.getString("style", "0");
        hidden = a.getInt("hidden", 0) > 0;
        loadMode = a.getInt("mode", 0);
        showNav = a.getInt("nav", 1) > 0;
        isLocal = a.getInt("local", 0) > 0;
        key = a.getString("key", "");
        note = a.getString("note", "");
        hint = a.getString("hint", "");
        content = a.getString("content", "");
        memo = a.getString("memo", "");
        image = a.getString("image", "");
        link = a.getString("link", "");
        mail = a.getString("mail", source == null ? "" : source.mail);
        type = new Value(a.getInt("type", 1));
        encoding = a.getString("encode", source == null ? "" : source.encode);
        referer = a.getString("referer", source == null ? "" : source.referer);
        ua = a.getString("ua", source == null ? "" : source.ua);
        header = a.getString("header", source == null ? "" : source.header);
        cookie = a.getInt("cookie", source != null && source.cookie ? 1 : 0) > 0;
        login = a.getInt("login", 0) > 0;
        download = a.getInt("download", 1) > 0;
        locked = a.getInt("locked", 0) > 0;
    }

    public String getTitle() {
        if (title != null && title.length() > 0) {
            return title;
        }
        return source == null ? "" : source.title;
    }

    public String getUrl() {
        if (url != null && url.length() > 0 && !url.contains("@")) {
            return source == null ? url : source.fullUrl(url);
        }
        return source == null ? "" : source.url;
    }

    public int getDtype() {
        return dtype;
    }

    public boolean isMatch(String url) {
        if (url == null || expr == null) {
            return false;
        }
        return expr.matcher(url).find();
    }

    public boolean isEmpty() {
        return name == null;
    }

    public boolean isStatic() {
        return (url == null || url.length() == 0) && parse == null;
    }

    public boolean hasMore() {
        return url != null && url.contains("@page");
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isDownloadDisabled() {
        return !download;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLoginRequired() {
        return login;
    }

    public boolean isWebPage() {
        return items.isEmpty() && url != null && url.length() > 0;
    }

    public String webUrl() {
        return source == null ? url : source.fullUrl(url);
    }

    public String getUserAgent() {
        return (ua == null || ua.length() == 0) ? "Mozilla/5.0 (Linux; Android 9) Mobile" : ua;
    }

    public boolean isCookieEnabled() {
        return cookie;
    }

    public String getCookies(String url) {
        return source == null ? null : source.getCookies();
    }

    public boolean isRefererEnabled() {
        return referer != null && referer.length() > 0;
    }

    public String getReferer(String url) {
        if (referer == null || referer.length() == 0) {
            return url;
        }
        if (referer.contains("@url")) {
            return referer.replace("@url", url == null ? "" : url);
        }
        return source == null ? referer : source.fullUrl(referer);
    }

    public boolean isHeaderEmpty() {
        return header == null || header.length() == 0;
    }

    public String getHeaders(String url) {
        return header == null ? "" : header;
    }

    public Map<String, String> getFullHeaders(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("User-Agent", getUserAgent());
        if (isRefererEnabled()) {
            map.put("Referer", getReferer(url));
        }
        if (isCookieEnabled()) {
            String c = getCookies(url);
            if (c != null && c.length() > 0) {
                map.put("Cookie", c);
            }
        }
        if (!isHeaderEmpty()) {
            for (String kv : header.split(";")) {
                String[] p = kv.split("=");
                if (p.length == 2) {
                    map.put(p[0], p[1]);
                }
            }
        }
        return map;
    }

    public String buildRequestUrl(String itemUrl, String searchKey, int page, Map<String, String> formArgs) {
        String tpl = url;
        if (tpl == null || tpl.length() == 0) {
            tpl = itemUrl == null ? "" : itemUrl;
        }
        tpl = tpl.replace("@url", itemUrl == null ? "" : itemUrl);
        tpl = tpl.replace("@key", enc(searchKey));
        tpl = tpl.replace("@page", String.valueOf(page));
        if (formArgs != null) {
            for (Map.Entry<String, String> kv : formArgs.entrySet()) {
                tpl = tpl.replace("@" + kv.getKey(), enc(kv.getValue()));
            }
        }
        return source == null ? tpl : source.fullUrl(tpl);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return s;
        }
    }
}
