// Stand-in for Google's reCAPTCHA v3 service, which can't be reached here; not Google's code.
// GET /token?action=register[&score=0.9] hands out a token for that action, as the widget would;
// POST /recaptcha/api/siteverify (form: secret, response) answers as siteverify does: success,
// the action and the score for a token it issued, once, with the right secret; else success false.
// Run: java stubs/RecaptchaStub.java [port, default 8081] [secret, default the settings' one]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RecaptchaStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        String secret = args.length > 1 ? args[1] : "RECAPTCHA_SECRET_PLACEHOLDER";
        Map<String, String> issued = new ConcurrentHashMap<>();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/token", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String token = UUID.randomUUID().toString();
            double score = Double.parseDouble(query.getOrDefault("score", "0.9"));
            String action = query.getOrDefault("action", "").replaceAll("[^\\w/]", "");
            issued.put(token, "\"action\":\"" + action + "\",\"score\":" + score);
            send(exchange, "text/plain", token);
        });
        server.createContext("/recaptcha/api/siteverify", exchange -> {
            Map<String, String> request = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            if (!secret.equals(request.get("secret"))) {
                answer = "\"success\":false,\"error-codes\":[\"invalid-input-secret\"]";
            } else {
                String grant = issued.remove(request.getOrDefault("response", ""));
                answer = grant == null ? "\"success\":false,\"error-codes\":[\"invalid-input-response\"]"
                        : "\"success\":true,\"hostname\":\"localhost\"," + grant;
            }
            send(exchange, "application/json", "{" + answer + "}");
        });
        server.start();
        System.out.println("reCAPTCHA stand-in on port " + port);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
