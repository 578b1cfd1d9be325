/*
 * Stand-in for the promoted-app server (the maker's ad server, which is not rebuilt): serves the
 * JSON list of a file, stubs/server/applist.json in the start, to every GET under /applist/ on
 * this machine; any other path answers 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromotedAppServer {

    /** port 0 takes a free one: server.getAddress().getPort() tells which. */
    public static HttpServer start(int port, final File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/applist/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(json.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
