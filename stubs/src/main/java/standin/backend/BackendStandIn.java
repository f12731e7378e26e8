// Stand-in for the app's backend (the API, web and coding hosts that the launcher's CozeProductionEnvironment names),
// which cannot be had here. A plain HTTP server on 127.0.0.1 (a free port) that answers every call in the API's own
// envelope ({"code", "msg", "data"}, read by the api module's BamHttpExecutor): an empty success, so lists come back
// empty and screens reach their empty states; a call under a failing path prefix gets HTTP 503 (error states); a
// response file DIR/<path>.json, where a directory is given, is served as it is (loaded states); one named
// DIR/<path>/<field>=<value>.json answers only the calls whose JSON body holds that field with that value (the sections
// of a list that one path serves, told apart by their request). Sign-in calls
// (passport, login, oauth) are answered as the account signed in through the sign-in stand-in beside it in this process
// (the token manager's x-tt-token, the account delegate's id and name; the app sends its token to its HTTPS hosts only):
// the account info gives that account, the others an empty success; signed out, they are refused. Billing calls that
// would order or sign answer unpaid: no check is bypassed. Each message sent to a conversation (message/chat) is kept
// with a new id, its text, the account signed in as sender and the time, and message/list lists a conversation's
// messages; no agent answers them (the agent is an outside AI service). It also serves the push channel: a WebSocket
// server (MockWebServer) on 127.0.0.1 (a free port) over TLS, with a certificate made at start for 127.0.0.1 and
// localhost; for each message kept it sends every client connected the conversation's `message` event on the
// conversation service (33555657), in the push channel stand-in's framing ({"service", "event", "payload"}), the
// payload being the message kept as JSON (id, session_id, conversation_id, source 1 (user), content, create_time in
// milliseconds, sender's user_id and nickname), the form the app's realtime message reducer reads.
package standin.backend;

