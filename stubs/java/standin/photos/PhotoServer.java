// Stand-in for the photo search the lock skins use (Unsplash's napi, which can't be reached here): a small
// HTTP server on 127.0.0.1 with its own catalogue of placeholder photos. It answers
//   /napi/search/photos?query=&page=&per_page=  {"total","total_pages","results":[photo...]} (every query word
//                                               must be among a photo's tags)
//   /napi/topics/<topic>/photos?page=&per_page= [photo...] (404 for a topic it doesn't have)
//   /photos/<id>.png?w=                         the photo itself, a plain picture it draws (w pixels wide)
// where photo = {"id","width","height","urls":{"small","regular"}}; pages start at 1, per_page is at most 30.
// The app reaches it through the setting vault.photos.url (a system property; see app.skin.SkinRepository).
// Run alone: java -cp target/classes standin.photos.PhotoServer [port]
package standin.photos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves a fixed catalogue of 420 generated photos over loopback HTTP: handle routes each request
 * by its path to a paged search, a topic listing or a drawn PNG, and page and perPage clamp the
 * paging parameters. Each photo's topic, tags, size and colour come from its index alone, so every
 * run gives the same results.
 */
public final class PhotoServer {
    static final String[] TOPICS = {"wallpapers", "3d-renders", "textures-patterns", "nature", "food-drink",
            "health", "people", "interiors", "street-photography", "travel", "animals", "arts-culture"};
    static final String[] SUBJECTS = {"scenery", "universe", "sky", "beauty girl", "rainbow", "spring", "autumn"};
    static final int COUNT = 420;

    private final HttpServer server;

    private PhotoServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public static PhotoServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PhotoServer photos = new PhotoServer(http);
        http.createContext("/", photos::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return photos;
    }

    /** The base URL the app's setting takes, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PhotoServer photos = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Photo stand-in at " + photos.baseUrl() + " (-Dvault.photos.url=" + photos.baseUrl() + ")");
    }

    static String photoId(int i) {
        return String.format(Locale.ROOT, "ph%04d", i);
    }

    static String topicOf(int i) {
        return TOPICS[i % TOPICS.length];
    }

    static Set<String> tagsOf(int i) {
        Set<String> tags = new LinkedHashSet<>(Arrays.asList(topicOf(i).split("-")));
        tags.addAll(Arrays.asList(SUBJECTS[i % SUBJECTS.length].split(" ")));
        tags.addAll(Arrays.asList(SUBJECTS[(i / SUBJECTS.length) % SUBJECTS.length].split(" ")));
        return tags;
    }

    static int widthOf(int i) {
        return 1080 + (i % 3) * 600;
    }

    static int heightOf(int i) {
        return 1920 + (i % 4) * 400;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String[] parts = path.split("/");
            if (path.equals("/napi/search/photos")) {
                List<String> words = new ArrayList<>();
                for (String w : query.getOrDefault("query", "").toLowerCase(Locale.ROOT).split("[\\s+]+")) {
                    if (!w.isEmpty()) {
                        words.add(w);
                    }
                }
                List<Integer> found = new ArrayList<>();
                for (int i = 0; i < COUNT && !words.isEmpty(); i++) {
                    // Search keeps only the photos whose generated tags contain every query word,
                    // in catalogue order, and an empty query finds nothing; Unsplash instead ranks
                    // its matches by relevance.
                    if (tagsOf(i).containsAll(words)) {
                        found.add(i);
                    }
                }
                int perPage = perPage(query);
                String body = "{\"total\":" + found.size() + ",\"total_pages\":" + (found.size() + perPage - 1) / perPage
                        + ",\"results\":" + page(found, page(query), perPage, base) + "}";
                send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 5 && path.startsWith("/napi/topics/") && parts[4].equals("photos")) {
                if (!Arrays.asList(TOPICS).contains(parts[3])) {
                    send(exchange, 404, "application/json",
                            "{\"errors\":[\"Couldn't find Topic\"]}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                List<Integer> found = new ArrayList<>();
                for (int i = 0; i < COUNT; i++) {
                    if (topicOf(i).equals(parts[3])) {
                        found.add(i);
                    }
                }
                String body = page(found, page(query), perPage(query), base);
                send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && parts[1].equals("photos") && parts[2].matches("ph\\d{4}\\.png")) {
                int i = Integer.parseInt(parts[2].substring(2, 6));
                if (i >= COUNT) {
                    send(exchange, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int w = Math.max(16, Math.min(widthOf(i), parseInt(query.get("w"), widthOf(i))));
                // Unlike Unsplash, which serves the real photograph, this returns a flat two-tone
                // picture scaled to the requested w, never wider than the listed width and never
                // under 16 pixels.
                send(exchange, 200, "image/png", draw(i, w, Math.max(16, w * heightOf(i) / widthOf(i))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON array of one page of photos (ids and URLs need no escaping). */
    private static String page(List<Integer> found, int page, int perPage, String base) {
        StringBuilder json = new StringBuilder("[");
        for (int k = (page - 1) * perPage; k < Math.min(found.size(), page * perPage); k++) {
            int i = found.get(k);
            String url = base + "/photos/" + photoId(i) + ".png?ixid=" + topicOf(i);
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":\"").append(photoId(i)).append("\",\"width\":").append(widthOf(i))
                    .append(",\"height\":").append(heightOf(i))
                    .append(",\"urls\":{\"small\":\"").append(url).append("&w=400&q=80\",\"regular\":\"")
                    .append(url).append("&q=80&w=1080\"}}");
        }
        return json.append("]").toString();
    }

    /** A plain picture: the photo's own colour with a lighter band across its middle. */
    private static byte[] draw(int i, int w, int h) throws IOException {
        float hue = (i * 37 % 360) / 360f;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.7f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.3f, 0.95f));
        g.fillRect(0, h * 2 / 5, w, h / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int page(Map<String, String> query) {
        return Math.max(1, parseInt(query.get("page"), 1));
    }

    private static int perPage(Map<String, String> query) {
        return Math.max(1, Math.min(30, parseInt(query.get("per_page"), 10)));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
