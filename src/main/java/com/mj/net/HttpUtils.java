/*
 * Provides HTTP helpers: a lazily built shared Apache HttpClient, Base64 and gzip text helpers,
 * and a stack-trace formatter for logs. The client and its shutDown flag are guarded by the class
 * monitor. The connection manager's shutdown override sets the flag back, so getHttpClient builds
 * a fresh client on its next call.
 */
package com.mj.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class HttpUtils {
    private static HttpClient client;
    /**
     * Starts true, so the first getHttpClient call builds the client.
     */
    private static boolean shutDown = true;

    /**
     * Base64 of the UTF-8 bytes; for example "ab" becomes "YWI=".
     */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The shared client; once its connection manager has been shut down, the next call makes a
     * new one. It leaves gzip replies as they come, for readGzip, and speaks plain http only (the
     * Android runtime holds older copies of the library's SSL classes).
     */
    public static synchronized HttpClient getHttpClient() {
        if (shutDown) {
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()) {
                @Override
                public void shutdown() {
                    // Takes the class lock, the same monitor getHttpClient holds, so setting the
                    // flag cannot interleave with a rebuild.
                    synchronized (HttpUtils.class) {
                        shutDown = true;
                    }
                    super.shutdown();
                }
            };
            client = HttpClients.custom().setConnectionManager(manager).disableContentCompression().build();
            // Cleared only after the client exists, so a build that throws leaves the flag true
            // and the next call tries again.
            shutDown = false;
        }
        return client;
    }

    public static String readGzip(InputStream in) throws IOException {
        // try-with-resources closes the gzip stream, and with it the stream passed in. Input
        // without a gzip header fails here with an IOException.
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8 once, so multi-byte characters split across two
            // buffer reads stay intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
