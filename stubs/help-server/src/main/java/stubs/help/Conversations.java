// Part of the help SDK's stand-in server (see HelpServer): the customers' conversations, their
// threads (the customer's messages and replies, and the agents' replies a test or run adds with
// HelpServer.agentReply) and the uploaded attachments, in memory.
package stubs.help;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Conversations {
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Conversation> byId = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    static final class Upload {
        final String id, filename, mimeType, owner;
        final byte[] bytes;

        Upload(String id, String filename, String mimeType, byte[] bytes, String owner) {
            this.id = id;
            this.filename = filename;
            this.mimeType = mimeType;
            this.bytes = bytes;
            this.owner = owner;
        }
    }

    static final class Conversation {
        final String id, beaconId, email, subject;
        final List<Map<String, Object>> threads = new ArrayList<>();
        final Map<String, Object> sent;
        boolean subscribed;

        Conversation(String id, String beaconId, String email, String subject, Map<String, Object> sent) {
            this.id = id;
            this.beaconId = beaconId;
            this.email = email;
            this.subject = subject;
            this.sent = sent;
        }
    }

    synchronized String upload(String email, String filename, String mimeType, byte[] bytes) {
        String id = "att-" + ids.incrementAndGet();
        uploads.put(id, new Upload(id, filename, mimeType, bytes, email));
        return id;
    }

    synchronized Upload attachment(String beaconId, String email, String conversationId, String attachmentId) {
        Conversation conversation = get(beaconId, email, conversationId);
        for (Map<String, Object> thread : conversation.threads) {
            for (Object a : (List<?>) thread.get("attachments")) {
                if (attachmentId.equals(((Map<?, ?>) a).get("id"))) return uploads.get(attachmentId);
            }
        }
        throw new HelpServer.ApiException(404, "Attachment " + attachmentId + " not found");
    }

    /** A new conversation from the contact form; its first thread is the message. */
    @SuppressWarnings("unchecked")
    synchronized String create(String beaconId, String email, Map<String, Object> body) {
        String text = string(body.get("text"));
        if (text.isBlank()) throw new HelpServer.ApiException(400, "text is required");
        String id = String.valueOf(ids.incrementAndGet());
        String subject = string(body.get("subject"));
        Conversation conversation = new Conversation(id, beaconId, email, subject.isBlank() ? firstWords(text) : subject, body);
        String name = string(body.get("name"));
        conversation.threads.add(thread(customer(name.isBlank() ? email : name), text, attachments(email, (List<Object>) body.get("attachments")), true));
        byId.put(id, conversation);
        return id;
    }

    @SuppressWarnings("unchecked")
    synchronized void reply(String beaconId, String email, String conversationId, Map<String, Object> body) {
        Conversation conversation = get(beaconId, email, conversationId);
        String text = string(body.get("text"));
        if (text.isBlank()) throw new HelpServer.ApiException(400, "text is required");
        conversation.threads.add(thread(customer(email), text, attachments(email, (List<Object>) body.get("attachments")), true));
    }

    synchronized void agentReply(String conversationId, String agentName, String text, String image) {
        Conversation conversation = byId.get(conversationId);
        if (conversation == null) throw new IllegalArgumentException("No conversation " + conversationId);
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("type", "user");
        agent.put("name", agentName);
        agent.put("initials", agentName.substring(0, 1));
        if (image != null) agent.put("image", image);
        conversation.threads.add(thread(agent, text, List.of(), false));
    }

    synchronized void markRead(String beaconId, String email, String conversationId, String threadId) {
        for (Map<String, Object> thread : get(beaconId, email, conversationId).threads) {
            if (threadId.equals(thread.get("id"))) {
                thread.put("customerViewed", true);
                return;
            }
        }
        throw new HelpServer.ApiException(404, "Thread " + threadId + " not found");
    }

    synchronized void subscribe(String beaconId, String email, String conversationId) {
        get(beaconId, email, conversationId).subscribed = true;
    }

    synchronized int count() {
        return byId.size();
    }

    synchronized String lastId() {
        String last = null;
        for (String id : byId.keySet()) last = id;
        return last;
    }

    synchronized Conversation find(String conversationId) {
        return byId.get(conversationId);
    }

    synchronized List<Conversation> of(String beaconId, String email) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : byId.values()) {
            if (c.beaconId.equals(beaconId) && c.email.equalsIgnoreCase(email)) list.add(0, c);
        }
        return list;
    }

    synchronized Conversation get(String beaconId, String email, String id) {
        Conversation conversation = byId.get(id);
        if (conversation == null || !conversation.beaconId.equals(beaconId) || !conversation.email.equalsIgnoreCase(email)) {
            throw new HelpServer.ApiException(404, "Conversation " + id + " not found");
        }
        return conversation;
    }

    /** A list row: subject, thread count, the first and the last thread, the agents who answered. */
    static Map<String, Object> preview(Conversation c) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", c.id);
        p.put("subject", c.subject);
        p.put("threadCount", c.threads.size());
        p.put("firstThread", threadPreview(c.threads.get(0)));
        if (c.threads.size() > 1) p.put("lastThread", threadPreview(c.threads.get(c.threads.size() - 1)));
        List<Object> agents = new ArrayList<>();
        for (Map<String, Object> t : c.threads) {
            Map<?, ?> by = (Map<?, ?>) t.get("createdBy");
            if (!"customer".equals(by.get("type")) && !agents.contains(by)) agents.add(by);
        }
        p.put("agents", agents);
        return p;
    }

    /** The threads newest first. */
    static List<Object> newestFirst(Conversation c) {
        List<Object> list = new ArrayList<>(c.threads);
        java.util.Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> threadPreview(Map<String, Object> thread) {
        Map<String, Object> p = new LinkedHashMap<>();
        String body = string(thread.get("body"));
        p.put("preview", body.length() > 80 ? body.substring(0, 80) : body);
        p.put("createdAt", thread.get("createdAt"));
        p.put("createdBy", thread.get("createdBy"));
        p.put("customerViewed", thread.get("customerViewed"));
        return p;
    }

    private Map<String, Object> thread(Map<String, Object> createdBy, String text, List<Object> attachments, boolean viewed) {
        Map<String, Object> thread = new LinkedHashMap<>();
        thread.put("id", "t" + ids.incrementAndGet());
        thread.put("body", text);
        thread.put("createdAt", Instant.now().toString());
        thread.put("customerViewed", viewed);
        thread.put("createdBy", createdBy);
        thread.put("attachments", attachments);
        return thread;
    }

    private static Map<String, Object> customer(String name) {
        Map<String, Object> by = new LinkedHashMap<>();
        by.put("type", "customer");
        by.put("name", name);
        by.put("initials", name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(java.util.Locale.ROOT));
        return by;
    }

    private List<Object> attachments(String email, List<Object> attachmentIds) {
        List<Object> list = new ArrayList<>();
        if (attachmentIds == null) return list;
        for (Object id : attachmentIds) {
            Upload upload = uploads.get(String.valueOf(id));
            if (upload == null || !upload.owner.equalsIgnoreCase(email)) {
                throw new HelpServer.ApiException(400, "Unknown attachment " + id);
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", upload.id);
            a.put("filename", upload.filename);
            a.put("mimeType", upload.mimeType);
            a.put("createdAt", Instant.now().toString());
            list.add(a);
        }
        return list;
    }

    private static String firstWords(String text) {
        return text.length() > 40 ? text.substring(0, 40) : text;
    }

    private static String string(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
