package com.solvefen.picturequotes.familyquotes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and gives its body as text.
 */
public class HttpFetcher {

    public static final int GET = 1;

    /**
     * The quotes server; by default the quotes stand-in on this machine (stubs/server).
     */
    public static String serverUrl = "http://localhost:8080/quotes";

    /**
     * Returns the response body, or "" when the request fails. 1 (GET) is the only method the
     * app asks for; any other is sent as POST without a body.
     */
    public String request(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
