/*
 * A CancellationException subtype that adds no state, so CancellationException handlers also catch
 * it.
 */
package app.cancel;

import java.util.concurrent.CancellationException;

public final class ScopeCancellation extends CancellationException {
}
