/*
 * Defines the app's color themes and resolves a server-supplied hex color string to one of them.
 * Predefined themes are built through colorTheme, which makes every color fully opaque. themeMap
 * keys them by their swatch as a six-digit lowercase hex string. getTheme looks the string up
 * without regard to case and falls back to generating a theme from the parsed color.
 */
package com.pelraren.view

import java.util.Locale

/**
 * Every color field holds a packed ARGB int, and uiControlColor defaults to the swatch when it is
 * not given.
 */
data class ColorTheme(
    val swatch: Int,
    val topBarBg: Int,
    val botBarBg: Int,
    val textAndCircle: Int,
    val activeText: Int,
    val uiControlColor: Int = swatch,
    val invertCalendar: Boolean
)

fun colorTheme(
    swatch: Int,
    topBarBg: Int,
    botBarBg: Int,
    textAndCircle: Int,
    activeText: Int,
    uiControlColor: Int = swatch,
    invertCalendar: Boolean
): ColorTheme {
  /**
   * withAlpha(1f) replaces the alpha byte with 0xFF, so a literal like 0xED0C00, whose alpha is
   * zero as a bare Int, becomes opaque 0xFFED0C00.
   */
  return ColorTheme(
      swatch = swatch.withAlpha(1f),
      topBarBg = topBarBg.withAlpha(1f),
      botBarBg = botBarBg.withAlpha(1f),
      textAndCircle = textAndCircle.withAlpha(1f),
      activeText = activeText.withAlpha(1f),
      uiControlColor = uiControlColor.withAlpha(1f),
      invertCalendar = invertCalendar)
}

val redTheme =
    colorTheme(
        0xED0C00,
        0xFF2A2B,
        0xED0C00,
        0xFFFFFF,
        0x000000,
        invertCalendar = false
    )
val magentaTheme =
    colorTheme(
        0xE10061,
        0xF52DA3,
        0xBF007C,
        0xFFFFFF,
        0x000000,
        invertCalendar = false
    )
val yellowTheme =
    colorTheme(
        0xFFCC00,
        0xFFCC00,
        0xFAA806,
        0x000000,
        0xFFFFFF,
        invertCalendar = true
    )
val greenTheme =
    colorTheme(
        0x00CF58,
        0x36E36C,
        0x00CF58,
        0x000000,
        0xFFFFFF,
        invertCalendar = true
    )
val tealTheme =
    colorTheme(
        0x00D2A3,
        0x63DBB5,
        0x00D3A3,
        0x000000,
        0xFFFFFF,
        invertCalendar = true
    )
/**
 * This is the only predefined theme that passes an explicit uiControlColor; the others default to
 * their swatch.
 */
val blackTheme =
    colorTheme(
        0x000000,
        0x262626,
        0x000000,
        0xFFFFFF,
        0x000000,
        0xE5E5E5,
        invertCalendar = false
    )
val blueTheme =
    colorTheme(
        0x2357DC,
        0x2357DC,
        0x15409C,
        0xFFFFFF,
        0x000000,
        invertCalendar = false
    )
val violetTheme =
    colorTheme(
        0x852CE6,
        0x8F2EE6,
        0x601FA8,
        0xFFFFFF,
        0x000000,
        invertCalendar = false
    )
val lightBlueTheme =
    colorTheme(
        0x65C7FF,
        0x9ACBFF,
        0x65B1FF,
        0x000000,
        0xFFFFFF,
        invertCalendar = true
    )

val themeMap =
    mapOf(
        "ed0c00" to redTheme,
        "e10061" to magentaTheme,
        "ffcc00" to yellowTheme,
        "00cf58" to greenTheme,
        "00d2a3" to tealTheme,
        "000000" to blackTheme,
        "2357dc" to blueTheme,
        "852ce6" to violetTheme,
        "65c7ff" to lightBlueTheme)

/**
 * Not keyed in themeMap, so getTheme never looks it up.
 */
val somedayTheme =
    colorTheme(
        0x404040,
        0x494949,
        0x404040,
        0xFFFFFFFF.toInt(),
        0xFF000000.toInt(),
        invertCalendar = false
    )

/**
 * Example: "ED0C00" lowercases to "ed0c00" and returns redTheme, while "123456" misses the map and
 * gets a generated theme. Lowercasing with the root locale keeps the lookup independent of the
 * device language. A string Color.parseColor cannot read makes the fallback throw.
 */
fun getTheme(serverColor: String) =
    themeMap[serverColor.lowercase(Locale.ROOT)] ?: createTheme(serverColor)

// Colors without a predefined theme get a generated one with a lightened top bar
private fun createTheme(serverColor: String) =
    serverColor.parseColor().withAlpha(1f).let { color ->
      ColorTheme(
          swatch = color,
          topBarBg = color.lighten(0.85f),
          botBarBg = color,
          textAndCircle = 0xFFFFFFFF.toInt(),
          activeText = 0xFF000000.toInt(),
          invertCalendar = false)
    }
