/*
 * Stand-in for the app's ads service, which is not rebuilt here. It listens on the loopback
 * address and answers the app's form POSTs:
 *   getad.php                  -> {"success":1,"data":ADS}, ADS being the JSON array in the ads file
 *   updatedownloadcount.php,
 *   updatecount.php            -> {"success":1}
 * Any other path is served as a file from the icons folder. Each request's path and form fields
 * are printed.
 *
 * Usage: java stubs/AdsService.java PORT ADS_FILE ICONS_FOLDER
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdsService {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String ads = Files.readString(Path.of(args[1]));
        Path icons = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8).replace("&", " "), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + path + " " + form);
            if (path.equals("getad.php")) {
                reply(exchange, 200, "{\"success\":1,\"data\":" + ads + "}");
            } else if (path.equals("updatedownloadcount.php") || path.equals("updatecount.php")) {
                reply(exchange, 200, "{\"success\":1}");
            } else if (Files.isRegularFile(icons.resolve(path))) {
                byte[] icon = Files.readAllBytes(icons.resolve(path));
                exchange.sendResponseHeaders(200, icon.length);
                exchange.getResponseBody().write(icon);
                exchange.close();
            } else {
                reply(exchange, 404, "not found");
            }
        });
        server.start();
        System.out.println("ads stand-in on http://127.0.0.1:" + port + "/");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
