// A stand-in for the help SDK's chat API, for local runs and tests: the in-memory state of the chats
// (their customer and agent, events, attachments, rating), built from what the app sends and from
// what a test does as the agent. JSON shapes follow the SDK's chat models (ChatEnvelopeApi,
// ChatEventApi, UserApi, ChatAttachmentApi).
package stubs.chat;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class ChatStore {
    private static final DateTimeFormatter API_DATE =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Attachment> attachments = new LinkedHashMap<>();
    private final AtomicLong customerIds = new AtomicLong(1000);
    // Each event is stamped after the one before, as the app orders a chat's events by createdAt.
    private long lastEventMillis;

    static final class Chat {
        final String id;
        final String token;
        final String createdAt = now();
        final Map<String, Object> customer;
        final String subject;
        final Object timeline;
        final Object sessionAttributes;
        final String deviceId;
        final List<Map<String, Object>> events = new ArrayList<>();
        Map<String, Object> agent;
        String updatedAt;
        String resolutionStatus;
        Integer rating;
        String ratingComments;
        boolean beaconClosed;
        boolean customerTyping;

        Chat(String id, String token, Map<String, Object> customer, String subject, Object timeline,
             Object sessionAttributes, String deviceId) {
            this.id = id;
            this.token = token;
            this.customer = customer;
            this.subject = subject;
            this.timeline = timeline;
            this.sessionAttributes = sessionAttributes;
            this.deviceId = deviceId;
        }

        String privateChannel() {
            return "private-chat-" + id;
        }

        String presenceChannel() {
            return "presence-chat-" + id;
        }

        boolean ended() {
            return resolutionStatus != null;
        }
    }

    record Attachment(String id, String name, String mime, byte[] content) {}

    static String now() {
        return API_DATE.format(Instant.now());
    }

    synchronized Chat create(String id, String token, String subject, Object timeline, Object sessionAttributes,
                             String deviceId) {
        Chat existing = chats.get(id);
        if (existing != null) {
            if (!existing.token.equals(token)) throw new ApiException(409, "The chat exists already");
            return existing;
        }
        Map<String, Object> customer = user(customerIds.incrementAndGet(), "customer", "Customer", "C", null);
        Chat chat = new Chat(id, token, customer, subject, timeline, sessionAttributes, deviceId);
        chats.put(id, chat);
        return chat;
    }

    /** The chat with this id, if the token is the one that created it. */
    synchronized Chat chat(String id, String token) {
        Chat chat = chats.get(id);
        if (chat == null) throw new ApiException(404, "Chat not found");
        if (!chat.token.equals(token)) throw new ApiException(401, "Unauthorized");
        return chat;
    }

    synchronized Chat chat(String id) {
        Chat chat = chats.get(id);
        if (chat == null) throw new IllegalArgumentException("No chat " + id);
        return chat;
    }

    synchronized Chat chatOfChannel(String channel) {
        for (Chat chat : chats.values()) {
            if (chat.privateChannel().equals(channel) || chat.presenceChannel().equals(channel)) return chat;
        }
        return null;
    }

    synchronized List<String> chatIds() {
        return new ArrayList<>(chats.keySet());
    }

    /** Adds an event; an event id the chat has already is kept as it was (retries). Null: it existed. */
    synchronized Map<String, Object> addEvent(Chat chat, String eventId, String type, String body,
                                              Map<String, Object> author, List<Map<String, Object>> files) {
        for (Map<String, Object> event : chat.events) {
            if (event.get("id").equals(eventId)) return null;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", eventId);
        event.put("type", type);
        event.put("body", body);
        lastEventMillis = Math.max(System.currentTimeMillis(), lastEventMillis + 1);
        event.put("createdAt", API_DATE.format(Instant.ofEpochMilli(lastEventMillis)));
        event.put("author", author);
        event.put("attachments", files);
        chat.events.add(event);
        chat.updatedAt = now();
        return event;
    }

    synchronized Map<String, Object> event(Chat chat, String eventId) {
        for (Map<String, Object> event : chat.events) {
            if (event.get("id").equals(eventId)) return event;
        }
        throw new ApiException(404, "Event not found");
    }

    synchronized List<Map<String, Object>> events(Chat chat) {
        return new ArrayList<>(chat.events);
    }

    synchronized long messageCount(Chat chat) {
        return chat.events.stream().filter(e -> "message".equals(e.get("type"))).count();
    }

    synchronized Map<String, Object> saveAttachment(String baseUrl, String name, String mime, byte[] content) {
        String id = UUID.randomUUID().toString();
        attachments.put(id, new Attachment(id, name, mime, content));
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("id", id);
        file.put("name", name);
        String url = baseUrl + "v1/attachments/" + id;
        file.put("url", url);
        file.put("size", content.length);
        file.put("mime", mime);
        file.put("thumbnailUrl", Map.of("large", mime.startsWith("image/") ? url : ""));
        return file;
    }

    synchronized Attachment attachment(String id) {
        Attachment attachment = attachments.get(id);
        if (attachment == null) throw new ApiException(404, "Attachment not found");
        return attachment;
    }

    Map<String, Object> envelope(Chat chat) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("id", chat.id);
        envelope.put("createdAt", chat.createdAt);
        envelope.put("updatedAt", chat.updatedAt);
        envelope.put("resolutionStatus", chat.resolutionStatus);
        envelope.put("currentRating", chat.rating);
        envelope.put("customer", chat.customer);
        envelope.put("agent", chat.agent);
        envelope.put("pusher", List.of(chat.privateChannel(), chat.presenceChannel()));
        return envelope;
    }

    static Map<String, Object> user(long id, String type, String displayName, String initials, String photo) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("type", type);
        user.put("displayName", displayName);
        user.put("initials", initials);
        user.put("photo", photo);
        return user;
    }
}
