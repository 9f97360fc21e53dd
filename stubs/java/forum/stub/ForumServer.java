/*
 * Stand-in for the forum server (ServerConstant.serverUrls), which can't be had here: a small
 * HTTP server on this machine. It answers each action, a form post of data=<action> to Ipa.php,
 * with that action's reply in the data file (stubs/forum-data.json), and an unknown action with
 * 404. Under files/ it serves the images and pages that the data links to. "${server}" in the data
 * file stands for this server's own address.
 */
package forum.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ForumServer {

    private final HttpServer server;
    private final JsonObject replies;
    private final Path files;

    /**
     * Starts serving at baseUrl (http://host:port/) the replies of dataFile, and the files in the
     * folder files/ beside it.
     */
    public ForumServer(String baseUrl, Path dataFile) throws IOException {
        String data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        replies = JsonParser.parseString(data.replace("${server}", baseUrl)).getAsJsonObject();
        files = dataFile.toAbsolutePath().getParent().resolve("files");
        URI base = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "Ipa.php", this::answerAction);
        server.createContext(base.getPath() + "files/", this::sendFile);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAction(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = null;
        for (String field : form.split("&")) {
            if (field.startsWith("data=")) {
                action = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
            }
        }
        JsonElement reply = action == null ? null : replies.get(action);
        if (!"POST".equals(exchange.getRequestMethod()) || reply == null) {
            send(exchange, 404, "text/plain", ("unknown action: " + action).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        Path file = files.resolve(name.substring(name.lastIndexOf('/') + 1));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("no file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
