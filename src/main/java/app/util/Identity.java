/*
 * A generic pass-through that returns its argument unchanged, null included.
 */
package app.util;

public abstract class Identity {
    public static final <T> T identity(T obj) {
        return obj;
    }
}
