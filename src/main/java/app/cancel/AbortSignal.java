/*
 * A bare Throwable subtype, neither Exception nor Error, carrying no state.
 */
package app.cancel;

public final class AbortSignal extends Throwable {
}
