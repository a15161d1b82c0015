package app.filter;

import java.util.Map;

/**
 * Test applied to a map keyed by strings.
 */
public interface MapPredicate {
    boolean matches(Map<String, ?> map);
}
