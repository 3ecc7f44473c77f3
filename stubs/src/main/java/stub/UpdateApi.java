// Stand-in of the plugin site's update API, on this machine only: it answers
// /legacy/update.php?resource=<id> with the version given on its command line.
// java -cp stubs-1.0-server.jar stub.UpdateApi <port> <version>
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateApi {

    private UpdateApi() {
    }

    // Port 0 takes a free one
    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update API stand-in answering " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/legacy/update.php?resource=");
    }
}
