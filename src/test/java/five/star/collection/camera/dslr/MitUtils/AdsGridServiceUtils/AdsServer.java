/*
 * Runs an HTTP server for the tests in place of the ads backend. Each request becomes a sorted map
 * of its path and decoded form fields, kept in a list that received(path) filters later.
 * Construction points the base URL system property at the server. Tests create one server per
 * case, may swap adsReply between loads, and close it afterwards.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' ads service on the loopback address at an ephemeral port: getad.php answers with
 * adsReply (a server error while it is null), the other paths with a short success. It records
 * each request's path and form fields, and points the MakSekure stand-in at itself.
 */
final class AdsServer implements AutoCloseable {
    /**
     * Volatile because tests assign it on their own thread while the server's dispatcher thread
     * reads it.
     */
    volatile String adsReply;
    /**
     * Copy-on-write so the handler thread can add entries while a test iterates in received().
     */
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    AdsServer(String adsReply) throws IOException {
        this.adsReply = adsReply;
        // Port 0 lets the system pick a free port, which the property below reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new TreeMap<>();
            // Drops the leading slash, so "/getad.php" is stored as "getad.php".
            form.put("path", exchange.getRequestURI().getPath().substring(1));
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] nameValue = field.split("=", 2);
                // A split limit of 2 keeps any '=' inside the value, so "a=b=c" maps a to "b=c";
                // fields without '=', such as the single "" from an empty body, are skipped.
                if (nameValue.length == 2) form.put(nameValue[0], URLDecoder.decode(nameValue[1], UTF_8));
            }
            requests.add(form);
            String reply = form.get("path").equals("getad.php") ? this.adsReply : "{\"success\":1}";
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes(UTF_8);
            // A null reply sends 500 with no body; a length of -1 tells HttpServer that no body
            // follows.
            exchange.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The trailing slash lets request paths such as getad.php be appended directly.
        System.setProperty("maksekure.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The form fields of each request to that path, in order. */
    List<Map<String, String>> received(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map<String, String> form : requests) {
            if (form.get("path").equals(path)) forms.add(form);
        }
        return forms;
    }

    @Override
    public void close() {
        server.stop(0);
        // Also stops the app's Volley queue so its threads do not keep running into the next test.
        AppController.getInstance().getRequestQueue().stop();
    }
}
