/*
 * Host stand-in for the theme API server (README: stand-ins): a local HTTP server that answers
 * getFrameWithShape with the files of that theme layout (theme_<count>_<n>_img.png and _thumb.jpg)
 * found in stubs/downloads/theme_image, each with its address on the download host, which
 * DownloadServer serves. It sets the app's theme API address setting to itself.
 */
package selfie.camera.photo.effects.smart.collage.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selfie.camera.photo.effects.smart.collage.api.ApiClientProvider;

public final class ThemeServer {

    private static HttpServer server;

    private ThemeServer() {
    }

    public static synchronized void start(final File root) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getFrameWithShape", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String shape = query(exchange, "shape");
                List<Map<String, String>> items = new ArrayList<>();
                for (String kind : new String[] {"_img.png", "_thumb.jpg"}) {
                    if (shape != null && new File(root, shape + kind).isFile()) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("url", "http://downloads.example" + DownloadServer.prefix + "theme_image/" + shape + kind);
                        item.put("fileName", shape + kind);
                        items.add(item);
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                DownloadServer.send(exchange, new Gson().toJson(items).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.setProperty(ApiClientProvider.baseUrlSetting, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The value of a query parameter, or null. */
    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
