// Part of the help SDK's stand-in server (see HelpServer): the beacons' config, the docs articles,
// the suggestions and the agents, loaded once from help-data.json.
package stubs.help;

import com.squareup.moshi.JsonAdapter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HelpData {
    private final Map<String, Object> root;

    private HelpData(Map<String, Object> root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    static HelpData load(JsonAdapter<Object> json) {
        try (InputStream in = HelpData.class.getResourceAsStream("help-data.json")) {
            if (in == null) throw new IllegalStateException("help-data.json is missing");
            return new HelpData((Map<String, Object>) json.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> beacon(String id) {
        for (Map<String, Object> beacon : list("beacons")) {
            if (id.equals(beacon.get("id"))) return beacon;
        }
        return null;
    }

    List<Map<String, Object>> articles() {
        return list("articles");
    }

    Map<String, Object> article(String id) {
        for (Map<String, Object> article : articles()) {
            if (id.equals(article.get("id"))) return article;
        }
        return null;
    }

    /** The article as the SDK reads it: its fields, with its related articles as previews. */
    @SuppressWarnings("unchecked")
    Map<String, Object> articleDetails(String id) {
        Map<String, Object> article = article(id);
        if (article == null) return null;
        Map<String, Object> details = new LinkedHashMap<>(article);
        List<Object> related = new ArrayList<>();
        for (Object relatedId : (List<Object>) article.getOrDefault("related", List.of())) {
            Map<String, Object> other = article(String.valueOf(relatedId));
            if (other != null) related.add(preview(other));
        }
        details.put("related", related);
        return details;
    }

    List<Map<String, Object>> agents() {
        return list("agents");
    }

    List<Map<String, Object>> customFields() {
        return list("customFields");
    }

    /** The suggested articles, in the SDK's suggestion form (type "article"). */
    @SuppressWarnings("unchecked")
    List<Object> suggestions() {
        List<Object> items = new ArrayList<>();
        for (Object id : (List<Object>) root.getOrDefault("suggestions", List.of())) {
            Map<String, Object> article = article(String.valueOf(id));
            if (article == null) continue;
            Map<String, Object> item = new LinkedHashMap<>(preview(article));
            item.put("type", "article");
            items.add(item);
        }
        return items;
    }

    /** An article as lists show it: id, name, url and the start of its text without tags. */
    static Map<String, Object> preview(Map<String, Object> article) {
        String text = String.valueOf(article.get("text")).replaceAll("<[^>]*>", "");
        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("id", article.get("id"));
        preview.put("name", article.get("name"));
        preview.put("url", article.get("url"));
        preview.put("preview", text.length() > 80 ? text.substring(0, 80) : text);
        return preview;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) root.getOrDefault(key, List.of());
    }
}
