// Stand-in for the vendor's download site (FileDownLoad.BASEURL): a static file server on
// 127.0.0.1 that answers GET with the file under its root folder at the URL's path, else 404.
package vendorsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VendorSite {
    private final HttpServer server;
    private final ExecutorService executor;

    private VendorSite(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Serves the files under root on a free port of 127.0.0.1. */
    public static VendorSite start(final File root) throws IOException {
        final File base = root.getCanonicalFile();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
                    boolean inside = file.getPath().startsWith(base.getPath() + File.separator);
                    if (!"GET".equals(exchange.getRequestMethod()) || !inside || !file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    exchange.sendResponseHeaders(200, file.length());
                    OutputStream out = exchange.getResponseBody();
                    Files.copy(file.toPath(), out);
                    out.close();
                } finally {
                    exchange.close();
                }
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new VendorSite(server, executor);
    }

    /** The site's address without a trailing slash, e.g. http://127.0.0.1:12345 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }
}
