/*
 * Both methods default to empty bodies, so calling one that an implementation didn't override does
 * nothing.
 */
package app.callbacks;

/**
 * Called by NotificationHelper before each post (createChannels) and by callers that only need to
 * hear that something finished (onFinished); an implementation overrides the one it serves.
 */
public interface Listener {
    default void createChannels() {}

    default void onFinished() {}
}
