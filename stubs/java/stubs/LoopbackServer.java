package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Base of the stub servers: an HTTP server on the loopback address (a free port); a subclass adds
 * its paths in addContexts.
 */
public abstract class LoopbackServer {
    private HttpServer server;

    protected abstract void addContexts(HttpServer server);

    /** Starts the server and returns its base URL, ending with a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        addContexts(server);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
