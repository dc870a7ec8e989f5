/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server that answers the
 * requests util/ApiRequests sends, in the envelopes util/ResponseParser and parser/* read, and
 * serves the uploaded and static files under IntentKeys.STATIC_SERVER_URL.
 *
 * It listens on the system property api.server (default http://127.0.0.1:8088/, the address that
 * util/IntentKeys reads): API requests come to <server>api/<name>, files to <server>static/<path>,
 * the business search (server.search.BusinessSearch) to <server>business/<name>.
 * Port 0 takes a free port and writes the real address back into api.server. IntentKeys reads the
 * property once, when it is first used, so a test sets api.server to port 0 and starts the server
 * before anything touches IntentKeys (in @Before); start() again in the same class loader keeps
 * the running server and writes its address back, and opens the data of api.server.store if that
 * names another folder (a test's fresh store).
 *
 * The data (store.json and the uploaded files) lives in the folder api.server.store (default
 * target/api-server), so that a second run finds the users and sessions of the first. Seed data
 * and static pages are read from stubs/server/api (run from the tree's root).
 *
 * Each domain of endpoints is one Domain class, listed in DOMAINS, with its rows in its own Store
 * tables.
 */
package server.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.im.android.api.model.ImService;

import server.search.BusinessSearch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    /** Where the seed data and the static pages are. */
    static final File HOME = new File("stubs/server/api");

    private static final Domain[] DOMAINS = {new Users(), new AppConfig(), new Home(), new Wishes(), new Datings(), new People(), new Messages(), new Payments()};

    private static HttpServer server;
    private static String address;
    private static File dataDir;
    private static Store store;
    private static JsonObject seed;
    private static final Map<String, Domain> routes = new HashMap<String, Domain>();

    public static synchronized void start() throws IOException {
        if (server == null) {
            URI uri = URI.create(System.getProperty("api.server", "http://127.0.0.1:8088/"));
            final String prefix = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
            seed = JsonParser.parseReader(new InputStreamReader(Files.newInputStream(
                    new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Domain domain : DOMAINS) {
                for (String name : domain.names()) {
                    routes.put(name, domain);
                }
            }
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext(prefix, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange, exchange.getRequestURI().getPath().substring(prefix.length()));
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.start();
            address = "http://" + uri.getHost() + ":" + server.getAddress().getPort() + prefix;
        }
        File folder = new File(System.getProperty("api.server.store", "target/api-server"));
        if (!folder.equals(dataDir)) {
            // A running server asked for another data folder (a test's fresh store): the IM
            // service's accounts and conversations go with the data they belong to.
            dataDir = folder;
            ImService.get().clear();
            store = Store.load(new File(dataDir, "store.json"));
            for (Domain domain : DOMAINS) {
                domain.started(store);
            }
            System.out.println("[api] server on " + address + ", data in " + dataDir);
        }
        System.setProperty("api.server", address);
    }

    public static Store store() {
        return store;
    }

    /** The seed data (stubs/server/api/seed.json): gifts, durations, gold packs, ads, pages. */
    static JsonObject seed() {
        return seed;
    }

    /** The base of the static files as the client builds it (IntentKeys.STATIC_SERVER_URL). */
    static String staticUrl() {
        return System.getProperty("api.static.server", address + "static/");
    }

    /** The folder of the files this server stores (uploads), served under static/ first. */
    static File dataDir() {
        return dataDir;
    }

    private static void answer(HttpExchange exchange, String path) throws IOException {
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("api/") && routes.containsKey(path.substring(4))) {
            String name = path.substring(4);
            ApiRequest request = new ApiRequest(exchange, read(exchange.getRequestBody()), store);
            synchronized (store) {
                body = routes.get(name).answer(name, request).getBytes(StandardCharsets.UTF_8);
                store.save();
            }
        } else if (path.startsWith("business/")) {
            String reply = BusinessSearch.answer(path.substring(9), exchange.getRequestURI().getRawQuery());
            body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("static/") && !path.contains("..")) {
            File file = new File(dataDir, path.substring(7));
            if (!file.isFile()) {
                file = new File(new File(HOME, "static"), path.substring(7));
            }
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".html") ? "text/html; charset=utf-8"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs alone on api.server (default http://127.0.0.1:8088/), printing its log (the SMS codes
     * it "sends" among it).
     */
    public static void main(String[] args) throws IOException {
        start();
    }
}
