// Stand-in for the Google Drive v3 REST service that cloud sync calls (app.drive.DriveApi); the real service can't
// be had here. A small working server for the calls the app makes: file lists (spaces=appDataFolder, q on name,
// mimeType and appProperties, fields, orderBy=createdTime, pageSize, pageToken), create (POST), update (PATCH, or
// POST with X-HTTP-Method-Override: PATCH), metadata, delete, about (storage quota, user), content download
// (alt=media, Range) and resumable uploads (session Location with upload_id, 308 with Range, PUT/PATCH to finish).
// Files are kept on disk, one folder per account; the account is read from the bearer token that the sign-in
// stand-in (com.google.android.gms.auth.GoogleAuthUtil) makes, and a request without a valid token gets 401.
// Start: `java -cp target/classes standin.drive.DriveStandIn <folder> [port]` prints its URL on 127.0.0.1; the app
// reaches it through the setting vault.drive.url (a system property), tests start it themselves.
package standin.drive;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class DriveStandIn {
    private static final String FILE_FIELDS = "kind,id,name,mimeType";
    private final File root;
    /**
     * Every account served by one instance gets this same limit, and only the `.bin` content kept
     * under that account counts towards usage; on Drive the quota is set per account and counts
     * everything that account stores.
     */
    private final long quotaLimit;
    private final Set<String> revoked = Collections.synchronizedSet(new HashSet<>());
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private long sequence;

    public DriveStandIn(File root, long quotaLimit) {
        this.root = root;
        this.quotaLimit = quotaLimit;
    }

    public static void main(String[] args) throws IOException {
        DriveStandIn drive = new DriveStandIn(new File(args.length > 0 ? args[0] : "drive-data"), 15L << 30);
        System.out.println(drive.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL for vault.drive.url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "drive-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account withdraws the app's access: its tokens get 401 from now on. */
    public void revoke(String email) {
        revoked.add(email);
    }

    /** The account grants the app's access again. */
    public void grant(String email) {
        revoked.remove(email);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if ("POST".equals(method) && override != null) method = override.toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/photo/") && "GET".equals(method)) {
                photo(ex, path.substring(7));
                return;
            }
            String email = account(ex.getRequestHeaders().getFirst("Authorization"));
            if (email == null) {
                error(ex, 401, "Invalid Credentials");
                return;
            }
            File home = new File(root, URLEncoder.encode(email, "UTF-8"));
            new File(home, "files").mkdirs();
            new File(home, "uploads").mkdirs();
            synchronized (this) {
                route(ex, method, path, query, email, home);
            }
        } catch (IllegalArgumentException e) {
            error(ex, 400, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> query, String email,
                       File home) throws IOException {
        String files = "/drive/v3/files", uploads = "/upload/drive/v3/files";
        if (path.equals("/drive/v3/about") && method.equals("GET")) {
            about(ex, query, email, home);
        } else if (path.equals(files) && method.equals("GET")) {
            list(ex, query, home);
        } else if (path.equals(files) && method.equals("POST")) {
            create(ex, query, home);
        } else if (path.startsWith(files + "/")) {
            String id = path.substring(files.length() + 1);
            Properties meta = load(home, id);
            if (meta == null) {
                error(ex, 404, "File not found: " + id);
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                download(ex, home, id);
            } else if (method.equals("GET")) {
                json(ex, 200, select(toJson(meta, home), fields(query, FILE_FIELDS)));
            } else if (method.equals("PATCH")) {
                applyMetadata(meta, readJson(ex));
                save(home, meta);
                json(ex, 200, select(toJson(meta, home), fields(query, FILE_FIELDS)));
            } else if (method.equals("DELETE")) {
                new File(home, "files/" + id + ".properties").delete();
                new File(home, "files/" + id + ".bin").delete();
                send(ex, 204, null, null);
            } else {
                error(ex, 405, "Method not allowed");
            }
        } else if (path.startsWith(uploads + "/") && "resumable".equals(query.get("uploadType"))) {
            openSession(ex, home, path.substring(uploads.length() + 1));
        } else if (path.equals(uploads) && query.containsKey("upload_id")
                && (method.equals("PUT") || method.equals("PATCH") || method.equals("POST"))) {
            uploadChunk(ex, query, home, query.get("upload_id"));
        } else {
            error(ex, 404, "Not found: " + method + " " + path);
        }
    }

    /** The token is "standin." + base64url(account name + "\n" + scopes); it must carry a Drive scope. */
    private String account(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer standin.")) return null;
        try {
            String text = new String(Base64.getUrlDecoder().decode(authorization.substring(15)), StandardCharsets.UTF_8);
            int nl = text.indexOf('\n');
            String email = nl > 0 ? text.substring(0, nl) : "";
            boolean drive = false;
            for (String scope : text.substring(nl + 1).split(" ")) {
                drive |= scope.endsWith("/auth/drive.appdata") || scope.endsWith("/auth/drive.file");
            }
            return drive && email.contains("@") && !revoked.contains(email) ? email : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void about(HttpExchange ex, Map<String, String> query, String email, File home) throws IOException {
        Map<String, Object> quota = new LinkedHashMap<>();
        quota.put("limit", String.valueOf(quotaLimit));
        quota.put("usage", String.valueOf(usage(home)));
        quota.put("usageInDrive", String.valueOf(usage(home)));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("kind", "drive#user");
        // The display name is the part of the email before `@`, not a name held for the account as
        // on Drive.
        user.put("displayName", email.substring(0, email.indexOf('@')));
        user.put("emailAddress", email);
        String host = ex.getRequestHeaders().getFirst("Host");
        user.put("photoLink", "http://" + host + "/photo/" + Integer.toHexString(email.hashCode()));
        Map<String, Object> about = new LinkedHashMap<>();
        about.put("kind", "drive#about");
        about.put("user", user);
        about.put("storageQuota", quota);
        // Without a `fields` parameter the whole about resource is sent, because the fallback is
        // `*`. Drive v3 answers about requests that lack `fields` with 400.
        json(ex, 200, select(about, fields(query, "*")));
    }

    /** A round picture of one colour, drawn from the account's hash. */
    private void photo(HttpExchange ex, String hash) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Long.parseLong(hash, 16) % 360) / 360f, 0.5f, 0.8f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private void list(HttpExchange ex, Map<String, String> query, File home) throws IOException {
        // Only the exact value `appDataFolder` selects that space; any other value, including a
        // comma-separated list such as `drive,appDataFolder` that Drive accepts, is served as the
        // `drive` space.
        boolean appData = "appDataFolder".equals(query.getOrDefault("spaces", "drive"));
        // Only `name` or `mimeType` with `=` or `!=`, and `appProperties has { key=... and
        // value=... }`, joined by `and`, are understood. Drive's `contains`, `in parents`,
        // `trashed`, `or`, `not` and the other fields get 400 here.
        Predicate<Properties> q = parseQ(query.getOrDefault("q", ""));
        List<Properties> found = new ArrayList<>();
        File[] all = new File(home, "files").listFiles((d, n) -> n.endsWith(".properties"));
        for (File f : all == null ? new File[0] : all) {
            Properties meta = load(home, f.getName().replace(".properties", ""));
            if (meta != null && appData == meta.getProperty("parents", "").contains("appDataFolder") && q.test(meta)) {
                found.add(meta);
            }
        }
        String order = query.getOrDefault("orderBy", "createdTime");
        // `createdTime` and `createdTime desc` are the only orders. Drive also sorts by `name`,
        // `modifiedTime`, `folder` and more, and by several keys at once; any of these gets 400
        // here.
        if (!order.matches("createdTime( desc)?")) throw new IllegalArgumentException("Invalid orderBy: " + order);
        found.sort((a, b) -> Long.compare(Long.parseLong(a.getProperty("seq")), Long.parseLong(b.getProperty("seq"))));
        if (order.endsWith(" desc")) Collections.reverse(found);
        int size = Math.min(Integer.parseInt(query.getOrDefault("pageSize", "100")), 1000);
        int from = query.containsKey("pageToken")
                ? Integer.parseInt(new String(Base64.getUrlDecoder().decode(query.get("pageToken")), StandardCharsets.UTF_8)) : 0;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(toJson(found.get(i), home));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("kind", "drive#fileList");
        if (from + size < found.size()) {
            out.put("nextPageToken", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(String.valueOf(from + size).getBytes(StandardCharsets.UTF_8)));
        }
        out.put("incompleteSearch", false);
        out.put("files", page);
        json(ex, 200, select(out, fields(query, "kind,nextPageToken,incompleteSearch,files(" + FILE_FIELDS + ")")));
    }

    private void create(HttpExchange ex, Map<String, String> query, File home) throws IOException {
        Map<String, Object> body = readJson(ex);
        Properties meta = new Properties();
        meta.setProperty("id", newId());
        meta.setProperty("name", "Untitled");
        meta.setProperty("mimeType", "application/octet-stream");
        meta.setProperty("createdTime", Instant.now().toString());
        meta.setProperty("seq", String.valueOf(System.currentTimeMillis() * 1000 + (sequence++ % 1000)));
        Object parents = body.get("parents");
        meta.setProperty("parents", parents instanceof List ? String.join(",", strings((List<?>) parents)) : "root");
        applyMetadata(meta, body);
        save(home, meta);
        json(ex, 200, select(toJson(meta, home), fields(query, FILE_FIELDS)));
    }

    /** name, mimeType and appProperties of a request body; an appProperty set to null is removed. */
    private void applyMetadata(Properties meta, Map<String, Object> body) {
        if (body.get("name") instanceof String) meta.setProperty("name", (String) body.get("name"));
        if (body.get("mimeType") instanceof String) meta.setProperty("mimeType", (String) body.get("mimeType"));
        if (body.get("appProperties") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body.get("appProperties")).entrySet()) {
                if (e.getValue() == null) meta.remove("app." + e.getKey());
                else meta.setProperty("app." + e.getKey(), String.valueOf(e.getValue()));
            }
        }
        meta.setProperty("modifiedTime", Instant.now().toString());
    }

    private void download(HttpExchange ex, File home, String id) throws IOException {
        File content = new File(home, "files/" + id + ".bin");
        long length = content.length();
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = 0, to = length - 1;
        if (range != null) {
            if (!range.matches("bytes=\\d*-\\d*")) throw new IllegalArgumentException("Invalid Range: " + range);
            String[] parts = range.substring(6).split("-", -1);
            if (parts[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(parts[1]));
            } else {
                from = Long.parseLong(parts[0]);
                if (!parts[1].isEmpty()) to = Math.min(to, Long.parseLong(parts[1]));
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, null, null);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : to - from + 1);
        if (length == 0) return;
        try (RandomAccessFile in = new RandomAccessFile(content, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[65536];
            for (long left = to - from + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    // ---- resumable uploads ----

    private void openSession(HttpExchange ex, File home, String id) throws IOException {
        Properties meta = load(home, id);
        if (meta == null) {
            error(ex, 404, "File not found: " + id);
            return;
        }
        Map<String, Object> body = readJson(ex);
        if (!body.isEmpty()) {
            applyMetadata(meta, body);
            save(home, meta);
        }
        String declared = ex.getRequestHeaders().getFirst("X-Upload-Content-Length");
        long total = declared == null ? -1 : Long.parseLong(declared.trim());
        // The quota is checked only against a declared `X-Upload-Content-Length`. A session opened
        // without it (total -1) passes, and later chunks are not checked against the quota,
        // whereas Drive refuses content beyond the quota however it is sent.
        if (total > quotaLimit - usage(home)) {
            error(ex, 403, "The user's Drive storage quota has been exceeded.");
            return;
        }
        String uploadId = newId();
        Properties session = new Properties();
        session.setProperty("fileId", id);
        session.setProperty("total", String.valueOf(total));
        store(session, new File(home, "uploads/" + uploadId + ".properties"));
        new FileOutputStream(new File(home, "uploads/" + uploadId + ".part")).close();
        ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host")
                + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        send(ex, 200, null, null);
    }

    /** Content-Range "bytes * /N" asks for the status, "bytes a-b/N" sends a piece, none sends the whole. */
    private void uploadChunk(HttpExchange ex, Map<String, String> query, File home, String uploadId) throws IOException {
        File sessionFile = new File(home, "uploads/" + uploadId + ".properties");
        File part = new File(home, "uploads/" + uploadId + ".part");
        Properties session = read(sessionFile);
        if (session == null || load(home, session.getProperty("fileId")) == null) {
            error(ex, 404, "No such upload session");
            return;
        }
        if (session.getProperty("done") != null) {
            json(ex, 200, select(toJson(load(home, session.getProperty("fileId")), home), fields(query, FILE_FIELDS)));
            return;
        }
        long total = Long.parseLong(session.getProperty("total"));
        String contentRange = ex.getRequestHeaders().getFirst("Content-Range");
        byte[] data = readAll(ex.getRequestBody());
        if (contentRange == null) {
            if (total >= 0 && data.length != total) throw new IllegalArgumentException("Upload length differs");
            Files.write(part.toPath(), data);
            total = data.length;
        } else {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes (\\*|(\\d+)-(\\d+))/(\\*|\\d+)")
                    .matcher(contentRange.trim());
            if (!m.matches()) throw new IllegalArgumentException("Invalid Content-Range: " + contentRange);
            if (!m.group(4).equals("*")) total = Long.parseLong(m.group(4));
            if (m.group(2) != null) {
                long from = Long.parseLong(m.group(2)), to = Long.parseLong(m.group(3));
                if (from != part.length() || to - from + 1 != data.length) {
                    throw new IllegalArgumentException("Content-Range " + contentRange + " does not follow the "
                            + part.length() + " bytes received");
                }
                try (FileOutputStream out = new FileOutputStream(part, true)) {
                    out.write(data);
                }
            }
        }
        session.setProperty("total", String.valueOf(total));
        if (total >= 0 && part.length() == total) {
            String id = session.getProperty("fileId");
            Properties meta = load(home, id);
            Files.move(part.toPath(), new File(home, "files/" + id + ".bin").toPath(), StandardCopyOption.REPLACE_EXISTING);
            session.setProperty("done", "true");
            store(session, sessionFile);
            meta.setProperty("md5Checksum", md5(new File(home, "files/" + id + ".bin")));
            meta.setProperty("modifiedTime", Instant.now().toString());
            save(home, meta);
            json(ex, 200, select(toJson(meta, home), fields(query, FILE_FIELDS)));
            return;
        }
        store(session, sessionFile);
        if (part.length() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (part.length() - 1));
        send(ex, 308, null, null);
    }

    // ---- storage ----

    private Properties load(File home, String id) throws IOException {
        if (!id.matches("[A-Za-z0-9_-]+")) return null;
        return read(new File(home, "files/" + id + ".properties"));
    }

    private static Properties read(File file) throws IOException {
        if (!file.isFile()) return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    private void save(File home, Properties meta) throws IOException {
        store(meta, new File(home, "files/" + meta.getProperty("id") + ".properties"));
    }

    private static void store(Properties p, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }

    private long usage(File home) {
        long sum = 0;
        File[] all = new File(home, "files").listFiles((d, n) -> n.endsWith(".bin"));
        for (File f : all == null ? new File[0] : all) sum += f.length();
        return sum;
    }

    private Map<String, Object> toJson(Properties meta, File home) {
        Map<String, Object> file = new LinkedHashMap<>();
        String id = meta.getProperty("id");
        file.put("kind", "drive#file");
        file.put("id", id);
        file.put("name", meta.getProperty("name"));
        file.put("mimeType", meta.getProperty("mimeType"));
        file.put("parents", new ArrayList<>(List.of(meta.getProperty("parents").split(","))));
        file.put("createdTime", meta.getProperty("createdTime"));
        file.put("modifiedTime", meta.getProperty("modifiedTime"));
        Map<String, Object> app = new LinkedHashMap<>();
        for (String key : meta.stringPropertyNames()) {
            if (key.startsWith("app.")) app.put(key.substring(4), meta.getProperty(key));
        }
        file.put("appProperties", app);
        file.put("size", String.valueOf(new File(home, "files/" + id + ".bin").length()));
        if (meta.getProperty("md5Checksum") != null) file.put("md5Checksum", meta.getProperty("md5Checksum"));
        return file;
    }

    private String newId() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(Files.readAllBytes(file.toPath()))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // ---- query language: term (and term)*, term = name|mimeType (=|!=) 'v' or appProperties has { key='k' and value='v' }

    private static Predicate<Properties> parseQ(String q) {
        List<String> tokens = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*('(?:\\\\.|[^'\\\\])*'|!=|[={}]|[A-Za-z]+)").matcher(q);
        int at = 0;
        while (at < q.trim().length() && m.find(at) && m.start() == at) {
            tokens.add(m.group(1));
            at = m.end();
        }
        if (!q.substring(at).trim().isEmpty()) throw new IllegalArgumentException("Invalid Value: q");
        Predicate<Properties> all = p -> true;
        for (int i = 0; i < tokens.size(); ) {
            Predicate<Properties> term;
            if (tokens.get(i).equals("appProperties")) {
                expect(tokens, i + 1, "has");
                expect(tokens, i + 2, "{");
                expect(tokens, i + 3, "key");
                expect(tokens, i + 4, "=");
                String key = literal(tokens, i + 5);
                expect(tokens, i + 6, "and");
                expect(tokens, i + 7, "value");
                expect(tokens, i + 8, "=");
                String value = literal(tokens, i + 9);
                expect(tokens, i + 10, "}");
                term = p -> value.equals(p.getProperty("app." + key));
                i += 11;
            } else {
                String field = tokens.get(i);
                if (!field.equals("name") && !field.equals("mimeType")) throw new IllegalArgumentException("Invalid Value: q");
                String op = i + 1 < tokens.size() ? tokens.get(i + 1) : "";
                String value = literal(tokens, i + 2);
                if (op.equals("=")) term = p -> value.equals(p.getProperty(field));
                else if (op.equals("!=")) term = p -> !value.equals(p.getProperty(field));
                else throw new IllegalArgumentException("Invalid Value: q");
                i += 3;
            }
            all = all.and(term);
            if (i < tokens.size()) expect(tokens, i++, "and");
        }
        return all;
    }

    private static void expect(List<String> tokens, int i, String word) {
        if (i >= tokens.size() || !tokens.get(i).equals(word)) throw new IllegalArgumentException("Invalid Value: q");
    }

    private static String literal(List<String> tokens, int i) {
        if (i >= tokens.size() || !tokens.get(i).startsWith("'")) throw new IllegalArgumentException("Invalid Value: q");
        String t = tokens.get(i);
        return t.substring(1, t.length() - 1).replaceAll("\\\\(.)", "$1");
    }

    // ---- partial responses: fields=a,b(c,d)

    private static Map<String, Object> fields(Map<String, String> query, String fallback) {
        String text = query.getOrDefault("fields", fallback);
        Map<String, Object> tree = new LinkedHashMap<>();
        int end = parseFields(text, 0, tree);
        if (end != text.length()) throw new IllegalArgumentException("Invalid field selection " + text);
        return tree;
    }

    private static int parseFields(String s, int i, Map<String, Object> tree) {
        while (i < s.length() && s.charAt(i) != ')') {
            int start = i;
            while (i < s.length() && ",()".indexOf(s.charAt(i)) < 0) i++;
            String name = s.substring(start, i).trim();
            Map<String, Object> sub = null;
            if (i < s.length() && s.charAt(i) == '(') {
                sub = new LinkedHashMap<>();
                i = parseFields(s, i + 1, sub);
                if (i >= s.length() || s.charAt(i) != ')') throw new IllegalArgumentException("Invalid field selection " + s);
                i++;
            }
            // A path such as `files/id` is split at `/` and each part becomes a separate top-level
            // selection, so `files` comes back whole. On Drive, `a/b` selects `b` inside `a`.
            for (String part : name.split("/")) tree.put(part, sub);
            if (i < s.length() && s.charAt(i) == ',') i++;
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    private static Object select(Object value, Map<String, Object> tree) {
        if (tree == null || tree.containsKey("*")) return value;
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<Object>) value) out.add(select(item, tree));
            return out;
        }
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : tree.entrySet()) {
            Object v = ((Map<String, Object>) value).get(e.getKey());
            if (v != null) out.put(e.getKey(), select(v, (Map<String, Object>) e.getValue()));
        }
        return out;
    }

    // ---- HTTP and JSON ----

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readJson(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new LinkedHashMap<>();
        Object value = new JsonReader(text).read();
        if (!(value instanceof Map)) throw new IllegalArgumentException("Request body is not a JSON object");
        return (Map<String, Object>) value;
    }

    private static List<String> strings(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) out.add(String.valueOf(o));
        return out;
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        StringBuilder out = new StringBuilder();
        writeJson(value, out);
        send(ex, code, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        // Error bodies carry only `code` and `message`. Drive's error objects also hold an
        // `errors` list with `domain` and `reason` (for example `storageQuotaExceeded`) and a
        // `status`, so a client that looks for a reason finds none here.
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        json(ex, code, Collections.singletonMap("error", error));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        Headers headers = ex.getResponseHeaders();
        if (type != null) headers.set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void writeJson(Object v, StringBuilder out) {
        if (v == null) {
            out.append("null");
        } else if (v instanceof Boolean || v instanceof Number) {
            out.append(v);
        } else if (v instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) out.append(',');
                first = false;
                writeJson(String.valueOf(e.getKey()), out);
                out.append(':');
                writeJson(e.getValue(), out);
            }
            out.append('}');
        } else if (v instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) out.append(',');
                writeJson(((List<?>) v).get(i), out);
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    /** Reads the JSON of request bodies into maps, lists, strings, numbers, booleans and null. */
    private static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object read() {
            Object v = value();
            skip();
            if (i != s.length()) throw new IllegalArgumentException("Invalid JSON");
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("Invalid JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    if (s.charAt(i++) != ':') throw new IllegalArgumentException("Invalid JSON");
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("Invalid JSON");
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("Invalid JSON");
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("Invalid JSON");
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("Invalid JSON");
            StringBuilder out = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(e);
                }
            }
            return out.toString();
        }
    }
}
