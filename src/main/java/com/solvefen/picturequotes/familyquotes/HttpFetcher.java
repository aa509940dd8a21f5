/*
 * Performs one blocking HTTP request with the connection's default method and reads the whole
 * response body into memory as UTF-8 text. Any failure, such as a malformed URL, a refused
 * connection, a timeout or an error status that makes getInputStream throw, is printed and turned
 * into an empty string. Callers must therefore treat an empty result as failure, and must not call
 * this on the main thread. The static serverUrl is public and mutable, and the tests repoint it at
 * a server on a free port.
 */
package com.solvefen.picturequotes.familyquotes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and gives its body as text.
 */
public class HttpFetcher {

    /**
     * The quotes server; by default the quotes stand-in on this machine (stubs/server).
     */
    public static String serverUrl = "http://localhost:8080/quotes";

    /**
     * Returns the response body, or "" when the request fails. The app only asks for method 1,
     * GET, which is HttpURLConnection's default.
     */
    public String request(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 s, so an unreachable server fails after about 15 s to connect, and
            // a stalled server after 15 s without data on any single read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read gives -1 only at end of stream, so the loop keeps every chunk of up to 8192
                // bytes until the server closes the body.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                // Runs after the body is read and also when reading throws, so the connection is
                // released on both paths.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
