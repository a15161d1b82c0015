// A stand-in for the help SDK's docs/messaging API server, for local runs and tests. It serves on one
// local port, under /v1/, what com.melvinia.beacon.internal.data.remote.BeaconUiApiService declares
// and the CDN paths of app/api/EndpointPaths.kt (config, agents, suggestions). The beacons' config,
// the articles and the agents come from help-data.json; customers are in-memory state built from
// what the SDK sends. An agent's "image" in help-data.json is a photo under photos/ beside it, served
// at /photos/{name} and given out as a URL on this server. Point the SDK at it with the setting beacon.baseUrl (or BEACON_BASE_URL) = url().
// Start it in-process (new HelpServer().start(0); url(); stop()) or with main(port).
package stubs.help;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class HelpServer {
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String JSON = "application/json; charset=utf-8";
    private static final int PAGE_SIZE = 2;
    private static final int LIST_PAGE_SIZE = 10;

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final HelpData data = HelpData.load(json);
    private final Customers customers = new Customers();
    private final Feedback feedback = new Feedback();
    private final Conversations conversations = new Conversations();
    private MockWebServer server;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : setting("beacon.port", "BEACON_PORT", "8090"));
        HelpServer helpServer = new HelpServer();
        helpServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(helpServer::stop));
        System.out.println("help-server listening on " + helpServer.url());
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

    /** The server's root, e.g. http://localhost:8090 (no trailing '/'): the SDK's beacon.baseUrl. */
    public String url() {
        return "http://localhost:" + server.getPort();
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the SDK last sent for this customer (name, company, jobTitle, avatar, attributes), or null. */
    public Map<String, Object> customer(String beaconId, String email) {
        return customers.get(beaconId, email);
    }

    /** The ratings of an article: positive and negative counts. */
    public Map<String, Integer> feedback(String beaconId, String articleId) {
        return feedback.counts(beaconId, articleId);
    }

    /** Acts as an agent: adds an agent's reply (unread by the customer) to a conversation. */
    public void agentReply(String conversationId, String agentName, String text) {
        Map<String, Object> agent = data.agents().stream().filter(a -> agentName.equals(a.get("name"))).findFirst().orElse(Map.of());
        conversations.agentReply(conversationId, agentName, text, photoUrl(agent));
    }

    /** What the SDK sent to create a conversation (name, email, subject, text, attachments, timeline, customFields, sessionAttributes), or null. */
    public Map<String, Object> conversation(String conversationId) {
        Conversations.Conversation c = conversations.find(conversationId);
        return c == null ? null : c.sent;
    }

    /** How many conversations there are, on all beacons. */
    public int conversationCount() {
        return conversations.count();
    }

    /** The id of the newest conversation, or null. */
    public String lastConversationId() {
        return conversations.lastId();
    }

    /** How many threads a conversation has, and how many of them the customer has not read. */
    public int threadCount(String conversationId) {
        return conversations.find(conversationId).threads.size();
    }

    public int unreadThreads(String conversationId) {
        int unread = 0;
        for (Map<String, Object> thread : conversations.find(conversationId).threads) {
            if (Boolean.FALSE.equals(thread.get("customerViewed"))) unread++;
        }
        return unread;
    }

    // ---- routing ----

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = new ArrayList<>(url.pathSegments());
        path.removeIf(String::isEmpty);
        try {
            if (path.size() == 2 && path.get(0).equals("photos")) return photo(path.get(1));
            if (path.size() < 3 || !path.get(0).equals("v1") || !path.get(1).equals("beacons")) {
                throw new ApiException(404, "Path not found");
            }
            String beaconId = path.get(2);
            Map<String, Object> beacon = data.beacon(beaconId);
            if (beacon == null) throw new ApiException(404, "Beacon " + beaconId + " not found");
            return beacon(request, beaconId, beacon, path.subList(3, path.size()));
        } catch (ApiException e) {
            return send(e.status, Map.of("status", e.status, "message", e.getMessage()));
        } catch (RuntimeException e) {
            return send(500, Map.of("status", 500, "message", String.valueOf(e)));
        }
    }

    private MockResponse beacon(RecordedRequest request, String beaconId, Map<String, Object> beacon, List<String> p) {
        String method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        if (match(p, "config") && method.equals("GET")) return send(200, beacon);
        if (match(p, "agents") && method.equals("GET")) {
            List<Map<String, Object>> agents = new ArrayList<>();
            for (Map<String, Object> agent : data.agents()) {
                Map<String, Object> item = new LinkedHashMap<>(agent);
                item.put("image", photoUrl(agent));
                agents.add(item);
            }
            return send(200, Map.of("items", agents));
        }
        if (match(p, "custom-fields") && method.equals("GET")) return send(200, Map.of("items", data.customFields()));
        if (match(p, "suggestions") && method.equals("GET")) return send(200, Map.of("items", data.suggestions()));
        if (match(p, "docs", "search") && method.equals("GET")) {
            return withDocsCookies(request, send(200, search(url.queryParameter("query"), pageOf(url))));
        }
        if (match(p, "docs", "articles", "*") && method.equals("GET")) {
            Map<String, Object> article = data.articleDetails(p.get(2));
            if (article == null) throw new ApiException(404, "Article " + p.get(2) + " not found");
            return withDocsCookies(request, send(200, article));
        }
        if (match(p, "docs", "articles", "*", "feedback") && method.equals("POST")) {
            if (data.article(p.get(2)) == null) throw new ApiException(404, "Article " + p.get(2) + " not found");
            String installId = url.queryParameter("installId");
            if (installId == null || installId.isBlank()) throw new ApiException(400, "installId is required");
            Object rating = body(request).get("rating");
            if (!"positive".equals(rating) && !"negative".equals(rating)) {
                throw new ApiException(400, "rating must be positive or negative");
            }
            feedback.rate(beaconId, p.get(2), installId, (String) rating);
            return send(200, Map.of("rating", rating));
        }
        if (match(p, "customer") && method.equals("POST")) {
            String email = Auth.email(request.getHeader("Authorization"));
            return send(200, Map.of("status", customers.identify(beaconId, email, body(request))));
        }
        if (match(p, "conversations", "count") && method.equals("GET")) {
            String email = Auth.email(request.getHeader("Authorization"));
            return send(200, Map.of("count", conversations.of(beaconId, email).size()));
        }
        if (p.size() > 0 && (p.get(0).equals("conversations") || p.get(0).equals("attachments") || p.get(0).equals("apps"))) {
            return messaging(request, beaconId, p);
        }
        // Chat tokens for the chat API (stubs/chat-server keeps each chat under the token it was started with).
        boolean install = !p.isEmpty() && p.get(0).equals("installs"); // the install id may be blank
        if (install && p.get(p.size() - 1).equals("chat-token") && method.equals("POST")) {
            return send(200, Map.of("token", "customer-" + Auth.email(request.getHeader("Authorization"))));
        }
        if (install && p.get(p.size() - 1).equals("anonymous-chat-token") && method.equals("POST")) {
            return send(200, Map.of("token", "visitor-" + UUID.randomUUID()));
        }
        throw new ApiException(404, method + " /" + String.join("/", p) + " not found");
    }

    /** Conversations, threads, replies, attachments and push subscriptions of the customer in the Authorization header. */
    private MockResponse messaging(RecordedRequest request, String beaconId, List<String> p) {
        String method = request.getMethod();
        String email = Auth.email(request.getHeader("Authorization"));
        if (match(p, "conversations") && method.equals("GET")) {
            List<Object> all = new ArrayList<>();
            for (Conversations.Conversation c : conversations.of(beaconId, email)) all.add(Conversations.preview(c));
            return send(200, page(all, pageOf(request.getRequestUrl())));
        }
        if (match(p, "conversations") && method.equals("POST")) {
            String id = conversations.create(beaconId, email, body(request));
            return new MockResponse().setResponseCode(201).setHeader("Resource-ID", id);
        }
        if (match(p, "conversations", "*") && method.equals("GET")) {
            Conversations.Conversation c = conversations.get(beaconId, email, p.get(1));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", c.id);
            answer.put("subject", c.subject);
            answer.put("threads", page(Conversations.newestFirst(c), 1));
            return send(200, answer);
        }
        if (match(p, "conversations", "*", "threads") && method.equals("GET")) {
            Conversations.Conversation c = conversations.get(beaconId, email, p.get(1));
            return send(200, page(Conversations.newestFirst(c), pageOf(request.getRequestUrl())));
        }
        if (match(p, "conversations", "*", "threads", "*", "read") && method.equals("PUT")) {
            conversations.markRead(beaconId, email, p.get(1), p.get(3));
            return new MockResponse().setResponseCode(204);
        }
        if (match(p, "conversations", "*", "reply") && method.equals("POST")) {
            conversations.reply(beaconId, email, p.get(1), body(request));
            return new MockResponse().setResponseCode(201);
        }
        if (match(p, "conversations", "*", "subscription") && method.equals("PUT")) {
            conversations.subscribe(beaconId, email, p.get(1));
            return send(200, Map.of("subscribed", true));
        }
        if (match(p, "conversations", "*", "attachments", "*") && method.equals("GET")) {
            Conversations.Upload upload = conversations.attachment(beaconId, email, p.get(1), p.get(3));
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", upload.mimeType)
                .setBody(new okio.Buffer().write(upload.bytes));
        }
        if (match(p, "attachments") && method.equals("POST")) {
            Multipart.Part file = Multipart.part(request, "file");
            String id = conversations.upload(email, file.filename, file.contentType, file.bytes);
            return new MockResponse().setResponseCode(201).setHeader("Resource-Id", id);
        }
        if (match(p, "apps", "*", "installs", "*", "push-token") && method.equals("PUT")) {
            return send(200, Map.of("registered", true));
        }
        throw new ApiException(404, method + " /" + String.join("/", p) + " not found");
    }

    private static Map<String, Object> page(List<Object> all, int page) {
        int pages = Math.max(1, (all.size() + LIST_PAGE_SIZE - 1) / LIST_PAGE_SIZE);
        int from = Math.min(all.size(), (page - 1) * LIST_PAGE_SIZE);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("items", all.subList(from, Math.min(all.size(), from + LIST_PAGE_SIZE)));
        answer.put("paging", Map.of("page", page, "pages", pages));
        return answer;
    }

    private Map<String, Object> search(String query, int page) {
        if (query == null || query.isBlank()) throw new ApiException(400, "query is required");
        String needle = query.toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> article : data.articles()) {
            String text = (article.get("name") + " " + article.get("text")).toLowerCase(Locale.ROOT);
            if (text.contains(needle)) found.add(HelpData.preview(article));
        }
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        List<Object> items = found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
        return Map.of("items", items, "page", page, "pages", pages);
    }

    /** Docs answers set the visit and session cookies the SDK keeps and sends back. */
    private MockResponse withDocsCookies(RecordedRequest request, MockResponse response) {
        String cookies = request.getHeader("Cookie");
        if (cookies == null || !cookies.contains("beacon_docs_session_id=")) {
            response.addHeader("Set-Cookie", "beacon_docs_session_id=" + UUID.randomUUID() + "; Path=/");
            response.addHeader("Set-Cookie", "beacon_docs_visit=" + UUID.randomUUID() + "; Path=/");
        }
        return response;
    }

    // ---- helpers ----

    private static int pageOf(HttpUrl url) {
        String page = url.queryParameter("page");
        try {
            int value = page == null ? 1 : Integer.parseInt(page);
            if (value < 1) throw new ApiException(400, "page must be 1 or more");
            return value;
        } catch (NumberFormatException e) {
            throw new ApiException(400, "page must be a number");
        }
    }

    private static boolean match(List<String> path, String... pattern) {
        if (path.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(RecordedRequest request) {
        try {
            Object parsed = json.fromJson(request.getBody().readString(StandardCharsets.UTF_8));
            if (parsed instanceof Map) return (Map<String, Object>) parsed;
        } catch (IOException | RuntimeException e) {
            throw new ApiException(400, "Body is not JSON: " + e.getMessage());
        }
        throw new ApiException(400, "Body must be a JSON object");
    }

    private MockResponse send(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", JSON).setBody(json.toJson(body));
    }

    /** The agent's photo as a URL on this server, or null if it has none. */
    private String photoUrl(Map<String, Object> agent) {
        Object image = agent.get("image");
        return image == null ? null : url() + "/" + image;
    }

    private MockResponse photo(String name) {
        try (InputStream in = HelpServer.class.getResourceAsStream("photos/" + name)) {
            if (in == null) throw new ApiException(404, "No photo " + name);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(in.readAllBytes()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property);
        if (value == null) value = System.getenv(variable);
        return value == null ? fallback : value;
    }

    static final class ApiException extends RuntimeException {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The SDK's Authorization header: "Beacon Email=<email>,DeviceId=<id>" or "...,Signature=<sig>". */
    static final class Auth {
        static String email(String header) {
            if (header == null || !header.startsWith("Beacon ")) throw new ApiException(401, "Authorization required");
            Map<String, String> parts = new LinkedHashMap<>();
            for (String part : header.substring("Beacon ".length()).split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) parts.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
            String email = parts.get("Email");
            if (email == null || email.isEmpty() || (isBlank(parts.get("DeviceId")) && isBlank(parts.get("Signature")))) {
                throw new ApiException(401, "Authorization needs an email and a device id or signature");
            }
            return email;
        }

        private static boolean isBlank(String value) {
            return value == null || value.isBlank();
        }
    }
}
