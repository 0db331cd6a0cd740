/*
 * Host stand-in for the maker's download host, http://downloads.example/ARM/app/SelfieCamera/
 * (README: stand-ins): a local HTTP server that serves the patterns (patternimages/<name>.jpg) and
 * the sticker packs (StickersZip/<pack>.zip, zipped from that pack's files) from stubs/downloads.
 * The JVM's HTTP proxy setting sends downloads.example to it; localhost stays direct.
 */
package selfie.camera.photo.effects.smart.collage.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadServer {

    static final String prefix = "/ARM/app/SelfieCamera/";
    private static HttpServer server;

    private DownloadServer() {
    }

    public static synchronized void start(final File root) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(prefix.length());
                byte[] body = null;
                if (path.startsWith("StickersZip/") && path.endsWith(".zip")) {
                    body = zip(new File(root, path.substring(0, path.length() - ".zip".length())));
                } else if (!path.contains("..") && new File(root, path).isFile()) {
                    body = Files.readAllBytes(new File(root, path).toPath());
                }
                send(exchange, body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The pack's files, each as an entry named like the file. */
    private static byte[] zip(File pack) throws IOException {
        File[] files = pack.listFiles();
        if (files == null || pack.getName().contains("..")) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
