// Stand-in for the analytics endpoint of the app's backend: POST {backend}/analytics/{appKey} with
// the form body data=<json>. It keeps each JSON it receives, by app key, and answers 200.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsRoutes {
    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        server.route("/analytics/", exchange -> {
            String body = BackendServer.body(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("data=")) {
                BackendServer.sendJson(exchange, 400, "{\"status\":1}");
                return;
            }
            String appKey = exchange.getRequestURI().getPath().substring("/analytics/".length());
            RECEIVED.computeIfAbsent(appKey, k -> new ArrayList<>()).add(body.substring("data=".length()));
            BackendServer.sendJson(exchange, 200, "{\"status\":0}");
        });
    }

    /** The JSON documents received so far for one app key, oldest first. */
    public static synchronized List<String> received(String appKey) {
        return new ArrayList<>(RECEIVED.getOrDefault(appKey, new ArrayList<>()));
    }
}
