// Stand-in for the app's backend, which can't be had here: a small JDK-only HTTP server on
// 127.0.0.1, at the port of the app's one backend setting (R.string.backend_url), that the tests
// and the start command run. Each area keeps its endpoints in a class of its own beside this one,
// registered in shared().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    public static final int PORT = 18080;
    private static BackendServer shared;
    private final HttpServer server;

    /** The one server of this JVM, with every area's endpoints. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer(PORT);
            ConfigRoutes.register(shared);
            FeedbackRoutes.register(shared);
            AnalyticsRoutes.register(shared);
            GifRoutes.register(shared);
        }
        return shared;
    }

    private BackendServer(int port) throws IOException {
        // Each Robolectric sandbox loads this class anew: the server of an earlier sandbox, kept
        // JVM-wide in the system properties, gives the port up first.
        Object earlier = System.getProperties().get(BackendServer.class.getName());
        if (earlier instanceof HttpServer) {
            ((HttpServer) earlier).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.start();
        System.getProperties().put(BackendServer.class.getName(), server);
    }

    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * What the app's key store hands back (CONFIG_KEYSTORE_KEY and CONFIG_KEYSTORE_IV, the same
     * settings its stand-in reads): AES/CBC without padding under the lower-case MD5 hex of the key,
     * as the app decrypts, so the JSON is padded with spaces to the block, then base64.
     */
    public static String encrypt(String json) {
        try {
            byte[] plain = json.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(md5Hex(System.getenv("CONFIG_KEYSTORE_KEY")).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(System.getenv("CONFIG_KEYSTORE_IV").getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The envelope the app reads: {"status":0,"data":"<encrypted json>"}. */
    public static String envelope(String json) {
        return "{\"status\":0,\"data\":\"" + encrypt(json) + "\"}";
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        shared();
        System.out.println("stand-in backend on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
