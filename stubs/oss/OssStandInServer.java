/*
 * Stand-in for an Aliyun OSS server, which can't be had here: the JDK's HTTP server on 127.0.0.1 at a
 * free port, path-style (/bucket/key) as the SDK sends to an IP endpoint. Objects are files under a
 * root folder, a sub-folder per bucket. PUT stores the body (403 AccessDenied unless signed), GET
 * returns it; a missing bucket or key answers 404 with OSS's XML error body.
 */
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class OssStandInServer {
    private final File root;
    private final HttpServer server;

    public OssStandInServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the oss.endpoint setting. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
            File bucket = new File(root, parts[0]);
            File object = new File(bucket, parts.length > 1 ? parts[1] : "");
            exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            if (!bucket.isDirectory()) {
                error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                    error(exchange, 403, "AccessDenied", "The request is not signed.");
                    return;
                }
                object.getParentFile().mkdirs();
                Files.copy(exchange.getRequestBody(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
                exchange.getResponseHeaders().set("ETag", "\"" + object.length() + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if (!object.isFile()) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                exchange.sendResponseHeaders(200, object.length());
                Files.copy(object.toPath(), exchange.getResponseBody());
            }
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
