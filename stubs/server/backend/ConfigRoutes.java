// Stand-in for the app's backend config endpoints: the server config the app fetches at start
// (GET /v1.0/init/android/{package}) and the ad mediation config (GET /v1.0/ad/{appKey}/{version}),
// both answered in the encrypted envelope, built from what this class holds.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigRoutes {
    static final String APP = "sticker.emoji.emoticons.maker.free.stickersforwhatsapp";

    /** One ad of a placement: the platform number, the ad type and the network's unit id. */
    public record Ad(int platform, String type, String unitId) {}

    /** A placement of the mediation config, found by its position code (the app's pid). */
    public record Placement(int id, String name, String positionCode, List<Ad> ads) {}

    /** Whether the privacy screen shows, per app package; a package not held is unknown (404). */
    public static final Map<String, Boolean> showPrivacy = new ConcurrentHashMap<>(Map.of(APP, true));

    /** The placements per app key; an app key not held is refused (status 1). */
    public static final Map<String, List<Placement>> placements = new ConcurrentHashMap<>(Map.of(APP, List.of(
            new Placement(1, "details banner", "stk_details", List.of(new Ad(100, "banner", "unit-banner"))),
            new Placement(2, "save interstitial", "stk_save", List.of(new Ad(100, "interstitial", "unit-interstitial"))))));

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

    /** The placements of the app key as the JSON array the mediation parses. */
    static void ad(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/v1.0/ad/".length()).split("/");
        List<Placement> held = parts.length == 2 ? placements.get(parts[0]) : null;
        if (held == null) {
            BackendServer.sendJson(exchange, 200, "{\"status\":1,\"msg\":\"unknown app key\"}");
            return;
        }
        List<String> items = new ArrayList<>();
        for (Placement p : held) {
            List<String> ads = new ArrayList<>();
            for (Ad ad : p.ads()) {
                ads.add(String.format("{\"platform\":%d,\"type\":\"%s\",\"params\":{\"unit_id\":\"%s\"}}",
                        ad.platform(), ad.type(), ad.unitId()));
            }
            items.add(String.format("{\"id\":%d,\"name\":\"%s\",\"position_code\":\"%s\",\"ads\":[%s]}",
                    p.id(), p.name(), p.positionCode(), String.join(",", ads)));
        }
        BackendServer.sendJson(exchange, 200, BackendServer.envelope("[" + String.join(",", items) + "]"));
    }
}
