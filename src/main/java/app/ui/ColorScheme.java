package app.ui;

/**
 * Exposes a settable position plus a read-only offset and length.
 */
public interface ColorScheme {
    int getPosition();
    void setPosition(int position);
    int getOffset();
    int getLength();
}
