// Stand-in for the quotes server (stubs/, see README), which can't be had: it answers
// GET <any path>?currentpage=N with a JSON array of {"id","quoat_message","author_name"}, ten
// quotes a page, read from quotes.txt beside it (one "text|author" a line); past the end, [].
// Run from the project's root: java stubs/server/quotes/QuotesServer.java [port], default 8080.
package quotes;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuotesServer {

    static final int PAGE_SIZE = 10;
    private static final Pattern PAGE = Pattern.compile("(?:^|&)currentpage=(\\d+)");

    /**
     * Starts serving on loopback; port 0 takes a free one (see getAddress().getPort()).
     */
    public static HttpServer start(int port) throws IOException {
        List<String> quotes = Files.readAllLines(Paths.get("stubs/server/quotes/quotes.txt"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Matcher matcher = PAGE.matcher(query == null ? "" : query);
            int page = matcher.find() ? Integer.parseInt(matcher.group(1)) : 1;
            StringBuilder json = new StringBuilder("[");
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, quotes.size()); i++) {
                String[] parts = quotes.get(i).split("\\|", 2);
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"id\":\"").append(i + 1)
                        .append("\",\"quoat_message\":").append(quoted(parts[0]))
                        .append(",\"author_name\":").append(quoted(parts[1])).append('}');
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quoted(String text) {
        return '"' + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Quotes stand-in on http://localhost:" + server.getAddress().getPort() + "/quotes");
    }
}
