// Stand-in for io.github.xiechanglei.base.common (stubs/base-common): only the members the starter calls.
package io.github.xiechanglei.base.common.http;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Builds a POST of form parameters or of one JSON object, sent with the JDK's HTTP client.
 */
public class HttpHelper {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object json;

    public static HttpHelper build() {
        return new HttpHelper();
    }

    public HttpHelper transfer(Consumer<HttpHelper> transfer) {
        transfer.accept(this);
        return this;
    }

    public HttpHelper param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public HttpHelper json(Object json) {
        this.json = json;
        return this;
    }

    public HttpResponse post(String url) throws IOException, InterruptedException {
        String body;
        String type;
        if (json != null) {
            body = MAPPER.writeValueAsString(json);
            type = "application/json";
        } else {
            body = params.entrySet().stream()
                    .map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
                    .collect(Collectors.joining("&"));
            type = "application/x-www-form-urlencoded";
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", type)
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return new HttpResponse(CLIENT.send(request, java.net.http.HttpResponse.BodyHandlers.ofString()).body());
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
