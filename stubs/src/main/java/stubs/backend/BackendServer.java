// Stand-in for the app's config backend (a server that can't be had here); see the class comment.
package stubs.backend;

import com.goodl.aes.FooTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrevex.qr.vpn.EncryptUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's backend. Speaks the app's wire format: each POST body is
 * gzip(FooTools.ey(json)), each reply is gzip(FooTools.ey(json)), as EncryptInterceptor expects.
 *
 * <pre>
 * java stubs.backend.BackendServer [port [dataDir [outDir]]]
 *     port 8904, dataDir stubs/backend, outDir = dataDir by default.
 *     Reads config.json, servers.json, cert.json and certver from dataDir on every request;
 *     appends the bodies of /ping and /upstate to outDir/received/ping.jsonl and upstate.jsonl.
 * java stubs.backend.BackendServer --encrypt-file in.json out.txt
 *     writes EncryptUtil.encrypt(text of in.json, "changeme"), the form of the app's vps.txt and
 *     vpsConfig.txt.
 * </pre>
 */
public class BackendServer {

    /** The key util/FileUtils.java uses for the app's private files. */
    private static final String FILE_KEY = "changeme";
    private static final String CERT_PATH = "/cert";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataDir;
    private final Path receivedDir;

    BackendServer(Path dataDir, Path outDir) {
        this.dataDir = dataDir;
        this.receivedDir = outDir.resolve("received");
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--encrypt-file")) {
            if (args.length != 3) {
                System.err.println("usage: BackendServer --encrypt-file <in.json> <out.txt>");
                System.exit(2);
            }
            encryptFile(Paths.get(args[1]), Paths.get(args[2]));
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8904;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        Path outDir = args.length > 2 ? Paths.get(args[2]) : dataDir;
        new BackendServer(dataDir, outDir).start(port);
    }

    static void encryptFile(Path in, Path out) throws Exception {
        String text = new String(Files.readAllBytes(in), StandardCharsets.UTF_8).trim();
        // Parsing first refuses a file that is not JSON before it turns into an asset.
        JsonParser.parseString(text);
        Files.write(out, EncryptUtil.encrypt(text, FILE_KEY));
    }

    void start(int port) throws IOException {
        Files.createDirectories(receivedDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/location", handler(this::location));
        server.createContext("/config", handler(this::config));
        server.createContext("/vpslist", handler(this::vpslist));
        server.createContext(CERT_PATH, handler(this::cert));
        server.createContext("/ping", handler((ex, req) -> received("ping.jsonl", req)));
        server.createContext("/upstate", handler((ex, req) -> received("upstate.jsonl", req)));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("BackendServer listening on port " + port + ", data " + dataDir.toAbsolutePath()
                + ", received " + receivedDir.toAbsolutePath());
    }

    /** Answers one request: the decoded JSON body in, the reply's JSON object out. */
    interface Endpoint {
        JsonObject answer(HttpExchange exchange, JsonObject request) throws Exception;
    }

    private HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            try {
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    send(exchange, 405, new byte[0]);
                    return;
                }
                // Contexts match by prefix; only the exact path is served.
                String path = exchange.getRequestURI().getPath();
                if (!path.equals(exchange.getHttpContext().getPath())) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                JsonObject request = decode(readAll(exchange.getRequestBody()));
                JsonObject reply = endpoint.answer(exchange, request);
                System.out.println(exchange.getRemoteAddress() + " " + path + " <- " + GSON.toJson(request));
                send(exchange, 200, encode(reply));
            } catch (Exception e) {
                System.err.println(exchange.getRequestURI() + ": " + e);
                send(exchange, 400, new byte[0]);
            } finally {
                exchange.close();
            }
        };
    }

    private JsonObject location(HttpExchange exchange, JsonObject request) {
        String country = string(request, "guojia");
        JsonObject data = new JsonObject();
        data.addProperty("iploc", exchange.getRemoteAddress().getAddress().getHostAddress());
        data.addProperty("smallcountry", country);
        data.addProperty("allcountry", country.isEmpty() ? ""
                : new Locale("", country).getDisplayCountry(Locale.ENGLISH));
        return ok(data);
    }

    private JsonObject config(HttpExchange exchange, JsonObject request) throws IOException {
        return ok(readJson("config.json"));
    }

    private JsonObject vpslist(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject data = new JsonObject();
        data.add("vpsservers", readJson("servers.json"));
        data.addProperty("certver", readText("certver"));
        data.addProperty("certurl", "http://" + hostOf(exchange) + CERT_PATH);
        return ok(data);
    }

    private JsonObject cert(HttpExchange exchange, JsonObject request) throws IOException {
        return ok(readJson("cert.json"));
    }

    private synchronized JsonObject received(String file, JsonObject request) throws IOException {
        byte[] line = (GSON.toJson(request) + "\n").getBytes(StandardCharsets.UTF_8);
        Files.write(receivedDir.resolve(file), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "ok");
        return reply;
    }

    /** The host and port the request was sent to, from its Host header. */
    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            InetSocketAddress local = exchange.getLocalAddress();
            host = local.getAddress().getHostAddress() + ":" + local.getPort();
        }
        return host;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        reply.addProperty("message", "success");
        return reply;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(readText(name));
    }

    private String readText(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8).trim();
    }

    /** gunzip, FooTools.dy, parse: the reverse of EncryptInterceptor's request side. */
    static JsonObject decode(byte[] body) throws IOException {
        if (body.length == 0) {
            return new JsonObject();
        }
        byte[] json = FooTools.dy(gunzip(body));
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** JSON bytes, FooTools.ey, gzip: what EncryptInterceptor undoes on the response side. */
    static byte[] encode(JsonObject reply) throws IOException {
        return gzip(FooTools.ey(GSON.toJson(reply).getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readAll(gz);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
