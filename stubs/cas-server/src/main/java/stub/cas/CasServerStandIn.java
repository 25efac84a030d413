// Stand-in for the CAS sign-in server (not rebuilt): answers the two calls SkyCasApi makes, from users.json.
package stub.cas;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Port from the first argument, 8081 when none is given; 0 picks a free one.
 */
public class CasServerStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("CAS stand-in on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        JsonNode data = MAPPER.readTree(CasServerStandIn.class.getResource("/users.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Form field cToken: the login name that owns the token, or an empty body.
        server.createContext("/sltCas/validateToken", exchange -> {
            String token = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "cToken");
            answer(exchange, 200, token == null ? "" : data.path("tokens").path(token).asText(""), "text/plain");
        });
        // JSON userKey and systemCode: that user's record, 404 for an unknown user.
        server.createContext("/systemapi/bus/api/getUserInfo", exchange -> {
            JsonNode request = MAPPER.readTree(exchange.getRequestBody());
            String userKey = request.path("userKey").asText();
            JsonNode user = data.path("users").get(userKey);
            if (user == null) {
                answer(exchange, 404, "", "text/plain");
                return;
            }
            ObjectNode record = user.deepCopy();
            record.put("username", userKey).set("systemcode", request.path("systemCode"));
            answer(exchange, 200, MAPPER.writeValueAsString(record), "application/json");
        });
        server.start();
        return server;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
