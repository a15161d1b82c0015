/*
 * A checked Exception subtype with only the implicit no-argument constructor.
 */
package app.conversation;

public final class NetworkException2 extends Exception {
}
