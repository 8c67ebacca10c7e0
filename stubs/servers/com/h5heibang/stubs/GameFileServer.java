package com.h5heibang.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's file server (com.torrodor.game.util.Config's BASE_URL and RESOURCE_BASE_URL):
 * serves a folder (map.txt and the files it lists) over HTTP on 127.0.0.1 at a free port.
 * GET answers the file under the folder, or 404; POST answers with the request body it received.
 * Each request is kept in {@link #requests} as "METHOD path[?query]".
 */
public class GameFileServer {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private File root;

    /** Serves root; returns the base URL, ending in "/". */
    public String start(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        byte[] body;
        int code = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            body = ex.getRequestBody().readAllBytes();
        } else {
            File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(root.getPath() + File.separator)) {
                body = Files.readAllBytes(f.toPath());
            } else {
                code = 404;
                body = "not found".getBytes("UTF-8");
            }
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
