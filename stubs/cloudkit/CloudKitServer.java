/*
 * Stand-in for the CloudKit web service's records query, a small working server on this machine.
 * It answers POST .../records/query?ckAPIToken=... with the records of the requested record type
 * from records.json beside it, refuses a request without a token, and answers an unknown record
 * type with no records.
 * Start: java -cp <classes and Gson> cloudkit.CloudKitServer <port>  (see the README)
 */
package cloudkit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class CloudKitServer {

    private final HttpServer server;
    private final JsonObject recordsByType;

    public CloudKitServer(int port) throws IOException {
        try (InputStream in = CloudKitServer.class.getResourceAsStream("records.json")) {
            recordsByType = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/database/", this::handle);
    }

    public CloudKitServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to point Services.SERVER_URL at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/records/query")) {
                reply(exchange, 404, error("NOT_FOUND", "Unknown request"));
                return;
            }
            // Only a non-empty ckAPIToken is required and its value is never checked, whereas the
            // CloudKit web service rejects a token it did not issue.
            if (token(exchange.getRequestURI().getRawQuery()) == null) {
                reply(exchange, 401, error("AUTHENTICATION_FAILED", "Missing ckAPIToken"));
                return;
            }
            JsonObject body;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (RuntimeException e) {
                reply(exchange, 400, error("BAD_REQUEST", "The body is not a records query"));
                return;
            }
            JsonObject query = body.getAsJsonObject("query");
            JsonElement type = query == null ? null : query.get("recordType");
            if (type == null || !type.isJsonPrimitive()) {
                reply(exchange, 400, error("BAD_REQUEST", "The query names no recordType"));
                return;
            }
            // Filters, sort order and result limits in the query are ignored, and every stored
            // record of the type comes back at once, whereas CloudKit applies them and can page
            // results with a continuation marker.
            JsonArray records = recordsByType.has(type.getAsString())
                    ? recordsByType.getAsJsonArray(type.getAsString()) : new JsonArray();
            JsonObject answer = new JsonObject();
            answer.add("records", records);
            reply(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private static String token(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("ckAPIToken")) {
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    private static JsonObject error(String code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("serverErrorCode", code);
        error.addProperty("reason", reason);
        return error;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        CloudKitServer server = new CloudKitServer(port).start();
        System.out.println("CloudKit stand-in listening on " + server.url());
    }
}
