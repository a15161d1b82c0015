/*
 * Scales a dp count to pixels by screen density; toDp truncates, so 25 at density 2.75 gives 68.
 */
package com.pelraren.view

import android.content.Context

fun Int.toDp(context: Context): Int {
    val density = context.resources.displayMetrics.density

    return (this * density).toInt()
}

fun Int.toDpFloat(context: Context): Float {
    val density = context.resources.displayMetrics.density

    return this * density
}
