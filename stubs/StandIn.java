// Stand-in for the app's servers (event feed, device list, registration), which can't be had here.
// Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 from a tab-separated data file that is
// read anew at each request: $STUB_DATA if that file exists, else stubs/feed.tsv (see that file).
// Run from the project root: java stubs/StandIn.java [server key store] [password]
// (stubs/stand-in.sh does this and makes the key store).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request on either listener goes through handle, which routes on method and path. A GET of
 * /api/ with action=lang returns a JSON array of event records whose language column is English,
 * plus the Kannada ones when lang is Kannada in any letter case; action=devicelist returns
 * brandid/brandname objects. A GET of /api/client.php replies success only when name, email and
 * country are all present and not blank, and failure otherwise. Any other request gets 404, and an
 * exception while routing gives 500 with the exception's text. records keeps only rows of the
 * asked kind that have exactly the expected number of fields, and logs the rest; each reply is
 * logged with its method, Host, URI and status.
 */
public class StandIn {
    static final String[] EVENT_KEYS = { "uid", "dtstamp", "transp", "description", "summary", "categories",
            "class", "last_modified", "dtstart", "dtend", "status", "calendar_type", "language" };
    static final int LANGUAGE = 12;

    public static void main(String[] args) throws Exception {
        String keyStore = args.length > 0 ? args[0] : "stubs/run/server.p12";
        char[] password = (args.length > 1 ? args[1] : "standin").toCharArray();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StandIn::handle);
        http.setExecutor(Executors.newCachedThreadPool());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandIn::handle);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        System.out.println("stand-in listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 404;
        String body = "not found";
        String type = "text/plain; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("GET") && path.equals("/api/")) {
                String action = q.getOrDefault("action", "");
                if (action.equals("lang")) {
                    boolean kannada = q.getOrDefault("lang", "default").equalsIgnoreCase("Kannada");
                    status = 200;
                    type = "application/json; charset=UTF-8";
                    body = events(kannada);
                } else if (action.equals("devicelist")) {
                    status = 200;
                    type = "application/json; charset=UTF-8";
                    body = brands();
                }
            } else if (ex.getRequestMethod().equals("GET") && path.equals("/api/client.php")) {
                status = 200;
                body = given(q, "name") && given(q, "email") && given(q, "country") ? "success" : "failure";
            }
        } catch (Exception e) {
            status = 500;
            body = "stand-in error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " "
                + ex.getRequestURI() + " -> " + status);
    }

    static boolean given(Map<String, String> q, String key) {
        return q.containsKey(key) && !q.get(key).trim().isEmpty();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Records of the given kind ("event" or "brand"), fields after the kind column. */
    static List<String[]> records(String kind, int fields) throws IOException {
        String env = System.getenv("STUB_DATA");
        Path file = env != null && !env.isEmpty() && Files.isRegularFile(Path.of(env)) ? Path.of(env) : Path.of("stubs/feed.tsv");
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cols = line.split("\t", -1);
            if (!cols[0].equals(kind)) continue;
            if (cols.length != fields + 1) {
                System.out.println("skipping " + kind + " line with " + (cols.length - 1) + " fields, want " + fields + ": " + line);
                continue;
            }
            String[] rec = new String[fields];
            System.arraycopy(cols, 1, rec, 0, fields);
            out.add(rec);
        }
        return out;
    }

    static String events(boolean kannada) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : records("event", EVENT_KEYS.length)) {
            String lang = r[LANGUAGE];
            if (!(lang.equals("English") || (kannada && lang.equals("Kannada")))) continue;
            if (sb.length() > 1) sb.append(",\n");
            object(sb, EVENT_KEYS, r);
        }
        return sb.append("]\n").toString();
    }

    static String brands() throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : records("brand", 2)) {
            if (sb.length() > 1) sb.append(",\n");
            object(sb, new String[] { "brandid", "brandname" }, r);
        }
        return sb.append("]\n").toString();
    }

    static void object(StringBuilder sb, String[] keys, String[] values) {
        sb.append('{');
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) sb.append(',');
            string(sb, keys[i]);
            sb.append(':');
            string(sb, values[i]);
        }
        sb.append('}');
    }

    /** JSON string; everything outside printable ASCII as \\uXXXX, so the reader's charset doesn't matter. */
    static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
