// Stand-in for the Tenor and Giphy APIs and their media hosts, which can't be had here: trending
// and search lists, paged, answered from the GIF files held under gifs/<type>/ (gifs, stickers,
// text, emoji; a file's name is its id and its words its title), and those files served for the
// download. The folder is the setting backend.gifs, by default stubs/server/backend/gifs.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GifRoutes {
    private GifRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/tenor/v1/", GifRoutes::tenor);
        server.route("/giphy/v1/", GifRoutes::giphy);
        server.route("/gifs/", GifRoutes::file);
    }

    private static File folder(String type) {
        return new File(System.getProperty("backend.gifs", "stubs/server/backend/gifs"), type);
    }

    /** The files of one type whose titles hold every word of the query (all of them without one). */
    private static List<File> find(String type, String query) {
        File[] files = folder(type).listFiles((dir, name) -> name.endsWith(".gif"));
        List<File> found = new ArrayList<>();
        if (files == null) {
            return found;
        }
        Arrays.sort(files);
        for (File file : files) {
            String title = title(file);
            boolean match = true;
            for (String word : query == null ? new String[0] : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= title.contains(word);
            }
            if (match) {
                found.add(file);
            }
        }
        return found;
    }

    private static String title(File file) {
        return file.getName().replace(".gif", "").replace('-', ' ');
    }

    private static String id(File file) {
        return file.getName().replace(".gif", "");
    }

    private static String url(HttpExchange exchange, String type, File file) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/gifs/" + type + "/" + file.getName();
    }

    /** Width and height from the GIF's logical screen descriptor. */
    private static int[] dims(File file) throws IOException {
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 10);
        return new int[] {(head[6] & 0xff) | (head[7] & 0xff) << 8, (head[8] & 0xff) | (head[9] & 0xff) << 8};
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** /tenor/v1/trending and /tenor/v1/search?q=: limit and pos (the index of the page's first). */
    private static void tenor(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String action = exchange.getRequestURI().getPath().substring("/tenor/v1/".length());
        if (params.getOrDefault("key", "").isEmpty()) {
            BackendServer.sendJson(exchange, 401, "{\"error\":\"an API key is required\"}");
            return;
        }
        if (!action.equals("trending") && !(action.equals("search") && params.containsKey("q"))) {
            BackendServer.sendJson(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (!folder("gifs").isDirectory()) {
            BackendServer.sendJson(exchange, 500, "{\"error\":\"no GIF catalogue\"}");
            return;
        }
        List<File> found = find("gifs", params.get("q"));
        int pos = number(params.get("pos"), 0);
        int end = Math.min(found.size(), pos + number(params.get("limit"), 20));
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = pos; i < end; i++) {
            File file = found.get(i);
            int[] dims = dims(file);
            json.append(i > pos ? "," : "").append("{\"id\":").append(quote(id(file)))
                    .append(",\"title\":").append(quote(title(file)))
                    .append(",\"url\":").append(quote(url(exchange, "gifs", file)))
                    .append(",\"itemurl\":").append(quote(url(exchange, "gifs", file)))
                    .append(",\"media\":[{\"GIF\":{\"url\":").append(quote(url(exchange, "gifs", file)))
                    .append(",\"dims\":[").append(dims[0]).append(',').append(dims[1])
                    .append("],\"size\":").append(file.length()).append("}}]}");
        }
        json.append("],\"next\":").append(quote(end < found.size() ? String.valueOf(end) : "")).append('}');
        BackendServer.sendJson(exchange, 200, json.toString());
    }

    /** /giphy/v1/<type>/trending and /giphy/v1/<type>/search?q=: offset and limit. */
    private static void giphy(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String[] path = exchange.getRequestURI().getPath().substring("/giphy/v1/".length()).split("/");
        if (path.length != 2 || !folder(path[0]).isDirectory()
                || !(path[1].equals("trending") || path[1].equals("search") && params.containsKey("q"))) {
            BackendServer.sendJson(exchange, 404, "{\"meta\":{\"status\":404}}");
            return;
        }
        List<File> found = find(path[0], params.get("q"));
        int offset = number(params.get("offset"), 0);
        int end = Math.min(found.size(), offset + number(params.get("limit"), 25));
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = offset; i < end; i++) {
            File file = found.get(i);
            String image = "{\"url\":" + quote(url(exchange, path[0], file)) + ",\"size\":" + file.length() + "}";
            json.append(i > offset ? "," : "").append("{\"id\":").append(quote(id(file)))
                    .append(",\"title\":").append(quote(title(file)))
                    .append(",\"url\":").append(quote(url(exchange, path[0], file)))
                    .append(",\"images\":{\"downsized\":").append(image)
                    .append(",\"downsized_small\":").append(image).append("}}");
        }
        json.append("],\"pagination\":{\"total_count\":").append(found.size())
                .append(",\"count\":").append(Math.max(0, end - offset))
                .append(",\"offset\":").append(offset).append("}}");
        BackendServer.sendJson(exchange, 200, json.toString());
    }

    /** /gifs/<type>/<name>.gif: the file's bytes. */
    private static void file(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/gifs/".length()).split("/");
        File file = path.length == 2 ? new File(folder(path[0]), path[1]) : null;
        if (file == null || !path[1].endsWith(".gif") || !file.isFile()) {
            BackendServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BackendServer.send(exchange, 200, "image/gif", Files.readAllBytes(file.toPath()));
    }
}
