/*
 * Stand-in for the log uploader's server (us.renbenix.bigdata), which can't be had. It listens on
 * the address in the system property bigdata.server (default http://127.0.0.1:8765; port 0 takes
 * a free port and writes it back into the property), answers GET /type with the upload settings it
 * holds, accepts GET /init, and takes the gzipped log batches POSTed to /data, keeping each one
 * unzipped so that a run can read them back.
 */
package server.bigdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class UploadServer {
    private static HttpServer server;
    private static volatile String settings;
    private static volatile int inits;
    private static boolean echo;
    private static final List<String> batches = new CopyOnWriteArrayList<String>();

    static {
        setConfig("batchInQuantum", 1.0f, true, true, 5, true);
    }

    public static synchronized void start() throws IOException {
        URI uri = URI.create(System.getProperty("bigdata.server", "http://127.0.0.1:8765"));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.setProperty("bigdata.server", "http://" + uri.getHost() + ":" + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The settings that GET /type answers with: mechanism is an upload type's name, num its
     * threshold (KB for batchInQuantum, hours for batchInTime).
     */
    public static void setConfig(String mechanism, float num, boolean postPush, boolean onStartUp,
                                 int onStartUpDelay, boolean onExit) {
        settings = String.format(Locale.ROOT, "{\"data\":{\"num\":%s,\"postPush\":%b,\"onStartUp\":%b,"
                        + "\"mechanism\":\"%s\",\"onStartUpDelay\":%d,\"onExit\":%b}}",
                num, postPush, onStartUp, mechanism, onStartUpDelay, onExit);
    }

    /**
     * The batches received, each one the text of an uploaded log file.
     */
    public static List<String> batches() {
        return batches;
    }

    public static int inits() {
        return inits;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (path.equals("/type")) {
            body = settings.getBytes("UTF-8");
        } else if (path.equals("/init")) {
            inits++;
        } else if (path.equals("/data") && "POST".equals(exchange.getRequestMethod())) {
            try {
                String batch = new String(read(new GZIPInputStream(exchange.getRequestBody())), "UTF-8");
                batches.add(batch);
                if (echo) {
                    System.out.print(batch);
                }
            } catch (IOException e) {
                status = 400;
            }
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs alone, printing each batch it receives.
     */
    public static void main(String[] args) throws IOException {
        echo = true;
        start();
        System.out.println("upload server on " + System.getProperty("bigdata.server"));
    }
}
