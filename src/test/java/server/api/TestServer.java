package server.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The backend stand-in for a test: a free port, written back into api.server, and a store of its
 * own under target/. util/IntentKeys reads api.server once a run, so this comes before the first
 * request.
 */
public class TestServer {
    public static void start() throws IOException {
        // Port 0 lets the system pick a free port.
        System.setProperty("api.server", "http://127.0.0.1:0/");
        // A new temporary directory each call gives each test an empty store; createDirectories
        // accepts an existing target.
        System.setProperty("api.server.store",
                Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "api-server").toString());
        ApiServer.start();
    }
}
