/*
 * Picks Joda date patterns for short, medium and toolbar display, with day and month in the order
 * of the locale's own short date style.
 */
package com.pelraren.view

import java.util.Locale
import org.joda.time.format.DateTimeFormat

fun getShortDateFormat(locale: Locale): String {
    val isMonthFirst = isMonthFirst(locale)

    return if (isMonthFirst) {
        "M/d"
    } else {
        "d/M"
    }
}

fun getMediumDateFormat(locale: Locale): String {
    val isMonthFirst = isMonthFirst(locale)

    return if (isMonthFirst) {
        "MMMM dd"
    } else {
        "dd MMMM"
    }
}

fun getToolbarDateFormat(locale: Locale): String {
    val isMonthFirst = isMonthFirst(locale)

    return if (isMonthFirst) {
        "EEEE, MMMM dd"
    } else {
        "EEEE, dd MMMM"
    }
}

private fun isMonthFirst(locale: Locale): Boolean {
    val pattern = DateTimeFormat.patternForStyle("SS", locale)!!

    // Month first means the first 'M' comes before the first 'd': a pattern "M/d/yy" gives 0 < 2,
    // true, while "dd/MM/yy" gives 3 < 0, false.
    return pattern.indexOf("M") < pattern.indexOf("d")
}
