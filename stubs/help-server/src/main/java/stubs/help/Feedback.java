// Part of the help SDK's stand-in server (see HelpServer): article ratings, in memory. A device
// (installId) rates an article once; a second rating of the same article is a conflict (409).
package stubs.help;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Feedback {
    /** beaconId/articleId -> installId -> "positive" | "negative" */
    private final Map<String, Map<String, String>> ratings = new HashMap<>();

    synchronized void rate(String beaconId, String articleId, String installId, String rating) {
        Map<String, String> byDevice = ratings.computeIfAbsent(beaconId + "/" + articleId, k -> new LinkedHashMap<>());
        if (byDevice.containsKey(installId)) {
            throw new HelpServer.ApiException(409, "This device already rated article " + articleId);
        }
        byDevice.put(installId, rating);
    }

    synchronized Map<String, Integer> counts(String beaconId, String articleId) {
        int positive = 0;
        int negative = 0;
        for (String rating : ratings.getOrDefault(beaconId + "/" + articleId, Map.of()).values()) {
            if (rating.equals("positive")) positive++;
            else negative++;
        }
        return Map.of("positive", positive, "negative", negative);
    }
}
