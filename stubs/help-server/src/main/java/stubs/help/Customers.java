// Part of the help SDK's stand-in server (see HelpServer): the customers the SDK identified, per
// beacon and email, in memory.
package stubs.help;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Customers {
    private static final String[] FIELDS = {"name", "company", "jobTitle", "avatar", "attributes"};
    private final Map<String, Map<String, Object>> byKey = new ConcurrentHashMap<>();

    /** Stores what was sent; answers "created" for a new customer and "updated" after. */
    synchronized String identify(String beaconId, String email, Map<String, Object> body) {
        Map<String, Object> customer = new LinkedHashMap<>();
        for (String field : FIELDS) {
            if (body.get(field) != null) customer.put(field, body.get(field));
        }
        customer.put("email", email);
        return byKey.put(beaconId + "/" + email, customer) == null ? "created" : "updated";
    }

    Map<String, Object> get(String beaconId, String email) {
        return byKey.get(beaconId + "/" + email);
    }
}
