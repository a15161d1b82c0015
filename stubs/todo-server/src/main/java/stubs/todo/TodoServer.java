// A stand-in for the to-do API server, for local runs and tests. It serves on one local port what
// com.pelraren.api.PelraRenApi declares (under /api/), the notes pages the app opens in its WebView
// (/webviews/workspaces/{ws}/todos/{id}/details) and the websocket /ws/listen, from in-memory state.
// Start it in-process (new TodoServer().start(0); url(); stop()) or with main(port).
// The client id and secret come from the same settings the app's Environment reads.
package stubs.todo;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class TodoServer {
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String JSON = "application/json; charset=utf-8";

    private final TodoStore store = new TodoStore();
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final String clientId = setting("pelraren.clientId", "PELRAREN_CLIENT_ID", "pelraren-android");
    private final String clientSecret =
        setting("pelraren.clientSecret", "PELRAREN_CLIENT_SECRET", "pelraren-local-secret");
    private volatile int minAppBuild =
        Integer.parseInt(setting("pelraren.minAppBuild", "PELRAREN_MIN_APP_BUILD", "0"));
    private MockWebServer server;

    private record Connection(String id, long userId, WebSocket socket) {}

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : setting("pelraren.port", "PELRAREN_PORT", "8080"));
        TodoServer todoServer = new TodoServer();
        todoServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(todoServer::stop));
        System.out.println("todo-server listening on " + todoServer.url());
        Thread.currentThread().join();
    }

    /** Listens on localhost; port 0 takes a free one. */
    public void start(int port) throws IOException {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // MockWebServer keeps every request for takeRequest(); drop them, nobody reads them.
                try {
                    server.takeRequest(0, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("localhost"), port);
    }

    /** The server's root, e.g. http://localhost:8080 (no trailing '/'): the app's pelraren.baseUrl. */
    public String url() {
        return "http://localhost:" + server.getPort();
    }

    public int port() {
        return server.getPort();
    }

    public void stop() {
        for (Connection connection : connections.values()) connection.socket().close(1001, "server stopping");
        connections.clear();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every access token dies; the next call answers 401 until the app refreshes its token. */
    /** Adds a list set to a workspace (no API call creates one); returns its id. */
    public long addListSet(long workspaceId, String name) {
        return store.addListSet(workspaceId, name);
    }

    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    /** Access and refresh tokens die; the app can only sign in again. */
    public void revokeAllTokens() {
        store.revokeAllTokens();
    }

    /** The subscription of the account with this email has expired; its next account fetch says so. */
    public void expireSubscription(String email) {
        store.setSubscriptionExpired(email, true);
    }

    /** The account with this email has a running subscription; its next account fetch says so (for tests and runs only). */
    public void startSubscription(String email) {
        store.setSubscriptionExpired(email, false);
    }

    /** Requests whose X-App-Build is lower get the "unsupported-api-version" error. */
    public void setMinAppBuild(int build) {
        minAppBuild = build;
    }

    // ---- routing ----

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = new ArrayList<>(url.pathSegments());
        path.removeIf(String::isEmpty);
        try {
            if (path.equals(List.of("ws", "listen"))) return listen(url);
            if (!path.isEmpty() && path.get(0).equals("webviews")) return notesPage(request, path.subList(1, path.size()));
            if (!path.isEmpty() && path.get(0).equals("api")) {
                checkAppBuild(request);
                return api(request, path.subList(1, path.size()));
            }
            throw ApiException.notFound("Path");
        } catch (ApiException e) {
            return errorResponse(e);
        } catch (RuntimeException e) {
            return errorResponse(new ApiException(500, "internal-error", String.valueOf(e)));
        }
    }

    private MockResponse api(RecordedRequest request, List<String> p) {
        String method = request.getMethod();
        if (match(p, "oauth", "token") && method.equals("POST")) return ok(200, token(request));
        if (match(p, "account") && method.equals("POST")) {
            checkBasicClient(request);
            Map<String, Object> body = body(request);
            return ok(201, store.createAccount(string(body, "email"), string(body, "password"), string(body, "time_zone")));
        }

        long userId = store.authenticate(bearer(request));
        String origin = request.getHeader("X-Websocket-Identifier");
        Map<String, Object> body = method.equals("GET") || method.equals("DELETE") ? Map.of() : body(request);
        Map<String, Object> result;
        String type;
        String action;

        if (match(p, "account")) {
            if (method.equals("GET")) return ok(200, store.getAccount(userId));
            requireMethod(method, "PATCH");
            result = store.patchAccount(userId, string(body, "email"));
            type = "account";
            action = "updated";
        } else if (match(p, "account", "password")) {
            requireMethod(method, "PUT");
            result = store.changePassword(userId, string(body, "old_password"), string(body, "new_password"));
            type = "account";
            action = "updated";
        } else if (match(p, "workspaces", "*")) {
            requireMethod(method, "PATCH");
            result = store.patchWorkspace(userId, id(p, 1), string(body, "title"), string(body, "custom_color"),
                bool(body, "include_fun"));
            type = "workspace";
            action = "updated";
        } else if (match(p, "workspaces", "*", "todos")) {
            if (method.equals("GET")) {
                HttpUrl url = request.getRequestUrl();
                return ok(200, store.calendarTodos(userId, id(p, 1), url.queryParameter("since"),
                    url.queryParameter("until")));
            }
            requireMethod(method, "POST");
            result = store.createTodo(userId, id(p, 1), string(body, "text"), integer(body, "position"),
                string(body, "current_date"), number(body, "list_id"));
            return change(userId, origin, "todo", "created", ok(201, result));
        } else if (match(p, "workspaces", "*", "todos", "*")) {
            if (method.equals("DELETE")) {
                store.deleteTodo(userId, id(p, 1), id(p, 3));
                return change(userId, origin, "todo", "deleted", noContent());
            }
            requireMethod(method, "PATCH");
            result = store.patchTodo(userId, id(p, 1), id(p, 3), string(body, "text"), bool(body, "done"));
            type = "todo";
            action = "updated";
        } else if (match(p, "workspaces", "*", "todos", "*", "state")) {
            requireMethod(method, "POST");
            Boolean done = bool(body, "done");
            if (done == null) throw ApiException.invalid("missing-field", "done is required");
            result = store.setTodoState(userId, id(p, 1), id(p, 3), done);
            type = "todo";
            action = "updated";
        } else if (match(p, "workspaces", "*", "todos", "*", "reposition")) {
            requireMethod(method, "POST");
            result = store.repositionTodo(userId, id(p, 1), id(p, 3), requiredPosition(body),
                string(body, "current_date"), number(body, "list_id"));
            type = "todo";
            action = "repositioned";
        } else if (match(p, "workspaces", "*", "recurring_todos", "*")) {
            requireMethod(method, "DELETE");
            store.deleteRecurringTodo(userId, id(p, 1), id(p, 3));
            return change(userId, origin, "recurring_todo", "deleted", noContent());
        } else if (match(p, "workspaces", "*", "list_sets")) {
            requireMethod(method, "GET");
            return ok(200, store.getListSets(userId, id(p, 1)));
        } else if (match(p, "workspaces", "*", "list_sets", "*", "lists")) {
            requireMethod(method, "POST");
            result = store.createList(userId, id(p, 1), id(p, 3), string(body, "name"));
            return change(userId, origin, "list", "created", ok(201, result));
        } else if (match(p, "workspaces", "*", "list_sets", "*", "lists", "*")) {
            switch (method) {
                case "GET":
                    return ok(200, store.getList(userId, id(p, 1), id(p, 3), id(p, 5)));
                case "DELETE":
                    store.deleteList(userId, id(p, 1), id(p, 3), id(p, 5));
                    return change(userId, origin, "list", "deleted", noContent());
                default:
                    requireMethod(method, "PATCH");
                    result = store.editList(userId, id(p, 1), id(p, 3), id(p, 5), string(body, "name"));
                    type = "list";
                    action = "updated";
            }
        } else if (match(p, "workspaces", "*", "list_sets", "*", "lists", "*", "reposition")) {
            requireMethod(method, "POST");
            result = store.repositionList(userId, id(p, 1), id(p, 3), id(p, 5), requiredPosition(body),
                number(body, "list_set_id"));
            type = "list";
            action = "repositioned";
        } else {
            throw ApiException.notFound("Path");
        }
        return change(userId, origin, type, action, ok(200, result));
    }

    /** OAuth token endpoint: grant_type password or refresh_token, client id and secret checked. */
    private Map<String, Object> token(RecordedRequest request) {
        Map<String, String> form = form(request);
        String authorization = request.getHeader("Authorization");
        if (authorization != null) checkBasicClient(request);
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            throw new ApiException(401, "invalid-client", "Unknown client");
        }
        String grantType = request.getRequestUrl().queryParameter("grant_type");
        if (grantType == null) grantType = form.get("grant_type");
        if ("password".equals(grantType)) return store.passwordGrant(form.get("username"), form.get("password"));
        if ("refresh_token".equals(grantType)) return store.refreshGrant(form.get("refresh_token"));
        throw new ApiException(400, "unsupported-grant-type", "Unsupported grant type: " + grantType);
    }

    private void checkAppBuild(RecordedRequest request) {
        String build = request.getHeader("X-App-Build");
        if (build == null) return;
        int number;
        try {
            number = Integer.parseInt(build.trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (number < minAppBuild) {
            throw new ApiException(400, "unsupported-api-version",
                "This version of the app is no longer supported. Please upgrade.");
        }
    }

    private void checkBasicClient(RecordedRequest request) {
        String expected = "Basic " + Base64.getEncoder()
            .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(request.getHeader("Authorization"))) {
            throw new ApiException(401, "invalid-client", "Unknown client");
        }
    }

    private static String bearer(RecordedRequest request) {
        String authorization = request.getHeader("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return authorization.substring("Bearer ".length()).trim();
    }

    // ---- notes pages ----

    /** GET /webviews/workspaces/{ws}/todos/{id}/details[?theme=dark], Authorization: Bearer needed. */
    private MockResponse notesPage(RecordedRequest request, List<String> p) {
        if (!match(p, "workspaces", "*", "todos", "*", "details") || !request.getMethod().equals("GET")) {
            return html(404, page("Not found", "<p>No such page.</p>", false));
        }
        boolean dark = "dark".equals(request.getRequestUrl().queryParameter("theme"));
        long userId;
        try {
            userId = store.authenticate(bearer(request));
        } catch (ApiException e) {
            return html(401, page("Signed out", "<p>Your session has expired.</p>", dark));
        }
        Map<String, Object> todo;
        try {
            todo = store.todoDetails(userId, id(p, 1), id(p, 3));
        } catch (ApiException e) {
            return html(e.status, page("Not found", "<p>" + escape(e.getMessage()) + "</p>", dark));
        }
        StringBuilder body = new StringBuilder();
        body.append("<h1 id=\"text\">").append(escape((String) todo.get("text"))).append("</h1>\n");
        Object where = todo.get("current_date") != null ? todo.get("current_date") : todo.get("list_name");
        body.append("<p id=\"where\">").append(escape(String.valueOf(where))).append("</p>\n");
        body.append("<p id=\"state\">").append(Boolean.TRUE.equals(todo.get("done")) ? "Done" : "Not done")
            .append("</p>\n");
        @SuppressWarnings("unchecked")
        List<String> links = (List<String>) todo.get("links");
        if (!links.isEmpty()) {
            body.append("<ul id=\"links\">\n");
            for (String link : links) {
                body.append("<li><a href=\"").append(escape(link)).append("\">").append(escape(link))
                    .append("</a></li>\n");
            }
            body.append("</ul>\n");
        }
        body.append("<p id=\"times\">Created ").append(escape((String) todo.get("created_at")))
            .append("<br>Updated ").append(escape((String) todo.get("updated_at"))).append("</p>\n");
        return html(200, page("Details", body.toString(), dark));
    }

    private static String page(String title, String body, boolean dark) {
        String colors = dark ? "background:#121212;color:#eeeeee" : "background:#ffffff;color:#111111";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>" + escape(title) + "</title>"
            + "<style>body{font-family:sans-serif;margin:16px;" + colors + "}a{color:#3d7cf0}</style>"
            + "</head><body>\n" + body + "</body></html>\n";
    }

    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- websocket ----

    /** /ws/listen?token=..&user_id=..: "connected" first, then one message per change by another connection. */
    private MockResponse listen(HttpUrl url) {
        TodoStore.User user = store.websocketUser(url.queryParameter("token"), url.queryParameter("user_id"));
        if (user == null) throw ApiException.unauthorized();
        String connectionId = UUID.randomUUID().toString();
        long userId = user.id;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(message(userId, connectionId, "connection", "connected"));
                connections.put(connectionId, new Connection(connectionId, userId, webSocket));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                connections.remove(connectionId);
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connections.remove(connectionId);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connections.remove(connectionId);
            }
        });
    }

    /** Tells the user's other connections (all but the one named by X-Websocket-Identifier) of a change. */
    private MockResponse change(long userId, String origin, String type, String action, MockResponse response) {
        String text = message(userId, origin, type, action);
        for (Connection connection : connections.values()) {
            if (connection.userId() == userId && !connection.id().equals(origin)) connection.socket().send(text);
        }
        return response;
    }

    private String message(long userId, String connection, String type, String action) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("created_at", TodoStore.now());
        message.put("connection", connection);
        message.put("type", type);
        message.put("user_id", userId);
        message.put("action", action);
        message.put("token", store.websocketToken(userId));
        message.put("version", 1);
        return json.toJson(message);
    }

    // ---- request and response helpers ----

    private static boolean match(List<String> path, String... pattern) {
        if (path.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
        }
        return true;
    }

    private static void requireMethod(String method, String expected) {
        if (!method.equals(expected)) throw new ApiException(405, "method-not-allowed", method + " not allowed here");
    }

    private static long id(List<String> path, int index) {
        try {
            return Long.parseLong(path.get(index));
        } catch (NumberFormatException e) {
            throw ApiException.notFound("Path");
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        if (text.isBlank()) return Map.of();
        Object parsed;
        try {
            parsed = json.fromJson(text);
        } catch (IOException | RuntimeException e) {
            throw new ApiException(400, "invalid-json", "The body is not valid JSON");
        }
        if (!(parsed instanceof Map)) throw new ApiException(400, "invalid-json", "The body must be a JSON object");
        return (Map<String, Object>) parsed;
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String string(Map<String, Object> body, String key) {
        Object value = body.get(key);
        if (value == null || value instanceof String) return (String) value;
        throw ApiException.invalid("invalid-field", key + " must be a string");
    }

    private static Boolean bool(Map<String, Object> body, String key) {
        Object value = body.get(key);
        if (value == null || value instanceof Boolean) return (Boolean) value;
        throw ApiException.invalid("invalid-field", key + " must be true or false");
    }

    private static Long number(Map<String, Object> body, String key) {
        Object value = body.get(key);
        if (value == null) return null;
        if (value instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())) return n.longValue();
        throw ApiException.invalid("invalid-field", key + " must be a whole number");
    }

    private static Integer integer(Map<String, Object> body, String key) {
        Long value = number(body, key);
        return value == null ? null : (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    private static int requiredPosition(Map<String, Object> body) {
        Integer position = integer(body, "position");
        if (position == null) throw ApiException.invalid("missing-field", "position is required");
        return position;
    }

    private MockResponse ok(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", JSON).setBody(json.toJson(body));
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse errorResponse(ApiException e) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", e.code);
        error.put("message", e.getMessage());
        return ok(e.status, Map.of("errors", List.of(error)));
    }

    private static MockResponse html(int status, String page) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody(page);
    }

    private static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property);
        if (value == null) value = System.getenv(variable);
        return value == null ? fallback : value;
    }
}
