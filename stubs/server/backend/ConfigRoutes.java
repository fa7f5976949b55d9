// Stand-in for the app's backend config endpoints: the server config the app fetches at start
// (GET /v1.0/init/android/{package}) and the ad mediation config (GET /v1.0/ad/{appKey}/{version}),
// both answered in the encrypted envelope: the first from what this class holds, the second from
// the placements the app ships in its asset.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigRoutes {
    static final String APP = "sticker.emoji.emoticons.maker.free.stickersforwhatsapp";

    /** The placements the app ships (its asset), served to the app's own key as its mediation config. */
    static final String MEDIATION = "src/main/assets/mediation.json";

    /** Whether the privacy screen shows, per app package; a package not held is unknown (404). */
    public static final Map<String, Boolean> showPrivacy = new ConcurrentHashMap<>(Map.of(APP, true));

    static void register(BackendServer server) {
        server.route("/v1.0/init/android/", ConfigRoutes::init);
        server.route("/v1.0/ad/", ConfigRoutes::ad);
    }

    /** {"config":{"show_privacy":…}}, the flag sent only when the app asks with with_privacy=1. */
    static void init(HttpExchange exchange) throws IOException {
        String pkg = exchange.getRequestURI().getPath().substring("/v1.0/init/android/".length());
        Boolean privacy = showPrivacy.get(pkg);
        if (privacy == null) {
            BackendServer.sendJson(exchange, 404, "{\"status\":1,\"msg\":\"unknown package\"}");
            return;
        }
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String config = query.matches("(.*&)?with_privacy=1(&.*)?") ? "\"show_privacy\":" + privacy : "";
        BackendServer.sendJson(exchange, 200, BackendServer.envelope("{\"config\":{" + config + "}}"));
    }

    /** The app's placements as the JSON array the mediation parses; an app key not held is refused (status 1). */
    static void ad(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/v1.0/ad/".length()).split("/");
        if (parts.length != 2 || !parts[0].equals(APP)) {
            BackendServer.sendJson(exchange, 200, "{\"status\":1,\"msg\":\"unknown app key\"}");
            return;
        }
        BackendServer.sendJson(exchange, 200, BackendServer.envelope(Files.readString(Path.of(MEDIATION))));
    }
}
