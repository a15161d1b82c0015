package app.ui;

/**
 * Exposes a settable primary colour plus the read-only dark variant and text colour that go with it.
 */
public interface ColorScheme {
    int getPrimaryColor();
    void setPrimaryColor(int primaryColor);
    int getPrimaryDarkColor();
    int getTextColor();

    /** Icons on the primary colour take the text colour. */
    default int getIconColor() {
        return getTextColor();
    }
}
