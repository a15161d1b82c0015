/*
 * A Listener whose onFinished callback has an empty body.
 */
package app.callbacks;

public final class NoOpListener implements Listener {
    @Override
    public void onFinished() {}
}
