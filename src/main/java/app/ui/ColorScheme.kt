package app.ui

/**
 * The Beacon's colours: a settable primary colour, with the dark variant and the text colour
 * that go with it.
 */
interface ColorScheme {
    var primaryColor: Int
    val textColor: Int
    val primaryDarkColor: Int

    /** Icons on the primary colour take the text colour. */
    val iconColor: Int get() = textColor
}
