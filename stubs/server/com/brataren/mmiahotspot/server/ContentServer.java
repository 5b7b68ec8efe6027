package com.brataren.mmiahotspot.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server (the real one cannot be had).
 * It answers a request for a path with the file of that path in its data folder (JSON replies as the
 * real server would send them, images as they are; 404 when absent) and keeps every request it
 * received so a run can read what the app sent.
 * <p>
 * It also stands in for the picture stores the app uploads to (the oss_endpoint and qiniu_upload_url
 * settings): an OSS PUT of an object, or a Qiniu form POST (multipart fields key and file) to "/",
 * is kept in memory under its path and answered from there afterwards (Qiniu gets {"key","hash"}).
 * <p>
 * A path without an extension is also looked up as that path plus ".json".
 * <p>
 * A list's next page has its own file when the data holds one: the path's file with "-n" added for page n
 * (home/list-2.json is home/list's page 2; page 1 is home/list.json). A request with a page parameter above 1
 * is answered from that page's file; one with a lastCreateTime (the createTime of the list's last row) from the
 * file of the page after the one holding a row with that "createTime". An empty page ends a list. Without
 * such a file the path's own file answers, as for any request.
 * Run: {@code java ContentServer [port] [dataFolder]} (defaults 18080 and stubs/server/data).
 */
public class ContentServer {

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // the path as sent: an OSS key may start it with "//", which URI would take for a host
        String path = URI.create("http://stand-in" + exchange.getRequestURI()).getPath();
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(new Request(method, path, exchange.getRequestURI().getRawQuery(),
                new String(body, StandardCharsets.UTF_8)));
        String stored = path.replaceAll("/{2,}", "/");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("PUT".equals(method)) {
            uploads.put(stored, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", String.valueOf(requests.size()));
            send(exchange, 200, "application/xml", new byte[0]);
            return;
        }
        if ("POST".equals(method) && "/".equals(path) && type != null && type.startsWith("multipart/form-data")) {
            Map<String, byte[]> form = parseForm(body, type.replaceFirst(".*boundary=", ""));
            String key = new String(form.get("key"), StandardCharsets.UTF_8);
            uploads.put("/" + key, form.get("file"));
            exchange.getResponseHeaders().set("X-Reqid", String.valueOf(requests.size()));
            send(exchange, 200, "application/json", ("{\"key\":\"" + key + "\",\"hash\":\"" + md5(form.get("file"))
                    + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (uploads.containsKey(stored)) {
            send(exchange, 200, contentType(stored), uploads.get(stored));
            return;
        }
        File file = nextPage(path, exchange.getRequestURI().getRawQuery());
        if (file == null) {
            file = dataFile(path);
        }
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /** The data file of a path: the path's own file, or the path plus ".json". */
    private File dataFile(String path) {
        File file = new File(dataDir, path.replaceFirst("^/+", ""));
        return !file.isFile() && new File(file.getPath() + ".json").isFile() ? new File(file.getPath() + ".json") : file;
    }

    /** The file of a list's page n: the path's own file for page 1, the path with "-n" added after it. */
    private File pageFile(String path, int n) {
        return dataFile(n == 1 ? path : path + "-" + n);
    }

    /** The file of the next page a query asks for (page above 1, or lastCreateTime) when the data holds it, else null. */
    private File nextPage(String path, String query) throws IOException {
        String q = query == null ? "" : query;
        Matcher page = Pattern.compile("(?:^|&)page=(\\d+)").matcher(q);
        if (page.find() && Integer.parseInt(page.group(1)) > 1) {
            File file = pageFile(path, Integer.parseInt(page.group(1)));
            return file.isFile() ? file : null;
        }
        Matcher time = Pattern.compile("(?:^|&)lastCreateTime=(\\d+)").matcher(q);
        if (!time.find()) {
            return null;
        }
        Pattern row = Pattern.compile("\"createTime\"\\s*:\\s*" + time.group(1) + "(?!\\d)");
        for (int n = 1; pageFile(path, n + 1).isFile(); n++) {
            File before = pageFile(path, n);
            if (before.isFile() && row.matcher(new String(Files.readAllBytes(before.toPath()), StandardCharsets.UTF_8)).find()) {
                return pageFile(path, n + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The parts of a multipart/form-data body, by their field names. */
    private static Map<String, byte[]> parseForm(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        new ContentServer(port, data).start();
        System.out.println("ContentServer on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
    }
}
