/*
 * Supplies text asynchronously, either for a given string or as a default, and reports readiness
 * synchronously through isReady.
 */
package app.callbacks;

import kotlin.coroutines.Continuation;

public interface ContentLoader {
    Object fetchDefaultText(Continuation<? super String> continuation);

    Object fetchText(String str, Continuation<? super String> continuation);

    boolean isReady();
}
