/*
 * Stand-in for the ad server behind AdConstants.SST_URL (a server that can't be had here), on
 * loopback: it takes the form posts "zdata" (Base64 JSON) and "t" (its signature), refuses a
 * post whose signature does not match with 403, and answers the others with the config it was
 * given, gzipped when asked. It keeps each accepted post's JSON.
 */
package standin;

import com.mj.util.AdUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class AdServer {
    private final HttpServer server;
    private final String config;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public AdServer(int port, String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String zdata = form.get("zdata");
        if (zdata == null || !AdUtils.sign(zdata).equals(form.get("t"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        received.add(new String(Base64.getDecoder().decode(zdata), StandardCharsets.UTF_8));
        byte[] reply = config.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(reply);
            }
            reply = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
