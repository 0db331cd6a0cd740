/*
 * Host stand-in for the maker's marketing API server (README: stand-ins): a local HTTP server that
 * answers getAppListByAppId with the apps listed for that app id in stubs/marketing/apps.json and
 * counts postApplicationCount per package. It sets the app's marketing API address setting to
 * itself.
 */
package selfie.camera.photo.effects.smart.collage.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartapps.lib.utils.ApiClient;
import com.smartapps.lib.utils.MarketingConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class MarketingServer {

    private static HttpServer server;
    private static final Map<String, Integer> installs = new HashMap<>();

    private MarketingServer() {
    }

    /** How many installs of the package were posted. */
    public static synchronized int installs(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    public static synchronized void start(final File appsFile) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getAppListByAppId", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(appsFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                String appId = ThemeServer.query(exchange, "app_id");
                JsonObject answer = new JsonObject();
                if (appId != null && apps.has(appId)) {
                    answer.addProperty("status", MarketingConstants.successStatus);
                    answer.add("result", apps.get(appId));
                } else {
                    answer.addProperty("status", "0");
                }
                DownloadServer.send(exchange, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/postApplicationCount", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String packageName = null;
                try (InputStream body = exchange.getRequestBody()) {
                    for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                        String[] parts = pair.split("=", 2);
                        if (parts.length == 2 && parts[0].equals("package_name")) {
                            packageName = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                if (packageName == null) {
                    answer.addProperty("status", "0");
                } else {
                    int count;
                    synchronized (MarketingServer.class) {
                        count = installs(packageName) + 1;
                        installs.put(packageName, count);
                    }
                    answer.addProperty("status", MarketingConstants.successStatus);
                    answer.addProperty("message", packageName + " installs: " + count);
                }
                DownloadServer.send(exchange, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.setProperty(ApiClient.baseUrlSetting, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
