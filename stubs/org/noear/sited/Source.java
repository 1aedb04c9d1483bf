// Stand-in for the content-source engine: a loaded source definition (XML), its nodes, and the loads that fetch a
// node's page over HTTP and turn it into JSON with the node's script function.
package org.noear.sited;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class Source {
    static final Map<String, String> cache = new ConcurrentHashMap<>();

    public String id = "";
    public String url = "";
    public String title = "";
    public String name = "";
    public String author = "";
    public int version;
    public int engine;
    public int level;
    public int dtype;
    public String mail = "";
    public String extra = "";
    public boolean directOpen;
    public boolean useGlobalSearch;
    public final Catalog catalog = new Catalog();

    String encode = "";
    String referer = "";
    String ua = "";
    String header = "";
    boolean cookie;
    boolean nativeSource;
    Pattern expr;
    String cookies;

    protected Node root;
    protected final Map<String, Node> named = new HashMap<>();
    protected final List<Node> books = new ArrayList<>();
    protected final List<Node> sections = new ArrayList<>();
    protected final List<Node> tags = new ArrayList<>();
    private JsEngine js;

    public Source() {
    }

    protected void load(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
        Element el = doc.getDocumentElement();
        Attrs a = attrsOf(el);

        id = a.getString("id", "");
        url = a.getString("url", "");
        title = a.getString("title", "");
        name = a.getString("name", title);
        author = a.getString("author", "");
        version = a.getInt("ver", a.getInt("version", 0));
        engine = a.getInt("engine", 0);
        level = a.getInt("level", 0);
        dtype = a.getInt("dtype", 1);
        mail = a.getString("mail", "");
        extra = a.getString("extra", "");
        directOpen = a.getInt("directOpen", 0) > 0;
        useGlobalSearch = a.getInt("globalSearch", 1) > 0;
        encode = a.getString("encode", "");
        referer = a.getString("referer", "");
        ua = a.getString("ua", "");
        header = a.getString("header", "");
        cookie = a.getInt("cookie", 0) > 0;
        nativeSource = a.getInt("native", 0) > 0;
        String ex = a.getString("expr", null);
        expr = (ex == null || ex.length() == 0) ? null : Pattern.compile(ex);
        if (id.length() == 0) {
            id = url;
        }

        String script = "";
        root = makeNode("site", a);

        NodeList children = el.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element)) {
                continue;
            }
            Element c = (Element) children.item(i);
            String tag = c.getTagName();
            if ("script".equals(tag)) {
                script = script + c.getTextContent() + "\n";
            } else if ("home".equals(tag)) {
                named.put("home", buildTree(c));
                NodeList hc = c.getChildNodes();
                for (int j = 0; j < hc.getLength(); j++) {
                    if (hc.item(j) instanceof Element) {
                        Element h = (Element) hc.item(j);
                        named.put(h.getTagName(), buildTree(h));
                    }
                }
            } else if ("book".equals(tag)) {
                books.add(buildTree(c));
            } else if ("section".equals(tag)) {
                sections.add(buildTree(c));
            } else if ("tag".equals(tag)) {
                tags.add(buildTree(c));
            } else if ("catalog".equals(tag)) {
                Node n = buildTree(c);
                named.put(tag, n);
                for (Node it : n.items) {
                    BookEntry b = new BookEntry();
                    b.name = it.title;
                    b.url = fullUrl(it.url);
                    b.logo = it.logo;
                    b.author = it.attrs.getString("author", "");
                    catalog.books.add(b);
                }
                catalog.loaded = !n.items.isEmpty();
            } else {
                named.put(tag, buildTree(c));
            }
        }
        js = new JsEngine(this, script);
    }

    private static Attrs attrsOf(Element el) {
        Attrs a = new Attrs();
        NamedNodeMap nm = el.getAttributes();
        for (int i = 0; i < nm.getLength(); i++) {
            a.put(nm.item(i).getNodeName(), nm.item(i).getNodeValue());
        }
        return a;
    }

    private Node makeNode(String tag, Attrs a) {
        Node n = Site.factory.createTask(this);
        n.build(tag, a);
        NodeConfig cfg = Site.factory.createConfig(this);
        cfg.attrs = a;
        cfg.loadSettings();
        n.config = cfg;
        return n;
    }

    private Node buildTree(Element el) {
        Node n = makeNode(el.getTagName(), attrsOf(el));
        NodeList children = el.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                Element c = (Element) children.item(i);
                if ("item".equals(c.getTagName())) {
                    n.items.add(buildTree(c));
                } else if ("arg".equals(c.getTagName())) {
                    n.args.add(buildTree(c));
                }
            }
        }
        return n;
    }

    protected Node getNamedNode(String tag) {
        Node n = named.get(tag);
        if (n == null) {
            n = Site.factory.createTask(this);
            n.build(tag, new Attrs());
            n.hidden = true;
            NodeConfig cfg = Site.factory.createConfig(this);
            cfg.loadSettings();
            n.config = cfg;
            named.put(tag, n);
        }
        return n;
    }

    private Node emptyNode() {
        Node n = Site.factory.createTask(this);
        n.hidden = true;
        NodeConfig cfg = Site.factory.createConfig(this);
        cfg.loadSettings();
        n.config = cfg;
        return n;
    }

    private Node match(List<Node> list, String url) {
        for (Node n : list) {
            if (n.isMatch(url)) {
                return n;
            }
        }
        return null;
    }

    public String getExpr() {
        return expr == null ? "" : expr.pattern();
    }

    public boolean isNative() {
        return nativeSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMatch(String url) {
        if (url == null) {
            return false;
        }
        if (expr != null) {
            return expr.matcher(url).find();
        }
        try {
            return new URL(url).getHost().equalsIgnoreCase(new URL(this.url).getHost());
        } catch (Exception ex) {
            return false;
        }
    }

    public Node getBookNode(String url) {
        Node n = match(books, url);
        if (n == null && !books.isEmpty()) {
            n = books.get(0);
        }
        return n == null ? emptyNode() : n;
    }

    public Node getSectionNode(String url) {
        Node n = match(sections, url);
        if (n == null && !sections.isEmpty()) {
            n = sections.get(0);
        }
        return n == null ? emptyNode() : n;
    }

    public Node getTagNode(String url) {
        Node n = match(tags, url);
        if (n == null && !tags.isEmpty()) {
            n = tags.get(0);
        }
        return n == null ? emptyNode() : n;
    }

    public int getBookDtype(String url) {
        return getBookNode(url).dtype;
    }

    public Node matchLink(String url) {
        Node n = match(sections, url);
        if (n == null) {
            n = emptyNode();
            n.isWebLink = true;
        }
        return n;
    }

    public String fullUrl(String u) {
        if (u == null || u.length() == 0) {
            return url;
        }
        if (u.startsWith("http://") || u.startsWith("https://")) {
            return u;
        }
        try {
            return new URL(new URL(url), u).toString();
        } catch (Exception ex) {
            return u;
        }
    }

    public String getCookies() {
        if (Site.host != null) {
            String c = Site.host.getValue(this, "cookie");
            return c == null || c.length() == 0 ? null : c;
        }
        return cookies;
    }

    public void setCookies(String cookie) {
        if (Site.host != null) {
            Site.host.setValue(this, "cookie", cookie == null ? "" : cookie);
        } else {
            cookies = cookie;
        }
    }

    public boolean isLoggedIn() {
        String c = getCookies();
        if (c == null || c.length() == 0) {
            return false;
        }
        String check = getNamedNode("login").attrs.getString("check", "");
        return check.length() == 0 || c.contains(check);
    }

    public static void clearCache(Object keyOrKeys) {
        if (keyOrKeys == null) {
            return;
        }
        if (keyOrKeys instanceof Iterable) {
            for (Object k : (Iterable<?>) keyOrKeys) {
                clearCache(k);
            }
        } else if (keyOrKeys instanceof Object[]) {
            for (Object k : (Object[]) keyOrKeys) {
                clearCache(k);
            }
        } else {
            String k = keyOrKeys.toString();
            cache.remove(k);
            for (String u : new ArrayList<>(cache.keySet())) {
                if (u.startsWith(k)) {
                    cache.remove(u);
                }
            }
        }
    }

    public void loadHome(final ViewModel vm, final int page, final boolean isUpdate, final LoadCallback cb) {
        final Node[] parts = {getNamedNode("hots"), getNamedNode("updates"), getNamedNode("tags")};
        final int[] first = {1};
        runChain(vm, isUpdate, page, parts, 0, first, cb);
    }

    private void runChain(final ViewModel vm, final boolean isUpdate, final int page, final Node[] parts, final int i,
                          final int[] first, final LoadCallback cb) {
        if (i >= parts.length) {
            cb.run(first[0]);
            return;
        }
        Node n = parts[i];
        if (n.hidden || n.isEmpty()) {
            runChain(vm, isUpdate, page, parts, i + 1, first, cb);
            return;
        }
        run(vm, isUpdate, null, null, page, n, null, code -> {
            if (code != 1 && first[0] == 1) {
                first[0] = code;
            }
            runChain(vm, isUpdate, page, parts, i + 1, first, cb);
        });
    }

    public void loadTag(ViewModel vm, int page, String url, Node tagNode, LoadCallback cb) {
        run(vm, false, url, null, page, tagNode, null, cb);
    }

    public void search(ViewModel vm, String key, int page, Node searchNode, LoadCallback cb) {
        if (searchNode != null && searchNode.isLocal) {
            final List<Node> found = new ArrayList<>();
            for (BookEntry b : catalog.books) {
                if (b.name != null && key != null && b.name.contains(key)) {
                    Node n = Site.factory.createTask(this);
                    n.name = "search";
                    n.title = b.name;
                    n.url = b.url;
                    n.logo = b.logo;
                    found.add(n);
                }
            }
            Site.ui.execute(() -> {
                for (Node n : found) {
                    vm.loadByConfig(n);
                }
                cb.run(1);
            });
            return;
        }
        run(vm, false, null, key, page, searchNode, null, cb);
    }

    public void loadNode(ViewModel vm, boolean isUpdate, String url, Node node, LoadCallback cb) {
        run(vm, isUpdate, url, null, 1, node, null, cb);
    }

    public void loadNode(ViewModel vm, boolean isUpdate, String url, Node node, Map<String, String> args, LoadCallback cb) {
        run(vm, isUpdate, url, null, 1, node, args, cb);
    }

    private void run(final ViewModel vm, final boolean isUpdate, final String itemUrl, final String key, final int page,
                     final Node node, final Map<String, String> args, final LoadCallback cb) {
        if (node == null || node.isEmpty()) {
            Site.ui.execute(() -> cb.run(-2));
            return;
        }
        if (node.isLoginRequired() && !isLoggedIn()) {
            Site.ui.execute(() -> cb.run(99));
            return;
        }
        if (node.isStatic()) {
            Site.ui.execute(() -> {
                vm.loadByConfig(node);
                cb.run(1);
            });
            return;
        }
        Site.worker.execute(() -> {
            final String reqUrl = node.buildRequestUrl(itemUrl, key, page, args);
            String html;
            try {
                html = isUpdate ? null : cache.get(reqUrl);
                if (html == null) {
                    String body = null;
                    String target = reqUrl;
                    if ("post".equalsIgnoreCase(node.method)) {
                        int q = reqUrl.indexOf('?');
                        if (q > 0) {
                            target = reqUrl.substring(0, q);
                            body = reqUrl.substring(q + 1);
                        }
                    }
                    html = Http.request(target, node.method, body, node.getFullHeaders(reqUrl), node.encoding);
                    cache.put(reqUrl, html);
                }
            } catch (Throwable ex) {
                Site.log(this, "Http.get", reqUrl, ex);
                Site.ui.execute(() -> cb.run(-1));
                return;
            }
            final String[] jsons;
            try {
                if (node.parse == null) {
                    jsons = new String[]{html};
                } else {
                    Map<String, String> all = new HashMap<>();
                    if (args != null) {
                        all.putAll(args);
                    }
                    if (key != null) {
                        all.put("key", key);
                    }
                    all.put("page", String.valueOf(page));
                    jsons = js.call(node.parse, itemUrl == null ? reqUrl : itemUrl, html, all);
                }
            } catch (Throwable ex) {
                Site.log(this, "JsEngine.call", node.parse, ex);
                Site.ui.execute(() -> cb.run(-2));
                return;
            }
            Site.ui.execute(() -> {
                vm.loadByJson(node, jsons);
                cb.run(1);
            });
        });
    }
}