import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.ss.android.token.TTTokenManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStandIn implements AutoCloseable {
    /** The code the app reads as "no session": nobody is signed in. */
    public static final int NOT_SIGNED_IN_CODE = 700012006;
    /** The code a refused payment answers with: nothing is paid here. */
    public static final int UNPAID_CODE = 402;
    /** The path of the signed-in account's info (user id, name), which the app reads after a sign-in and at start. */
    private static final String ACCOUNT_INFO_PATH = "/passport/account/info/v2";
    /** The push channel's service of conversations (Claw), which the app's realtime payloads come from. */
    private static final int CONVERSATION_SERVICE_ID = 33555657;

    private final HttpServer server;
    private final Path responseDir;
    private final List<String> failingPrefixes;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The messages sent so far, per session id, oldest first. */
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong();
    private final MockWebServer push = new MockWebServer();
    private final HeldCertificate certificate = new HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build();
    /** The push channel's clients connected now. */
    private final Set<WebSocket> pushClients = ConcurrentHashMap.newKeySet();

    private BackendStandIn(HttpServer server, Path responseDir, List<String> failingPrefixes) throws IOException {
        this.server = server;
        this.responseDir = responseDir;
        this.failingPrefixes = failingPrefixes;
        WebSocketListener clients = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                pushClients.add(webSocket);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                pushClients.remove(webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                pushClients.remove(webSocket);
            }
        };
        push.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(clients);
            }
        });
        push.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        push.start(InetAddress.getLoopbackAddress(), 0);
    }

    /**
     * Starts the server on 127.0.0.1 with a port the system picks. responseDir may be null; failingPrefixes name the
     * paths answered with HTTP 503.
     */
    public static BackendStandIn start(Path responseDir, List<String> failingPrefixes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendStandIn backend = new BackendStandIn(server, responseDir, List.copyOf(failingPrefixes));
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return backend;
    }

    /** The base URL the app's network setting takes, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The push channel's URL, e.g. wss://127.0.0.1:40124/ws. */
    public String realtimeUrl() {
        return "wss://127.0.0.1:" + push.getPort() + "/ws";
    }

    /** The push channel's certificate (PEM), which a client trusts to reach it. */
    public String realtimeCertificatePem() {
        return certificate.certificatePem();
    }

    /** Each call so far as "METHOD path -> status code", in arrival order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        try {
            push.close();
        } catch (IOException ignored) {
            // Its clients are gone with it.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request;
        try (InputStream body = exchange.getRequestBody()) {
            request = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] answer;
        Path file = responseFile(path, request);
        if (failingPrefixes.stream().anyMatch(path::startsWith)) {
            status = 503;
            answer = envelope(503, "service unavailable");
        } else if (file != null) {
            answer = Files.readAllBytes(file);
        } else if (isSignIn(path)) {
            answer = signedInAnswer(path);
        } else if (isPayment(path)) {
            answer = envelope(UNPAID_CODE, "unpaid");
        } else if (path.equals("/api/coze_claw/message/chat") || path.equals("/api/coze_claw/message/list")) {
            answer = messagesAnswer(path, request);
        } else {
            answer = envelope(0, "");
        }
        requests.add(method + " " + path + " -> " + status + " " + codeOf(answer));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * message/chat keeps the message sent (a new id, its text, the account signed in as its sender, the time) and
     * answers its id, and sends it to the push channel's clients as a `message` event; message/list lists the
     * session's messages, oldest first, in one page.
     */
    private byte[] messagesAnswer(String path, String request) throws IOException {
        try {
            JSONObject sent = new JSONObject(request);
            List<JSONObject> kept = messages.computeIfAbsent(sent.optString("session_id"), session -> new CopyOnWriteArrayList<>());
            JSONObject data = new JSONObject().put("messages", new JSONArray(kept)).put("next_cursor", "");
            if (path.endsWith("/chat")) {
                IBDAccount account = BDAccountDelegateInner.instance();
                String id = String.valueOf(messageIds.incrementAndGet());
                JSONObject message = new JSONObject().put("id", id).put("source", 1).put("content", sent.optString("content"))
                        .put("create_time", String.valueOf(System.currentTimeMillis()))
                        .put("session_id", sent.optString("session_id"))
                        .put("conversation_id", sent.optString("conversation_id"))
                        .put("sender", new JSONObject().put("user_id", String.valueOf(account.getUserId()))
                                .put("nickname", account.getScreenName()));
                kept.add(message);
                String event = new JSONObject().put("service", CONVERSATION_SERVICE_ID).put("event", "message")
                        .put("payload", message.toString()).toString();
                pushClients.forEach(client -> client.send(event));
                data = new JSONObject().put("message_id", id);
            }
            return new JSONObject().put("code", 0).put("msg", "").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The answer to path: the file for a field=value the request's JSON body holds, else the path's own file. */
    private Path responseFile(String path, String request) throws IOException {
        if (responseDir == null || path.contains("..")) return null;
        String name = path.replaceFirst("^/+", "");
        if (Files.isDirectory(responseDir.resolve(name))) {
            JSONObject body = jsonBody(request);
            try (Stream<Path> files = Files.list(responseDir.resolve(name))) {
                Optional<Path> matching = files.filter(file -> {
                    String[] field = file.getFileName().toString().replaceFirst("\\.json$", "").split("=", 2);
                    return field.length == 2 && field[1].equals(String.valueOf(body.opt(field[0])));
                }).findFirst();
                if (matching.isPresent()) return matching.get();
            }
        }
        Path file = responseDir.resolve(name + ".json");
        return Files.isRegularFile(file) ? file : null;
    }

    private static JSONObject jsonBody(String request) {
        try {
            return new JSONObject(request);
        } catch (JSONException notJson) {
            return new JSONObject();
        }
    }

    /** The account info of the account signed in, any other sign-in call's empty success; refused while signed out. */
    private static byte[] signedInAnswer(String path) {
        IBDAccount account = BDAccountDelegateInner.instance();
        if (TTTokenManager.getXTTToken() == null || !account.isLogin()) {
            return envelope(NOT_SIGNED_IN_CODE, "not signed in");
        }
        if (!path.startsWith(ACCOUNT_INFO_PATH)) {
            return envelope(0, "");
        }
        String name = JSONObject.quote(account.getScreenName());
        return ("{\"code\":0,\"msg\":\"\",\"data\":{\"user_id\":" + account.getUserId() + ",\"user_id_str\":\""
                + account.getUserId() + "\",\"name\":" + name + ",\"screen_name\":" + name + "}}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static boolean isSignIn(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.contains("/passport/") || lower.contains("login") || lower.contains("/oauth");
    }

    private static boolean isPayment(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.contains("/trade/") && (lower.contains("create") || lower.contains("agreement_sign")
                || lower.contains("/pay"));
    }

    private static byte[] envelope(int code, String message) {
        return ("{\"code\":" + code + ",\"msg\":\"" + message + "\",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
    }

    private static String codeOf(byte[] answer) {
        String text = new String(answer, 0, Math.min(answer.length, 64), StandardCharsets.UTF_8);
        int at = text.indexOf("\"code\":");
        if (at < 0) return "";
        int end = at + 7;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '-')) end++;
        return "code=" + text.substring(at + 7, end);
    }
}
