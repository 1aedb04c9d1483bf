package org.noear.siteder;

import com.sun.net.httpserver.HttpServer;

import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in web: serves stubs/web (the add-in centre page and the demo content site) on 127.0.0.1.
 * In text files the token {host} becomes this server's address, so the demo sources point here.
 */
public final class WebStandIn {
    public static final File ROOT = new File("stubs/web");

    private final HttpServer server;
    public final String host;

    public WebStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(ROOT, path.endsWith("/") ? path + "index.html" : path);
            byte[] body;
            int code = 200;
            if (file.isFile() && file.getCanonicalPath().startsWith(ROOT.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                String name = file.getName();
                if (name.endsWith(".html") || name.endsWith(".sited") || name.endsWith(".txt") || name.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type",
                            name.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
                }
            } else {
                code = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The text of a file under stubs/web, with {host} filled in. */
    public String text(String path) throws IOException {
        return new String(Files.readAllBytes(new File(ROOT, path).toPath()), StandardCharsets.UTF_8).replace("{host}", host);
    }

    /** Installs a source definition as the app does: registers it and stores it among the installed sources. */
    public static ActionResult install(String definition) {
        ActionResult source = SourceApi.registerSource(definition, null);
        HistoryDao.addSource(source, definition, true);
        return source;
    }

    public void stop() {
        server.stop(0);
    }
}
